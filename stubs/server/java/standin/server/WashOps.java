/*
 * Part of the stand-in backend (test class path only).
 */
package standin.server;

final class WashOps {
    private WashOps() {
    }

    static void register(Router r) {
    }
}
