/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belrozo.videobox.ConfActivity;

/**
 * The meeting window: the app's layout (getLayout) with the engine's End button over it; the app's
 * ConfActivity (its dialog, tip and component sessions) underneath.
 */
public class MeetingActivity extends ConfActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayout();
        if (layout != 0) {
            setContentView(layout);
        }
        Button end = new Button(this);
        end.setText("结束");
        end.setOnClickListener(v -> {
            if (!onClickEndButton()) {
                EngineState.leave(EngineState.isHost());
            }
        });
        addContentView(end, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        EngineState.meetingWindow = this;
        if (EngineState.inMeeting()) {
            onMeetingConnected();
        }
    }

    protected int getLayout() {
        return 0;
    }

    protected void onMeetingConnected() {
    }

    /** True when the app has taken the End button over. */
    protected boolean onClickEndButton() {
        return false;
    }

    /** Back minimises the meeting, unless minimising is off. */
    @Override
    public void onBackPressed() {
        if (EngineState.inMeeting() && !EngineState.setting("minimizeDisabled")) {
            EngineState.minimized = true;
            if (EngineState.uiListener != null) {
                EngineState.uiListener.afterMeetingMinimized(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (EngineState.meetingWindow == this) {
            EngineState.meetingWindow = null;
        }
        super.onDestroy();
    }
}
