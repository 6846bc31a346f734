/*
 * Shows the rebate (红包) center for the current role and lets the user claim rewards from three
 * lists: level, cumulative recharge and power. onCreateView binds the views, fills in role info
 * and calls loadRebateData. handleRebateData takes the response, stores the three lists and puts
 * the first non-empty visible one into the single shared ListView. The tab buttons then swap that
 * ListView's adapter. Claims from list items pass a real-name check and then a phone-binding
 * check, and send a signed request tagged 1, 2 or 3. The result handlers mark the item as
 * received, move it to the end and store the new balance and total in AppConfig.
 */
package com.EldaLio.module.user.fragment.rebate;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.model.FeedbackRebate;
import com.EldaLio.model.LevelRebateBean;
import com.EldaLio.model.PowerData;
import com.EldaLio.model.RebateShow;
import com.EldaLio.model.RechargeInfo;
import com.EldaLio.module.BaseFragment;
import com.EldaLio.module.user.RebateActivity;
import com.EldaLio.module.user.adapter.RebateAdapter;
import com.EldaLio.module.user.adapter.RebateListAdapter;
import com.EldaLio.module.user.adapter.RewardRebateAdapter;
import com.EldaLio.module.user.fragment.account.BindPhoneFragment;
import com.EldaLio.module.user.fragment.account.RealNameFragment;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.ConfigStore;
import com.EldaLio.utils.DialogUtils;
import com.EldaLio.utils.ResUtils;
import com.EldaLio.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 红包中心
 */
public class RebateCenterFragment extends BaseFragment
        implements View.OnClickListener,
        RebateAdapter.RebateReceiveListener, RewardRebateAdapter.RewardRebateReceiveListener,
        RebateListAdapter.RebateListReceiveListener {

    private static final String TAG = "RebateCenterFragment";
    private TextView levelBagButton, rechargeBagButton, powerBagButton, shareButton,
            ruleButton, countText, totalCountText, loadingText, roleNameText, serverLevelText;
    private LinearLayout middleLayout;
    private ListView listView;
    /**
     * Each adapter is rebuilt when its tab is picked or its list is first shown. The result
     * handlers reuse an existing one, so notifyDataSetChanged refreshes the rows already on
     * screen.
     */
    private RewardRebateAdapter levelAdapter;
    private RebateAdapter rechargeAdapter;
    private RebateListAdapter powerAdapter;
    /**
     * These start as empty lists so the size() calls in handleRebateData work when a section is
     * hidden or has no items. Parsed server lists replace them whole, and the claim handlers
     * reorder them in place.
     */
    private List<LevelRebateBean> levelItems = new ArrayList<>();
    private List<FeedbackRebate> rechargeItems = new ArrayList<>();
    private List<PowerData> powerItems = new ArrayList<>();

    /**
     * sectionState is overwritten by each section of handleRebateData in turn, so after loading it
     * only reflects the last section examined. lastState records which list was put into listView
     * first and stays None until one is.
     */
    private RebateTab sectionState = RebateTab.None, lastState = RebateTab.None;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and views are looked up by resource name through ResUtils instead of R constants,
        // so these names must match the resources exactly.
        View view = LayoutInflater.from(getActivity()).inflate(ResUtils.getLayoutId(getActivity(), "l_frg_rebate_center"), container, false);
        middleLayout = (LinearLayout) view.findViewById(ResUtils.getId(getActivity(), "id_activity_rebate_middle2_layout"));
        loadingText = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_list_data_loading"));
        ruleButton = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_activity_rule"));
        countText = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_count"));
        totalCountText = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_total_count"));
        levelBagButton = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_level_bag"));
        rechargeBagButton = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_recharge_bag"));
        powerBagButton = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_power_bag"));
        shareButton = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_share"));
        listView = (ListView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_list_view"));
        roleNameText = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_info_role_name"));
        serverLevelText = (TextView) view.findViewById(ResUtils.getId(getActivity(), "l_rebate_info_server_name_level"));

        // 监听点击事件
        levelBagButton.setOnClickListener(this);
        rechargeBagButton.setOnClickListener(this);
        powerBagButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // 设置角色信息
        if (!TextUtils.isEmpty(AppConfig.roleName)
                && !TextUtils.isEmpty(AppConfig.serverName)
                && !TextUtils.isEmpty(AppConfig.roleLevel)) {
            roleNameText.setText(AppConfig.roleName); // 角色名称
            // Server name, four spaces, then the level with 级; for example serverName "S1" and
            // roleLevel "35" give "S1    35级".
            String serverLevel = AppConfig.serverName + "    " + AppConfig.roleLevel + "级";
            serverLevelText.setText(serverLevel); // 服务器 等级
        }

        // 数据加载未完成, 隐藏详细信息
        middleLayout.setVisibility(View.GONE);
        // AppConfig.totalMoney is a string, and the claim handlers overwrite it after each
        // successful claim.
        totalCountText.setText(AppConfig.totalMoney); // 设置累计奖金数

        // The cast requires this fragment to be hosted by RebateActivity.
        RebateActivity activity = (RebateActivity) getActivity();
        activity.setRebateCenterTitle("红包中心");
        // Back here from a real-name or phone screen, which showed the title bar's back button.
        activity.setBackImageVisibility(false);

        // Runs last so every view field is bound before any response can touch it.
        loadRebateData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Each tab branch colours its own button okgame_red and the other two okgame_black before
        // switching the list.
        int id = v.getId();
        if (id == ResUtils.getId(getActivity(), "l_rebate_level_bag")) { // 玩家升级领取奖励
            levelBagButton.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity().getApplicationContext(), "okgame_red")));
            rechargeBagButton.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity().getApplicationContext(), "okgame_black")));
            powerBagButton.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity().getApplicationContext(), "okgame_black")));
            // The adapter is swapped only when the tab's list has items.
            if (levelItems != null && !levelItems.isEmpty()) {
                levelAdapter = new RewardRebateAdapter(levelItems);
                levelAdapter.setListener(this);
                listView.setVisibility(View.VISIBLE);
                listView.setAdapter(levelAdapter);
            }

        } else if (id == ResUtils.getId(getActivity(), "l_rebate_recharge_bag")) { // 累计充值领取红利
            rechargeBagButton.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity().getApplicationContext(), "okgame_red")));
            levelBagButton.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity().getApplicationContext(), "okgame_black")));
            powerBagButton.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity().getApplicationContext(), "okgame_black")));
            if (rechargeItems != null && !rechargeItems.isEmpty()) {
                rechargeAdapter = new RebateAdapter(rechargeItems);
                rechargeAdapter.setReceiveListener(this);
                listView.setAdapter(rechargeAdapter);
                listView.setVisibility(View.VISIBLE);
            }


        } else if (id == ResUtils.getId(getActivity(), "l_rebate_power_bag")) { // 战力提升领取红利
            powerBagButton.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity().getApplicationContext(), "okgame_red")));
            rechargeBagButton.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity().getApplicationContext(), "okgame_black")));
            levelBagButton.setTextColor(getResources().getColor(ResUtils.getColorId(getActivity().getApplicationContext(), "okgame_black")));
            if (powerItems != null && !powerItems.isEmpty()) {
                powerAdapter = new RebateListAdapter(powerItems);
                powerAdapter.setListener(this);
                listView.setAdapter(powerAdapter);
                listView.setVisibility(View.VISIBLE);
            }


        } else if (id == ResUtils.getId(getActivity(), "l_rebate_share")) { // 下载分享小助手
            // The role-info params are signed with signKeyPrefix and signKeySuffix joined, and
            // RebateDownloadCallback handles the reply.
            String params = UrlSigner.sign(RequestParams.roleInfoParams(UserManager.getInstance().getUser().getUid()),
                    AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
            ResultCallback<String> iViewCallback = new RebateDownloadCallback(RebateCenterFragment.this);
            ProgressSubscriber resultSubscriber = new ProgressSubscriber(true, getActivity(), iViewCallback);
            Subscription subscription = ApiClient.getInstance().getDownload(params, resultSubscriber);
            new CompositeSubscription().add(subscription);


        } else if (id == ResUtils.getId(getActivity(), "l_rebate_activity_rule")) { // 查看活动规则
            // Same signing as the share branch, but with roleDefaultParams; RuleContentCallback
            // handles the reply.
            String params = UrlSigner.sign(RequestParams.roleDefaultParams(UserManager.getInstance().getUser().getUid()),
                    AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
            ProgressSubscriber resultSubscriber =
                    new ProgressSubscriber(true, getActivity(), new RuleContentCallback(RebateCenterFragment.this));
            Subscription subscription = ApiClient.getInstance().getRuleContent(params, resultSubscriber);
            new CompositeSubscription().add(subscription);
        }
    }

    /**
     * Receives the url from the download response; an empty value opens no dialog.
     */
    void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showCustomDialog(getActivity(), new ShareDialogHelper(getActivity(), message));
        }
    }


    /**
     * Walks every installed package and compares names ignoring case. Returns false for a null
     * activity, an empty name or a null package list.
     */
    public static boolean isAppInstalled(Activity context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String pn = packageInfo.get(i).packageName;
                if (pn.equalsIgnoreCase(packageName))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onReceiveLevel(int position) {
        // Real-name verification is checked before phone binding, so a claim request goes out only
        // when both are done. Each redirect screen gets shouldShowBack=true, and onCreateView
        // hides the back image again on return.
        if (!AppConfig.realNameVerified) { // 没有进行实名认证
            ToastUtils.show(getActivity(), "请先进行实名认证");
            RealNameFragment nameFragment = new RealNameFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            nameFragment.setArguments(bundle);

            replaceFragmentToRebateActivity(nameFragment, true);
        } else if (!AppConfig.phoneBound) { // 没有绑定手机
            ToastUtils.show(getActivity(), "请先绑定手机");
            BindPhoneFragment phoneFragment = new BindPhoneFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            phoneFragment.setArguments(bundle);
            replaceFragmentToRebateActivity(phoneFragment, true);
        } else {
            if (levelItems != null) {
                int size = levelItems.size();
                // diff > 0 means position < size, so taps at or past the end of the list send
                // nothing.
                int diff = size - position;
                if (diff > 0) {
                    LevelRebateBean levelRebateBean = levelItems.get(position);
                    if (levelRebateBean != null) {
                        int typeId = levelRebateBean.getId(); // id
                        // Only a positive id is sent; otherwise the tap does nothing.
                        if (typeId > 0) {
                            // Type 1 marks the level list; the recharge and power handlers send 2
                            // and 3 through the same typedParams.
                            String params = UrlSigner.sign(RequestParams.typedParams(UserManager.getInstance().getUser().getUid(), 1, typeId),
                                    AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
                            // The callback holds the tapped bean so the result can be applied to
                            // that same object.
                            ResultCallback<String> claimCallback = new LevelCallback(RebateCenterFragment.this, levelRebateBean);
                            ProgressSubscriber resultSubscriber =
                                    new ProgressSubscriber(true, getActivity(), claimCallback);
                            Subscription subscription = ApiClient.getInstance().receiveRebate(params, resultSubscriber);
                            new CompositeSubscription().add(subscription);
                        }
                    }
                }
            }
        }
    }

    /**
     * The response is parsed as RechargeInfo. An empty string or a null parse result changes
     * nothing.
     */
    void handleLevelResult(String infoJson, LevelRebateBean levelRebateBean) {
        Log.i("onActionClick", "onNext: " + infoJson);
        if (!TextUtils.isEmpty(infoJson)) {
            Gson gson = new Gson();
            RechargeInfo rechargeInfo = gson.fromJson(infoJson, RechargeInfo.class);
            if (rechargeInfo != null) {
                int code = rechargeInfo.getCode();
                // Any non-zero code shows the server message in a confirm dialog and leaves the
                // list unchanged.
                if (code != 0) {
                    showResultDialog(code, rechargeInfo.getMsg());
                } else { // 领取成功 , 页面更新
                    // Removing and re-adding moves the claimed item to the end. For example,
                    // claiming A in [A,B,C] gives [B,C,A] with A marked hadReceive=1.
                    levelItems.remove(levelRebateBean);
                    levelRebateBean.setHadReceive(1);
                    levelItems.add(levelRebateBean);
                    // Without an adapter, a new one is built and set on the list view, which also
                    // switches the visible list to the level rewards.
                    if (levelAdapter != null) {
                        levelAdapter.notifyDataSetChanged();
                    } else {
                        levelAdapter = new RewardRebateAdapter(levelItems);
                        levelAdapter.setListener(this);
                        listView.setAdapter(levelAdapter);
                    }

                    // The money values are stored as strings in AppConfig, and the on-screen total
                    // is refreshed when the view exists.
                    AppConfig.balance = "" + rechargeInfo.getMoney();
                    AppConfig.totalMoney = "" + rechargeInfo.getTotalMoney();
                    if (totalCountText != null) {
                        totalCountText.setText(AppConfig.totalMoney);
                    }
                }
            }
        }
    }

    private void showResultDialog(int code, String msg) {
        // An empty message shows no dialog. RebateActionHandler gets the server code together with
        // the 确定/取消 choice.
        if (!TextUtils.isEmpty(msg)) {
            DialogUtils.showConfirmDialog(getActivity(), msg, new RebateActionHandler(this, code),
                    "确定", "取消", false);
        }
    }


    /**
     * Claim handler for the recharge list, with the same verification order as onReceiveLevel.
     */
    @Override
    public void onReceiveRecharge(int position) {
        if (!AppConfig.realNameVerified) { // 没有进行实名认证
            ToastUtils.show(getActivity(), "请先进行实名认证");
            RealNameFragment nameFragment = new RealNameFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            nameFragment.setArguments(bundle);

            replaceFragmentToRebateActivity(nameFragment, true);
        } else if (!AppConfig.phoneBound) { // 没有绑定手机
            ToastUtils.show(getActivity(), "请先绑定手机");
            BindPhoneFragment phoneFragment = new BindPhoneFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            phoneFragment.setArguments(bundle);
            replaceFragmentToRebateActivity(phoneFragment, true);
        } else {
            if (rechargeItems != null) {
                int size = rechargeItems.size();
                int diff = size - position;
                if (diff > 0) {
                    FeedbackRebate feedbackRebate = rechargeItems.get(position);
                    if (feedbackRebate != null) {
                        // Recharge items are identified by fitMoney instead of an id and are sent
                        // as type 2, so an item with fitMoney 0 or below is never claimed.
                        int typeId = feedbackRebate.getFitMoney();
                        if (typeId > 0) {
                            String params = UrlSigner.sign(RequestParams.typedParams(UserManager.getInstance().getUser().getUid(), 2, typeId),
                                    AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
                            ResultCallback<String> claimCallback = new FeedbackCallback(RebateCenterFragment.this, feedbackRebate);
                            ProgressSubscriber resultSubscriber =
                                    new ProgressSubscriber(true, getActivity(), claimCallback);
                            Subscription subscription = ApiClient.getInstance().receiveRebate(params, resultSubscriber);
                            new CompositeSubscription().add(subscription);
                        }
                    }
                }
            }
        }
    }

    void handleRechargeResult(String infoJson, FeedbackRebate feedbackRebate) {
        Log.i("onFeedbackClick", "onNext: " + infoJson);
        if (!TextUtils.isEmpty(infoJson)) {
            Gson gson = new Gson();
            RechargeInfo rechargeInfo = gson.fromJson(infoJson, RechargeInfo.class);
            if (rechargeInfo != null) {
                int code = rechargeInfo.getCode();
                if (code != 0) {
                    showResultDialog(code, rechargeInfo.getMsg());
                } else { // 领取成功
                    // Same move-to-end update as handleLevelResult, for the recharge list.
                    rechargeItems.remove(feedbackRebate);
                    feedbackRebate.setHadReceive(1);
                    rechargeItems.add(feedbackRebate);
                    if (rechargeAdapter != null) {
                        rechargeAdapter.notifyDataSetChanged();
                    } else {
                        rechargeAdapter = new RebateAdapter(rechargeItems);
                        rechargeAdapter.setReceiveListener(this);
                        listView.setAdapter(rechargeAdapter);
                    }

                    AppConfig.balance = "" + rechargeInfo.getMoney();
                    AppConfig.totalMoney = "" + rechargeInfo.getTotalMoney();
                    if (totalCountText != null) {
                        totalCountText.setText(AppConfig.totalMoney);
                    }
                }
            }
        }
    }

    /**
     * Claim handler for the power list, with the same verification order as onReceiveLevel and list
     * marker 3.
     */
    @Override
    public void onReceivePower(int position) {
        if (!AppConfig.realNameVerified) { // 没有进行实名认证
            ToastUtils.show(getActivity(), "请先进行实名认证");
            RealNameFragment nameFragment = new RealNameFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            nameFragment.setArguments(bundle);

            replaceFragmentToRebateActivity(nameFragment, true);
        } else if (!AppConfig.phoneBound) { // 没有绑定手机
            ToastUtils.show(getActivity(), "请先绑定手机");
            BindPhoneFragment phoneFragment = new BindPhoneFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldShowBack", true);
            phoneFragment.setArguments(bundle);
            replaceFragmentToRebateActivity(phoneFragment, true);
        } else {
            if (powerItems != null) {
                int size = powerItems.size();
                int diff = size - position;
                if (diff > 0) {
                    PowerData powerData = powerItems.get(position);
                    if (powerData != null) {
                        // Power items are identified by their id and sent as type 3.
                        int typeId = powerData.getId(); // id
                        if (typeId > 0) {
                            String params = UrlSigner.sign(RequestParams.typedParams(UserManager.getInstance().getUser().getUid(), 3, typeId),
                                    AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
                            ResultCallback<String> claimCallback = new PowerCallback(RebateCenterFragment.this, powerData);
                            ProgressSubscriber resultSubscriber =
                                    new ProgressSubscriber(true, getActivity(), claimCallback);
                            Subscription subscription = ApiClient.getInstance().receiveRebate(params, resultSubscriber);
                            new CompositeSubscription().add(subscription);
                        }
                    }
                }
            }
        }
    }

    void handlePowerResult(String infoJson, PowerData powerData) {
        Log.i("onPowerClick", "onNext: " + infoJson);
        if (!TextUtils.isEmpty(infoJson)) {
            Gson gson = new Gson();
            RechargeInfo rechargeInfo = gson.fromJson(infoJson, RechargeInfo.class);
            if (rechargeInfo != null) {
                int code = rechargeInfo.getCode();
                if (code != 0) {
                    showResultDialog(code, rechargeInfo.getMsg());
                } else { // 领取成功
                    // Same move-to-end update as handleLevelResult, for the power list.
                    powerItems.remove(powerData);
                    powerData.setHadReceive(1);
                    powerItems.add(powerData);
                    if (powerAdapter != null) {
                        powerAdapter.notifyDataSetChanged();
                    } else {
                        powerAdapter = new RebateListAdapter(powerItems);
                        powerAdapter.setListener(this);
                        listView.setAdapter(powerAdapter);
                    }

                    AppConfig.balance = "" + rechargeInfo.getMoney();
                    AppConfig.totalMoney = "" + rechargeInfo.getTotalMoney();
                    if (totalCountText != null) {
                        totalCountText.setText(AppConfig.totalMoney);
                    }
                }
            }
        }
    }

    final void loadRebateData() {
        String uid = UserManager.getInstance().getUser().getUid();
        // Without both roleId and serverId no request is made. The detail area then stays hidden
        // and the loading text stays visible.
        if (TextUtils.isEmpty(AppConfig.roleId)
                || TextUtils.isEmpty(AppConfig.serverId)) return;

        // The unsigned map is logged before it is turned into the signed string.
        HashMap hashMap = RequestParams.roleParams(uid, AppConfig.roleId, AppConfig.serverId);
        Log.i(TAG, "initRebateData: parems = " + hashMap.toString());
        String params = UrlSigner.sign(hashMap, AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
        ResultCallback<String> iViewCallback = new RebateShowCallback(this);
        ProgressSubscriber resultSubscriber = new ProgressSubscriber(true, getActivity(), iViewCallback);
        // The response goes to RebateShowCallback while the progress subscriber runs.
        ApiClient.getInstance().getRebateShow(params, resultSubscriber);
    }

    /**
     * Sections are read in a fixed order: level, recharge, power. The first section that is
     * enabled and has items fills the ListView, and lastState records which one it was. A non-zero
     * code only toasts the server message, and an empty response offers a retry.
     */
    void handleRebateData(String infoJson) {
        Log.i("rebateShow-Tag", "onNext: " + infoJson);
        if (!TextUtils.isEmpty(infoJson)) {
            Gson gson = new Gson();
            RebateShow rebateShow = gson.fromJson(infoJson, RebateShow.class);
            if (rebateShow != null) {
                int code = rebateShow.getCode(); // 获取红包信息
                if (code == 0) {
                    int isShowLevelList = rebateShow.getIsShowLevelList(); // 等级是否显示
                    // Level is checked first, so a non-empty level list is always the one shown. A
                    // flag other than 1 hides the level tab button.
                    if (isShowLevelList == 1) {
                        List<LevelRebateBean> levelList = rebateShow.getLevelRebateList();
                        if (levelList != null && levelList.size() > 0) {
                            levelItems = levelList;
                            levelAdapter = new RewardRebateAdapter(levelItems);
                            levelAdapter.setListener(this);
                            listView.setAdapter(levelAdapter);
                            listView.setVisibility(View.VISIBLE);
                            loadingText.setVisibility(View.GONE);
                            sectionState = RebateTab.LevelOpen;
                            lastState = RebateTab.LevelOpen;
                        }

                    } else {
                        sectionState = RebateTab.LevelClose;
                        levelBagButton.setVisibility(View.GONE);
                    }

                    int isShowAccumulate = rebateShow.getIsShowAccumulate();
                    if (isShowAccumulate == 1) {// 累计充值是否显示
                        // Recharge data is only stored here; it is shown below only if no level
                        // list was shown already.
                        List<FeedbackRebate> rechargeList = rebateShow.getFeedbackRebateList();
                        if (rechargeList != null && rechargeList.size() > 0) {
                            rechargeItems = rechargeList;
                            sectionState = RebateTab.RechargeOpen;
                        }
                    } else {
                        sectionState = RebateTab.RechargeClose;
                        rechargeBagButton.setVisibility(View.GONE);
                    }

                    // Example: with the level section hidden and a 4-item recharge list, recharge
                    // is shown. With 2 level items, level stays and recharge waits for its tab.
                    if (sectionState == RebateTab.RechargeOpen &&
                            lastState == RebateTab.None) {
                        rechargeAdapter = new RebateAdapter(rechargeItems);
                        rechargeAdapter.setReceiveListener(this);
                        listView.setAdapter(rechargeAdapter);
                        listView.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);

                        lastState = RebateTab.RechargeOpen;
                    }

                    int isShowPowerList = rebateShow.getIsShowPowerList(); // 战力是否显示
                    if (isShowPowerList == 1) {
                        // Power data is only stored here; it is shown below only if neither level
                        // nor recharge was shown.
                        List<PowerData> powerList = rebateShow.getPowerRebateList();
                        if (powerList != null && powerList.size() > 0) {
                            powerItems = powerList;
                            sectionState = RebateTab.PowerOpen;
                        }
                    } else {
                        sectionState = RebateTab.PowerClose;
                        powerBagButton.setVisibility(View.GONE);
                    }

                    // lastState is still None only when neither earlier section filled the list.
                    if (sectionState == RebateTab.PowerOpen &&
                            lastState == RebateTab.None) {
                        powerAdapter = new RebateListAdapter(powerItems);
                        powerAdapter.setListener(this);
                        listView.setAdapter(powerAdapter);
                        listView.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);

                        lastState = RebateTab.PowerOpen;
                    }

                    int userGetMoneyTotal = rebateShow.getUserGetMoneyTotal();
                    // The total is displayed in units of 万, as the text says.
                    countText.setText("游戏已累计发放奖金 " + userGetMoneyTotal + " 万");
                    // Takes the largest of the three sizes. For example, level 3, recharge 5,
                    // power 4: 3 is not greater than 5, so maxSize is max(5,4) = 5.
                    int levelSize = levelItems.size();
                    int rechargeSize = rechargeItems.size();
                    int powerSize = powerItems.size();
                    int maxSize = levelSize;
                    // 获取最大的size
                    if (levelSize > rechargeSize) {
                        maxSize = levelSize > powerSize ? levelSize : powerSize;
                    } else {
                        maxSize = rechargeSize > powerSize ? rechargeSize : powerSize;
                    }

                    // The list is sized from the shown adapter's first row but uses the longest of
                    // the three lists, so every tab fits in the same height. If no list was shown,
                    // nothing is resized.
                    if (lastState == RebateTab.LevelOpen) {
                        adjustListHeight(levelAdapter, listView, maxSize);  // 调整listView的高度
                    } else if (lastState == RebateTab.RechargeOpen) {
                        adjustListHeight(rechargeAdapter, listView, maxSize);  // 调整listView的高度
                    } else if (lastState == RebateTab.PowerOpen) {
                        adjustListHeight(powerAdapter, listView, maxSize);  // 调整listView的高度
                    }

                    // Shown after any code-0 response, even one where no list was filled.
                    middleLayout.setVisibility(View.VISIBLE);

                    // 获取玩家等级
                    int level = rebateShow.getLevel();
                    // Only a positive level replaces AppConfig.roleLevel.
                    if (level > 0) {
                        AppConfig.roleLevel = "" + level;
                    }

                } else {
                    ToastUtils.show(getActivity(), rebateShow.getMsg());
                }

            }
        } else {
            // An empty response opens a retry dialog instead of the details.
            showLoadError("加载信息缺失,是否重试？");
        }
    }

    /**
     * Open or Close for each section, plus None for "no list shown yet".
     */
    private enum RebateTab {
        None, LevelOpen, LevelClose,
        RechargeOpen, RechargeClose, PowerOpen, PowerClose;
    }

    void showLoadError(String msg) {
        // An empty message opens no dialog. RefreshHandler is given this fragment.
        if (!TextUtils.isEmpty(msg)) {
            DialogUtils.showRetryDialog(getActivity(), msg,
                    new RefreshHandler(RebateCenterFragment.this));
        }
    }

    /**
     * 调整listView的高度
     *
     * @param listView
     */
    public void adjustListHeight(BaseAdapter adapter, ListView listView, int maxSize) {

        // The adapter must have at least one item. Callers pass only the adapter that was attached
        // with a non-empty list.
        View itemView = adapter.getView(0, null, listView);
        // 估算一个Item的的高度
        itemView.measure(0, 0);
        int itemHeight = itemView.getMeasuredHeight();

        // The loop gives itemHeight * maxSize, which assumes every row is as tall as the first.
        int height = 0;
        for (int i = 0; i < maxSize; i++) {
            height += itemHeight; // 累加所有Item的高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置list view宽度
        // Takes the tens digit of maxSize. For example, 5 gives 0 and 20dp extra, 23 gives 2 and
        // 40dp, and 105 gives 0 and 20dp.
        int multiple = maxSize / 10 % 10;

        int extraDp = (multiple + 2) * 10;
        Log.i(TAG, "setHeight: " + extraDp + "\nmaxSize = " + maxSize);
        // dpToPx turns the extra dp into pixels, which are added on top of the rows' total height.
        params.height = height + ConfigStore.dpToPx(getActivity().getApplicationContext(), extraDp);//设置list view高度
        listView.setLayoutParams(params);
    }


}
