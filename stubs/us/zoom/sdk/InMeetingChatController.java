/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** In-meeting chat: a message goes to one user or to a group, and to every in-meeting listener. */
public class InMeetingChatController {
    public enum MobileRTCChatGroup {
        MobileRTCChatGroup_All, MobileRTCChatGroup_Panelists
    }

    /** To one user. */
    public MobileRTCSDKError g(long userId, String message) {
        if (!EngineState.USERS.containsKey(userId)) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        return send(userId, message);
    }

    /** To a group (receiver 0). */
    public MobileRTCSDKError a(MobileRTCChatGroup group, String message) {
        return send(0, message);
    }

    private static MobileRTCSDKError send(long to, String message) {
        if (!EngineState.inMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        y chat = new y(EngineState.myUserId, EngineState.USERS.get(EngineState.myUserId).getUserName(), to, message);
        EngineState.CHATS.add(chat);
        for (InMeetingServiceListener l : EngineState.IN_MEETING_LISTENERS) {
            l.onChatMessageReceived(chat);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }
}
