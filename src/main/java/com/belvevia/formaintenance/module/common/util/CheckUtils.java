/*
 * Checks six maintenance-cycle selections in a fixed order: first, small and big maintenance, each
 * with a mileage field and then a month field. It returns the prompt for the first empty one, or
 * null when all six are filled.
 */
package com.belvevia.formaintenance.module.common.util;

import android.content.Context;
import android.text.TextUtils;

public class CheckUtils {

    public static String checkCategory(Context context, String firstCycleDay, String firstCycleMonth, String smallCycleDay,
                                       String smallCycleMonth,String bigCycleDay,String bigCycleMonth) {
        // Every branch either overwrites this value or returns null, so the empty string is never
        // returned.
        String toast = "";
        //判空
        if (TextUtils.isEmpty(firstCycleDay)) {
            toast = "请选择首次保养的周期里程";
        } else if (TextUtils.isEmpty(firstCycleMonth)) {
            toast = "请选择首次保养的周期月份";
        } else if (TextUtils.isEmpty(smallCycleDay)) {
            toast = "请选择小保养的周期里程";
        } else if (TextUtils.isEmpty(smallCycleMonth)) {
            toast = "请选择小保养的周期月份";
        } else if (TextUtils.isEmpty(bigCycleDay)) {
            toast = "请选择大保养的周期里程";
        } else if (TextUtils.isEmpty(bigCycleMonth)) {
            toast = "请选择大保养的周期月份";
        } else {
            // Null, not an empty string, signals that all fields are filled, so callers should
            // test for null.
            return null;
        }
        return toast;
    }

}
