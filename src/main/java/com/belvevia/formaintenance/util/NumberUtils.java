package com.belvevia.formaintenance.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money and size arithmetic on decimals, so prices don't pick up binary rounding errors.
 */
public class NumberUtils {

    /** The number with two decimals ("12.5" gives "12.50"); empty or unreadable input gives "0.00". */
    public static String sacleNumber(String number) {
        return sacleNumber(number, 2);
    }

    /**
     * HALF_UP: "2.345" gives "2.35". toPlainString avoids exponent forms such as "1E+3".
     */
    public static String sacleNumber(String number, int scale) {
        return decimal(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static double multiply(double a, double b) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 × 3 gives
        // 0.3, not 0.30000000000000004.
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(double a, int b) {
        return multiply(a, (double) b);
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /** a - b for prices kept as text (spray-paint parts); an empty or unreadable price counts as 0. */
    public static BigDecimal subtract(String a, String b) {
        return decimal(a).subtract(decimal(b));
    }

    public static String subtractToString(double a, double b) {
        return sacleNumber(String.valueOf(subtract(a, b)));
    }

    /** The price after a discount on the 10-point scale: 100 at 8 gives "80.00". */
    public static String toRealPrice(String price, String discount) {
        // Rounded only once, after dividing by ten: "99.99" at "8.5" gives 849.915 / 10, so
        // "84.99".
        BigDecimal real = decimal(price).multiply(decimal(discount)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
        return real.toPlainString();
    }

    /** Bytes as megabytes with two decimals, e.g. "1.50M". */
    public static String parseSizeOfByteToM(long size) {
        BigDecimal mega = BigDecimal.valueOf(size).divide(BigDecimal.valueOf(1024L * 1024L), 2, RoundingMode.HALF_UP);
        return mega.toPlainString() + "M";
    }

    /** Metres for display: below 1000 as "850m", above as "1.2km". */
    public static String formatNumberofDistance(String meters) {
        BigDecimal distance = decimal(meters);
        // Exactly 1000 already counts as kilometres: "1.0km".
        if (distance.compareTo(BigDecimal.valueOf(1000)) < 0) {
            return distance.setScale(0, RoundingMode.HALF_UP).toPlainString() + "m";
        }
        return distance.divide(BigDecimal.valueOf(1000), 1, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    /**
     * Null, empty or unreadable text counts as 0. Surrounding spaces are trimmed first.
     */
    private static BigDecimal decimal(String number) {
        if (TextUtils.isEmpty(number)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
