/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp.mm;

/** A buddy's display name. */
public final class BuddyNameUtil {
    private BuddyNameUtil() {
    }

    public static String getBuddyDisplayName(ZoomBuddy buddy, Object group) {
        return buddy == null ? null : buddy.screenName;
    }
}
