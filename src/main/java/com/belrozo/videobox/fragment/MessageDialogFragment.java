/*
 * Shows one string resource as a message, with an OK button that only closes the dialog.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMDialogFragment;

/** A dialog with a message (a string resource) and an OK button. */
public class MessageDialogFragment extends ZMDialogFragment {
    /**
     * The resource id is kept in the fragment arguments under "message", so it is still there when
     * the system recreates the fragment.
     */
    public static MessageDialogFragment newInstance(int messageRes) {
        MessageDialogFragment f = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("message", messageRes);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was built without newInstance.
        return new AlertDialog.Builder(requireContext()).setMessage(requireArguments().getInt("message"))
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
