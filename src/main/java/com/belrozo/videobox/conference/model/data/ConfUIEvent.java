package com.belrozo.videobox.conference.model.data;

/** An engine event for the meeting window, with its type and data. */
public class ConfUIEvent {
    private final int type;
    private final Object data;

    public ConfUIEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
