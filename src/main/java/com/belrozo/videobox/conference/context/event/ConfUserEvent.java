package com.belrozo.videobox.conference.context.event;

/** A user's event in the meeting (joined, left...). */
public class ConfUserEvent {
    public final long userId;

    public ConfUserEvent(long userId) {
        this.userId = userId;
    }
}
