/*
 * Mirrors five SDK meeting states. getmValue converts by constant name, so any other SDK state
 * makes valueOf throw IllegalArgumentException.
 */
package meeting.confcloud.cn.bizaudiosdk.menum;

import us.zoom.sdk.MeetingStatus;

public enum BizconfMeetingStatus {
    MEETING_STATUS_IDLE, MEETING_STATUS_CONNECTING, MEETING_STATUS_INMEETING, MEETING_STATUS_DISCONNECTING, MEETING_STATUS_FAILED;

    public static BizconfMeetingStatus getmValue(MeetingStatus status) {
        return valueOf(status.name());
    }
}
