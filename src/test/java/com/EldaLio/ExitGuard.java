package com.EldaLio;

import java.security.Permission;
import java.util.concurrent.ForkJoinPool;

/**
 * Keeps the JVM alive where the code under test calls System.exit (under Robolectric that would end
 * the test JVM). While {@link #run} runs its body, a SecurityManager allows everything except
 * exiting: System.exit(status) records the status and throws {@link ExitRequested} on the calling
 * thread instead (under Robolectric it comes out of the looper call that ran the message, e.g.
 * TestSupport.await). Needs a JDK that still lets System.setSecurityManager be called: 17 does
 * (it prints a deprecation warning), 18 to 23 need -Djava.security.manager=allow, 24+ have none.
 */
public final class ExitGuard {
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
     * Runs body with exit guarded and returns the status exit was asked with (also when the code
     * caught ExitRequested itself), or null when it was not asked. The previous SecurityManager
     * (normally none) is back afterwards, so the JVM can exit normally again.
     */
    public static Integer run(Runnable body) {
        // Made before the guard is on: a common pool made under a SecurityManager keeps
        // permission-less threads for the rest of the JVM.
        ForkJoinPool.commonPool();
        SecurityManager previous = System.getSecurityManager();
        status = null;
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
            Throwable t = e;
            while (t != null && !(t instanceof ExitRequested)) {
                t = t.getCause();
            }
            if (t == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(previous);
        }
        return status;
    }
}
