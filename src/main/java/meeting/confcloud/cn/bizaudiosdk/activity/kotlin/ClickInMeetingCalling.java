package meeting.confcloud.cn.bizaudiosdk.activity.kotlin;

import kotlin.Metadata;

@Metadata
public interface ClickInMeetingCalling {
    void clickInMeetingCallingButton();
}
