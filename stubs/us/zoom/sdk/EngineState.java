/*
 * Stand-in for the native video-meeting engine behind the meeting SDK (us.zoom.sdk), which can't
 * be had. This one class holds the engine's whole state, in memory: initialised, the signed-in
 * user, the meeting (status, number, users, host, co-hosts, lock, mute, chat, live stream), the
 * settings and the registered listeners. The SDK classes of this package are its faces; a
 * later face (the meeting window's engine objects) reads and changes the same state.
 * Events are given to the listeners on the caller's thread, except those the engine answers
 * later (initialise, login, logout, live stream, room call), which come on the main thread.
 */
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.conference.context.ConfContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EngineState {
    public static boolean initialized;
    public static String domain;
    /** The user signed in with bH(..), or null. */
    public static String loggedInUser;

    public static MeetingStatus status = MeetingStatus.MEETING_STATUS_IDLE;
    public static long meetingNumber;
    public static String meetingId, topic, password, webinarUrl;
    public static long myUserId, hostUserId, originalHostId;
    public static final Map<Long, InMeetingUserInfo> USERS = new LinkedHashMap<>();
    public static final Set<Long> COHOSTS = new HashSet<>();
    public static boolean locked, audioMuted, videoMuted, muteOnEntry, minimized;
    public static final List<y> CHATS = new ArrayList<>();
    public static final List<InMeetingLiveStreamController.b> LIVE_STREAMS = new ArrayList<>();
    public static String dialOutNumber;
    public static boolean directShareInProgress;
    public static aw roomCall;
    /** The rooms (H.323 devices) the engine's account knows. */
    public static final List<aw> ROOM_DEVICES = new ArrayList<>();
    /** The meeting settings by name, and the options of the last start or join. */
    public static final Map<String, Boolean> SETTINGS = new HashMap<>();
    public static MeetingOptions options;
    public static Activity meetingWindow;
    /** The meeting window's engine face (com.belrozo.videobox): breakout room, my video, Kubi. */
    public static int boJoinReason;
    public static String boMeetingName;
    public static boolean myVideoStarted, kubiDeviceOn, kubiActive;
    /** The host's choices for this meeting (share locked, waiting room...), by name; the meeting window's user states. */
    public static final Map<String, Boolean> CONF_SETTINGS = new HashMap<>();
    public static final Map<Long, Long> RAISED_HANDS = new HashMap<>();
    public static final Set<Long> INTERPRETERS = new HashSet<>(), AUDIO_SHARERS = new HashSet<>(), MUTED_USERS = new HashSet<>();
    public static long presenterUserId;
    public static int chatPrivilege = 1;

    static final List<an> MEETING_LISTENERS = new CopyOnWriteArrayList<>();
    static final List<InMeetingServiceListener> IN_MEETING_LISTENERS = new CopyOnWriteArrayList<>();
    static final List<bg> AUTH_LISTENERS = new CopyOnWriteArrayList<>();
    static final List<InMeetingLiveStreamController.a> LIVE_LISTENERS = new CopyOnWriteArrayList<>();
    static final List<ae.a> SHARE_LISTENERS = new CopyOnWriteArrayList<>();
    static final List<f> DIAL_OUT_LISTENERS = new CopyOnWriteArrayList<>();
    static final List<ag> ROOM_LISTENERS = new CopyOnWriteArrayList<>();
    static final List<p> DIRECT_SHARE_LISTENERS = new CopyOnWriteArrayList<>();
    static bm uiListener;
    private static long nextUserId = 16778240;

    private EngineState() {
    }

    /** Back to the state of a freshly started process (nothing initialised, no meeting). */
    public static void reset() {
        initialized = false;
        domain = loggedInUser = webinarUrl = null;
        clearMeeting();
        status = MeetingStatus.MEETING_STATUS_IDLE;
        muteOnEntry = directShareInProgress = false;
        SETTINGS.clear();
        ROOM_DEVICES.clear();
        options = null;
        for (List<?> l : List.of(MEETING_LISTENERS, IN_MEETING_LISTENERS, AUTH_LISTENERS, LIVE_LISTENERS,
                SHARE_LISTENERS, DIAL_OUT_LISTENERS, ROOM_LISTENERS, DIRECT_SHARE_LISTENERS)) {
            l.clear();
        }
        uiListener = null;
    }

    public static boolean setting(String name) {
        return Boolean.TRUE.equals(SETTINGS.get(name));
    }

    public static boolean inMeeting() {
        return status == MeetingStatus.MEETING_STATUS_INMEETING;
    }

    public static boolean isHost() {
        return inMeeting() && hostUserId == myUserId;
    }

    static <T> void add(List<T> listeners, T l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    static void later(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void setStatus(MeetingStatus s) {
        status = s;
        for (an l : MEETING_LISTENERS) {
            l.onMeetingStatusChanged(s, 0, 0);
        }
    }

    /**
     * Starts (host) or joins a meeting: me as its user, the meeting window opened, the listeners
     * told; a start without a number is an instant meeting with a new number. Returns 0, or 1 not
     * initialised, 2 already in a meeting, 3 a wrong meeting number.
     */
    static int enter(Context ctx, MeetingOptions opts, String number, String name, String pwd, boolean host) {
        if (!initialized) {
            return 1;
        }
        if (status != MeetingStatus.MEETING_STATUS_IDLE) {
            return 2;
        }
        long no;
        try {
            no = host && (number == null || number.trim().isEmpty()) ? 9_000_000_000L + nextUserId : Long.parseLong(number.trim());
        } catch (RuntimeException e) {
            return 3;
        }
        clearMeeting();
        meetingNumber = no;
        options = opts;
        password = pwd;
        meetingId = UUID.randomUUID().toString();
        topic = "会议 " + meetingNumber;
        myUserId = nextUserId++;
        USERS.put(myUserId, new InMeetingUserInfo(myUserId, name));
        hostUserId = originalHostId = host ? myUserId : 0;
        audioMuted = muteOnEntry || setting("muteMicOnJoin");
        videoMuted = setting("videoOffOnJoin") || opts instanceof ah && ((ah) opts).no_video;
        setStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        ctx.startActivity(new Intent(ctx, windowClass(ctx)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        setStatus(MeetingStatus.MEETING_STATUS_INMEETING);
        List<Long> me = new ArrayList<>(List.of(myUserId));
        for (InMeetingServiceListener l : IN_MEETING_LISTENERS) {
            l.onMeetingUserJoin(me);
        }
        return 0;
    }

    /** A participant on another device joins; refused (0) while the meeting is locked. */
    public static long remoteUserJoined(String name) {
        if (!inMeeting() || locked) {
            return 0;
        }
        long id = nextUserId++;
        USERS.put(id, new InMeetingUserInfo(id, name));
        List<Long> ids = new ArrayList<>(List.of(id));
        for (InMeetingServiceListener l : IN_MEETING_LISTENERS) {
            l.onMeetingUserJoin(ids);
        }
        ConfContextHolder.getInstance().dispatchUserEvents(0, id);
        return id;
    }

    static void setHost(long userId) {
        hostUserId = userId;
        COHOSTS.remove(userId);
        for (InMeetingServiceListener l : IN_MEETING_LISTENERS) {
            l.onMeetingHostChanged(userId);
        }
        ConfContextHolder.getInstance().dispatchUserStatusChanged(1, userId);
    }

    /** Leaves the meeting (the host's end ends it for all): the window closes, the status goes idle. */
    static void leave(boolean end) {
        if (status == MeetingStatus.MEETING_STATUS_IDLE) {
            return;
        }
        setStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING);
        for (InMeetingServiceListener l : IN_MEETING_LISTENERS) {
            l.onMeetingLeaveComplete(end && hostUserId == myUserId ? 1 : 0);
        }
        clearMeeting();
        webinarUrl = null;
        if (meetingWindow != null) {
            meetingWindow.finish();
        }
        setStatus(MeetingStatus.MEETING_STATUS_IDLE);
    }

    private static void clearMeeting() {
        USERS.clear();
        COHOSTS.clear();
        CHATS.clear();
        LIVE_STREAMS.clear();
        meetingNumber = myUserId = hostUserId = originalHostId = 0;
        meetingId = topic = password = dialOutNumber = null;
        roomCall = null;
        locked = audioMuted = videoMuted = minimized = false;
        boJoinReason = 0;
        boMeetingName = null;
        myVideoStarted = kubiDeviceOn = kubiActive = false;
        CONF_SETTINGS.clear();
        RAISED_HANDS.clear();
        INTERPRETERS.clear();
        AUDIO_SHARERS.clear();
        MUTED_USERS.clear();
        presenterUserId = 0;
        chatPrivilege = 1;
    }

    /** The meeting window: the app's activity that extends MeetingActivity, else MeetingActivity. */
    static Class<?> windowClass(Context ctx) {
        try {
            ActivityInfo[] activities = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo a : activities) {
                Class<?> c = Class.forName(a.name);
                if (c != MeetingActivity.class && MeetingActivity.class.isAssignableFrom(c)) {
                    return c;
                }
            }
        } catch (Exception e) {
            // no package information: the SDK's own window
        }
        return MeetingActivity.class;
    }
}
