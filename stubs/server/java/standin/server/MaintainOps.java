/*
 * Part of the stand-in backend (test class path only).
 */
package standin.server;

final class MaintainOps {
    private MaintainOps() {
    }

    static void register(Router r) {
    }
}
