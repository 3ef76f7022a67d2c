package com.belrozo.videobox.confapp;

/** The tips of the meeting window, by name (their fragment tags). */
public enum TipMessageType {
    TIP_VOTE_SUBMITTED, TIP_LIVE_STREAM_START_FAIL
}
