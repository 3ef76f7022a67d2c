package meeting.confcloud.cn.bizaudiosdk.bizconflistener.kot;

import kotlin.Metadata;

@Metadata
public interface liveBtnVisibleListener {
    void isShowLiveBtn(boolean isShow);
}
