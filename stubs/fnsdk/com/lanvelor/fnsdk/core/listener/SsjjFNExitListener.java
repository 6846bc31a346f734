// Plain stand-in of the aggregator framework's SsjjFNExitListener, written from its callers.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitListener {
	void onCompleted();
}
