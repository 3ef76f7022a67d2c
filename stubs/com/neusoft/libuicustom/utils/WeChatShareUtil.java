/*
 * Stand-in for the app's WeChat share helper over the WeChat open SDK (not served by any
 * registry; there is no WeChat app to hand the share to): shareWebpage records the share
 * (SHARES: to the timeline or to a friend, with the page) as the SDK's request would carry it.
 */
package com.neusoft.libuicustom.utils;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeChatShareUtil {
    public static class Share {
        public final boolean timeline;
        public final ShareObj page;

        Share(boolean timeline, ShareObj page) {
            this.timeline = timeline;
            this.page = page;
        }
    }

    /** Every share handed to WeChat, oldest first. */
    public static final List<Share> SHARES = new CopyOnWriteArrayList<>();
    private static final WeChatShareUtil INSTANCE = new WeChatShareUtil();

    public static WeChatShareUtil getInstance(Context context) {
        return INSTANCE;
    }

    public void shareWebpage(Activity activity, boolean timeline, ShareObj shareObj) {
        SHARES.add(new Share(timeline, shareObj));
    }
}
