/* Stand-in for the maker's cn.qqtheme.framework.utils.SysGlobal: a shared background executor. */
package cn.qqtheme.framework.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SysGlobal {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
