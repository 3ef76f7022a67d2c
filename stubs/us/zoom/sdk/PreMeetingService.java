/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Outside a meeting: direct share to a room, and the meeting items. */
public class PreMeetingService {
    private final DirectShare directShare = new DirectShare();

    public DirectShare akx() {
        return directShare;
    }

    /** The item of a meeting: the stand-in schedules no recurring meetings. */
    public MeetingItem bl(long id) {
        return new MeetingItem();
    }

    public static class MeetingItem {
        public boolean isRecurringMeeting() {
            return false;
        }
    }

    /** Shares this device's screen to a room; the room's meeting id or pairing code is asked for. */
    public static class DirectShare {
        public void a(p l) {
            EngineState.add(EngineState.DIRECT_SHARE_LISTENERS, l);
        }

        public boolean canStartDirectShare() {
            return EngineState.initialized && !EngineState.directShareInProgress
                    && EngineState.status == MeetingStatus.MEETING_STATUS_IDLE;
        }

        public boolean isDirectShareInProgress() {
            return EngineState.directShareInProgress;
        }

        /** Starts. */
        public void ajO() {
            boolean can = canStartDirectShare();
            EngineState.directShareInProgress |= can;
            tell(can ? DirectShareStatus.DirectShare_Need_MeetingID_Or_PairingCode : DirectShareStatus.DirectShare_Other_Error,
                    can ? new q() : null);
        }

        /** Stops. */
        public void ajP() {
            if (EngineState.directShareInProgress) {
                EngineState.directShareInProgress = false;
                tell(DirectShareStatus.DirectShare_Ended, null);
            }
        }

        private static void tell(DirectShareStatus status, q handler) {
            for (p l : EngineState.DIRECT_SHARE_LISTENERS) {
                l.onDirectShareStatusUpdate(status, handler);
            }
        }
    }
}
