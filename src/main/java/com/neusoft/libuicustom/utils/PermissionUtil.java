/*
 * Shows the rationale as a toast, long or short as the flag picks, then returns at once.
 */
package com.neusoft.libuicustom.utils;

import android.content.Context;
import android.widget.Toast;

/** Telling the user why a permission is needed. */
public class PermissionUtil {
    public static void showRationale(Context context, String rationale, boolean longToast) {
        Toast.makeText(context, rationale, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
