/*
 * Mirrors the SDK's DirectShareStatus; getmValue converts by constant name, so the two enums must
 * keep identical names.
 */
package meeting.confcloud.cn.bizaudiosdk.menum;

import us.zoom.sdk.DirectShareStatus;

public enum BizConfDirectShareStatus {
    DirectShare_Unknown, DirectShare_Need_MeetingID_Or_PairingCode, DirectShare_In_Direct_Share_Mode, DirectShare_Ended,
    DirectShare_Other_Error;

    public static BizConfDirectShareStatus getmValue(DirectShareStatus status) {
        // valueOf throws IllegalArgumentException when the SDK status has a name not listed here.
        return valueOf(status.name());
    }
}
