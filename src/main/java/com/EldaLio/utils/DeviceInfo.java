/*
 * Reads the device fields used in request parameters from the application context and Build. Each
 * getter reads the system again on every call.
 */
package com.EldaLio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.EldaLio.common.LApplication;

/**
 * The device fields sent with requests, read from the system. What the system doesn't give an app
 * (MAC address, IMEI) is empty.
 */
public class DeviceInfo {
    /**
     * Taken from the application when the object is created; if it is null then, the context-based
     * getters give an empty string or "none".
     */
    private final Context context = LApplication.getAppContext();

    public String getUdid() {
        // ANDROID_ID, the secure setting used here as the device id.
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getMac() {
        return "";
    }

    public String getSerial() {
        return Build.SERIAL;
    }

    public String getImei() {
        return null;
    }

    public String getImei2() {
        return null;
    }

    public String getSystemId() {
        // The Android release string, not the API level number.
        return Build.VERSION.RELEASE;
    }

    public String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getScreen() {
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Written as width x height in pixels, for example 1080x1920.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getNet() {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The active network's type name, or "none" when there is no active network or no
        // connectivity manager.
        return info == null ? "none" : info.getTypeName();
    }
}
