package meeting.confcloud.cn.bizaudiosdk.activity.kotlin;

import kotlin.Metadata;

@Metadata
public interface ClickButtonListener {
    void clickInMeetingButton();
}
