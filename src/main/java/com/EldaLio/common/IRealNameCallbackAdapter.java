/*
 * Lgame.fetchRealNameStatus reports request failures through fetchRealNameStatusError, which only
 * this class has.
 */
package com.EldaLio.common;

/**
 * A real-name callback whose methods do nothing until the game overrides those it wants.
 */
public class IRealNameCallbackAdapter implements IRealNameCallback {

    @Override
    public void notRealName(String userCode) {
    }

    @Override
    public void realName(String userCode, int adult) {
    }

    public void fetchRealNameStatusError(String errorMsg) {
    }
}
