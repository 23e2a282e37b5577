// Part of the host stand-in: on a device System.exit ends the app's process; here it would end
// the whole JVM. While the trap is set, it ends the run with an Exit instead.
package game;

import java.security.Permission;

public final class ExitTrap {
    public static final class Exit extends SecurityException {
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    @SuppressWarnings("removal")
    public static void set() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
    }

    @SuppressWarnings("removal")
    public static void clear() {
        System.setSecurityManager(null);
    }

    /** The Exit among the causes of a throwable, or null. */
    public static Exit find(Throwable t) {
        for (; t != null; t = t.getCause()) {
            if (t instanceof Exit) return (Exit) t;
        }
        return null;
    }
}
