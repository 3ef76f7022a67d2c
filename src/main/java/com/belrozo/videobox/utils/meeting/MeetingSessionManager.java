/*
 * Adds and removes a UI command listener on the ConfContextHolder singleton. While added, the
 * listener receives the commands of the given types that are dispatched there, for example by
 * MeetingUtils.handleConfEvent.
 */
package com.belrozo.videobox.utils.meeting;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.context.ConfContextHolder;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.listener.WeakConfUIListener;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashSet;

/** Registers a screen's listener of the engine's commands (of the given types) while it shows. */
public final class MeetingSessionManager {
    private MeetingSessionManager() {
    }

    public static void registerUICommandListener(Fragment fragment, ZmUISessionType type, WeakConfUIListener<?> listener, HashSet<ZmConfUICmdType> cmdTypes) {
        ConfContextHolder.getInstance().addUIListener(listener, cmdTypes);
    }

    /**
     * Removal matches on the listener object alone, so pass the same instance that was given when
     * registering.
     */
    public static void unregisterUICommandListener(Fragment fragment, ZmUISessionType type, WeakConfUIListener<?> listener, HashSet<ZmConfUICmdType> cmdTypes) {
        ConfContextHolder.getInstance().removeUIListener(listener);
    }
}
