/*
 * Application subclass whose startup only runs LApplication's onCreate.
 */
package com.sdk.OkGame;

import com.EldaLio.common.LApplication;

public class DemoApplication extends LApplication{

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
