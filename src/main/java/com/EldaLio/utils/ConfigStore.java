/*
 * Static helpers: reading the application's manifest meta-data, converting dp to pixels, checking
 * a phone number and naming a downloaded package.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The application's settings (its meta-data in the manifest) and small helpers.
 */
public class ConfigStore {

    /**
     * The meta-data value under key, or "" when the context, the meta-data or the key is missing.
     */
    public static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Meta-data that isn't a string, such as a number or a boolean, is turned into text
            // with String.valueOf.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
        // is 4.5, plus 0.5 gives 5.0, so 5 px rather than the 4 a bare cast would give.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches requires the whole string to fit, so a country prefix or spaces fail. The second
        // digit must be 3 to 9, so a number starting 12 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The name a downloaded package is saved under: the application's package name.
     */
    public static String getApkName(Context context) {
        return context.getPackageName();
    }
}
