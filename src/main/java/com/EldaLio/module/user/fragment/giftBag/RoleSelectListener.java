/*
 * Forwards the role dialog's choices to the detail fragment's presenter. It writes the chosen
 * server and role into the fragment's fields first, so the fragment's callbacks can read them.
 */
package com.EldaLio.module.user.fragment.giftBag;

import com.EldaLio.model.RoleInfo;
import com.EldaLio.model.ServerItem;
import com.EldaLio.wight.GiftBagRoleSelectDialog;

/**
 * The role selection dialog's choices: a server loads its roles (getServerRoleListSuccess hands
 * them to the dialog), a role claims the gift bag for it. Both are kept for the next dialog.
 */
class RoleSelectListener implements GiftBagRoleSelectDialog.OnRoleSelectListener {
    final GiftBagDetailFragment fragment;

    RoleSelectListener(GiftBagDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServerSelected(ServerItem server) {
        fragment.mSelectedServer = server;
        // A new server clears the old role, which belonged to the previous server's role list.
        fragment.mSelectedRole = null;
        fragment.mPresenter.loadServerRoleList(fragment.getActivity(), server.getServerId());
    }

    @Override
    public void onRoleSelected(ServerItem server, RoleInfo role) {
        fragment.mSelectedServer = server;
        fragment.mSelectedRole = role;
        // The claim sends the gift id the fragment holds, together with the ids and names of both
        // the chosen server and the chosen role.
        fragment.mPresenter.loadGiftBag(fragment.getActivity(), fragment.mGiftBagId, server.getServerId(),
                server.getServerName(), role.getRoleId(), role.getRoleName());
    }
}
