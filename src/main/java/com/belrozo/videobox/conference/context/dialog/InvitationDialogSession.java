/*
 * Shows a tip with the number of invitations sent, after an activity result for request code 3001
 * comes back successfully. onActivityResult reads "invitations_count" from the returned intent and
 * either shows the tip at once or posts it on a Handler one second later. unregisterHandlers
 * clears any pending post so it cannot fire after the session detaches.
 */
package com.belrozo.videobox.conference.context.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ConfDialogSession;
import com.belrozo.videobox.conference.model.handler.ConfCallback;
import com.belrozo.videobox.conference.model.handler.ConfEventHandler;
import com.belrozo.videobox.view.TipMessageDialog;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.ActivityUtils;
import us.zoom.res.R;

public class InvitationDialogSession extends ConfDialogSession {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the session; it is used only for the delayed tip.
     */
    @NonNull
    private Handler handler = new Handler();

    public InvitationDialogSession(@Nullable ConfCallback confCallback, @Nullable ConfEventHandler confEventHandler) {
        super(confCallback, confEventHandler);
    }

    @Override
    public boolean onActivityResult(@NonNull ZMActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        if (mActivity == null) {
            return false;
        }
        // Any other request code or result goes to the superclass. A matching result with null
        // data is still consumed with true but shows nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 3001) {
            if (mActivity != null) {
                if (data != null) {
                    // A missing extra counts as 0, which still shows a tip formatted with a count
                    // of 0.
                    final int nInvitationsSent = data.getIntExtra("invitations_count", 0);
                    if (ActivityUtils.shouldDelayTip(mActivity)) {
                        // When ActivityUtils.shouldDelayTip says so, the tip is posted 1000 ms
                        // later. showInvitationsTip checks mActivity again because the activity
                        // may have gone by then.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInvitationsTip(nInvitationsSent);
                            }
                        }, 1000);
                    } else {
                        showInvitationsTip(nInvitationsSent);
                    }
                }
            }
            return true;
        }
        return super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void unregisterHandlers(@NonNull ZMActivity activity) {
        // Pending delayed tips are dropped before the superclass unregisters, so none runs after
        // the session is detached.
        handler.removeCallbacksAndMessages(null);
        super.unregisterHandlers(activity);
    }

    private void showInvitationsTip(int nInvitationsSent) {
        if (mActivity == null) {
            return;
        }

        // The count both selects the plural form and fills its format argument; the tip is shown
        // under the tag "tip_invitations_sent" with a tick icon.
        final String content = mActivity.getResources().getQuantityString(R.plurals.zm_msg_invitations_sent, nInvitationsSent, nInvitationsSent);
        TipMessageDialog.show(mActivity.getSupportFragmentManager(), "tip_invitations_sent", null, content, R.drawable.zm_ic_tick, 0, 0, 3000);
    }
}
