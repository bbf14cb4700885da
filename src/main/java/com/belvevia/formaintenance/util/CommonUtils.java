package com.belvevia.formaintenance.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Assorted helpers of the screens.
 */
public class CommonUtils {

    /** Rounds to two decimals (half up), e.g. 12.345f gives 12.35f. */
    public static float bumberFloat(float number) {
        return new BigDecimal(String.valueOf(number)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }
}
