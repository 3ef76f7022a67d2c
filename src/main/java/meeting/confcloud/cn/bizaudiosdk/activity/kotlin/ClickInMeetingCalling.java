/*
 * Single no-argument callback for reporting a click on the in-meeting calling button.
 */
package meeting.confcloud.cn.bizaudiosdk.activity.kotlin;

public interface ClickInMeetingCalling {
    void clickInMeetingCallingButton();
}
