/*
 * Stand-in for the Baidu TTS SDK's internal statistics uploader (com.baidu.tts.p.c), used by the
 * vendored com.baidu.tts.p.b. There is no statistics server here: the task uploads nothing and
 * reports -1 (not uploaded); b() cancels it.
 */
package com.baidu.tts.p;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class c {

    private FutureTask<Integer> task;

    public c(Context context) {
    }

    public FutureTask<Integer> a() {
        task = new FutureTask<>(new Callable<Integer>() {
            @Override
            public Integer call() {
                return -1;
            }
        });
        task.run();
        return task;
    }

    public void b() {
        if (task != null) {
            task.cancel(true);
        }
    }
}
