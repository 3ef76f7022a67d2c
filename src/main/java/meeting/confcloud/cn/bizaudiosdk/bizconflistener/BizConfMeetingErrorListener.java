/*
 * Receives a meeting error as a bare int code, with no message.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface BizConfMeetingErrorListener {
    void onMeetingErrorMsg(int errorCode);
}
