package com.EldaLio.launch;

/**
 * Keeps the JVM alive when the code under Robolectric calls System.exit: the call throws
 * ExitRequested instead (the JVM runs with -Djava.security.manager=allow).
 */
@SuppressWarnings("removal")
public final class ExitGuard extends SecurityManager {

    /** System.exit(status) was asked for. */
    public static final class ExitRequested extends SecurityException {
        public final int status;

        ExitRequested(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    private ExitGuard() {
    }

    public static void install() {
        System.setSecurityManager(new ExitGuard());
    }

    public static void release() {
        System.setSecurityManager(null);
    }

    @Override
    public void checkExit(int status) {
        throw new ExitRequested(status);
    }

    @Override
    public void checkPermission(java.security.Permission perm) {
    }
}
