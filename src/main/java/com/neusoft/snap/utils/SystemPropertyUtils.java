/*
 * Calls the hidden SystemProperties.get through reflection and turns any failure into "".
 */
package com.neusoft.snap.utils;

import java.lang.reflect.Method;

/**
 * Reads a system property of the device (android.os.SystemProperties, hidden from apps).
 */
public class SystemPropertyUtils {

    /** The property's value, or "" when it is unset or can't be read. */
    public static String get(String key) {
        try {
            // Looked up by name on every call. A missing class or method lands in the catch and
            // gives "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            // The method is static, so the receiver passed is null.
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
