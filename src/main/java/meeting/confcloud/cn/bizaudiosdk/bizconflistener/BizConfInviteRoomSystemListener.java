/*
 * Two callbacks in the meeting SDK's room-system types: one for a change in a call-out's status,
 * one for a pairing result with its meeting number.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

import us.zoom.sdk.InviteRoomSystemHelper;

public interface BizConfInviteRoomSystemListener {
    void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus status);

    void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult result, long meetingNumber);
}
