/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** The meeting service: start, join, leave, dial out, rooms. */
public class am {
    private final InviteRoomSystemHelper rooms = new InviteRoomSystemHelper();

    /** Starts a meeting as its host with a user id and token (or zak). */
    public int a(Context context, bb params, ay options) {
        if (TextUtils.isEmpty(params.dBw)) {
            return 4;
        }
        return EngineState.enter(context, options, params.dBy, params.displayName, null, true);
    }

    /** Starts a meeting as the signed-in user (4 when no one is signed in). */
    public int a(Context context, ba params, ay options) {
        if (EngineState.loggedInUser == null) {
            return 4;
        }
        return EngineState.enter(context, options, params.dBy, EngineState.loggedInUser, null, true);
    }

    /** Joins a meeting. */
    public int a(Context context, aj params, ah options) {
        return EngineState.enter(context, options, params.dBy, params.displayName, params.password, false);
    }

    /** Takes a meeting web URL (a webinar's), given out as the join URL. */
    public void nn(String url) {
        EngineState.webinarUrl = url;
    }

    public void a(an l) {
        EngineState.add(EngineState.MEETING_LISTENERS, l);
    }

    public void b(an l) {
        EngineState.MEETING_LISTENERS.remove(l);
    }

    public void leaveCurrentMeeting(boolean end) {
        EngineState.leave(end);
    }

    public void returnToMeeting(Context context) {
        if (EngineState.inMeeting()) {
            EngineState.minimized = false;
            context.startActivity(new Intent(context, EngineState.windowClass(context))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }

    /** Calls a phone into the meeting: one call at a time, in a meeting. */
    public boolean dialOutUser(String number, String name, boolean isRoomSystem) {
        if (!EngineState.inMeeting() || TextUtils.isEmpty(number) || EngineState.dialOutNumber != null) {
            return false;
        }
        // This stub only records the number and tells listeners CALLING, unlike the real SDK,
        // which places the call and reports its later states.
        EngineState.dialOutNumber = number;
        for (f l : EngineState.DIAL_OUT_LISTENERS) {
            l.onDialOutStatusChanged(f.CALLING);
        }
        return true;
    }

    /** Dial out in progress? */
    public boolean akr() {
        return EngineState.dialOutNumber != null;
    }

    public boolean cancelDialOut(boolean all) {
        if (EngineState.dialOutNumber == null) {
            return false;
        }
        EngineState.dialOutNumber = null;
        for (f l : EngineState.DIAL_OUT_LISTENERS) {
            l.onDialOutStatusChanged(f.CANCELED);
        }
        return true;
    }

    public void a(f l) {
        EngineState.add(EngineState.DIAL_OUT_LISTENERS, l);
    }

    public InviteRoomSystemHelper aks() {
        return rooms;
    }
}
