/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp;

/** The engine's meeting messages. */
public final class MeetingInfoProtos {
    private MeetingInfoProtos() {
    }

    /** A scheduled meeting: number, topic, start (ms), duration, repeat (0 none, 1 daily, 2 weekly, 3 every two weeks, 4 monthly, else yearly; end ms or 0), type, audio options. */
    public static final class MeetingInfoProto {
        public long meetingNumber, startTime, repeatEndTime;
        public String topic;
        public int durationMinutes = 60, repeatType, extendMeetingType;
        public boolean recurring, disablePMI, selfTelephonyOn, telephonyOff, voipOff;

        public boolean getIsSelfTelephonyOn() {
            return selfTelephonyOn;
        }

        public boolean getTelephonyOff() {
            return telephonyOff;
        }

        public boolean getVoipOff() {
            return voipOff;
        }
    }
}
