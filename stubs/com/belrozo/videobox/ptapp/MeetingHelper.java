/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's scheduled meetings and the calendar events synced to the account. */
public class MeetingHelper {
    public static final List<MeetingInfoProtos.MeetingInfoProto> MEETINGS = new ArrayList<>();
    public static final List<PTAppProtos.GoogCalendarEvent> CALENDAR = new ArrayList<>();

    public MeetingInfoProtos.MeetingInfoProto getMeetingItemByNumber(long number) {
        for (MeetingInfoProtos.MeetingInfoProto m : MEETINGS) {
            if (m.meetingNumber == number) {
                return m;
            }
        }
        return null;
    }

    public int getFilteredMeetingCount() {
        return MEETINGS.size();
    }

    public MeetingInfoProtos.MeetingInfoProto getFilteredMeetingItemByIndex(int index) {
        return index >= 0 && index < MEETINGS.size() ? MEETINGS.get(index) : null;
    }

    public PTAppProtos.GoogCalendarEventList getCalendarEvents() {
        return new PTAppProtos.GoogCalendarEventList(CALENDAR);
    }
}
