/*
 * Part of the stand-in backend (test class path only).
 */
package standin.server;

final class InsuranceOps {
    private InsuranceOps() {
    }

    static void register(Router r) {
    }
}
