/*
 * Receives the meeting status already mapped to BizconfMeetingStatus, along with the public and
 * internal error codes.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;

public interface BizConfMeetingServiceListener {
    void onMeetingStatusChanged(BizconfMeetingStatus status, int errorCode, int internalErrorCode);
}
