/*
 * A confirm dialog whose suspend button calls ConfMgr.suspendMeeting; cancel only closes it.
 */
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;

/** Asks the host to confirm suspending the participants' activities. */
public class SuspendMeetingDialog extends ZMDialogFragment {
    public static void show(FragmentManager fm) {
        new SuspendMeetingDialog().show(fm, "SuspendMeetingDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Nothing is suspended until the positive button is pressed; dismissing the dialog any
        // other way does nothing.
        return new AlertDialog.Builder(requireContext()).setMessage(R.string.zm_msg_suspend_meeting)
                .setPositiveButton(R.string.zm_btn_suspend, (d, w) -> ConfMgr.getInstance().suspendMeeting())
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
