/*
 * Base64-encodes the string's bytes in the platform default charset as a single line without
 * breaks.
 */
package com.teldevex.common.utils;

import android.util.Base64;

public class BaseUtils {

    public static String encode(final String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }
}
