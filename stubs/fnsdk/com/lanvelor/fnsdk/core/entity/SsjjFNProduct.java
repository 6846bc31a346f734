// Plain stand-in of the aggregator framework's SsjjFNProduct, written from its callers.
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
	public String uid;
	public String serverId;
	/** Whole number as text, for example "6". */
	public String price;
	public String callbackInfo;
	public String productId;
	public String roleId;
	public String roleName;
	public String level;
}
