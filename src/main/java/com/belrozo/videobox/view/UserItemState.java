/*
 * Holds values about one user in plain fields with getters and setters. Nothing here reads the
 * user again, so each value is as of the last call that set it.
 */
package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;

/** A snapshot of a user's state, as a user-list row caches it. */
public class UserItemState {
    /**
     * The user object itself is kept beside the copied values, so a caller can query it directly.
     */
    private CmmUser user;
    private boolean myself, presenter, sharingPureAudio, raiseHand, coHost, interpreter, muted;
    private long raiseHandTime, audioType;
    private ConfAppProtos.CmmAudioStatus audioStatus;
    private String name;

    public CmmUser getUser() {
        return user;
    }

    public void setUser(CmmUser user) {
        this.user = user;
    }

    public boolean isMyself() {
        return myself;
    }

    public void setMyself(boolean myself) {
        this.myself = myself;
    }

    public boolean isPresenter() {
        return presenter;
    }

    public void setPresenter(boolean presenter) {
        this.presenter = presenter;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public void setCoHost(boolean coHost) {
        this.coHost = coHost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSharingPureAudio() {
        return sharingPureAudio;
    }

    public boolean isRaiseHand() {
        return raiseHand;
    }

    public long getRaiseHandTime() {
        return raiseHandTime;
    }

    public boolean isInterpreter() {
        return interpreter;
    }

    public ConfAppProtos.CmmAudioStatus getAudioStatus() {
        return audioStatus;
    }

    public long getAudioType() {
        return audioType;
    }

    public boolean isMuted() {
        return muted;
    }
}
