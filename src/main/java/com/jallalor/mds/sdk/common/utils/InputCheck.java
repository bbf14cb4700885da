package com.jallalor.mds.sdk.common.utils;

import java.util.regex.Pattern;

/**
 * Checks of account input: passwords are 6 to 16 letters or digits; user names 4 to 16 letters,
 * digits or underscores starting with a letter.
 */
public class InputCheck {
    private static final Pattern CHARACTER = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /**
     * One leading letter plus 3 to 15 more gives the 4 to 16 length: "a_bc" passes, "abc" and
     * "1abc" fail.
     */
    private static final Pattern CHARACTER_REGISTER = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,15}$");

    public static boolean isCharacter(String s) {
        // Null returns false instead of throwing.
        return s != null && CHARACTER.matcher(s).matches();
    }

    public static boolean isCharacterRegister(String s) {
        return s != null && CHARACTER_REGISTER.matcher(s).matches();
    }
}
