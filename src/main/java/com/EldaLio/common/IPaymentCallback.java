/*
 * Told by Lgame with the order id once a query returns status 1.
 */
package com.EldaLio.common;

public interface IPaymentCallback {
    void paySuccess(String orderId);
}
