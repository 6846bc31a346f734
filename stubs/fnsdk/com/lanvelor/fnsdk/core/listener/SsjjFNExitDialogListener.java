// Plain stand-in of the aggregator framework's SsjjFNExitDialogListener, written from its callers.
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {
	void onExit();
}
