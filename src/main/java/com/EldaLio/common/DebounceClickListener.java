/*
 * The debounce state lives in the listener, so each view needs its own instance for its clicks to
 * be timed separately.
 */
package com.EldaLio.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Runs its action on a click, ignoring a click that comes within a second of the last one run.
 */
public class DebounceClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 1000L;

    private final Runnable action;
    /**
     * Starting at minus one interval lets the first click run even when elapsedRealtime is still
     * below 1000 ms.
     */
    private long lastClickTime = -INTERVAL_MS;

    public DebounceClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        // Only clicks that run are recorded, so ignored clicks do not extend the window: clicks at
        // 0, 600 and 1100 ms run at 0 and 1100.
        lastClickTime = now;
        action.run();
    }
}
