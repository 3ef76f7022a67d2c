package com.belrozo.videobox.conference.model.message;

/** A message between the sessions of one meeting window. */
public class ConfInnerMessage<T> {
    private final ZmConfInnerMsgType msgType;
    private final T data;

    public ConfInnerMessage(ZmConfInnerMsgType msgType, T data) {
        this.msgType = msgType;
        this.data = data;
    }

    public ZmConfInnerMsgType getMsgType() {
        return msgType;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ConfInnerMessage{" + msgType + ", " + data + "}";
    }
}
