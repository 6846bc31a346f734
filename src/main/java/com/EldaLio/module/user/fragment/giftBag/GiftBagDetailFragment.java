/*
 * Shows one gift bag's detail and lets the user claim it. The gift bag id comes from the fragment
 * arguments, and onCreateView starts three presenter requests whose results return through the
 * GiftBagView callbacks. The detail fills the name, remaining count, time and a list of
 * title/content rows parsed from the summary. The server and role lists are only stored for the
 * role selection dialog that showSelectDialog builds. A claim result code decides between showing
 * the gift code, showing a message dialog or greying out the operate button.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.model.GiftBagDetail;
import com.EldaLio.model.GiftBagDetailItem;
import com.EldaLio.model.RoleInfo;
import com.EldaLio.model.ServerItem;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.user.adapter.GiftBagDetailAdapter;
import com.EldaLio.module.user.contract.GiftBagContract;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.GiftBagPresenterImpl;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.LogUtils;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;
import com.EldaLio.wight.GiftBagRoleSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class GiftBagDetailFragment extends BaseFragment implements GiftBagContract.GiftBagView {
    /**
     * Argument key under which the caller passes the gift bag id; onCreateView reads it with an
     * empty default.
     */
    public static String GIFT_BAG_ID = "giftBagId";
    /**
     * Holds the servers from the latest getServerListSuccess; it stays null until then, and each
     * dialog gets whatever is here when it is built.
     */
    List<ServerItem> mGameServerList;
    String mGiftBagId;
    private GiftBagRoleSelectDialog mGiftBagRoleSelectDialog;
    private GiftBagDetailAdapter mGiftBagShowDetailAdapter;
    private List<GiftBagDetailItem> mGiftBagShowDetailDaoList;
    private LinearLayout mLlShowCode;
    private ListView mLvShowDetail;
    GiftBagContract.GiftBagPresenter mPresenter;
    private List<RoleInfo> mRoleDaoList;
    RoleInfo mSelectedRole;
    ServerItem mSelectedServer;
    private TextView mTvCode;
    private TextView mTvCopy;
    private TextView mTvLeaveCount;
    private TextView mTvLeaveTime;
    private TextView mTvName;
    private TextView mTvOperate;
    /**
     * Read by the server list callbacks: when true, a success opens the role dialog and a failure
     * shows a toast, and either way it goes back to false so it acts once.
     */
    boolean toGetServerList;

    public GiftBagDetailFragment() {
        // The presenter hands itself back through setPresenter
        new GiftBagPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved from their resource names through ResUtils, so each
        // name here must match a resource in the app.
        View view = inflater.inflate(ResUtils.getResId(getActivity(), "l_frg_gift_bag_detail_k", "layout"), container, false);
        this.mTvName = (TextView) view.findViewById(ResUtils.getResId(getActivity(), "k_item_gift_bag_detail_name", "id"));
        this.mTvLeaveCount = (TextView) view.findViewById(ResUtils.getResId(getActivity(), "k_item_gift_bag_detail_leaveCount", "id"));
        this.mTvLeaveTime = (TextView) view.findViewById(ResUtils.getResId(getActivity(), "k_item_gift_bag_detail_leaveTime", "id"));
        this.mTvOperate = (TextView) view.findViewById(ResUtils.getResId(getActivity(), "k_item_gift_bag_detail_operate", "id"));
        this.mTvCode = (TextView) view.findViewById(ResUtils.getResId(getActivity(), "k_item_gift_bag_detail_code", "id"));
        this.mTvCopy = (TextView) view.findViewById(ResUtils.getResId(getActivity(), "k_item_gift_bag_detail_copy", "id"));
        this.mLlShowCode = (LinearLayout) view.findViewById(ResUtils.getResId(getActivity(), "k_item_gift_bag_detail_showCode_ll", "id"));
        this.mLvShowDetail = (ListView) view.findViewById(ResUtils.getResId(getActivity(), "k_item_gift_bag_detail_listView", "id"));
        ((BaseAccountActivity) getActivity()).setTitleText("礼包详情");
        ((BaseAccountActivity) getActivity()).setBackVisible(true);
        ((BaseAccountActivity) getActivity()).setCloseVisible(true);
        // The empty default keeps the id non-null, and an empty id skips all three requests below.
        this.mGiftBagId = getArguments().getString(GIFT_BAG_ID, "");
        this.mTvOperate.setOnClickListener(new OperateClickListener(this));
        // The requests start here: the detail is shown, the two lists are kept for the role
        // selection dialog.
        if (!(TextUtils.isEmpty(this.mGiftBagId) || getActivity() == null)) {
            // Each request answers through its own callback below; the role and server lists only
            // fill fields that showSelectDialog reads later.
            this.mPresenter.loadGiftBagDetailById(getActivity(), this.mGiftBagId);
            this.mPresenter.loadServerRoleList(getActivity(), this.mGiftBagId);
            this.mPresenter.loadServerList(getActivity());
        }
        return view;
    }

    /**
     * Builds a new dialog on every call from the current lists and selection, and replaces the
     * reference that onDestroy and the role list callbacks use. It is shown only while the
     * activity exists and is not finishing.
     */
    final void showSelectDialog() {
        this.mGiftBagRoleSelectDialog = new GiftBagRoleSelectDialog(getActivity(), new RoleSelectListener(this), this.mGameServerList, this.mRoleDaoList, this.mSelectedServer, this.mSelectedRole);
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.mGiftBagRoleSelectDialog.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("礼包详情   ： onDestroy");
        // Dismissing here keeps the dialog from outliving the fragment, and clearing the field
        // stops later role list callbacks from touching it.
        if (this.mGiftBagRoleSelectDialog != null) {
            this.mGiftBagRoleSelectDialog.dismiss();
            this.mGiftBagRoleSelectDialog = null;
        }
    }

    @Override
    public void setPresenter(GiftBagContract.GiftBagPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void loadGiftBagDetailByIdSuccess(GiftBagDetail giftBagDetail) {
        if (giftBagDetail != null) {
            this.mTvName.setText(giftBagDetail.getName());
            // A remaining count of zero greys out and disables the button before the other fields
            // are filled.
            if (giftBagDetail.getLeaveCount() == 0) {
                this.mTvOperate.setBackgroundResource(ResUtils.getDrawableId(getActivity(), "l_grey_bg"));
                this.mTvOperate.setText("已领取完");
                this.mTvOperate.setClickable(false);
            }
            this.mTvLeaveCount.setText(giftBagDetail.getLeaveCount() + "%");
            this.mTvLeaveTime.setText(giftBagDetail.getLeaveTime());
            // The summary is an untyped object; its toString form is parsed, which for a Java map
            // is the {key=value, ...} shape the parser expects.
            Object giftBagSummary = giftBagDetail.getSummary();
            LogUtils.log("礼包详情数据  -------> " + giftBagSummary);
            parseGiftBagSummary(giftBagSummary.toString());
        }
    }

    // The summary arrives as a map string such as "{title=content, ...}"
    private void parseGiftBagSummary(String giftBagSummary) {
        if (!TextUtils.isEmpty(giftBagSummary)) {
            // Braces are stripped and the pairs split on commas, e.g. "{Gold=100, Gem=5}" gives
            // "Gold=100" and " Gem=5"; a piece without '=' is dropped.
            String[] giftBagInfos = giftBagSummary.replace("{", "").replace("}", "").split(",");
            if (this.mGiftBagShowDetailDaoList == null) {
                this.mGiftBagShowDetailDaoList = new ArrayList();
            }
            for (String giftBagInfo : giftBagInfos) {
                if (giftBagInfo.contains("=")) {
                    // Only the text between the first and second '=' becomes content: "a=b=c"
                    // gives title "a" and content "b".
                    String[] keyValue = giftBagInfo.split("=");
                    String title = keyValue[0].trim();
                    String content = keyValue.length > 1 ? keyValue[1].trim() : "";
                    // Pairs with an empty side are skipped, e.g. "Gold=" splits to just "Gold", so
                    // its content is "" and no row is added.
                    if (!(TextUtils.isEmpty(title) || TextUtils.isEmpty(content))) {
                        this.mGiftBagShowDetailDaoList.add(new GiftBagDetailItem(title, content));
                    }
                }
            }
            if (this.mGiftBagShowDetailAdapter == null) {
                this.mGiftBagShowDetailAdapter = new GiftBagDetailAdapter(this.mGiftBagShowDetailDaoList);
                this.mLvShowDetail.setAdapter(this.mGiftBagShowDetailAdapter);
            }
        }
    }

    @Override
    public void loadGiftBagDetailByIdFail(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    @Override
    public void getServerListSuccess(List<ServerItem> gameServerList) {
        this.mGameServerList = gameServerList;
        if (this.toGetServerList) {
            this.toGetServerList = false;
            showSelectDialog();
        }
    }

    @Override
    public void getServerListFail(String failMsg) {
        // A failure is reported only when the dialog was waiting for this list; otherwise it is
        // silent and the stored list keeps its last value.
        if (this.toGetServerList) {
            this.toGetServerList = false;
            ToastUtils.show(getActivity(), "无法获取区服列表");
        }
    }

    @Override
    public void getServerRoleListSuccess(List<RoleInfo> roleDaoList) {
        // Stored for the next dialog and also pushed into an open one.
        this.mRoleDaoList = roleDaoList;
        if (this.mGiftBagRoleSelectDialog != null) {
            this.mGiftBagRoleSelectDialog.setRoleList(roleDaoList);
        }
    }

    @Override
    public void getServerRoleListFail(String failMsg) {
        if (this.mGiftBagRoleSelectDialog != null) {
            this.mGiftBagRoleSelectDialog.setRoleList(null);
        }
    }

    @Override
    public void getGiftBagSuccess(int code, String giftCode, String msg) {
        // Result codes: 0 shows the code and reloads roles, 1 shows the message and the code, 2
        // and any unlisted value show only the message, and 3 only disables the button.
        if (code == 0) {
            showGiftBagCodeLayout(giftCode, msg);
            // After a claim the role list is fetched again, so getServerRoleListSuccess refreshes
            // the stored roles and any open dialog.
            this.mPresenter.loadServerRoleList(getActivity(), this.mGiftBagId);
        } else if (code == 1) {
            showEnsureDialog(msg);
            showGiftBagCodeLayout(giftCode, msg);
        } else if (code == 2) {
            showEnsureDialog(msg);
        } else if (code == 3) {
            this.mTvOperate.setBackgroundResource(ResUtils.getDrawableId(getActivity(), "l_grey_bg"));
            this.mTvOperate.setClickable(false);
        } else {
            showEnsureDialog(msg);
        }
    }

    private void showEnsureDialog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            DialogUtils.showMessageDialog(getActivity(), msg, null, "确定");
        }
    }

    /**
     * Without a code it falls back to the message dialog and leaves the button as it is. Otherwise
     * it shows the code row, ties the copy button to this code and marks the
     * gift as taken.
     */
    private void showGiftBagCodeLayout(String giftCode, String msg) {
        if (TextUtils.isEmpty(giftCode)) {
            showEnsureDialog(msg);
            return;
        }
        this.mLlShowCode.setVisibility(View.VISIBLE);
        this.mTvCode.setText(giftCode);
        // The copy listener captures this code, so a later call attaches a new listener with the
        // newer code.
        this.mTvCopy.setOnClickListener(new CopyClickListener(this, giftCode));
        this.mTvOperate.setBackgroundResource(ResUtils.getDrawableId(getActivity(), "l_grey_bg"));
        this.mTvOperate.setText("已领取");
        this.mTvOperate.setClickable(false);
    }

    @Override
    public void getGiftBagFail(String failMsg) {
        ToastUtils.show(getActivity(), failMsg);
    }
}
