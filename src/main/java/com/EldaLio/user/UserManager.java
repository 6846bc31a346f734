/*
 * Keeps the current user in memory in one shared instance. It also keeps the last saved account in
 * private shared preferences under the keys name, pwd and uid.
 */
package com.EldaLio.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.EldaLio.common.LApplication;

/**
 * The logged-in user (getUser, null before login and after logout) and the user saved on the
 * device (readUser).
 */
public class UserManager {
    private static final String PREFS = "okgame_user";
    /**
     * Created together with the class, so getInstance always returns the same object.
     */
    private static final UserManager instance = new UserManager();

    private LoginUser user;

    public static UserManager getInstance() {
        return instance;
    }

    public LoginUser getUser() {
        return user;
    }

    /**
     * Makes the account the logged-in user and saves it on the device.
     */
    public void saveUser(String name, String pwd, String uid) {
        user = new LoginUser(name, pwd, LoginUser.LoginType.ACCOUNT_PWD);
        user.setUid(uid);
        // apply writes in the background; the in-memory user is set first, so getUser returns it
        // at once.
        prefs().edit().putString("name", name).putString("pwd", pwd).putString("uid", uid).apply();
    }

    /**
     * The user saved on the device, or null when none is.
     */
    public LoginUser readUser() {
        SharedPreferences prefs = prefs();
        // The name key marks a saved account; a saved account whose pwd or uid is missing gets
        // empty strings for them.
        if (!prefs.contains("name")) {
            return null;
        }
        LoginUser saved = new LoginUser(prefs.getString("name", ""), prefs.getString("pwd", ""),
                LoginUser.LoginType.ACCOUNT_PWD);
        saved.setUid(prefs.getString("uid", ""));
        return saved;
    }

    public void logout() {
        // Only the in-memory user is cleared; the saved account stays, so readUser still returns
        // it after logout.
        user = null;
    }

    private SharedPreferences prefs() {
        return LApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
