/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

/** Room systems (H.323): call a room into the meeting, or pair a room by code. */
public class InviteRoomSystemHelper {
    public enum CallOutRoomSystemStatus {
        CallOutRoomSystem_Unknown, CallOutRoomSystem_Success, CallOutRoomSystem_Ring, CallOutRoomSystem_Timeout,
        CallOutRoomSystem_Failed, CallOutRoomSystem_Busy, CallOutRoomSystem_Decline
    }

    public enum PairingRoomSystemResult {
        PairingRoomSystem_Unknown, PairingRoomSystem_Success, PairingRoomSystem_Meeting_Not_Exist,
        PairingRoomSystem_Paringcode_Not_Exist, PairingRoomSystem_No_Privilege, PairingRoomSystem_Other_Error
    }

    public void addEventListener(ag l) {
        EngineState.add(EngineState.ROOM_LISTENERS, l);
    }

    public void removeEventListener(ag l) {
        EngineState.ROOM_LISTENERS.remove(l);
    }

    public List<aw> getRoomDevices() {
        return new ArrayList<>(EngineState.ROOM_DEVICES);
    }

    /** The meeting's H.323 address: the engine's domain. */
    public String[] getH323Address() {
        return EngineState.inMeeting() ? new String[] {EngineState.domain} : new String[0];
    }

    public String getH323Password() {
        return EngineState.password;
    }

    /** Calls a room: it rings, then it answers and joins as a user. */
    public boolean callOutRoomSystem(final aw room) {
        if (!EngineState.inMeeting() || !EngineState.ROOM_DEVICES.contains(room) || EngineState.roomCall != null) {
            return false;
        }
        EngineState.roomCall = room;
        callStatus(CallOutRoomSystemStatus.CallOutRoomSystem_Ring);
        EngineState.later(() -> {
            if (EngineState.roomCall == room && EngineState.remoteUserJoined(room.name) != 0) {
                EngineState.roomCall = null;
                callStatus(CallOutRoomSystemStatus.CallOutRoomSystem_Success);
            }
        });
        return true;
    }

    public boolean cancelCallOutRoomSystem() {
        boolean calling = EngineState.roomCall != null;
        EngineState.roomCall = null;
        return calling;
    }

    /** Pairs a room with the meeting of this number. */
    public boolean sendMeetingPairingCode(long meetingNumber, String pairingCode) {
        PairingRoomSystemResult result = !EngineState.inMeeting() || meetingNumber != EngineState.meetingNumber
                ? PairingRoomSystemResult.PairingRoomSystem_Meeting_Not_Exist
                : pairingCode == null || pairingCode.isEmpty() ? PairingRoomSystemResult.PairingRoomSystem_Paringcode_Not_Exist
                : PairingRoomSystemResult.PairingRoomSystem_Success;
        for (ag l : EngineState.ROOM_LISTENERS) {
            l.onParingRoomSystemResult(result, meetingNumber);
        }
        return true;
    }

    private static void callStatus(CallOutRoomSystemStatus status) {
        for (ag l : EngineState.ROOM_LISTENERS) {
            l.onCallOutRoomSystemStatusChanged(status);
        }
    }
}
