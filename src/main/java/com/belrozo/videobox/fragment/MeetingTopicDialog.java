/*
 * Shows a text box filled with the meeting's current topic and, on OK, sends whatever text is in
 * it to ConfMgr as the new topic; cancel leaves the topic as it was.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;

/** The original host edits the meeting's topic. */
public class MeetingTopicDialog extends ZMDialogFragment {
    /**
     * The dialog is added to the parent fragment's own manager, so it sits beside the parent
     * rather than inside it.
     */
    public static void show(Fragment parent) {
        new MeetingTopicDialog().show(parent.getParentFragmentManager(), "MeetingTopicDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText topic = new EditText(requireContext());
        topic.setText(ConfMgr.getInstance().getMeetingTopic());
        // The text is not checked, so an empty box still goes through on OK as an empty topic.
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.zm_lbl_meeting_topic).setView(topic)
                .setPositiveButton(android.R.string.ok, (d, w) -> ConfMgr.getInstance().changeMeetingTopic(topic.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
