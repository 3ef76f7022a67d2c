/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

import com.belrozo.videobox.conference.context.ConfContextHolder;
import com.belrozo.videobox.conference.model.data.ConfCmd;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.List;

/** The in-meeting service: the meeting's users, host, lock and controllers. */
public class ac {
    private final InMeetingLiveStreamController liveStream = new InMeetingLiveStreamController();
    private final InMeetingAudioController audio = new InMeetingAudioController();
    private final VideoController video = new VideoController();
    private final ae share = new ae();
    private final InMeetingChatController chat = new InMeetingChatController();
    private final AnnotationController annotation = new AnnotationController();

    public void a(InMeetingServiceListener l) {
        EngineState.add(EngineState.IN_MEETING_LISTENERS, l);
    }

    public void b(InMeetingServiceListener l) {
        EngineState.IN_MEETING_LISTENERS.remove(l);
    }

    public InMeetingLiveStreamController aka() {
        return liveStream;
    }

    public InMeetingAudioController ajV() {
        return audio;
    }

    public VideoController ajW() {
        return video;
    }

    public ae ajX() {
        return share;
    }

    public InMeetingChatController ajY() {
        return chat;
    }

    public AnnotationController ajZ() {
        return annotation;
    }

    /** The users' ids. */
    public List<Long> akb() {
        return new ArrayList<>(EngineState.USERS.keySet());
    }

    /** My user id. */
    public long akc() {
        return EngineState.myUserId;
    }

    public InMeetingUserInfo akd() {
        return EngineState.USERS.get(EngineState.myUserId);
    }

    public InMeetingUserInfo bf(long userId) {
        return EngineState.USERS.get(userId);
    }

    /** Reclaims the host role: only the one who started the meeting. */
    public MobileRTCSDKError ake() {
        if (!EngineState.inMeeting() || EngineState.originalHostId != EngineState.myUserId) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        EngineState.setHost(EngineState.myUserId);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** Makes a user the host: only the host. */
    public MobileRTCSDKError bg(long userId) {
        if (!EngineState.isHost() || !EngineState.USERS.containsKey(userId)) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        EngineState.setHost(userId);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** Assigns a co-host: only the host. */
    public MobileRTCSDKError bh(long userId) {
        return cohost(userId, true);
    }

    /** Revokes a co-host: only the host. */
    public MobileRTCSDKError bi(long userId) {
        return cohost(userId, false);
    }

    private MobileRTCSDKError cohost(long userId, boolean assign) {
        if (!EngineState.isHost() || !EngineState.USERS.containsKey(userId) || userId == EngineState.myUserId) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (assign ? EngineState.COHOSTS.add(userId) : EngineState.COHOSTS.remove(userId)) {
            for (InMeetingServiceListener l : EngineState.IN_MEETING_LISTENERS) {
                l.onMeetingCoHostChanged(userId);
            }
            ConfContextHolder.getInstance().dispatchUserStatusChanged(27, userId);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** The meeting's id. */
    public String akg() {
        return EngineState.meetingId;
    }

    /** The meeting's number. */
    public long akh() {
        return EngineState.meetingNumber;
    }

    /** The meeting's topic. */
    public String aki() {
        return EngineState.topic;
    }

    /** The join URL. */
    public String akj() {
        if (!EngineState.inMeeting()) {
            return null;
        }
        return EngineState.webinarUrl != null ? EngineState.webinarUrl : "https://" + EngineState.domain + "/j/"
                + EngineState.meetingNumber + (EngineState.password == null ? "" : "?pwd=" + EngineState.password);
    }

    /** Locks (no one else may join) or unlocks the meeting: only the host. */
    public MobileRTCSDKError cZ(boolean lock) {
        if (!EngineState.isHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        EngineState.locked = lock;
        // 23: the lock's command, one the meeting window's security settings refresh on
        ConfContextHolder.getInstance().dispatchUICommand(new ConfUICommand<>(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfCmd(23, lock ? 1 : 0)));
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** Renames a user: oneself, or anyone by the host. */
    public MobileRTCSDKError i(String name, long userId) {
        InMeetingUserInfo user = EngineState.USERS.get(userId);
        if (user == null || userId != EngineState.myUserId && !EngineState.isHost()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        user.name = name;
        for (InMeetingServiceListener l : EngineState.IN_MEETING_LISTENERS) {
            l.onUserNameChanged(userId, name);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public boolean isMeetingHost() {
        return EngineState.isHost();
    }

    public boolean isMeetingConnected() {
        return EngineState.inMeeting();
    }

    public void leaveCurrentMeeting(boolean end) {
        EngineState.leave(end);
    }

    /** Turns my video off (true) or on. */
    public static class VideoController {
        public MobileRTCSDKError dg(boolean mute) {
            if (!EngineState.inMeeting()) {
                return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
            }
            EngineState.videoMuted = mute;
            for (InMeetingServiceListener l : EngineState.IN_MEETING_LISTENERS) {
                l.onUserVideoStatusChanged(EngineState.myUserId);
            }
            return MobileRTCSDKError.SDKERR_SUCCESS;
        }
    }

    /** Lets the viewers annotate a share (true) or not. */
    public static class AnnotationController {
        public void cT(boolean enable) {
            EngineState.SETTINGS.put("viewerAnnotation", enable);
        }
    }
}
