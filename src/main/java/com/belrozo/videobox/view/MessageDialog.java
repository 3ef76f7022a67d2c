/*
 * make stores the title, message and timeout as fragment arguments, and show adds the dialog under
 * a tag. onCreateDialog then builds an AlertDialog from those arguments and, if a timeout is set,
 * starts a timer that closes it.
 */
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;

/** A plain dialog of the meeting window: a title, a message, an OK button; closed by itself after a time if given one. */
public class MessageDialog extends ZMDialogFragment {
    /**
     * Keys of the fragment arguments, shared by make, getMessage and onCreateDialog.
     */
    static final String TITLE = "title", MESSAGE = "message", TIMEOUT = "timeout";

    /**
     * Returns the same dialog it was given, so the caller can keep it.
     */
    protected static <D extends MessageDialog> D show(FragmentManager fm, D dialog, String tag, String title, String message, long timeout) {
        make(dialog, title, message, timeout).show(fm, tag);
        return dialog;
    }

    /**
     * Replaces any earlier arguments; this must run before the fragment is added, because
     * setArguments throws after that.
     */
    protected static <D extends MessageDialog> D make(D dialog, String title, String message, long timeout) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putLong(TIMEOUT, timeout);
        dialog.setArguments(args);
        return dialog;
    }

    public String getMessage() {
        return requireArguments().getString(MESSAGE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The timeout is in milliseconds, and 0 or less means no auto close; for example, 3000
        // closes the dialog 3 s after it is built.
        long timeout = requireArguments().getLong(TIMEOUT);
        if (timeout > 0) {
            // onCreateDialog runs again when the fragment is recreated, so the timer then starts
            // over with the full time.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The fragment may already be closed or removed by then; dismissAllowingStateLoss
                // also works after state has been saved.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }, timeout);
        }
        return new AlertDialog.Builder(requireContext()).setTitle(requireArguments().getString(TITLE))
                .setMessage(getMessage()).setPositiveButton(android.R.string.ok, null).create();
    }
}
