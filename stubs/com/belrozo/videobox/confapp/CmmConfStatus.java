/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

import us.zoom.sdk.EngineState;

/** The meeting's status. */
public class CmmConfStatus {
    /** The name of a live-stream channel (its page address), or null for no such channel. */
    public String getLiveChannelsName(int index) {
        return index >= 0 && index < EngineState.LIVE_STREAMS.size() ? EngineState.LIVE_STREAMS.get(index).pageUrl : null;
    }

    public boolean isMyself(long userId) {
        return userId == EngineState.myUserId;
    }

    public int getAttendeeChatPriviledge() {
        return EngineState.chatPrivilege;
    }

    public boolean isConfLocked() {
        return EngineState.locked;
    }

    public boolean isAvatarAllowed() {
        return !Boolean.TRUE.equals(EngineState.CONF_SETTINGS.get("avatarHidden"));
    }

    public boolean isStartVideoDisabled() {
        return Boolean.TRUE.equals(EngineState.CONF_SETTINGS.get("startVideoDisabled"));
    }

    public boolean isAllowRaiseHand() {
        return !Boolean.TRUE.equals(EngineState.CONF_SETTINGS.get("raiseHandDisallowed"));
    }

    public boolean isAllowParticipantRename() {
        return !Boolean.TRUE.equals(EngineState.CONF_SETTINGS.get("renameDisallowed"));
    }
}
