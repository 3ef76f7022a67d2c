/*
 * Singleton tracking video state: two timestamps, whether the local user is sending video, and a
 * started flag. onVideoStatusChanged branches on the status code. Status 11 stores videoTimestamp.
 * Status 7 stores lastVideoTimestamp, and also videoTimestamp when nobody is sending video. Status
 * 5, when video is enabled, refreshes the local sending flag from the user's video status,
 * dispatches MY_VIDEO_STATUS_CHANGED and, if sending, starts the video session and any Kubi
 * device. setStarted only ever sets the started flag, and reset returns all four fields to zero or
 * false. The static handleStatusMsg is independent of this state.
 */
package com.belrozo.videobox.conference.status;

import androidx.annotation.NonNull;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.model.data.ConfUIEvent;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.kubi.KubiManager;
import com.belrozo.videobox.conference.context.ConfContextHolder;

public final class VideoStatusManager {
    @NonNull
    private static VideoStatusManager instance = new VideoStatusManager();
    private long lastVideoTimestamp = 0;
    protected boolean myVideoSending = false;
    private boolean started = false;
    private long videoTimestamp = 0;

    private VideoStatusManager() {
    }

    @NonNull
    public static VideoStatusManager getInstance() {
        return instance;
    }

    /**
     * Forwards the event's data to MeetingUtils.handleConfEvent for every event type except 2,
     * which is dropped.
     */
    public static void handleStatusMsg(@NonNull ConfUIEvent event) {
        if (event.getType() != 2) {
            MeetingUtils.handleConfEvent(event.getData());
        }
    }

    public final boolean isMyVideoSending() {
        return this.myVideoSending;
    }

    public final long getVideoTimestamp() {
        return this.videoTimestamp;
    }

    public final boolean isStarted() {
        return this.started;
    }

    public final void setStarted() {
        this.started = true;
    }

    public final long getLastVideoTimestamp() {
        return this.lastVideoTimestamp;
    }

    /**
     * Returns false only for codes other than 5, 7 and 11; those three always return true, even
     * when nothing changes. For example, status 7 while someone is sending video updates only
     * lastVideoTimestamp.
     */
    protected final boolean onVideoStatusChanged(int status, long timestamp, boolean videoEnabled) {
        if (status != 5) {
            if (status != 7) {
                if (status != 11) {
                    return false;
                }
                this.videoTimestamp = timestamp;
                return true;
            } else if (ConfMgr.getInstance().noOneIsSendingVideo()) {
                this.videoTimestamp = timestamp;
                this.lastVideoTimestamp = timestamp;
                return true;
            } else {
                this.lastVideoTimestamp = timestamp;
                return true;
            }
        } else if (!videoEnabled) {
            return true;
        } else {
            // If the local user or their video status object is null, the sending flag is not
            // refreshed and no UI command is sent.
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if (myself != null) {
                ConfAppProtos.CmmVideoStatus videoStatus = myself.getVideoStatusObj();
                if (videoStatus != null) {
                    // The flag is set before the UI command is dispatched, so handlers that read
                    // isMyVideoSending see the new value.
                    this.myVideoSending = videoStatus.getIsSending();
                    ConfContextHolder.getInstance().dispatchUICommand(new ConfUICommand(ZmConfUICmdType.MY_VIDEO_STATUS_CHANGED, null));
                    // When the user is not sending, nothing is stopped here; the video session and
                    // Kubi device are left as they are.
                    if (this.myVideoSending) {
                        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
                        if (video != null) {
                            video.onMyVideoStarted();
                            CmmConfContext context = ConfMgr.getInstance().getConfContext();
                            // The Kubi device is turned on only when the conference context
                            // reports Kubi enabled; the manager instance may be null, in which
                            // case it is not marked active.
                            if (context != null && context.isKubiEnabled()) {
                                video.turnKubiDeviceOnOFF(true);
                                KubiManager km = KubiManager.getInstance(AppContext.getContext());
                                if (km != null) {
                                    km.setKubiActive(true);
                                }
                            }
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Clears myVideoSending too, so isMyVideoSending reports false until the next status 5
     * refresh.
     */
    public final void reset() {
        this.videoTimestamp = 0;
        this.lastVideoTimestamp = 0;
        this.started = false;
        this.myVideoSending = false;
    }
}
