/*
 * Singleton that turns conference status codes into broadcasts about a Bo status change. Statuses
 * 20 and 21 start a change: they set boInProgress and send message type 3 carrying the join flag,
 * a reason and the Bo meeting name. Status 13, or status 11 after a 2000 ms delay, completes it:
 * it clears the flag and sends message type 4 with no payload. boInProgress is the only shared
 * state, and resetBoStatus clears it without sending anything. The Handler binds to the looper of
 * the thread that first loads this class.
 */
package com.belrozo.videobox.conference.status;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.BroadcastMessage;
import com.belrozo.videobox.broadcast.model.status.BoStatusBroadcast;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;

import us.zoom.androidlib.util.ZMLog;

public final class BoStatusManager {
    @NonNull
    private static BoStatusManager instance = new BoStatusManager();

    @NonNull
    private Handler handler = new Handler();
    private boolean boInProgress = false;

    private BoStatusManager() {
    }

    @NonNull
    public static BoStatusManager getInstance() {
        return instance;
    }

    /**
     * Returns true for statuses 11 (when no change is in progress), 20 and 21; status 13 completes the change but returns false.
     */
    public final boolean onConfStatusChanged(int status) {
        if (status == 11 && !boInProgress) {
            ZMLog.i("ZmBoStatusMgr", "boStatusChangeComplete: postDelayed in onConfStatusChanged");
            // The runnable does not check boInProgress again when it fires, so a change started
            // within the 2000 ms is still marked complete and a type 4 message is sent.
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BoStatusManager.this.onBoStatusChangeComplete();
                }
            }, 2000);
            return true;
        } else if (status == 13) {
            onBoStatusChangeComplete();
        } else if (status == 20) {
            onBoStatusChangeStart(true);
            return true;
        } else if (status != 21) {
            return false;
        } else {
            onBoStatusChangeStart(false);
            return true;
        }
        return false;
    }

    protected final void onBoStatusChangeComplete() {
        ZMLog.i("ZmBoStatusMgr", "boStatusChangeComplete");
        // The flag is cleared before the broadcast, so receivers that query this manager already
        // see no change in progress.
        this.boInProgress = false;
        ZmPtBroadCastReceiver.sendBroadcast(AppContext.requireContext(), new BroadcastMessage<>(4, null));
    }

    private void onBoStatusChangeStart(boolean join) {
        ZMLog.i("ZmBoStatusMgr", "boStatusChangeStart: join=%b", join);
        this.boInProgress = true;
        // The reason stays 0 when leaving (join is false) or when the conference context is null.
        int reason = 0;
        if (join) {
            CmmConfContext context = ConfMgr.getInstance().getConfContext();
            if (context != null) {
                reason = context.getBOJoinReason();
            }
        }
        BoStatusBroadcast boStatusBroadcast = new BoStatusBroadcast(join, reason, BOUtil.getMyBOMeetingName(1));
        ZmPtBroadCastReceiver.sendBroadcast(AppContext.requireContext(), new BroadcastMessage<>(3, boStatusBroadcast));
    }

    public final void resetBoStatus() {
        this.boInProgress = false;
    }
}
