package meeting.confcloud.cn.bizaudiosdk.bizconflistener.kot;

import kotlin.f;

@f
public interface liveBtnVisibleListener {
    void isShowLiveBtn(boolean isShow);
}
