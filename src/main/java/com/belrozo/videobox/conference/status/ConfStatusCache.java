/*
 * Singleton holding a set of conference status flags, a last text string and a status code that
 * starts at -1. The only state readable from outside is the status code, the ready flag and the
 * pending flag. clearStatusPending clears just the pending flag, and reset restores every field to
 * its starting value. Two static helpers test whether a video code or a command number is one of a
 * fixed set of special values.
 */
package com.belrozo.videobox.conference.status;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.data.ConfCmd;

public final class ConfStatusCache {
    @NonNull
    private static ConfStatusCache instance = new ConfStatusCache();
    private boolean hasStatus = false;
    private boolean statusUpdated = false;
    private boolean statusSynced = false;
    private boolean statusReady = false;
    private boolean statusPending = false;
    private boolean statusShown = false;
    private boolean statusConfirmed = false;
    @NonNull
    private String lastText = "";
    private int statusCode = -1;

    private ConfStatusCache() {
    }

    @NonNull
    public static ConfStatusCache getInstance() {
        return instance;
    }

    /**
     * Returns true only for codes 84 and 85.
     */
    public static boolean isSpecialVideoCode(int code) {
        switch (code) {
            case 84:
            case 85:
                return true;
            default:
                return false;
        }
    }

    /**
     * Reads cmd.getCmd() and returns true only for 177 through 180 inclusive.
     */
    public static <T> boolean isSpecialCmd(@NonNull ConfCmd cmd) {
        switch (cmd.getCmd()) {
            case 177:
            case 178:
            case 179:
            // Never null; it starts empty and reset sets it back to empty.
            case 180:
                return true;
            default:
                return false;
        }
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final boolean isStatusReady() {
        return this.statusReady;
    }

    public final boolean isStatusPending() {
        return this.statusPending;
    }

    /**
     * Leaves every other flag and the status code unchanged.
     */
    public final void clearStatusPending() {
        this.statusPending = false;
    }

    /**
     * After this, getStatusCode returns -1 and both readable flags are false until something sets
     * them again.
     */
    public final void reset() {
        this.statusCode = -1;
        this.hasStatus = false;
        this.statusUpdated = false;
        this.statusSynced = false;
        this.statusReady = false;
        this.statusPending = false;
        this.statusShown = false;
        this.statusConfirmed = false;
        this.lastText = "";
    }
}
