/*
 * onCreate keeps the application context statically and loads baseUrl, agent and hid from
 * ConfigStore into AppConfig. getAppContext returns null until that onCreate has run.
 */
package com.EldaLio.common;

import android.app.Application;
import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.utils.ConfigStore;

/**
 * The game's application class extends this one, so the SDK has the application context and its
 * settings before any activity starts.
 */
public class LApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Read here, so these AppConfig values are set before any activity or Lgame call uses
        // them.
        AppConfig.baseUrl = ConfigStore.getString(appContext, "baseUrl");
        AppConfig.agent = ConfigStore.getString(appContext, "agent");
        AppConfig.hid = ConfigStore.getString(appContext, "hid");
    }

    public static Context getAppContext() {
        return appContext;
    }
}
