/*
 * Stand-in for the yongchun image selector's ScreenUtils (com.yongchun.library.utils; no registry
 * serves the library): the screen's width in pixels.
 */
package com.yongchun.library.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
