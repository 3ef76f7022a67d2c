/*
 * Drives ConferenceServiceImpl against SnapServer and ConferenceServer, and the join-conference
 * screen against MeetingSupport and EngineState. Every callback appends its result or its error
 * message to got, and next() waits for the next entry, so answers are read in the order the calls
 * were made. When a failure string arrives where a bean is expected, the cast in the test fails at
 * that step. The first test chains reserve, start, list, edit, detail, sign-in, permission checks,
 * publish and cancel on one conference group.
 */
package com.neusoft.snap.conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.artnchina.wenyiyun.R;
import com.google.gson.JsonArray;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.conference.conflist.ConferenceListBean;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.conference.microapp.ConfMicroAppListBean;
import com.neusoft.snap.conference.reservation.ReserveConferenceBean;
import com.neusoft.snap.conference.signinstatitics.SignInListBean;
import com.neusoft.snap.conference.start.JoinConferenceActivity;
import com.neusoft.snap.conference.start.StartConfResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.ConferenceServer;
import backend.SnapServer;
import meeting.confcloud.cn.bizaudiosdk.MeetingSupport;
import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;
import us.zoom.sdk.EngineState;

@RunWith(SnapTestRunner.class)
public class ConferenceTest {
    /**
     * Append-only and shared by all callbacks of a test; next() reads past earlier entries without
     * removing them.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * n is the count the list must reach. With two answers already read, n is 3, the wait lasts
     * until a third arrives, and got.get(2) is returned.
     */
    private Object next() {
        int n = got.size() + 1;
        TestSupport.waitFor("the answer", () -> got.size() >= n);
        return got.get(n - 1);
    }

    /**
     * Starts the server and opens a session with a freshly issued token for user, which every
     * conference call below needs.
     */
    private static void signIn(String user, String name) {
        SnapServer.start();
        ImSessionManager.getInstance().startSession(user, name, SnapServer.newToken(user));
    }

    /** Reserves (or reconvenes confId) a 60-minute conference of 3 parties at start; its answer. */
    private ReserveConferenceBean reserve(ConferenceApi api, boolean again, int confId, String name, long start) {
        api.reserveConference(again, confId, name, "pw", start, 60, 3, "li,wang", true, new ConferenceApi.ReserveCallback() {
            public void onReserved(ReserveConferenceBean result) {
                got.add(result);
            }

            public void onFailure(String errorMessage) {
                got.add(errorMessage);
            }
        });
        // A failure reply is a String, so this cast fails the test right here.
        return (ReserveConferenceBean) next();
    }

    @Test
    public void conferenceApiReservesStartsListsEditsSignsInAndCancels() {
        signIn("zhao", "赵");
        ConferenceApi api = new ConferenceServiceImpl();
        // The long literal keeps the product from overflowing int: 400 × 24 × 3,600,000 =
        // 34,560,000,000 ms, which is 400 days ahead.
        long start = System.currentTimeMillis() + 400L * 24 * 3600_000;
        ReserveConferenceBean first = reserve(api, false, 0, "项目会", start);
        String group = first.getData().getGroupId(), number = first.getData().getConfNumber();
        // again=true with the first conference's id reconvenes it in the same group, which is why
        // the group's list later counts 2.
        int confId = reserve(api, true, first.getData().getConfId(), "项目会二", start).getData().getConfId();

        ConferenceApi.StartConfCallback started = new ConferenceApi.StartConfCallback() {
            public void onStarted(StartConfResultBean result) {
                got.add(result);
            }

            public void onFailure(String errorMessage) {
                got.add(errorMessage);
            }
        };
        // A wrong password is answered through onFailure with the server's message. The right one
        // returns start info whose host start URL carries the conference number.
        api.startConference(number, "bad", started);
        assertEquals("会议密码错误", next());
        api.startConference(number, "pw", started);
        StartConfResultBean info = (StartConfResultBean) next();
        assertEquals("zhao", info.getData().getCreatorId());
        assertTrue(info.getData().getResvData().getProtocolHostStartUrl().contains("/start?confno=" + number));

        api.fetchConferenceList(group, 1, new ConferenceApi.ConferenceListCallback() {
            public void onLoaded(ConferenceListBean result) {
                got.add(result.getData().size());
            }

            public void onFinish() {
            }

            public void onError(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals(2, next());
        // After the edit the latest conference is named 改名会, runs 90 minutes and has only li as a
        // member, which the detail fetch below checks.
        api.editConference(group, confId, "改名会", "pw", start, 90, 3, "li", false, new ConferenceApi.VoidCallback() {
            public void onSuccess() {
                got.add("edited");
            }

            public void onFailure(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals("edited", next());
        ConferenceApi.DetailCallback detail = new ConferenceApi.DetailCallback() {
            public void onDetailLoaded(ConferenceDetailBean result) {
                got.add(result.getData());
            }

            public void onError(String errorMessage) {
                got.add(errorMessage);
            }
        };
        // An empty confId asks for the group's current conference. After cancellation, asking for
        // that confId by id gets the failure message instead.
        api.fetchDetail(group, "", detail);
        ConferenceDetailBean.DataBean latest = (ConferenceDetailBean.DataBean) next();
        assertEquals("改名会", latest.getConfName());
        assertEquals(90, latest.getDuration());
        assertEquals("1", latest.getStatus());
        assertEquals("li", latest.getMembers().get(0).getUserId());

        // Signs the session user zhao into the group, so the status is then true and zhao is first
        // on the sign-in list.
        api.signIn(group, new ConferenceApi.SignInCallback() {
            public void onSuccess() {
                got.add("signed");
            }

            public void onFailure(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals("signed", next());
        api.fetchSignInStatus(group, new ConferenceApi.SignInStatusCallback() {
            public void onResult(boolean signedIn) {
                got.add(signedIn);
            }

            public void onError(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals(true, next());
        api.fetchSignInList(group, 1, new ConferenceApi.SignInListCallback() {
            public void onLoaded(SignInListBean result) {
                got.add(result.getData().get(0).getName());
            }

            public void onFinish() {
            }

            public void onError(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals("zhao", next());

        ConferenceApi.ReservationAuthCallback mayReserve = new ConferenceApi.ReservationAuthCallback() {
            public void onResult(boolean mayReserve) {
                got.add(mayReserve);
            }

            public void onError(String errorMessage) {
                got.add(errorMessage);
            }
        };
        // The same callback serves both users: zhao may reserve and li may not.
        api.fetchReservationAuth("zhao", mayReserve);
        assertEquals(true, next());
        api.fetchReservationAuth("li", mayReserve);
        assertEquals(false, next());
        // The window queried is the same start and hour the two reservations were made for.
        api.fetchRemainParties(start, 60, "", new ConferenceApi.RemainPartiesCallback() {
            public void onResult(int remainParties) {
                got.add(remainParties);
            }

            public void onError(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals(94, next());
        api.checkGroupAdmin(group, new ConferenceApi.CheckCallback() {
            public void onResult(boolean isAdmin) {
                got.add(isAdmin);
            }

            public void onError(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals(true, next());
        api.publishConference("" + confId, new ConferenceApi.PublishCallback() {
            public void onPublished() {
                got.add("published");
            }

            public void onFailure(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals("published", next());
        api.cancelConference(confId, new ConferenceApi.VoidCallback() {
            public void onSuccess() {
                got.add("cancelled");
            }

            public void onFailure(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals("cancelled", next());
        api.fetchDetail(group, "" + confId, detail);
        assertEquals("获取会议信息失败", next());
    }

    @Test
    public void microAppListIsWhatTheConferenceGroupHolds() {
        signIn("zhou", "周");
        ConferenceApi api = new ConferenceServiceImpl();
        String group = reserve(api, false, 0, "应用会", System.currentTimeMillis() + 300L * 24 * 3600_000).getData().getGroupId();
        // The group's micro apps are seeded straight into ConferenceServer. The callback joins the
        // count, name and URL into one string so that a single assertion checks all three.
        ConferenceServer.MICRO_APPS.put(group, SnapServer.GSON.fromJson("[{name:'投票',url:'http://vote.example/'}]", JsonArray.class));
        api.fetchMicroAppList(group, new ConferenceApi.MicroAppListCallback() {
            public void onLoaded(ConfMicroAppListBean result) {
                got.add(result.getData().size() + result.getData().get(0).getName() + result.getData().get(0).getUrl());
            }

            public void onFinish() {
            }

            public void onError(String errorMessage) {
                got.add(errorMessage);
            }
        });
        assertEquals("1投票http://vote.example/", next());
    }

    @Test
    public void joinConferenceScreenChecksTheNumberAndTheSdkLicence() throws Exception {
        // Unlike the next test, this one never calls MeetingSupport.initEngine(), and joining is
        // refused with 渠道认证失败 while no meeting is entered.
        Application app = MeetingSupport.freshProcess();
        signIn("qian", "钱");
        String number = MeetingSupport.meeting("sun", 0, 60);
        JoinConferenceActivity screen = Robolectric.buildActivity(JoinConferenceActivity.class).setup().get();
        // With the number field empty, the screen refuses at once with a toast, before any network
        // call.
        screen.findViewById(R.id.join_conf_btn).performClick();
        assertEquals("请输入会议号码", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.join_conf_number_edit)).setText(number);
        screen.findViewById(R.id.join_conf_btn).performClick();
        TestSupport.waitFor("the refusal", () -> "渠道认证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(EngineState.inMeeting());
    }

    @Test
    public void joinConferenceScreenJoinsAGuestAndStartsForItsCreator() throws Exception {
        MeetingSupport.initEngine();
        signIn("qian", "钱");
        String number = MeetingSupport.meeting("sun", 0, 60);
        JoinConferenceActivity screen = Robolectric.buildActivity(JoinConferenceActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.join_conf_number_edit)).setText(number);
        // The camera option tapped before joining turns video off. The assertion expects both
        // video and audio muted once inside the meeting.
        screen.findViewById(R.id.join_conf_camera).performClick();
        screen.findViewById(R.id.join_conf_btn).performClick();
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        assertEquals("钱", EngineState.USERS.get(EngineState.myUserId).getUserName());
        assertTrue("camera switched off, microphone left off", EngineState.videoMuted && EngineState.audioMuted);
        assertFalse(EngineState.isHost());
        assertNotNull(MeetingSupport.opened(CustomMeetingActivity.class));
        // qian is in the meeting as a guest and leaves so that the same screen can be used again
        // for the creator.
        us.zoom.sdk.bd.aky().akB().leaveCurrentMeeting(false);

        // Signed in as sun, who created the meeting, the same button now starts it, and the user
        // is host.
        signIn("sun", "孙");
        screen.findViewById(R.id.join_conf_btn).performClick();
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        assertTrue(EngineState.isHost());
        us.zoom.sdk.bd.aky().akB().leaveCurrentMeeting(true);
    }
}
