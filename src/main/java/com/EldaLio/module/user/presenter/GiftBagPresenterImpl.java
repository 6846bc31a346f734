/*
 * Runs the four requests of the gift bag detail page and reports each reply to the view. Every
 * request builds its parameters with the logged-in user's code and signs them the same way. Each
 * request is added to mSubscriptions, which unsubscribe clears. The view and its dialog decide the
 * order: the detail first, then for a claim the server list, one server's roles and finally the
 * claim.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.http.api.client.ApiClient;
import com.EldaLio.http.api.client.UrlSigner;
import com.EldaLio.http.api.subscriber.ProgressSubscriber;
import com.EldaLio.http.api.subscriber.ResultCallback;
import com.EldaLio.http.params.RequestParams;
import com.EldaLio.model.GiftBagDetail;
import com.EldaLio.model.RoleList;
import com.EldaLio.model.ServerList;
import com.EldaLio.module.user.contract.GiftBagContract;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LogUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

/**
 * Gift bag detail and claim: the detail, the player's servers, the roles of one server, and the
 * claim for a role. Every request is for the logged-in user. A reply with Code 0 goes to the view's
 * success callback, any other Code (with the reply's Msg) and any request failure to its fail
 * callback; the claim hands its Code, card and Msg on as they came.
 */
public class GiftBagPresenterImpl implements GiftBagContract.GiftBagPresenter {
    private final GiftBagContract.GiftBagView mView;
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Parses the detail, server and role replies; the claim reply is read with JSONObject instead.
     */
    private final Gson mGson = new Gson();

    public GiftBagPresenterImpl(GiftBagContract.GiftBagView view) {
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // Nothing to start: the view asks for each request itself.
    }

    @Override
    public void unsubscribe() {
        mSubscriptions.clear();
    }

    /**
     * Requires a logged-in user; with none, getUser is null and this throws.
     */
    private static String userCode() {
        return UserManager.getInstance().getUser().getUid();
    }

    /**
     * All four requests are signed with the same key, built from AppConfig's prefix and suffix.
     */
    private static String sign(HashMap<String, Object> params) {
        return UrlSigner.sign(params, AppConfig.signKeyPrefix + AppConfig.signKeySuffix);
    }

    @Override
    public void loadServerList(Context context) {
        String params = sign(RequestParams.userCodeParams(context, userCode()));
        mSubscriptions.add(ApiClient.getInstance().getServerList(params, new ProgressSubscriber(false, context, new ResultCallback<String>() {
            @Override
            public void onNext(String data) {
                LogUtils.log("区服列表 onNext: " + data);
                ServerList serverList = mGson.fromJson(data, ServerList.class);
                // With Code 0, getServers is passed on as it is, so the view may receive null or
                // an empty list when the reply has no servers.
                if (serverList.getCode() == 0) {
                    mView.getServerListSuccess(serverList.getServers());
                } else {
                    mView.getServerListFail(serverList.getMsg());
                }
            }

            // Request failures reach the same fail callback as a non-zero Code, with the
            // subscriber's message in place of the server's Msg.
            @Override
            public void onError(String msg) {
                mView.getServerListFail(msg);
            }
        })));
    }

    /**
     * The roles the user has on the server serverId.
     */
    @Override
    public void loadServerRoleList(Context context, String serverId) {
        // serverId is the id of the server chosen in the role dialog, sent as given.
        String params = sign(RequestParams.serverParams(context, userCode(), serverId));
        mSubscriptions.add(ApiClient.getInstance().getRoleList(params, new ProgressSubscriber(false, context, new ResultCallback<String>() {
            @Override
            public void onNext(String data) {
                LogUtils.log("角色列表 onNext: " + data);
                RoleList roleList = mGson.fromJson(data, RoleList.class);
                if (roleList.getCode() == 0) {
                    mView.getServerRoleListSuccess(roleList.getRoles());
                } else {
                    mView.getServerRoleListFail(roleList.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                mView.getServerRoleListFail(msg);
            }
        })));
    }

    /**
     * Claims gift giftId for the role roleId (roleName) on the server serverId (serverName).
     */
    @Override
    public void loadGiftBag(Context context, String giftId, String serverId, String serverName, String roleId, String roleName) {
        String params = sign(RequestParams.giftRoleParams(context, giftId, userCode(), serverId, serverName, roleId, roleName));
        mSubscriptions.add(ApiClient.getInstance().getGiftBag(params, new ProgressSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onNext(String data) {
                LogUtils.log("领取礼包 onNext: " + data);
                try {
                    JSONObject reply = new JSONObject(data);
                    // Code is required: a reply without it throws JSONException and goes to
                    // getGiftBagFail with the parse message. card and Msg give empty strings when
                    // absent. A non-zero Code still reaches getGiftBagSuccess, so the view must
                    // check it.
                    mView.getGiftBagSuccess(reply.getInt("Code"), reply.optString("card"), reply.optString("Msg"));
                } catch (JSONException e) {
                    mView.getGiftBagFail(e.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                mView.getGiftBagFail(msg);
            }
        })));
    }

    @Override
    public void loadGiftBagDetailById(Context context, String giftBagId) {
        String params = sign(RequestParams.giftParams(context, giftBagId, userCode()));
        mSubscriptions.add(ApiClient.getInstance().getGiftBagDetail(params, new ProgressSubscriber(true, context, new ResultCallback<String>() {
            @Override
            public void onNext(String data) {
                LogUtils.log("礼包详情 onNext: " + data);
                GiftBagDetail detail = mGson.fromJson(data, GiftBagDetail.class);
                // Only Code is checked here; the whole parsed detail, its Code and Msg included,
                // goes to the view.
                if (detail.getCode() == 0) {
                    mView.loadGiftBagDetailByIdSuccess(detail);
                } else {
                    mView.loadGiftBagDetailByIdFail(detail.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                mView.loadGiftBagDetailByIdFail(msg);
            }
        })));
    }
}
