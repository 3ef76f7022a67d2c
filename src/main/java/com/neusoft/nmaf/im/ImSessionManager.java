package com.neusoft.nmaf.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.snap.SnapApplication;

/**
 * The session of the logged-in user (id, name and the server's token), kept across starts, and
 * the user's IM settings.
 */
public class ImSessionManager {
    private static final ImSessionManager INSTANCE = new ImSessionManager();
    private static final String PREFS = "snap_session";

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
        prefs().edit().putString("userId", userId).putString("userName", userName).putString("token", token).commit();
    }

    public void endSession() {
        prefs().edit().clear().commit();
    }
}
