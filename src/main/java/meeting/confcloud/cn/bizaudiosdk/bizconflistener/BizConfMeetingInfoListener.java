/*
 * Receives a meeting's status code together with a message about it.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface BizConfMeetingInfoListener {
    void meetingInformation(int status, String message);
}
