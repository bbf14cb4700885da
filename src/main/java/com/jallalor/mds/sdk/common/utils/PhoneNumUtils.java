package com.jallalor.mds.sdk.common.utils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers: mobile numbers are 11 digits starting with 1; a phone number is a
 * mobile number or a fixed-line number (optional area code 0xx(x)-, then 7 or 8 digits).
 */
public class PhoneNumUtils {
    /**
     * The second digit is 3 to 9, then 9 more digits: "13812345678" passes, "12812345678" fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The dash is optional: "0101234567" and "010-1234567" both match, and so does "1234567".
     */
    private static final Pattern FIXED = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

    public static boolean isMobilePhone(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isPhoneNum(String s) {
        return s != null && (MOBILE.matcher(s).matches() || FIXED.matcher(s).matches());
    }
}
