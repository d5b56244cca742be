package com.teldevex.driver.utils;

public class PwdCheckUtil {

    /**
     * Only letters and digits, with at least one of each.
     */
    public static boolean isLetterDigit(String str) {
        return str.matches("[a-zA-Z0-9]+") && str.matches(".*[a-zA-Z].*") && str.matches(".*[0-9].*");
    }
}
