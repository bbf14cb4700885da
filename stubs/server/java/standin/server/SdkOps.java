/*
 * Part of the stand-in backend (test class path only).
 */
package standin.server;

final class SdkOps {
    private SdkOps() {
    }

    static void register(Router r) {
    }
}
