package com.belrozo.videobox.conference.context;

/** The kind of window a group of sessions belongs to. */
public enum ZmContextGroupSessionType {
    CONF_MAIN
}
