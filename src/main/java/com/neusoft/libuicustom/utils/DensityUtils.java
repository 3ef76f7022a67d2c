/*
 * Rounds to the nearest pixel; for example, 10 dp at density 1.5 gives 15.
 */
package com.neusoft.libuicustom.utils;

import android.content.Context;

/** dp to pixels on the screen's density. */
public class DensityUtils {

    public static int dipToPx(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
