/*
 * File part of a message, held in ReceivedMessageBean.fmfb and serialized with it. The int flags
 * default to 0 when Gson finds no such field, so a clip reads as unplayed and an image as having
 * no original until the server says otherwise. haveOriginal has only a getter, so deserialization
 * is the only way it gets set.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * The file of a message (an image, a voice clip, a document): id, name, extension, where it came
 * from, its length in seconds for a voice clip and whether that clip was played (voiceState 1),
 * for an image whether its original can be had (haveOriginal 1).
 */
public class ReceivedMessageFileBean implements Serializable {
    private String id;
    private String name;
    private String ext;
    private String from;
    /**
     * The length of a voice clip, in whole seconds.
     */
    private int second;
    private int voiceState;
    private int haveOriginal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getVoiceState() {
        return voiceState;
    }

    public void setVoiceState(int voiceState) {
        this.voiceState = voiceState;
    }

    public int getHaveOriginal() {
        return haveOriginal;
    }
}
