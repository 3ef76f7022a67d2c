/*
 * Single no-argument callback, invoked to report a click on the in-meeting button.
 */
package meeting.confcloud.cn.bizaudiosdk.activity.kotlin;

public interface ClickButtonListener {
    void clickInMeetingButton();
}
