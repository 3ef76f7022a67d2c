/*
 * Tests BizVideoService, the singleton front of the meeting SDK. It runs against an engine whose
 * state the tests read back through EngineState's static fields, and against a local SnapServer
 * that holds scheduled meetings. MeetingSupport prepares each test: freshProcess for one with no
 * authentication yet, initEngine for a ready engine, and meeting(host, offset, length) for a
 * meeting number timed relative to now. Most tests register a listener, call the service, wait
 * with TestSupport.waitFor for the callback or for EngineState.inMeeting, and then leave the
 * meeting. Tests that change display settings or the language switch them back before returning.
 */
package meeting.confcloud.cn.bizaudiosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.neusoft.snap.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.SnapServer;

import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfLoginWithUseridAndSiteListener;
import meeting.confcloud.cn.bizaudiosdk.menum.BizConfDirectShareStatus;
import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;
import us.zoom.sdk.EngineState;
import us.zoom.sdk.InviteRoomSystemHelper;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ah;
import us.zoom.sdk.aw;
import us.zoom.sdk.f;

@RunWith(SnapTestRunner.class)
public class BizVideoServiceTest {

    @Test
    public void authSdkIsRefusedByTheServerAndNothingMayJoin() throws Exception {
        Application app = MeetingSupport.freshProcess();
        BizVideoService service = BizVideoService.getInstance(app);
        List<String> actions = new ArrayList<>();
        service.addActionListener((action, code, message) -> actions.add(action + "/" + code + "/" + message));
        // Any key is refused by the server. The action listener gets action 2, code 101 and the
        // failure message, and both auth flags stay false.
        service.authSdk("wenyiyun", "any-key");
        TestSupport.waitFor("the answer", () -> !actions.isEmpty());
        assertEquals("2/101/渠道认证失败", actions.get(0));
        assertFalse(service.isAuthSuccess());
        assertFalse(BizVideoService.isAutoSuccessed);

        // With auth failed, joinMeeting stops with the auth_fail_cantjoin toast, and
        // EngineState.meetingNumber stays 0.
        service.joinMeeting(app, "李雷", "800001234", "", "");
        assertEquals(app.getString(R.string.auth_fail_cantjoin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, EngineState.meetingNumber);
    }

    @Test
    public void joinByNumberWithPasswordAndSettingsEntersTheMeetingWindow() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        List<String> events = new ArrayList<>();
        service.addMeetingFinishedListener(new meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizMeetingFinishedListener() {
            public void onMeetingFinished() {
                events.add("finished");
            }

            public void inMeetingStatus() {
                events.add("in");
            }
        });
        // Service statuses and the finished listener's "in" callback both append to events, so the
        // test checks their combined order.
        service.addBizConfMeetingServiceListener((status, e, i) -> events.add(status.name()));
        // These settings reach the join: no title bar, no video and the gallery disabled show up
        // in the engine's options and settings checked below.
        service.setDisableTopBar(true);
        service.setMeetingSettingCloseCamera(true);
        service.setGalleryVideoViewDisable(true);
        // setDisplayPromptTime(true) is stored on AudioServers as disablePromptTime false.
        service.setDisplayPromptTime(app, true);
        assertFalse(AudioServers.getInstance(app).isDisablePromptTime());
        assertTrue(service.isDisplayPromptTime(app));
        // SetMyAppResourse returns true even for a package that is not installed.
        assertTrue(service.SetMyAppResourse(app, "com.example.not.installed"));
        Locale before = Locale.getDefault();
        // Switching to en changes the application's configuration locale. The original language
        // and default Locale are put back right away.
        service.setAppLanguage(app, "en");
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        service.setAppLanguage(app, before.getLanguage());
        Locale.setDefault(before);
        // Offset 0 starts the meeting now, so the time check lets it through.
        String number = MeetingSupport.meeting("host", 0, 60);

        // The six-argument joinMeeting adds a participant id, cuid-1, which the engine options
        // carry as participant_id.
        service.joinMeeting(app, "李雷", number, "1234", "", "cuid-1");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        // Connecting, then in meeting, then the finished listener's "in" callback, in that order.
        assertEquals(List.of("MEETING_STATUS_CONNECTING", "MEETING_STATUS_INMEETING", "in"), events);
        assertEquals(Long.parseLong(number), EngineState.meetingNumber);
        assertEquals("1234", EngineState.password);
        ah options = (ah) EngineState.options;
        assertTrue(options.no_titlebar && options.no_video);
        assertEquals("cuid-1", options.participant_id);
        assertTrue(EngineState.setting("galleryDisabled") && EngineState.setting("claimHostWithHostKey"));
        // The first id in the user list is this participant, named as given to joinMeeting.
        assertEquals("李雷", service.getInMeetingUsername(service.getInMeetingUserIdList().get(0)));
        assertEquals(number, service.getMeetingNumber());
        assertFalse(service.isMeetingHost());
        MeetingSupport.opened(CustomMeetingActivity.class);

        service.leaveCurrentMeeting(false);
        // Leaving fires the finished listener last.
        assertEquals("finished", events.get(events.size() - 1));
        // These settings are switched back so later joins get the default window.
        service.setDisableTopBar(false);
        service.setMeetingSettingCloseCamera(false);
    }

    @Test
    public void joinFromALinkAndTheTimeCheckBlocksExpiredAndEarlyMeetings() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        List<String> infos = new ArrayList<>();
        service.addBizConfMeetingInfoListener((status, message) -> infos.add(status + " " + message));

        // Offsets -120 and 120, each with length 30, are both refused through the info listener,
        // with code 201 and 705 respectively. They may answer in either order, hence containsAll.
        service.joinMeetingUrl(app, "https://conference.example/join?confno=" + MeetingSupport.meeting("host", -120, 30));
        service.joinMeetingUrl(app, "https://conference.example/join?confno=" + MeetingSupport.meeting("host", 120, 30));
        TestSupport.waitFor("two refusals", () -> infos.size() == 2);
        assertTrue(infos.containsAll(List.of("201 会议已过期", "705 会议尚未开始")));
        assertFalse(EngineState.inMeeting());

        String number = MeetingSupport.meeting("host", 10, 30);
        // A link may carry uname as percent-encoded UTF-8 and tk, which becomes the webinar token.
        // The service then reports a join URL rebuilt as /w/<number>?tk=webinar-t.
        service.joinMeetingUrl(app, "https://conference.example/join?confno=" + number + "&uname=%E9%9F%A9%E6%A2%85&tk=webinar-t");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        assertEquals("韩梅", EngineState.USERS.get(EngineState.myUserId).getUserName());
        assertEquals("webinar-t", ((ah) EngineState.options).webinar_token);
        assertEquals("https://conference.example/w/" + number + "?tk=webinar-t", service.getjoinMeetingURL());
        service.leaveCurrentMeeting(false);

        // An empty link is rejected with the format-error toast.
        service.joinMeetingUrl(app, "");
        assertEquals("格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startAsHostAndFromStartLinks() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        // startMeeting with a user id, name, token and meeting number makes this user host.
        service.startMeeting(app, "u1", "主持人", "tok", MeetingSupport.meeting("host", 0, 60), "", "");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        assertTrue(service.isMeetingHost());
        service.leaveCurrentMeeting(true);

        // A start link carries confno, uname, uid and zak; uname becomes the host's display name.
        service.startMeetingUrl(app, "https://conference.example/start?confno=" + MeetingSupport.meeting("host", 0, 60)
                + "&uname=Host&uid=u1&zak=zak-1");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        assertTrue(service.isMeetingHost());
        assertEquals("Host", EngineState.USERS.get(EngineState.myUserId).getUserName());
        service.leaveCurrentMeeting(true);

        // An empty meeting number starts an instant meeting, which still gets a non-zero number.
        service.startMeeting(app, "u1", "主持人", "tok", "", "", "");
        TestSupport.waitFor("an instant meeting", EngineState::inMeeting);
        assertTrue(service.isMeetingHost() && EngineState.meetingNumber != 0);
        service.leaveCurrentMeeting(true);

        // A start link without confno is refused with the format-error toast.
        service.startMeetingUrl(app, "https://conference.example/start?uname=Host");
        assertEquals("格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void siteLoginAndLogoutWithUserId() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        List<String> results = new ArrayList<>();
        service.addBizConfLoginWithUseridAndSiteListener(new BizConfLoginWithUseridAndSiteListener() {
            public void loginWithUserAndSiteSuccess(long code, String message) {
                results.add("in " + code);
            }

            public void loginWithUserAndSiteFail(long code, String message) {
                results.add("fail " + code);
            }

            public void logoutWithUserAndSiteSuccess(String message) {
                results.add(message);
            }
        });
        // An empty password is refused with a toast rather than through the listener.
        service.loginWithUserIdAndSite(app, "wang@site", "");
        TestSupport.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        // PATHS.put returns the previous handler. It is kept so the finally block restores it even
        // if the wait fails. Meanwhile the throwing handler makes login fail with code 10002.
        SnapServer.Handler loginInfo = SnapServer.PATHS.put("/sdk/loginInfo", (u, p) -> {
            throw new IllegalStateException("server down");
        });
        try {
            service.loginWithUserIdAndSite(app, "wang@site", "secret");
            TestSupport.waitFor("the failure", () -> !results.isEmpty());
        } finally {
            SnapServer.PATHS.put("/sdk/loginInfo", loginInfo);
        }
        assertEquals("fail 10002", results.remove(0));

        // With the real handler back, login succeeds with code 0 and the engine records the user.
        // Logout reports its message with 0 appended and clears that user.
        service.loginWithUserIdAndSite(app, "wang@site", "secret");
        TestSupport.waitFor("the login", () -> !results.isEmpty());
        assertEquals("in 0", results.get(0));
        assertEquals("wang@site", EngineState.loggedInUser);
        service.logoutWithUserIdAndSite();
        TestSupport.waitFor("the logout", () -> results.size() == 2);
        assertEquals("sdk logout success0", results.get(1));
        assertNull(EngineState.loggedInUser);
        service.removeBizConfLoginWithUseridAndSiteListener();
    }

    @Test
    public void inMeetingControlsOnTheEngine() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        List<Long> joined = new ArrayList<>(), left = new ArrayList<>();
        service.addBizInMeetingServiceListener(new meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizInMeetingServiceListener() {
            public void getMeetingUserJoin(long userId) {
                joined.add(userId);
            }

            public void getMeetingUserLeave(long userId) {
                left.add(userId);
            }
        });
        service.startMeeting(app, "u1", "主持人", "tok", MeetingSupport.meeting("host", 0, 60), "", "");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        // remoteUserJoined returns the new user's id, or 0 when the meeting refuses the user, as
        // the lock below shows.
        long guest = EngineState.remoteUserJoined("访客");
        // The join listener saw this user first, then the guest.
        assertEquals(List.of(EngineState.myUserId, guest), joined);
        // Calling AudioServers directly shows that a list of ids gives one join or leave callback
        // per id, in order.
        AudioServers.getInstance(app).onMeetingUserJoin(List.of(7L, 8L));
        AudioServers.getInstance(app).onMeetingUserLeave(List.of(7L, 8L));
        assertEquals(List.of(EngineState.myUserId, guest, 7L, 8L), joined);
        assertEquals(List.of(7L, 8L), left);

        service.muteMyAudio(true);
        service.muteMyVideo(true);
        assertTrue(EngineState.audioMuted && EngineState.videoMuted);
        // While the meeting is locked a late user gets id 0; the lock is lifted before the host
        // changes.
        service.setLockMeeting(true);
        assertEquals(0, EngineState.remoteUserJoined("迟到者"));
        service.setLockMeeting(false);
        service.assignCohost(guest);
        assertTrue(EngineState.COHOSTS.contains(guest));
        service.revokeCohost(guest);
        // After the guest is made host, this user is no longer host, so setLockMeeting(true)
        // leaves the engine unlocked until reclaimHost restores host rights.
        service.makeHost(guest);
        assertFalse(service.isMeetingHost());
        service.setLockMeeting(true);
        assertFalse(EngineState.locked);
        service.reclaimHost();
        assertTrue(service.isMeetingHost());
        assertFalse(service.isRecurringMeeting());
        // The engine's topic is a fixed word followed by a space and the meeting number.
        assertEquals("会议 " + service.getMeetingNumber(), service.getMeetingTopic());

        List<Integer> dial = new ArrayList<>();
        // The first cancel succeeds. The second returns false once nothing is being dialled, so
        // the listener sees exactly CALLING then CANCELED.
        service.addDialOutListener(dial::add);
        assertTrue(service.dialOutUser("13800000000", "王", false));
        assertTrue(service.cancelDialOut(true));
        assertFalse(service.cancelDialOut(true));
        assertEquals(List.of(f.CALLING, f.CANCELED), dial);
        service.leaveCurrentMeeting(true);
    }

    @Test
    public void roomSystemsAndDirectShare() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        List<String> events = new ArrayList<>();
        service.addIDirectShareStatusUpdate((status, handler, code) -> events.add(status + " " + code));
        // Direct share runs outside a meeting. With a pairing code it reports the
        // need-meeting-or-code status and then ended, both with PAIR-1.
        assertTrue(service.canStartDirectShare());
        service.startDirectShare("PAIR-1");
        assertTrue(service.isDirectShareInProgress());
        service.stopDirectShare();
        assertEquals(List.of(BizConfDirectShareStatus.DirectShare_Need_MeetingID_Or_PairingCode + " PAIR-1",
                BizConfDirectShareStatus.DirectShare_Ended + " PAIR-1"), events);

        aw room = new aw("一号会议室", "10.0.0.8");
        // A device added to ROOM_DEVICES is what the service lists once in a meeting.
        EngineState.ROOM_DEVICES.add(room);
        service.addBizConfInviteRoomSystemListener(new meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfInviteRoomSystemListener() {
            public void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus status) {
                events.add(status.name());
            }

            public void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult result, long number) {
                events.add(result.name());
            }
        });
        String number = MeetingSupport.meeting("host", 0, 60);
        service.startMeeting(app, "u1", "主持人", "tok", number, "", "");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        assertEquals(List.of(room), service.getBizConfRoomDevices());
        // The first H.323 address is the server's host name.
        assertEquals("conference.example", service.getBizConfH323Address()[0]);
        // The call-out succeeds, and the room joins as the second user under its name.
        assertTrue(service.bizConfcallOutRoomSystem(room));
        TestSupport.waitFor("the room", () -> events.contains("CallOutRoomSystem_Success"));
        assertEquals("一号会议室", service.getInMeetingUsername(service.getInMeetingUserIdList().get(1)));
        // Pairing with this meeting's number succeeds; number 1 matches no meeting.
        service.sendMeetingPairingCode(Long.parseLong(number), "1234");
        service.sendMeetingPairingCode(1L, "1234");
        assertTrue(events.containsAll(List.of("PairingRoomSystem_Success", "PairingRoomSystem_Meeting_Not_Exist")));
        service.removeBizConfInviteRoomSystemListener();
        service.leaveCurrentMeeting(true);
    }

    @Test
    public void liveStreamNeedsTheHostAndAnRtmpServer() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        // Outside a meeting, adding a stream is wrong usage. As a joined participant rather than
        // host, the same call lacks permission.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, service.addLiveStreamingURL("rtmp://live/app", "k", "p"));
        service.joinMeeting(app, "观众", MeetingSupport.meeting("host", 0, 60), "", "");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, service.addLiveStreamingURL("rtmp://live/app", "k", "p"));
        service.leaveCurrentMeeting(false);
        // After leaving, the engine's raw status maps to MEETING_STATUS_IDLE.
        assertEquals(BizconfMeetingStatus.MEETING_STATUS_IDLE, BizconfMeetingStatus.getmValue(EngineState.status));
    }
}
