/*
 * Callback for direct-share status updates, passing the new status, the SDK share target and a
 * meeting ID or pairing code.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

import meeting.confcloud.cn.bizaudiosdk.menum.BizConfDirectShareStatus;

import us.zoom.sdk.q;

public interface BizConfIDirectShareServiceHelperEvent {
    public void onDirectShareStatusUpdate(BizConfDirectShareStatus status, q shareTarget, String meetingIDOrPairingCode);
}
