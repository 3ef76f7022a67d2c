package com.neusoft.nmaf.common;

import android.text.TextUtils;

/**
 * String tests that take null: a null string equals only null and contains or starts with nothing.
 */
public class StringUtils {

    /**
     * TextUtils.equals treats two nulls as equal.
     */
    public static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    /**
     * False for both null and "".
     */
    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
