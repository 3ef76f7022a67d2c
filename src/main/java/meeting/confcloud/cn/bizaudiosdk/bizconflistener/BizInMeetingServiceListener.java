/*
 * Called with a user's id when that user joins the meeting or leaves it.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface BizInMeetingServiceListener {
    void getMeetingUserJoin(long userId);

    void getMeetingUserLeave(long userId);
}
