/*
 * Shows a short toast from a string or a string resource, and does nothing when the context is
 * null.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // Resolves the resource, then goes through the string overload.
            show(context, context.getString(resId));
        }
    }
}
