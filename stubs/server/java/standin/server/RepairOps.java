/*
 * Part of the stand-in backend (test class path only).
 */
package standin.server;

final class RepairOps {
    private RepairOps() {
    }

    static void register(Router r) {
    }
}
