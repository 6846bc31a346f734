/*
 * Receives a login's outcome: account data on success, or a failure message.
 */
package com.EldaLio.common;

public interface LoginListener {
    /** data is the LoginMessageInfo of the account. */
    void loginSuccess(Object data);

    void fail(String msg);
}
