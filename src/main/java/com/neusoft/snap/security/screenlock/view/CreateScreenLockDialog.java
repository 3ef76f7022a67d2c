/*
 * Full-screen dialog that has the user draw a gesture pattern twice and, when the two drawings
 * match, stores it and turns the screen lock on. The pattern view reports each finished drawing to
 * patternListener, which moves the dialog through Stage values by calling setStage. Each stage
 * sets the header text, whether drawing is accepted and how the view shows the pattern. A first
 * drawing of at least three cells is copied into chosenPattern, and the second drawing is compared
 * against it.
 */
package com.neusoft.snap.security.screenlock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.security.screenlock.settings.ScreenLockSettings;
import com.neusoft.snap.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建手势屏幕锁的dialog
 * */

public final class CreateScreenLockDialog extends AlertDialog {
    private Context mContext;
    protected TextView headerText;
    protected List<ScreenLockPatternView.Cell> chosenPattern = null;
    private SnapTitleBar titleBar;
    private TextView hintText;
    /**
     * Points to the most recently constructed dialog; dismiss resets it to null, so getInstance
     * returns null once the dialog is closed.
     */
    private static CreateScreenLockDialog instance;
    private ScreenLockPatternView patternView;
    private LockPatternStore patternStorage;
    private Stage stage = Stage.Introduction;
    private int mode = -1;

    /**
     * Posted with a delay on the pattern view, so the clear runs later on the view's thread.
     */
    private Runnable clearPatternTask = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    public CreateScreenLockDialog(Context context,int mode) {
        super(context, R.style.dialog_style_full_screen);
        instance = this;
        mContext = context;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_screen_lock_layout);
        patternView = findViewById(R.id.gesturepwd_create_lockview);
        headerText = findViewById(R.id.gesturepwd_create_text);
        titleBar = findViewById(R.id.screen_lock_title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        hintText = findViewById(R.id.hint_text);
        // The hint is formatted with the first name only when one exists; otherwise the layout's
        // own text is kept.
        String firstName = UserInfoUtils.getFirstName(mContext);
        if(!TextUtils.isEmpty(firstName)){
            String text = mContext.getResources().getString(R.string.create_screen_lock_hint_text);
            text = String.format(text,firstName);
            hintText.setText(text);
        }
        patternView.setOnPatternListener(patternListener);
        patternStorage = new LockPatternStore(mContext);
        setStage(Stage.Introduction);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The window only exists after super.show, so its size and padding are changed afterwards to
     * fill the whole screen.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public static CreateScreenLockDialog getInstance(){
        return instance;
    }

    //创建手势密码的阶段枚举类
    protected enum Stage {
        Introduction(R.string.gesture_password_guide_creat_btn, true),
        ChoiceTooShort(R.string.gesture_password_guide_creat_btn, true),
        FirstChoiceValid(R.string.lockpattern_need_to_confirm, true),
        NeedToConfirm(R.string.lockpattern_need_to_confirm, true),
        ConfirmWrong(R.string.gesture_password_guide_creat_btn, true),
        ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, false);

        Stage(int headerMessage,
              boolean patternEnabled) {
            this.headerMessage = headerMessage;
            this.patternEnabled = patternEnabled;
        }

        final int headerMessage;
        final boolean patternEnabled;
    }

    private void setStage(Stage stage){
        this.stage = stage;
        // This header string takes the minimum cell count, 3, as a format argument.
        if(this.stage == Stage.ChoiceTooShort){
            //如果用户选择的密码结点太少了，提示文案上需要格式化一下
            headerText.setText(mContext.getResources().getString(stage.headerMessage, 3));
        }else{
            headerText.setText(stage.headerMessage);
        }

        if (stage.patternEnabled) {
            patternView.enableInput();
        } else {
            patternView.disableInput();
        }
        // The mode is reset to Correct each time, and the two error stages below switch it to
        // Wrong.
        patternView.setDisplayMode(ScreenLockPatternView.DisplayMode.Correct);

        switch (this.stage) {
            case Introduction:
                patternView.clearPattern();
                break;
            case ChoiceTooShort:
                patternView.setDisplayMode(ScreenLockPatternView.DisplayMode.Wrong);
                scheduleClearPattern();
                break;
            case FirstChoiceValid:

                break;
            case NeedToConfirm:
                patternView.clearPattern();
                break;
            case ConfirmWrong:
                patternView.setDisplayMode(ScreenLockPatternView.DisplayMode.Wrong);
                scheduleClearPattern();
                // After a mismatch the dialog returns to Introduction and drops chosenPattern, so
                // the user's next drawing counts as a new first choice.
                this.stage = Stage.Introduction;
                headerText.setText(stage.headerMessage);
                if (chosenPattern != null) {
                    chosenPattern.clear();
                    chosenPattern = null;
                }
                break;
            case ChoiceConfirmed:
                //保存手势密码，退出界面
                saveNewPattern();
                break;
        }
    }

    protected ScreenLockPatternView.OnPatternListener patternListener
            = new ScreenLockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // A new stroke cancels any pending delayed clear, so it does not wipe out the drawing
            // in progress.
            patternView.removeCallbacks(clearPatternTask);
            onPatternStartInternal();
        }

        @Override
        public void onPatternCleared() {
            patternView.removeCallbacks(clearPatternTask);
        }

        @Override
        public void onPatternDetected(List<ScreenLockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            if (stage == Stage.NeedToConfirm || stage == Stage.ConfirmWrong) {
                if (chosenPattern == null) {
                    Log.d("CreateScreenLockDialog","null chosen pattern in stage 'need to confirm");
                }
                // List equality compares cells in order, so the same cells drawn in a different
                // order count as a mismatch.
                if (chosenPattern.equals(pattern)) {
                    setStage(Stage.ChoiceConfirmed);
                } else {
                    setStage(Stage.ConfirmWrong);
                }
            } else if (stage == Stage.Introduction || stage == Stage.ChoiceTooShort) {
                // Example: a 2-cell drawing goes to ChoiceTooShort, shows as wrong and clears
                // after 100 ms; a drawing of 3 or more cells is kept and the user is asked to
                // confirm it.
                if (pattern.size() < 3) {
                    setStage(Stage.ChoiceTooShort);
                } else {
                    // The cells are copied into a new list, so the stored choice no longer depends
                    // on the list the view passed in.
                    chosenPattern = new ArrayList<ScreenLockPatternView.Cell>(pattern);
                    setStage(Stage.NeedToConfirm);
                }
            } else {
                Log.d("CreateScreenLockDialog",
                        "\"Unexpected stage \" + mUiStage"
                        + "\n+ \" when \" + \"entering the pattern.\"");
            }
        }

        @Override
        public void onPatternProgress(List<ScreenLockPatternView.Cell> pattern) {

        }

        private void onPatternStartInternal() {

        }
    };



    /**
     * Removing the task first leaves at most one clear pending. The 100 ms delay keeps the wrong
     * pattern visible briefly before it is cleared.
     */
    private void scheduleClearPattern() {
        patternView.removeCallbacks(clearPatternTask);
        patternView.postDelayed(clearPatternTask, 100);
    }

    /**
     * The static reference is cleared after the window closes, so getInstance no longer returns
     * this dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
    }
    /**
     * 保存手势密码
     * */
    private void saveNewPattern(){
        //保存手势密码
        patternStorage.savePattern(chosenPattern);
        // The flags are set after the pattern is saved, so the lock is only marked enabled once a
        // pattern is stored.
        ScreenLockSettings.setScreenLockEnabled(true);
        ScreenLockSettings.setFirstSetScreenLock(false);
        //广播修改状态事件
        UIEvent event = new UIEvent(UIEventType.ChangeScreenClockState);
        // The event is broadcast before the dialog closes, so listeners can refresh the lock state
        // while the dialog is still on screen.
        UIEventManager.getInstance().broadcast(event);
        //关闭设置手势的弹框
        dismiss();
    }
}
