/*
 * Application subclass that only runs LApplication's onCreate and adds nothing.
 */
package com.lanvelor.fnsdk.platform;

import com.EldaLio.common.LApplication;

public class KeyiGameApplication extends LApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
