/*
 * Wraps one private SharedPreferences file for the SDK, reopened through the context on every
 * call, plus a plain text-file reader. The last login is stored as two string entries and rebuilt
 * as an ACCOUNT_PWD LoginUser, so readLoginUser gives null until saveLoginUser has run once.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.EldaLio.common.LApplication;
import com.EldaLio.user.LoginUser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's values kept on the device.
 */
public class PreferenceUtils {
    private static final String PREFS = "okgame_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    /**
     * The lines of the file at path; null when it can't be read.
     */
    public static List<String> readList(Context context, String path) {
        List<String> lines = new ArrayList<>();
        // try-with-resources closes the reader on both paths; each line is trimmed, so "  a  " is
        // kept as "a".
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
            return lines;
        } catch (IOException e) {
            // A read error part-way through drops the lines already read, so the caller gets null
            // rather than a partial list.
            return null;
        }
    }

    /**
     * The last account that logged in, offered again by the login dialog.
     */
    public static void saveLoginUser(Context context, LoginUser user) {
        // apply writes to disk in the background, but a read in the same process right after
        // already sees the new values.
        prefs(context).edit().putString("last_name", user.getName()).putString("last_pwd", user.getPwd()).apply();
    }

    public static LoginUser readLoginUser(Context context) {
        SharedPreferences prefs = prefs(context);
        // Only the name key decides; the password then falls back to the default given here.
        if (!prefs.contains("last_name")) {
            return null;
        }
        return new LoginUser(prefs.getString("last_name", ""), prefs.getString("last_pwd", ""),
                LoginUser.LoginType.ACCOUNT_PWD);
    }

    public static void savePhone(String phone) {
        // Uses the application context, so callers need no Context of their own.
        prefs(LApplication.getAppContext()).edit().putString("phone", phone).apply();
    }
}
