/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** A user of the meeting. */
public class InMeetingUserInfo {
    public enum InMeetingUserRole {
        USERROLE_HOST, USERROLE_COHOST, USERROLE_ATTENDEE
    }

    private final long userId;
    String name;

    InMeetingUserInfo(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return name;
    }

    /** The user's role. */
    public InMeetingUserRole akm() {
        return userId == EngineState.hostUserId ? InMeetingUserRole.USERROLE_HOST
                : EngineState.COHOSTS.contains(userId) ? InMeetingUserRole.USERROLE_COHOST : InMeetingUserRole.USERROLE_ATTENDEE;
    }
}
