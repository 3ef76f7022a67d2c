/*
 * Helpers that a PtrHandler's checkCanDoRefresh can return directly; canPullDown gives the same
 * answer as checkContentCanBePulledDown.
 */
package com.neusoft.snap.views.ptr;

import android.view.View;

/**
 * The usual check of a pull-down: the content is scrolled to its top.
 */
public class PtrHandlerUtils {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is true while the content can still move toward its top, so a
        // pull is allowed only at the top, and a null content never allows one.
        return content != null && !content.canScrollVertically(-1);
    }

    public static boolean canPullDown(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
