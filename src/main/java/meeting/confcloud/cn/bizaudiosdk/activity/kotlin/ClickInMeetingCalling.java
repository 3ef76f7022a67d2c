package meeting.confcloud.cn.bizaudiosdk.activity.kotlin;

import kotlin.f;

@f
public interface ClickInMeetingCalling {
    void clickInMeetingCallingButton();
}
