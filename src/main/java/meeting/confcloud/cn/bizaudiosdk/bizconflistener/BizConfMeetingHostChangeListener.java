/*
 * Receives the user id of the meeting's new host as a long.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface BizConfMeetingHostChangeListener {
    void onMeetingHostChangedBizConf(long userId);
}
