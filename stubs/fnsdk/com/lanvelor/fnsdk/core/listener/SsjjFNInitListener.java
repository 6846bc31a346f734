// Plain stand-in of the aggregator framework's SsjjFNInitListener, written from its callers.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener {
	void onSucceed();

	void onFailed(String msg);
}
