package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.confapp.CustomizeInfo;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.view.MessageDialog;

/** The personal link joined may not be the host's: the meeting it leads to, to confirm. */
public class UnreliableVanityUrlDialog extends MessageDialog {
    public static UnreliableVanityUrlDialog show(FragmentManager fm, CustomizeInfo info) {
        return show(fm, new UnreliableVanityUrlDialog(), UnreliableVanityUrlDialog.class.getName(), null,
                AppContext.requireContext().getString(R.string.zm_msg_unreliable_vanity_url, info.meetingNumber, info.topic), 0);
    }
}
