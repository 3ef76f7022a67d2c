/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

import android.content.Context;
import android.text.TextUtils;

/** The SDK: initialise, sign in and out, and the services. */
public class bd {
    private static final bd INSTANCE = new bd();
    private final ac inMeetingService = new ac();
    private final am meetingService = new am();
    private final PreMeetingService preMeetingService = new PreMeetingService();
    private final MeetingUIHelper uiHelper = new MeetingUIHelper();
    private final ao settings = new ao();

    public static bd aky() {
        return INSTANCE;
    }

    public ac getInMeetingService() {
        return inMeetingService;
    }

    public am akB() {
        return meetingService;
    }

    /** Null until initialised. */
    public PreMeetingService akD() {
        return EngineState.initialized ? preMeetingService : null;
    }

    public MeetingUIHelper akE() {
        return uiHelper;
    }

    /** The meeting settings; null until initialised. */
    public ao akF() {
        return EngineState.initialized ? settings : null;
    }

    public boolean isInitialized() {
        return EngineState.initialized;
    }

    /** Initialises with the app key, secret and domain; the result comes to the listener (0 = done, 1 = wrong arguments). */
    public void a(Context context, final be listener, final bf params) {
        EngineState.later(() -> {
            // Any non-empty key, secret and domain succeed here, while the real SDK checks them
            // with its server before it reports success.
            if (TextUtils.isEmpty(params.appKey) || TextUtils.isEmpty(params.dCw) || TextUtils.isEmpty(params.domain)) {
                listener.onZoomSDKInitializeResult(1, 0);
                return;
            }
            EngineState.initialized = true;
            EngineState.domain = params.domain;
            listener.onZoomSDKInitializeResult(0, 0);
        });
    }

    public String getVersion(Context context) {
        // A fixed text in this stub, unlike the real SDK, which gives its own version.
        return "4.6 stand-in";
    }

    public void a(bg listener) {
        EngineState.add(EngineState.AUTH_LISTENERS, listener);
    }

    public void b(bg listener) {
        EngineState.AUTH_LISTENERS.remove(listener);
    }

    /** Logged in? */
    public boolean akA() {
        return EngineState.loggedInUser != null;
    }

    /** Login: 0 done, 2 no such user, 3 wrong password, 10 SDK not initialised. */
    public void bH(final String user, final String password) {
        EngineState.later(() -> {
            // Any non-empty password signs in here, while the real SDK checks the user and
            // password with its account service.
            long code = !EngineState.initialized ? 10 : TextUtils.isEmpty(user) ? 2 : TextUtils.isEmpty(password) ? 3 : 0;
            if (code == 0) {
                EngineState.loggedInUser = user;
            }
            for (bg l : EngineState.AUTH_LISTENERS) {
                l.onZoomSDKLoginResult(code);
            }
        });
    }

    /** Logout. */
    public void akz() {
        EngineState.later(() -> {
            EngineState.loggedInUser = null;
            for (bg l : EngineState.AUTH_LISTENERS) {
                l.onZoomSDKLogoutResult(0);
            }
        });
    }
}
