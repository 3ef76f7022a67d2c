/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Live streams of the meeting to RTMP servers: the host or a co-host starts and stops them. */
public class InMeetingLiveStreamController {
    public enum MobileRTCLiveStreamStatus {
        MobileRTCLiveStreamStatus_StartSuccessed, MobileRTCLiveStreamStatus_StartFailedOrEnded, MobileRTCLiveStreamStatus_StartTimeout
    }

    public interface a {
        void onLiveStreamStatusChange(MobileRTCLiveStreamStatus status);
    }

    /** A live stream: the stream server, the stream key and the page that shows it. */
    public static class b {
        public final String streamUrl, streamKey, pageUrl;

        b(String streamUrl, String streamKey, String pageUrl) {
            this.streamUrl = streamUrl;
            this.streamKey = streamKey;
            this.pageUrl = pageUrl;
        }
    }

    /** Starts a stream; an address that is not rtmp:// fails after. */
    public MobileRTCSDKError F(String streamUrl, String streamKey, String pageUrl) {
        if (!EngineState.inMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (!EngineState.isHost() && !EngineState.COHOSTS.contains(EngineState.myUserId)) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (TextUtils.isEmpty(streamUrl) || TextUtils.isEmpty(streamKey)) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        boolean rtmp = streamUrl.startsWith("rtmp://") || streamUrl.startsWith("rtmps://");
        if (rtmp) {
            EngineState.LIVE_STREAMS.add(new b(streamUrl, streamKey, pageUrl));
        }
        tellLater(rtmp ? MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed
                : MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    public MobileRTCSDKError stopLiveStream() {
        if (EngineState.LIVE_STREAMS.isEmpty()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        EngineState.LIVE_STREAMS.clear();
        tellLater(MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    private static void tellLater(MobileRTCLiveStreamStatus status) {
        EngineState.later(() -> {
            for (a l : EngineState.LIVE_LISTENERS) {
                l.onLiveStreamStatusChange(status);
            }
        });
    }

    public void a(a l) {
        EngineState.add(EngineState.LIVE_LISTENERS, l);
    }

    public void b(a l) {
        EngineState.LIVE_LISTENERS.remove(l);
    }

    /** The running live streams. */
    public List<b> ajU() {
        return new ArrayList<>(EngineState.LIVE_STREAMS);
    }
}
