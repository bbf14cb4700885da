/*
 * Runs the task returned by a.a() from the c instance built in the constructor, blocks until its
 * integer result arrives and logs it. b() forwards to a.b() only after a() has stored that task.
 */
package com.baidu.tts.p;

import android.content.Context;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 统计上传的代理类
 */
public class b {

    private Context b;

    private c a;

    private FutureTask<Integer> c;

    public b(Context context) {
        this.b = context;
        this.a = new c(context);
    }

    public void a() {
        c = a.a();
        // This stays -1 when get() is interrupted or the task threw, because both catch blocks
        // leave it unchanged.
        int result = -1;
        try {
            result = c.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        LoggerProxy.d("StatisticsClient", "Statistics uploade result=" + result);
    }

    public void b() {
        if (c != null) {
            a.b();
        }
    }

}
