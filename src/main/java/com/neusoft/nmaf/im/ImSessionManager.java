/*
 * Keeps the logged-in user's id, name and token in the snap_session preferences. Every getter
 * reads them afresh, and a session survives restarts until endSession clears it. fetchConfigInfo
 * fetches the server configuration over HTTP and stores it as JSON text in the separate
 * snap_config preferences, and getHomeApps and getBannerList read it back with Gson. One
 * ConfigInfoListener can be set at a time; the listener and the screens are told once a
 * configuration with result "0" has been stored. Settings wraps the same session preferences, so
 * endSession also returns them to their defaults.
 */
package com.neusoft.nmaf.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.views.bannerview.BannerItem;
import com.neusoft.snap.vo.HomeAppVO;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The session of the logged-in user (id, name and the server's token), kept across starts, the
 * user's IM settings, and the app's configuration from the server (home apps and banners).
 */
public class ImSessionManager {
    private static final ImSessionManager INSTANCE = new ImSessionManager();
    /**
     * Two files are used because endSession clears only the session file, so the stored
     * configuration survives a logout.
     */
    private static final String PREFS = "snap_session";
    private static final String CONFIG_PREFS = "snap_config";
    private static final Gson GSON = new Gson();

    /**
     * Holds one listener only: setListener replaces the previous one, and null removes it.
     */
    private ConfigInfoListener listener;

    /** Hears that the configuration came from the server. */
    public interface ConfigInfoListener {
        void onConfigInfoLoaded();
    }

    public static ImSessionManager getInstance() {
        return INSTANCE;
    }

    public static class User {
        private final String userId;
        private final String userName;

        User(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }

    public static class Settings {
        private final SharedPreferences prefs;

        Settings(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** Voice messages play through the speaker (true) or the earpiece. */
        public boolean isModeVoicePlaySpaker() {
            // Defaults to the speaker when the key was never written.
            return prefs.getBoolean("modeVoicePlaySpeaker", true);
        }
    }

    private SharedPreferences prefs() {
        return SnapApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The logged-in user, or null when there is no session. */
    public User getCurrentUser() {
        SharedPreferences prefs = prefs();
        String userId = prefs.getString("userId", null);
        // A session exists exactly when userId is stored. A missing name falls back to the id; for
        // example, id "u1" with no name gives the name "u1".
        return userId == null ? null : new User(userId, prefs.getString("userName", userId));
    }

    public String getUserId() {
        User user = getCurrentUser();
        return user == null ? null : user.getUserId();
    }

    public String getUserName() {
        User user = getCurrentUser();
        return user == null ? null : user.getUserName();
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    public Settings getSettings() {
        return new Settings(prefs());
    }

    public void startSession(String userId, String userName, String token) {
        // commit writes synchronously, so the session is on disk before this returns.
        prefs().edit().putString("userId", userId).putString("userName", userName).putString("token", token).commit();
    }

    public void endSession() {
        // clear removes every key in the session file, including the token and the values Settings
        // reads.
        prefs().edit().clear().commit();
    }

    public void setListener(ConfigInfoListener listener) {
        this.listener = listener;
    }

    private SharedPreferences configPrefs() {
        return SnapApplication.getAppContext().getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
    }

    /** The home apps of the last configuration, or null before the first one. */
    public ArrayList<HomeAppVO> getHomeApps() {
        // With no stored string Gson.fromJson returns null, which is how null comes back before
        // the first fetch.
        return GSON.fromJson(configPrefs().getString("homeApps", null), new TypeToken<ArrayList<HomeAppVO>>() {
        }.getType());
    }

    /** The banners of the last configuration, or null before the first one. */
    public ArrayList<BannerItem> getBannerList() {
        return GSON.fromJson(configPrefs().getString("banners", null), new TypeToken<ArrayList<BannerItem>>() {
        }.getType());
    }

    /** Fetches the configuration, keeps it and tells the listener and the screens (GetConfigInfoSuccess). */
    public void fetchConfigInfo() {
        FeedRequest.get(ImUrls.getServerUrl() + "config/info", new RequestParams(), new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any result other than "0", or a missing one, leaves the stored configuration,
                // the listener and the screens untouched.
                if (!"0".equals(response.optString("result"))) {
                    return;
                }
                // String.valueOf of a missing array stores the text "null", which Gson reads back
                // as null.
                configPrefs().edit().putString("homeApps", String.valueOf(response.optJSONArray("homeApps")))
                        .putString("banners", String.valueOf(response.optJSONArray("banners"))).commit();
                // The listener is told before the broadcast. broadcast posts the event to the main
                // thread itself when it is called from another thread.
                if (listener != null) {
                    listener.onConfigInfoLoaded();
                }
                UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.GetConfigInfoSuccess));
            }
        });
    }
}
