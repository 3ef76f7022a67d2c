/*
 * Callback telling the receiver whether the live button should be shown.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener.kot;

public interface liveBtnVisibleListener {
    void isShowLiveBtn(boolean isShow);
}
