// Plain stand-in of the aggregator framework's SsjjFNException, written from its callers.
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {
	public SsjjFNException(String message) {
		super(message);
	}
}
