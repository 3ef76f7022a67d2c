package com.belrozo.videobox.dialog.meetingsecurity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.conference.context.ConfContextHolder;
import com.belrozo.videobox.conference.model.data.ConfCmd;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.app.ZMDialogFragment;

/** The host picks who attendees may chat with; the engine then tells the windows (command 28). */
public class AttendeeChatPrivilegeDialog extends ZMDialogFragment {
    private static final String TAG = "AttendeeChatPrivilegeDialog";
    private static final int[] MEETING = {4, 3, 5, 1}, WEBINAR = {4, 2, 1};
    private static final int[] MEETING_TEXT = {R.string.zm_mi_no_one_65892, R.string.zm_mi_host_only_11380, R.string.zm_mi_host_and_public_65892, R.string.zm_mi_everyone_122046};
    private static final int[] WEBINAR_TEXT = {R.string.zm_mi_no_one_11380, R.string.zm_webinar_txt_all_panelists, R.string.zm_mi_panelists_and_attendees_11380};

    public static void show(FragmentManager fm, int webinar, int privilege) {
        AttendeeChatPrivilegeDialog dialog = new AttendeeChatPrivilegeDialog();
        Bundle args = new Bundle();
        args.putInt("webinar", webinar);
        args.putInt("privilege", privilege);
        dialog.setArguments(args);
        dialog.show(fm, TAG);
    }

    public static void dismiss(FragmentManager fm) {
        Fragment f = fm == null ? null : fm.findFragmentByTag(TAG);
        if (f instanceof AttendeeChatPrivilegeDialog) {
            ((AttendeeChatPrivilegeDialog) f).dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean webinar = requireArguments().getInt("webinar") == 1;
        int[] values = webinar ? WEBINAR : MEETING;
        int[] texts = webinar ? WEBINAR_TEXT : MEETING_TEXT;
        String[] items = new String[texts.length];
        int checked = -1;
        for (int i = 0; i < texts.length; i++) {
            items[i] = getString(texts[i]);
            if (values[i] == requireArguments().getInt("privilege")) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext()).setSingleChoiceItems(items, checked, (d, which) -> {
            ConfMgr.getInstance().changeAttendeeChatPriviledge(values[which]);
            ConfContextHolder.getInstance().dispatchUICommand(new ConfUICommand<>(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfCmd(28, values[which])));
        }).create();
    }
}
