/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.context.ConfContextHolder;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.EngineState;

/** The engine's conference manager; its status, context and users exist while in a meeting. */
public class ConfMgr {
    private static final ConfMgr INSTANCE = new ConfMgr();

    public static ConfMgr getInstance() {
        return INSTANCE;
    }

    public CmmConfStatus getConfStatusObj() {
        return EngineState.inMeeting() ? new CmmConfStatus() : null;
    }

    public CmmConfContext getConfContext() {
        return EngineState.inMeeting() ? new CmmConfContext() : null;
    }

    public CmmUser getMyself() {
        return getUserById(EngineState.myUserId);
    }

    public CmmUser getUserById(long userId) {
        return EngineState.USERS.containsKey(userId) ? new CmmUser(userId) : null;
    }

    public VideoSessionMgr getVideoObj() {
        return EngineState.inMeeting() ? new VideoSessionMgr() : null;
    }

    /** In this engine only my own device sends video (the remote users are not sending). */
    public boolean noOneIsSendingVideo() {
        return !EngineState.inMeeting() || EngineState.videoMuted;
    }

    public boolean isConfConnected() {
        return EngineState.inMeeting();
    }

    private static boolean conf(String name) {
        return Boolean.TRUE.equals(EngineState.CONF_SETTINGS.get(name));
    }

    /** The host's commands: lock (58/59), share (82 lock / 83 allow), unmute self (88 allow / 89 not), rename (93 allow / 94 not), start video (113/115 allow, 114/116 not), raise hand (131/132), profile pictures (133 show / 134 hide). */
    public boolean handleConfCmd(int cmd) {
        if (!EngineState.inMeeting()) {
            return false;
        }
        switch (cmd) {
            case 58: case 59: EngineState.locked = cmd == 58; break;
            case 82: case 83: EngineState.CONF_SETTINGS.put("shareLocked", cmd == 82); break;
            case 88: case 89: EngineState.CONF_SETTINGS.put("unmuteSelfDisabled", cmd == 89); break;
            case 93: case 94: EngineState.CONF_SETTINGS.put("renameDisallowed", cmd == 94); break;
            case 113: case 115: case 114: case 116: EngineState.CONF_SETTINGS.put("startVideoDisabled", cmd == 114 || cmd == 116); break;
            case 131: case 132: EngineState.CONF_SETTINGS.put("raiseHandDisallowed", cmd == 132); break;
            case 133: case 134: EngineState.CONF_SETTINGS.put("avatarHidden", cmd == 134); break;
            default: return false;
        }
        return true;
    }

    public boolean setPutOnHoldOnEntry(boolean on) {
        EngineState.CONF_SETTINGS.put("waitingRoom", on);
        return true;
    }

    public boolean isPutOnHoldOnEntryOn() {
        return conf("waitingRoom");
    }

    public boolean isPutOnHoldOnEntryLocked() {
        return EngineState.setting("waitingRoomLocked");
    }

    public boolean isShareLocked() {
        return conf("shareLocked");
    }

    public boolean disabledAttendeeUnmuteSelf() {
        return conf("unmuteSelfDisabled");
    }

    public boolean isAllowAttendeeChat() {
        return EngineState.chatPrivilege != 4;
    }

    /** The host sets who attendees may chat with (1 everyone, 3 host only, 4 no one, 5 host and public). */
    public boolean changeAttendeeChatPriviledge(int privilege) {
        EngineState.chatPrivilege = privilege;
        return true;
    }

    /** The host removes a user from the meeting. */
    public boolean expelUser(long userId) {
        if (userId == EngineState.myUserId || EngineState.USERS.remove(userId) == null) {
            return false;
        }
        ConfContextHolder.getInstance().dispatchUserEvents(1, userId);
        return true;
    }

    /** The host suspends the participants' activities: everyone is muted and the meeting is locked. */
    public boolean suspendMeeting() {
        EngineState.locked = true;
        EngineState.MUTED_USERS.addAll(EngineState.USERS.keySet());
        EngineState.audioMuted = true;
        return true;
    }

    /** The users of the meeting other than me, in joining order. */
    public List<CmmUser> getOtherUsers() {
        List<CmmUser> users = new ArrayList<>();
        for (long id : EngineState.USERS.keySet()) {
            if (id != EngineState.myUserId) {
                users.add(new CmmUser(id));
            }
        }
        return users;
    }

    public String getMeetingTopic() {
        return EngineState.topic;
    }

    public boolean changeMeetingTopic(String topic) {
        EngineState.topic = topic;
        return true;
    }
}
