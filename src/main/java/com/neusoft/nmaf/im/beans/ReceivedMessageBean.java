/*
 * Content part of a message, carried in ReceivedMessageBodyBean.message and serialized with it.
 * MessageManager sets type "text" and msg for outgoing text, and fmfb holds a
 * ReceivedMessageFileBean when the content is a file. It is Serializable so it can travel inside
 * its Serializable body.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * The content of a message: its type and sub-type, the text and, for a file, the file.
 */
public class ReceivedMessageBean implements Serializable {
    private String type;
    private String subType;
    private String msg;
    private ReceivedMessageFileBean fmfb;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ReceivedMessageFileBean getFmfb() {
        return fmfb;
    }

    public void setFmfb(ReceivedMessageFileBean fmfb) {
        this.fmfb = fmfb;
    }
}
