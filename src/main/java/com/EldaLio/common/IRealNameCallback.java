/*
 * Lgame answers it for the logged-in account's user code.
 */
package com.EldaLio.common;

public interface IRealNameCallback {
    void notRealName(String userCode);

    /** adult: 0 adult, 1 minor. */
    void realName(String userCode, int adult);
}
