package com.belrozo.videobox.conference.context;

/** The sessions of a meeting window, by job. */
public enum ZmUISessionType {
    Dialog, Tip, Component, Default
}
