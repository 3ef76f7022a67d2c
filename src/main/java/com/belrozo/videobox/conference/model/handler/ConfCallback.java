package com.belrozo.videobox.conference.model.handler;

/** The window that owns a meeting window's sessions. */
public interface ConfCallback {
}
