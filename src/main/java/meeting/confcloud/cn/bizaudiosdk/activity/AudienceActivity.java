/*
 * Fills the screen with a WebView, asks the server for the meeting's live-stream data, and loads
 * the returned live page into the view. A missing page or a failed request shows a toast instead.
 * The request runs on the io scheduler and its result comes back on the main thread, where the
 * WebView can be touched and a toast shown.
 */
package meeting.confcloud.cn.bizaudiosdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import meeting.confcloud.cn.bizaudiosdk.R;
import meeting.confcloud.cn.bizaudiosdk.utils.MD5Tool;
import meeting.confcloud.cn.bizaudiosdk.webservice.APITools;

/** What the audience of the meeting's live stream sees: its live page (extra MeetingNo). */
public class AudienceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView page = new WebView(this);
        setContentView(page);
        String meetingNo = getIntent().getStringExtra("MeetingNo");
        // The timestamp is sent as text and also goes into the signed string, so the two must be
        // the same value.
        String time = "" + System.currentTimeMillis();
        // The sign is the MD5 of a fixed prefix, the time and the meeting number, joined by "|";
        // changing the order of any part changes the hash.
        APITools.INSTANCE.getApiService(this)
                .getWebinarTuiliu(meetingNo, time, MD5Tool.getMD5("SIGN_SALT_PLACEHOLDER|" + time + "|" + meetingNo))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Both the data object and its liveUrl can be absent, and either case falls
                    // through to the toast rather than loading an empty address.
                    if (bean.getWebinatData() != null && !TextUtils.isEmpty(bean.getWebinatData().getLiveUrl())) {
                        page.loadUrl(bean.getWebinatData().getLiveUrl());
                    } else {
                        Toast.makeText(this, R.string.no_live_page, Toast.LENGTH_SHORT).show();
                    }
                }, e -> Toast.makeText(this, R.string.network_request_failed, Toast.LENGTH_SHORT).show());
    }
}
