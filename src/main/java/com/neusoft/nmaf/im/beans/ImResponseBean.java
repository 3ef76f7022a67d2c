/*
 * Gson target for a server answer frame: ImRequestManager parses the whole frame into it, filling
 * topic, key and body from the fields of those names.
 */
package com.neusoft.nmaf.im.beans;

/**
 * The IM server's answer to a request: the request's key and the body.
 */
public class ImResponseBean {
    private String topic;
    private String key;
    private ReceivedMessageBodyBean body;

    public String getTopic() {
        return topic;
    }

    public String getKey() {
        return key;
    }

    public ReceivedMessageBodyBean getBody() {
        return body;
    }
}
