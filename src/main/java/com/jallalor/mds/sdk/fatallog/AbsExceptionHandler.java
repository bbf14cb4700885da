/*
 * A base class for a thread's uncaught-exception handler. uncaughtException prints the trace, then
 * asks the subclass's handleException whether it dealt with the error. On true it calls
 * onTerminate, waits three seconds and exits the process with status 0. On false it simply
 * returns, leaving the process running.
 */
package com.jallalor.mds.sdk.fatallog;

import android.app.Application;

/**
 * 通常用来保存崩溃日志信息
 */

public abstract class AbsExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Application application;

    public AbsExceptionHandler(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            ex.printStackTrace();
        }

        if (handleException(ex)) {
            application.onTerminate(); // 程序终止的时候执行
            try {
                // The pause gives work started by handleException, such as the toast thread in
                // LocalFileExceptionHandler, time to run before System.exit ends the process.
                Thread.sleep(3000); // 延迟三秒
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.exit(0); // 退出进程
        }
    }

    /**
     * 自定义错误消息
     *
     * @param ex 错误
     * @return true表示已处理，随后终止程序
     */
    public abstract boolean handleException(Throwable ex);

}
