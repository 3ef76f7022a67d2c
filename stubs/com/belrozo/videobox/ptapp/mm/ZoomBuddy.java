/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp.mm;

/** A messenger contact: JID, phone number, screen name (may be empty). */
public class ZoomBuddy {
    final String jid, phoneNumber, screenName;

    public ZoomBuddy(String jid, String phoneNumber, String screenName) {
        this.jid = jid;
        this.phoneNumber = phoneNumber;
        this.screenName = screenName;
    }
}
