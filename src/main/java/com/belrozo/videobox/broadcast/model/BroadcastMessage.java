package com.belrozo.videobox.broadcast.model;

import java.io.Serializable;

/** A broadcast of the meeting window: its type and data. */
public class BroadcastMessage<T extends Serializable> implements Serializable {
    private final int type;
    private final T data;

    public BroadcastMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
