/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp;

/** What PTApp.parseAppProtocol read from a meeting link. */
public class UrlActionInfo {
    boolean cnMeeting, currHostCnMeeting;

    public boolean isCnMeeting() {
        return cnMeeting;
    }

    public boolean isCurrHostCnMeeting() {
        return currHostCnMeeting;
    }
}
