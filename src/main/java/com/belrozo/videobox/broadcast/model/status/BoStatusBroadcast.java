package com.belrozo.videobox.broadcast.model.status;

import java.io.Serializable;

/** A breakout-room change: joining or leaving, the reason and the room's name. */
public class BoStatusBroadcast implements Serializable {
    private final boolean join;
    private final int reason;
    private final String name;

    public BoStatusBroadcast(boolean join, int reason, String name) {
        this.join = join;
        this.reason = reason;
        this.name = name;
    }

    public boolean isJoin() {
        return join;
    }

    public int getReason() {
        return reason;
    }

    public String getName() {
        return name;
    }
}
