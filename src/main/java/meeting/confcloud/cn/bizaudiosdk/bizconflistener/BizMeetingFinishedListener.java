/*
 * Two signals that carry no data: the meeting has finished, or it is in progress.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface BizMeetingFinishedListener {
    void onMeetingFinished();

    void inMeetingStatus();
}
