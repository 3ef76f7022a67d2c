/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** Meeting status events. */
public interface an {
    void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode);
}
