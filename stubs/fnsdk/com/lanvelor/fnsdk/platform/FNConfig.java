// Plain stand-in of the aggregator framework's FNConfig, written from its callers.
package com.lanvelor.fnsdk.platform;

/**
 * The adapter uses FNConfig without an import, so the framework's FNConfig lives in the
 * adapter's own package. The adapter's constructor fills these in.
 */
public class FNConfig {
	public static String fn_gameId = "";
	public static String fn_platformId = "";
	public static String fn_platformTag = "";
}
