package com.belrozo.videobox.broadcast.model.conf;

import java.io.Serializable;

/** A call's error: its kind and the meeting number. */
public class CallErrorInfo implements Serializable {
    private final int type;
    private final long meetingNumber;

    public CallErrorInfo(int type, long meetingNumber) {
        this.type = type;
        this.meetingNumber = meetingNumber;
    }

    public int getType() {
        return type;
    }

    public long getMeetingNumber() {
        return meetingNumber;
    }
}
