// Plain stand-in of the aggregator framework's SsjjFNTag, written from its callers.
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNTag {
	public static final String FUNC_logout = "logout";
	public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
}
