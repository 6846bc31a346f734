// Plain stand-in of the aggregator framework's SsjjFNPayListener, written from its callers.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNPayListener {
	void onSucceed();

	void onFailed(String msg);
}
