/*
 * Keeps, in one eagerly built instance, the SDK's current activity, the game's user listener, the
 * open real-name callback and the init reply, all as public fields. notifyCallback turns a logout
 * notice into session cleanup, then calls the listener's onLogout.
 */
package com.EldaLio.core;

import android.app.Activity;
import android.content.Context;

import com.EldaLio.common.IRealNameCallback;
import com.EldaLio.common.UserApiListenerInfo;
import com.EldaLio.config.AppConfig;
import com.EldaLio.model.InitInfo;
import com.EldaLio.user.UserManager;

/**
 * The activity the SDK works in and the game's user listener.
 */
public class SdkConfig {
    /** notifyCallback type: the user logged out. */
    public static final int CALLBACK_LOGOUT = 6;

    private static final SdkConfig instance = new SdkConfig();

    public Activity activity;
    public Context context;
    public UserApiListenerInfo userListener;
    /** The callback of an open real-name page, answered when the page verifies the account. */
    public IRealNameCallback realNameCallback;
    /** The init reply: customer service's QQ, phone and QQ group. */
    public InitInfo initInfo;

    public static SdkConfig getInstance() {
        return instance;
    }

    /**
     * activity and context become the same object; nothing here clears either, so both point at
     * the last activity set.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Type 6 logs the user out and tells the game's user listener.
     */
    public void notifyCallback(int type, Object data) {
        // Any other type is ignored. The listener runs last, so onLogout already sees the account
        // fields cleared; with no listener set, only the cleanup happens.
        if (type == CALLBACK_LOGOUT) {
            UserManager.getInstance().logout();
            AppConfig.account = "";
            AppConfig.boundPhone = "";
            AppConfig.phoneBound = false;
            AppConfig.realNameVerified = false;
            AppConfig.hasEnteredServer = false;
            if (userListener != null) {
                userListener.onLogout(data);
            }
        }
    }
}
