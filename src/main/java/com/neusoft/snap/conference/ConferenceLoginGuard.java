/*
 * ensureLogin reports success at once when the SDK is already authenticated. Otherwise it adds a
 * listener and starts authSdk; the listener treats action 0 as success and any other action as
 * failure, passing the SDK's message. Each call made before authentication succeeds adds one more
 * listener. The two URL helpers append an encoded groupId to the server URL.
 */
package com.neusoft.snap.conference;

import android.app.Activity;
import android.net.Uri;

import com.neusoft.nmaf.im.config.ImUrls;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.utils.PropertiesTools;

/** Signs the meeting SDK in (its authentication with the app's channel) before a meeting, and the group URLs. */
public class ConferenceLoginGuard {
    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailed(String errorMessage);
    }

    /** The channel id and key are video_channel_id and video_channel_key of config.properties. */
    public static void ensureLogin(Activity activity, final LoginCallback callback) {
        BizVideoService service = BizVideoService.getInstance(activity);
        if (service.isAuthSuccess()) {
            callback.onLoginSuccess();
            return;
        }
        service.addActionListener((action, code, message) -> {
            if (action == 0) {
                callback.onLoginSuccess();
            } else {
                callback.onLoginFailed(message);
            }
        });
        // The properties file is loaded first, since the getStringValue calls below read from it.
        PropertiesTools.getPropertiesIns(activity, "config.properties");
        service.authSdk(PropertiesTools.getStringValue("video_channel_id"), PropertiesTools.getStringValue("video_channel_key"));
    }

    public static String getConferenceListUrl(String groupId) {
        // Uri.encode escapes the id, so for example "a b" becomes "a%20b" in the query.
        return ImUrls.getServerUrl() + "conference/list?groupId=" + Uri.encode(groupId);
    }

    public static String getEditConferenceUrl(String groupId) {
        return ImUrls.getServerUrl() + "conference/edit?groupId=" + Uri.encode(groupId);
    }
}
