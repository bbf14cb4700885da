/*
 * Stand-in for JAnalytics' internal cn.jiguang.analytics.android.common.util.MathUtils (the SDK
 * is not served), needed by the vendored Session.
 */
package cn.jiguang.analytics.android.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

    /** value rounded half-up to the given number of decimal places */
    public static double round(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
