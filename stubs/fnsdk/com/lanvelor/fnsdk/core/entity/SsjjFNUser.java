// Plain stand-in of the aggregator framework's SsjjFNUser, written from its callers.
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {
	public String uid;
	public String name;
	/** JSON text with the platform's extra login fields. */
	public String ext;
}
