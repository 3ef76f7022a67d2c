/*
 * Callbacks for leaving a meeting, with a numeric result, and for each incoming chat message.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

import us.zoom.sdk.y;

public interface BizConfInMeetingServiceListener {
    /**
     * 退出会议
     */
    public void onMeetingLeaveComplete(long ret);

    /**
     * 接收聊天信息
     */
    public void onChatMessageReceived(y message);
}
