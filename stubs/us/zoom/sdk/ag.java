/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Room system events. */
public interface ag {
    void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus status);

    void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult result, long meetingNumber);
}
