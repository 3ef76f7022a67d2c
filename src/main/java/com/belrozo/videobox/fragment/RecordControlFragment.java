/*
 * Shows the record-control message through MessageDialog with no title and a timeout of 0, so it
 * stays open until OK is pressed; its tag is the class name.
 */
package com.belrozo.videobox.fragment;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.AppContext;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.view.MessageDialog;

/** The recording controls of the meeting. */
public class RecordControlFragment extends MessageDialog {
    public static RecordControlFragment show(FragmentManager fm) {
        return show(fm, new RecordControlFragment(), RecordControlFragment.class.getName(), null,
                AppContext.requireContext().getString(R.string.zm_msg_record_control), 0);
    }
}
