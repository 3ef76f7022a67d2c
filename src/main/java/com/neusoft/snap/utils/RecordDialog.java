/*
 * Wraps a Dialog that exists only between showRecordingDialog and dismissDialog. Every update
 * method first checks that it is showing, so a call before showing or after dismissing does
 * nothing. The label moves between recording, want-to-cancel, too-short and a countdown, and the
 * progress bar follows the level passed in.
 */
package com.neusoft.snap.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;

/**
 * The dialog shown while a voice message is recorded: the loudness and a hint (slide up to cancel,
 * release to cancel, too short, the seconds left).
 */
public class RecordDialog {
    private final Context mContext;
    private Dialog mDialog;
    private ProgressBar mLevel;
    private TextView mLabel;

    public RecordDialog(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        // Each call builds a fresh Dialog and looks up its views again.
        mDialog = new Dialog(mContext, R.style.share_dialog);
        mDialog.setContentView(R.layout.record_dialog);
        mLevel = mDialog.findViewById(R.id.record_dialog_level);
        mLabel = mDialog.findViewById(R.id.record_dialog_label);
        mLabel.setText(R.string.record_dialog_recording);
        mDialog.show();
    }

    /**
     * mDialog is null outside a show/dismiss pair, which turns the update methods into no-ops at
     * those times.
     */
    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void recording() {
        if (isShowing()) {
            mLabel.setText(R.string.record_dialog_recording);
        }
    }

    public void wantToCancel() {
        if (isShowing()) {
            mLabel.setText(R.string.record_dialog_want_cancel);
        }
    }

    public void tooShort() {
        if (isShowing()) {
            mLabel.setText(R.string.record_dialog_too_short);
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            mDialog.dismiss();
        }
        // Nulled even when the dialog was already hidden, so the next show starts from nothing.
        mDialog = null;
    }

    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            // The level goes straight to the bar, so it must lie within the bar's range set in the
            // layout.
            mLevel.setProgress(level);
        }
    }

    /** Shows the seconds left of the 60 a message may last. */
    public void updateTime(double time) {
        if (isShowing()) {
            // Rounds the time left up: at 54.2 s it shows 6, and at exactly 60 it shows 0.
            mLabel.setText(mContext.getString(R.string.record_dialog_remaining, (int) Math.ceil(60 - time)));
        }
    }
}
