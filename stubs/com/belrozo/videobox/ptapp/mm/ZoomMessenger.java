/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.EngineState;

/** The engine's messenger: the buddies (contacts) and the IM chat option (2 = chat off). */
public class ZoomMessenger {
    public static final List<ZoomBuddy> BUDDIES = new ArrayList<>();

    public ZoomBuddy getBuddyWithJID(String jid) {
        for (ZoomBuddy b : BUDDIES) {
            if (jid.equals(b.jid)) {
                return b;
            }
        }
        return null;
    }

    public ZoomBuddy getBuddyWithPhoneNumber(String number) {
        for (ZoomBuddy b : BUDDIES) {
            if (number.equals(b.phoneNumber)) {
                return b;
            }
        }
        return null;
    }

    public int imChatGetOption() {
        return EngineState.setting("imChatOff") ? 2 : 0;
    }

    public boolean isIMChatOptionChanged() {
        return EngineState.setting("imChatOptionChanged");
    }
}
