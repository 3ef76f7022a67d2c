package meeting.confcloud.cn.bizaudiosdk.activity.kotlin;

import kotlin.f;

@f
public interface ClickButtonListener {
    void clickInMeetingButton();
}
