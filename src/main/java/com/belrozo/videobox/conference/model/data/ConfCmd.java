package com.belrozo.videobox.conference.model.data;

/** A conference status command of the engine and its value. */
public class ConfCmd {
    private final int cmd;
    private final long value;

    public ConfCmd(int cmd, long value) {
        this.cmd = cmd;
        this.value = value;
    }

    public int getCmd() {
        return cmd;
    }

    public long getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ConfCmd{" + cmd + ", " + value + "}";
    }
}
