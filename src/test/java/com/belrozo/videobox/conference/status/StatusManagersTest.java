/*
 * Robolectric tests of the breakout-room, video and status-cache singletons. broadcasts()
 * rebuilds, on every call, the list of messages sent with the receiver's action, so its indexes
 * count every such broadcast since the test began. The breakout test follows the join, completion
 * and leave broadcasts and the 2 s delayed completion. The video test follows the timestamps and
 * sending flag that status codes move, and which event type reaches the window.
 */
package com.belrozo.videobox.conference.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.MeetingWindowSupport;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.BroadcastMessage;
import com.belrozo.videobox.broadcast.model.status.BoStatusBroadcast;
import com.belrozo.videobox.conference.model.data.ConfCmd;
import com.belrozo.videobox.conference.model.data.ConfUIEvent;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.EngineState;

@RunWith(SnapTestRunner.class)
public class StatusManagersTest {

    private static List<BroadcastMessage<?>> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<BroadcastMessage<?>> out = new ArrayList<>();
        // Other actions are skipped. Each kept intent must hold a BroadcastMessage under
        // EXTRA_MESSAGE, or the cast fails.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (ZmPtBroadCastReceiver.ACTION.equals(i.getAction())) {
                out.add((BroadcastMessage<?>) i.getSerializableExtra(ZmPtBroadCastReceiver.EXTRA_MESSAGE));
            }
        }
        return out;
    }

    @Test
    public void breakoutRoomChangesAreBroadcast() throws Exception {
        MeetingWindowSupport.join("孙敏");
        EngineState.boJoinReason = 2;
        EngineState.boMeetingName = "第一组";
        BoStatusManager bo = BoStatusManager.getInstance();
        // Status 20 starts a join. Its broadcast, type 3, carries isJoin true and the reason and
        // name set just above.
        assertTrue(bo.onConfStatusChanged(20));
        BoStatusBroadcast start = (BoStatusBroadcast) broadcasts().get(0).getData();
        assertEquals(3, broadcasts().get(0).getType());
        assertTrue(start.isJoin());
        assertEquals(2, start.getReason());
        assertEquals("第一组", start.getName());
        // while the change is in progress, status 11 schedules nothing; 13 completes it at once
        assertFalse(bo.onConfStatusChanged(11));
        assertFalse(bo.onConfStatusChanged(13));
        // The completion from 13 is the second broadcast, type 4.
        assertEquals(4, broadcasts().get(1).getType());
        // Status 21 starts a leave. Its broadcast carries reason 0, not the 2 set for the join.
        assertTrue(bo.onConfStatusChanged(21));
        assertFalse(((BoStatusBroadcast) broadcasts().get(2).getData()).isJoin());
        assertEquals(0, ((BoStatusBroadcast) broadcasts().get(2).getData()).getReason());
        // With the in-progress state cleared, the next 11 takes the delayed path.
        bo.resetBoStatus();
        // none in progress: status 11 completes 2 s later
        assertTrue(bo.onConfStatusChanged(11));
        // Still three broadcasts: the completion waits on the main looper.
        assertEquals(3, broadcasts().size());
        // Advancing the looper by 2000 ms runs it and adds the fourth, type 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(4, broadcasts().get(3).getType());
    }

    @Test
    public void myVideoKubiTimestampsAndStatusEvents() throws Exception {
        MeetingWindowSupport.join("周杰");
        EngineState.SETTINGS.put("kubiEnabled", true);
        VideoStatusManager video = VideoStatusManager.getInstance();
        // The manager is a singleton, so earlier state is cleared first.
        video.reset();
        // With video not muted, status 5 reports sending and, with kubiEnabled set, leaves the
        // engine's video and kubi flags all true.
        assertTrue(video.onVideoStatusChanged(5, 100, true));
        assertTrue(video.isMyVideoSending());
        assertTrue(EngineState.myVideoStarted && EngineState.kubiDeviceOn && EngineState.kubiActive);
        // someone sends video: only the last timestamp moves; 11 sets the video timestamp
        video.onVideoStatusChanged(7, 200, true);
        assertEquals(200, video.getLastVideoTimestamp());
        assertEquals(0, video.getVideoTimestamp());
        video.onVideoStatusChanged(11, 300, true);
        assertEquals(300, video.getVideoTimestamp());
        // my video stopped: status 5 reads it again; 7 with nobody sending moves both
        EngineState.videoMuted = true;
        video.onVideoStatusChanged(5, 400, true);
        assertFalse(video.isMyVideoSending());
        video.onVideoStatusChanged(7, 500, true);
        assertEquals(500, video.getVideoTimestamp());
        // Status 9 gives false, while 5 gave true.
        assertFalse(video.onVideoStatusChanged(9, 600, true));

        // a status event reaches the meeting window (type 2 is dropped)
        ConfUIEvent cmr = new ConfUIEvent(1, new ConfUICommand<>(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfCmd(45, 0)));
        // Same payload under type 2; after idling, no alert has been created.
        VideoStatusManager.handleStatusMsg(new ConfUIEvent(2, cmr.getData()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        VideoStatusManager.handleStatusMsg(cmr);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void statusCacheClassifiesCodesAndCommands() {
        assertTrue(ConfStatusCache.isSpecialVideoCode(84) && ConfStatusCache.isSpecialVideoCode(85));
        assertFalse(ConfStatusCache.isSpecialVideoCode(86));
        // Only the cmd number varies; each value is 0.
        assertTrue(ConfStatusCache.isSpecialCmd(new ConfCmd(177, 0)) && ConfStatusCache.isSpecialCmd(new ConfCmd(180, 0)));
        assertFalse(ConfStatusCache.isSpecialCmd(new ConfCmd(181, 0)));
        ConfStatusCache.getInstance().reset();
        // Once reset, the cache reports -1 as its status code.
        assertEquals(-1, ConfStatusCache.getInstance().getStatusCode());
    }
}
