// Plain stand-in of the aggregator framework's SsjjFNOrderListener, written from its callers.
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener {
	/** data holds "orderId". */
	void onCompleted(Bundle data);

	void onException(SsjjFNException e);
}
