package com.belrozo.videobox.confapp.meeting;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CmmUser;

import java.util.List;

/** The host's removal of participants: a list of the others to pick the one to remove. */
public final class ZmRemoveParticipantMgr {
    private static final ZmRemoveParticipantMgr INSTANCE = new ZmRemoveParticipantMgr();

    public static ZmRemoveParticipantMgr getInstance() {
        return INSTANCE;
    }

    public void startRemove(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        List<CmmUser> others = ConfMgr.getInstance().getOtherUsers();
        String[] names = new String[others.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = others.get(i).getScreenName();
        }
        new AlertDialog.Builder(activity).setTitle(com.artnchina.wenyiyun.R.string.zm_mi_remove_participant)
                .setItems(names, (d, which) -> ConfMgr.getInstance().expelUser(others.get(which).getNodeId()))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
