/*
 * Implemented by callers of BizConfDialogUtil.selectStatusDialog to learn which of its two buttons
 * was pressed.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface ClicckSystemDialogListener {
    void clickSure();

    void clickCancel();
}
