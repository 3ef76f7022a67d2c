/*
 * The reason arrives boxed as a Long, so it can be null.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface BizConfMeetingEndReasonListener {
    void onMeetingEndReasonMsg(Long reason);
}
