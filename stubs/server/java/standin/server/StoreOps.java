/*
 * Part of the stand-in backend (test class path only).
 */
package standin.server;

final class StoreOps {
    private StoreOps() {
    }

    static void register(Router r) {
    }
}
