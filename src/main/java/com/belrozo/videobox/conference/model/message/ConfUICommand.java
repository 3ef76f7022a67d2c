package com.belrozo.videobox.conference.model.message;

/** A command of the engine to the meeting windows. */
public class ConfUICommand<T> {
    private final ZmConfUICmdType cmdType;
    private final T data;

    public ConfUICommand(ZmConfUICmdType cmdType, T data) {
        this.cmdType = cmdType;
        this.data = data;
    }

    public ZmConfUICmdType getCmdType() {
        return cmdType;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ConfUICommand{" + cmdType + ", " + data + "}";
    }
}
