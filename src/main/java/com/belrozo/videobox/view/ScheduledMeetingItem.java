/*
 * Builds upcoming-list entries from a meeting proto, a calendar event or another item, and exposes
 * their fields read-only. A recurring meeting's copy for one day gets its own start time through
 * the two setters.
 */
package com.belrozo.videobox.view;

import com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto;
import com.belrozo.videobox.ptapp.PTAppProtos.GoogCalendarEvent;

/** A meeting of the upcoming list: a scheduled meeting, a calendar event, or a recurring meeting's copy for one day. */
public class ScheduledMeetingItem {
    private long meetingNo, startTime, repeatEndTime, recCopyStartTime;
    private String topic;
    private int extendMeetingType, repeatType;
    /**
     * zoomMeeting starts true, so only the calendar path can make it false.
     */
    private boolean recurring, disablePMIMeeting, selfTelephoneOn, telephonyOff, voipOff, isRecCopy, zoomMeeting = true;

    /**
     * zoomMeeting keeps its true default here, and the copy flag stays false.
     */
    public static ScheduledMeetingItem fromMeetingInfo(MeetingInfoProto proto) {
        ScheduledMeetingItem item = new ScheduledMeetingItem();
        item.meetingNo = proto.meetingNumber;
        item.topic = proto.topic;
        item.startTime = proto.startTime;
        item.repeatEndTime = proto.repeatEndTime;
        item.repeatType = proto.repeatType;
        item.recurring = proto.recurring;
        item.extendMeetingType = proto.extendMeetingType;
        item.disablePMIMeeting = proto.disablePMI;
        item.selfTelephoneOn = proto.selfTelephonyOn;
        item.telephonyOff = proto.telephonyOff;
        item.voipOff = proto.voipOff;
        return item;
    }

    /**
     * Copies every field except isRecCopy and recCopyStartTime, so the result is not a copy until
     * setmIsRecCopy and setmRecCopyStartTime are called on it.
     */
    public static ScheduledMeetingItem fromMeetingItem(ScheduledMeetingItem other) {
        ScheduledMeetingItem item = new ScheduledMeetingItem();
        item.meetingNo = other.meetingNo;
        item.topic = other.topic;
        item.startTime = other.startTime;
        item.repeatEndTime = other.repeatEndTime;
        item.repeatType = other.repeatType;
        item.recurring = other.recurring;
        item.extendMeetingType = other.extendMeetingType;
        item.disablePMIMeeting = other.disablePMIMeeting;
        item.selfTelephoneOn = other.selfTelephoneOn;
        item.telephonyOff = other.telephonyOff;
        item.voipOff = other.voipOff;
        item.zoomMeeting = other.zoomMeeting;
        return item;
    }

    /** A calendar event; zoomMeeting says whether it is one of the app's meetings. */
    public static ScheduledMeetingItem fromGoogCalendarEvent(GoogCalendarEvent event, boolean zoomMeeting) {
        // Only the number, topic, start and kind are set; the recurrence, repeat and telephony
        // fields keep 0 or false.
        ScheduledMeetingItem item = new ScheduledMeetingItem();
        item.meetingNo = event.getMeetNo();
        item.topic = event.topic;
        item.startTime = parse(event.getStartTime());
        item.zoomMeeting = zoomMeeting;
        return item;
    }

    public static ScheduledMeetingItem fromGoogCalendarEventForNotZoomMeeting(GoogCalendarEvent event) {
        return fromGoogCalendarEvent(event, false);
    }

    /**
     * Long.parseLong throws NumberFormatException, a RuntimeException, on null or on text such as
     * "abc", and both yield 0 here; "123" yields 123.
     */
    private static long parse(String millis) {
        try {
            return Long.parseLong(millis);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean isSelfTelephoneOn() {
        return selfTelephoneOn;
    }

    public boolean isTelephonyOff() {
        return telephonyOff;
    }

    public boolean isVoipOff() {
        return voipOff;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public boolean isDisablePMIMeeting() {
        return disablePMIMeeting;
    }

    public long getMeetingNo() {
        return meetingNo;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getRepeatEndTime() {
        return repeatEndTime;
    }

    /** The start of this copy of a recurring meeting, else the start. */
    public long getRealStartTime() {
        // With isRecCopy true and recCopyStartTime 5000 the result is 5000, whatever startTime is;
        // with isRecCopy false it is startTime.
        return isRecCopy ? recCopyStartTime : startTime;
    }

    public int getExtendMeetingType() {
        return extendMeetingType;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Set the copy start time as well; with only the flag set, getRealStartTime returns 0.
     */
    public void setmIsRecCopy(boolean isRecCopy) {
        this.isRecCopy = isRecCopy;
    }

    public void setmRecCopyStartTime(long start) {
        this.recCopyStartTime = start;
    }
}
