/*
 * Lgame.init calls initSuccess with the raw reply, and fail otherwise.
 */
package com.EldaLio.common;

public interface InitListener {
    void initSuccess(String data);

    void fail(String msg);
}
