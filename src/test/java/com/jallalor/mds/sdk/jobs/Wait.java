package com.jallalor.mds.sdk.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the main looper, its clock moving on, until a condition holds (answers come on OkHttp's
 * and worker threads).
 */
final class Wait {
    private Wait() {
    }

    static void until(Callable<Boolean> done) throws Exception {
        // 15-second deadline, so a missing callback fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances Robolectric's main-looper clock by 50 ms and runs what is due, including
            // delayed posts. The sleep gives OkHttp and worker threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
