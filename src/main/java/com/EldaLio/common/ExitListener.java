/*
 * Gets the answer of Lgame.exit's confirm dialog.
 */
package com.EldaLio.common;

public interface ExitListener {
    /** msg is "exit" when the player confirmed, "cancel" when not. */
    void ExitSuccess(String msg);

    void fail(String msg);
}
