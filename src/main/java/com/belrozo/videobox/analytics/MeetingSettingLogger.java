package com.belrozo.videobox.analytics;

import us.zoom.androidlib.util.ZMLog;

/** Logs the host's changes of the meeting's settings. */
public final class MeetingSettingLogger {
    private static final String TAG = "MeetingSettingLogger";

    private MeetingSettingLogger() {
    }

    private static void log(String setting, boolean on) {
        ZMLog.i(TAG, "%s: %b", setting, on);
    }

    public static void logLockMeeting(boolean on) {
        log("lock meeting", on);
    }

    public static void logEnableWaitingRoom(boolean on) {
        log("waiting room", on);
    }

    public static void logAllowShareScreen(boolean on) {
        log("allow share screen", on);
    }

    public static void logAllowStartVideo(boolean on) {
        log("allow start video", on);
    }

    public static void logAllowRename(boolean on) {
        log("allow rename", on);
    }

    public static void logAllowRaiseHand(boolean on) {
        log("allow raise hand", on);
    }
}
