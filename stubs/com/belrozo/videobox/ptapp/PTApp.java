/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.sdk.EngineState;

/** The app engine: the signed-in user's profile, meetings and messenger. */
public class PTApp {
    private static final PTApp INSTANCE = new PTApp();
    private final MeetingHelper meetingHelper = new MeetingHelper();
    private final ZoomMessenger messenger = new ZoomMessenger();
    private final ZoomProductHelper productHelper = new ZoomProductHelper();
    private boolean needSwitchVendor;

    public static PTApp getInstance() {
        return INSTANCE;
    }

    /** Reads a meeting link: whether it is a China-region meeting (host "cn" in its address), and whether the signed-in host is. */
    public boolean parseAppProtocol(UrlActionInfo info, String url, boolean launch) {
        if (url == null || !url.contains("://")) {
            return false;
        }
        info.cnMeeting = url.contains(".cn/") || url.endsWith(".cn");
        info.currHostCnMeeting = EngineState.domain != null && EngineState.domain.endsWith(".cn");
        return true;
    }

    public boolean hasActiveCall() {
        return EngineState.inMeeting();
    }

    public boolean isWebSignedOn() {
        return EngineState.loggedInUser != null;
    }

    public void logout(int reason, boolean keepData) {
        EngineState.loggedInUser = null;
    }

    public ZoomProductHelper getZoomProductHelper() {
        return productHelper;
    }

    public void setmNeedSwitchVendor(boolean need) {
        needSwitchVendor = need;
    }

    public PTUserProfile getCurrentUserProfile() {
        return isWebSignedOn() ? new PTUserProfile() : null;
    }

    public MeetingHelper getMeetingHelper() {
        return isWebSignedOn() ? meetingHelper : null;
    }

    public boolean hasZoomMessenger() {
        return isWebSignedOn();
    }

    public ZoomMessenger getZoomMessenger() {
        return isWebSignedOn() ? messenger : null;
    }

    public boolean isDlpAppNewEnabled() {
        return EngineState.setting("dlpNew");
    }

    public boolean isDlpAppEnabled() {
        return EngineState.setting("dlp");
    }

    /** Signs in again as the last user, if the engine remembers one. */
    public boolean autoSignin() {
        return isWebSignedOn();
    }

    /** The push notifications received, as (payload, kind). */
    public static final java.util.List<String[]> NOTIFICATIONS = new java.util.ArrayList<>();

    public void nos_NotificationReceived(String payload, String kind) {
        NOTIFICATIONS.add(new String[]{payload, kind});
    }

    /** The web pages of the account's domain: 32 the China terms of service, 33 the terms of service. */
    public String getURLByType(int type) {
        if (EngineState.domain == null) {
            return null;
        }
        return "https://" + EngineState.domain + (type == 32 ? "/cn/terms" : type == 33 ? "/terms" : "/");
    }
}
