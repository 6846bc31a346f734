/*
 * A two-list dialog kept in step by three fields: servers fills the fixed top list, while roles
 * and selectedServer drive showRoles, which rebuilds roleNames, the list the role adapter holds,
 * and picks the tip shown when it is empty. The constructor inflates and wires every view before
 * onCreate attaches them. A server click resets roles and asks the listener; a role click
 * dismisses and reports the server with the role at the same position.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.model.RoleInfo;
import com.EldaLio.model.ServerItem;
import com.EldaLio.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the role a gift bag is claimed for: first one of the player's servers, whose roles the
 * listener then loads and hands back through setRoleList, then one of those roles, which closes
 * the dialog. The roles are listed only once a server is chosen (or was chosen before and is
 * passed in again).
 */
public class GiftBagRoleSelectDialog extends Dialog {

    /**
     * Both calls come from list clicks on the UI thread; onRoleSelected is made only after the
     * dialog has been dismissed.
     */
    public interface OnRoleSelectListener {
        /** A server was chosen; its roles are wanted through setRoleList. */
        void onServerSelected(ServerItem server);

        /** A role of the chosen server was chosen. */
        void onRoleSelected(ServerItem server, RoleInfo role);
    }

    private final OnRoleSelectListener listener;
    private final List<ServerItem> servers;
    /**
     * null means the roles could not be loaded and an empty list means none exist; its order
     * matches roleNames, which the role click relies on.
     */
    private List<RoleInfo> roles;
    private ServerItem selectedServer;
    private final View contentView;
    private final ListView roleListView;
    private final TextView roleTipView;
    private final List<String> roleNames = new ArrayList<>();
    private final ArrayAdapter<String> roleAdapter;

    public GiftBagRoleSelectDialog(Activity activity, OnRoleSelectListener listener, List<ServerItem> serverList,
                                   List<RoleInfo> roleList, ServerItem selectedServer, RoleInfo selectedRole) {
        // A style name missing from the package gives theme 0, for which Dialog falls back to its
        // default theme.
        super(activity, ResUtils.getResId(activity, "OkGame_float_MyDialog2", "style"));
        this.listener = listener;
        this.servers = serverList != null ? serverList : new ArrayList<ServerItem>();
        this.roles = roleList;
        this.selectedServer = selectedServer;
        // Inflated without a parent so the views exist for wiring here in the constructor; they
        // are attached in onCreate.
        contentView = LayoutInflater.from(activity).inflate(ResUtils.getLayoutId(activity, "l_dialog_gift_bag_role_select"), null);
        ListView serverListView = (ListView) contentView.findViewById(ResUtils.getId(activity, "l_dialog_gift_bag_role_select_servers"));
        roleListView = (ListView) contentView.findViewById(ResUtils.getId(activity, "l_dialog_gift_bag_role_select_roles"));
        roleTipView = (TextView) contentView.findViewById(ResUtils.getId(activity, "l_dialog_gift_bag_role_select_roles_tip"));
        serverListView.setEmptyView(contentView.findViewById(ResUtils.getId(activity, "l_dialog_gift_bag_role_select_servers_tip")));
        // As the empty view, the tip shows whenever roleNames is empty, so showRoles only has to
        // choose its text.
        roleListView.setEmptyView(roleTipView);

        List<String> serverNames = new ArrayList<>();
        for (ServerItem server : servers) {
            serverNames.add(server.getServerName());
        }
        serverListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        serverListView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, serverNames));
        serverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with servers because serverNames was filled in the same order.
                selectServer(servers.get(position));
            }
        });

        roleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        roleAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, roleNames);
        roleListView.setAdapter(roleAdapter);
        roleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                GiftBagRoleSelectDialog.this.listener.onRoleSelected(GiftBagRoleSelectDialog.this.selectedServer, roles.get(position));
            }
        });

        contentView.findViewById(ResUtils.getId(activity, "l_dialog_gift_bag_role_select_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // The earlier choice, matched by id, is checked again.
        if (selectedServer != null) {
            // TextUtils.equals also matches two null ids, and there is no break, so in
            // single-choice mode the last matching server stays checked.
            for (int i = 0; i < servers.size(); i++) {
                if (TextUtils.equals(servers.get(i).getServerId(), selectedServer.getServerId())) {
                    serverListView.setItemChecked(i, true);
                }
            }
        }
        // Must run before the role check below, since showRoles clears the role list's choices.
        showRoles();
        if (selectedRole != null && roles != null && selectedServer != null) {
            for (int i = 0; i < roles.size(); i++) {
                if (TextUtils.equals(roles.get(i).getRoleId(), selectedRole.getRoleId())) {
                    roleListView.setItemChecked(i, true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }

    private void selectServer(ServerItem server) {
        selectedServer = server;
        // An empty list, not null, clears the old roles at once so none of them can be clicked
        // while the new ones load.
        roles = new ArrayList<>();
        showRoles();
        // Set after showRoles, which would otherwise leave the no-roles tip for the empty list.
        roleTipView.setText("加载中...");
        // Called last, so a listener that answers at once through setRoleList replaces the loading
        // tip.
        listener.onServerSelected(server);
    }

    /**
     * The roles of the chosen server; null when they could not be loaded.
     */
    public void setRoleList(List<RoleInfo> roleList) {
        // Replaces the roles and redraws; null shows the load-failure tip and an empty list the
        // no-roles tip.
        this.roles = roleList;
        showRoles();
    }

    private void showRoles() {
        // Clears any checked row so a position checked in one role list does not carry over to the
        // next.
        roleListView.clearChoices();
        roleNames.clear();
        // The tip is chosen in this order: no server, roles null, roles empty; names are listed
        // only when all three fail.
        if (selectedServer == null) {
            roleTipView.setText("请先选择区服");
        } else if (roles == null) {
            roleTipView.setText("无法获取角色列表");
        } else if (roles.isEmpty()) {
            roleTipView.setText("该区服没有角色");
        } else {
            for (RoleInfo role : roles) {
                roleNames.add(role.getRoleName());
            }
        }
        roleAdapter.notifyDataSetChanged();
    }
}
