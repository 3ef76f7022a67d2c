/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

public enum DirectShareStatus {
    DirectShare_Unknown, DirectShare_Need_MeetingID_Or_PairingCode, DirectShare_In_Direct_Share_Mode, DirectShare_Ended,
    DirectShare_Other_Error
}
