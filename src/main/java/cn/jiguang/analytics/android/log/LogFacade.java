/*
 * Static entry points that pass debug, info, warn and error messages to one shared
 * AnalyticsLogger, so callers never build a logger themselves.
 */
package cn.jiguang.analytics.android.log;

import cn.jiguang.api.BaseLogger;

public final class LogFacade {

    private static BaseLogger logger = new AnalyticsLogger();

    public static void debug(String tag, String msg) {
        logger.dd(tag, msg);
    }

    public static void info(String tag, String msg) {
        logger.ii(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logger.ww(tag, msg);
    }

    public static void error(String tag, String msg) {
        logger.ee(tag, msg);
    }
}
