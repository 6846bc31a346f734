/*
 * Swaps in a SecurityManager for one run and shares the requested exit status through a static
 * field, so the same value is seen from run's result, from asked() and from code polling during
 * the body.
 */
package com.EldaLio;

import java.security.Permission;
import java.util.concurrent.ForkJoinPool;

/**
 * Keeps the JVM alive where code calls System.exit: while {@link #run} runs its body, a
 * SecurityManager allows everything but exiting; System.exit(status) records the status and throws
 * {@link ExitRequested} on the calling thread (out of the looper call that ran it, e.g.
 * TestSupport.await). JDK 17 allows this (with a warning); 18-23 need -Djava.security.manager=allow.
 */
public final class ExitGuard {
    /**
     * Volatile because checkExit may run on another thread than the one polling asked(); null
     * means no exit was requested.
     */
    private static volatile Integer status;

    private ExitGuard() {
    }

    /** What System.exit throws while the guard is on. */
    public static final class ExitRequested extends SecurityException {
        public final int status;

        ExitRequested(int status) {
            super("System.exit(" + status + ") asked for");
            this.status = status;
        }
    }

    /** Whether exit was asked for in the current (or last) run. */
    public static boolean asked() {
        return status != null;
    }

    /**
     * Runs body with exit guarded; returns the status exit was asked with (also if the code caught
     * ExitRequested), or null. The previous SecurityManager (none) is back afterwards.
     */
    public static Integer run(Runnable body) {
        // A common pool first made under a SecurityManager would keep permission-less threads.
        ForkJoinPool.commonPool();
        SecurityManager previous = System.getSecurityManager();
        // Cleared before the manager goes in, so a status left by an earlier run cannot end a wait
        // at once.
        status = null;
        // Both checkPermission overrides are empty, so every permission is granted and only
        // checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status = code;
                throw new ExitRequested(code);
            }
        });
        try {
            body.run();
        } catch (RuntimeException e) {
            // Follows the cause chain, since the exit exception may arrive wrapped, e.g. in a
            // RuntimeException rethrown from a looper task; anything else is rethrown unchanged.
            Throwable t = e;
            while (t != null && !(t instanceof ExitRequested)) {
                t = t.getCause();
            }
            if (t == null) {
                throw e;
            }
        } finally {
            // Restored in finally, so a rethrown failure does not leave the permissive manager in
            // place.
            System.setSecurityManager(previous);
        }
        return status;
    }
}
