package com.belrozo.videobox.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.AppContext;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.view.MessageDialog;

/** The personal link joined names several meetings. */
public class MultiVanityUrlsDialog extends MessageDialog {
    public static MultiVanityUrlsDialog show(FragmentManager fm) {
        return show(fm, new MultiVanityUrlsDialog(), MultiVanityUrlsDialog.class.getName(), null,
                AppContext.requireContext().getString(R.string.zm_msg_multi_vanity_urls), 0);
    }
}
