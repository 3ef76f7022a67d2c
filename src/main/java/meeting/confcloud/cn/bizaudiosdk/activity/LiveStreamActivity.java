/*
 * Lets the user start pushing the meeting to a live-streaming server. The stream URL, stream key
 * and playback URL entered here go to BizVideoService, and the activity registers itself there to
 * hear the stream status. The button sends the request and closes the screen right away; status
 * changes arrive through onLiveStreamStatusChange and are shown as toasts.
 */
package meeting.confcloud.cn.bizaudiosdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.R;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizInMeetingLiveStreamListener;

import us.zoom.sdk.InMeetingLiveStreamController;
import us.zoom.sdk.MobileRTCSDKError;

public class LiveStreamActivity extends Activity implements BizInMeetingLiveStreamListener {
    Button btnlivestream;
    EditText etstreamUrl, etstreamKey, etliveUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livestream);
        // Registers before any request is sent so that status callbacks reach this activity.
        BizVideoService.getInstance(this).addBizInMeetingLiveStreamController(this);
        btnlivestream = findViewById(R.id.btnlivestream);
        etstreamUrl = findViewById(R.id.etstreamUrl);
        etstreamKey = findViewById(R.id.etstreamKey);
        etliveUrl = findViewById(R.id.etliveUrl);
        btnlivestream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs right after the request, without waiting for the streaming result.
                getLiveStream();
                finish();
            }
        });
    }

    private void getLiveStream() {
        MobileRTCSDKError ret = BizVideoService.getInstance(this).addLiveStreamingURL(etstreamUrl.getText().toString(),
                etstreamKey.getText().toString(), etliveUrl.getText().toString());//添加直播服务器地址,如"rtmp://a.rtmp.youtube.com/live2”，
        // Success is silent; only SDKERR_OTHER_ERROR gets a toast, and other error codes are
        // ignored.
        if (ret == MobileRTCSDKError.SDKERR_SUCCESS) {
        } else if (ret == MobileRTCSDKError.SDKERR_OTHER_ERROR) {
            Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLiveStreamStatusChange(InMeetingLiveStreamController.MobileRTCLiveStreamStatus status) {
        // Maps three statuses to toasts: started, failed or ended, and timed out; any other status
        // shows nothing.
        if (status == InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed) {
            Toast.makeText(this, "推流成功", Toast.LENGTH_SHORT).show();
        } else if (status == InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded) {
            Toast.makeText(this, "推流失败或停止", Toast.LENGTH_SHORT).show();
        } else if (status == InMeetingLiveStreamController.MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartTimeout) {
            Toast.makeText(this, "推流请求超时", Toast.LENGTH_SHORT).show();

        }
    }
}
