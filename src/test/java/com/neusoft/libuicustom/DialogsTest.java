/*
 * Drives the custom dialogs in a Robolectric activity by clicking their views. ConfirmDialog has a
 * title, content and two buttons, and SnapDialog has one confirm button. OptionDialog builds its
 * rows from added options in init, before show. Each check reads what a click did to a list of
 * recorded calls and to isShowing.
 */
package com.neusoft.libuicustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.artnchina.wenyiyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(SnapTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity.
     */
    private final FragmentActivity activity =
            Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * The view is cast to TextView, so the id must name one in the dialog's layout.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmDialogOkRunsThePositiveListenerWhichDismisses() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        final List<String> calls = new ArrayList<>();
        dialog.setContent("收藏需要登录，请登录？");
        dialog.setTitle(R.string.confirm_tip);
        dialog.show();
        // Listeners set after show still take effect, so the buttons read them at click time.
        dialog.setPositiveListener(v -> calls.add("ok"));
        dialog.setNegativeListener(v -> calls.add("cancel"));

        assertEquals("提示", text(dialog, R.id.confirm_dialog_title));
        assertEquals("收藏需要登录，请登录？", text(dialog, R.id.confirm_dialog_content));
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();
        assertEquals(List.of("ok"), calls);
        // The OK button dismisses even though the listener only records the call.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogCancelRunsTheNegativeListenerOrElseDismisses() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        List<String> calls = new ArrayList<>();
        dialog.setContentText(R.string.cancel_button);
        dialog.setNegativeListener(v -> calls.add("cancel"));
        dialog.show();
        dialog.findViewById(R.id.confirm_dialog_cancel).performClick();
        assertEquals(List.of("cancel"), calls);
        // With a negative listener set, the dialog stays open; closing it is left to that
        // listener.
        assertTrue(dialog.isShowing());
        assertEquals("取消", text(dialog, R.id.confirm_dialog_content));

        // Without a listener, cancel falls back to dismissing.
        dialog.setNegativeListener(null);
        dialog.findViewById(R.id.confirm_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void snapDialogConfirmRunsItsListener() {
        final SnapDialog dialog = new SnapDialog(activity);
        dialog.setCancelable(false);
        dialog.setContent("网络不可用");
        // The dialog is not cancelable, so closing comes only from this listener.
        dialog.setOnConfirmClickListener(v -> dialog.dismiss());
        dialog.show();
        assertEquals("网络不可用", text(dialog, R.id.snap_dialog_content));
        assertEquals("确定", text(dialog, R.id.snap_dialog_confirm));
        dialog.findViewById(R.id.snap_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void optionDialogRowsDismissThenRunTheirListener() {
        final String[] chosen = new String[1];
        OptionDialog dialog = new OptionDialog(activity);
        dialog.addOption(new OptionDialog.Option("报名中", v -> chosen[0] = "报名中"));
        dialog.addOption(new OptionDialog.Option("冻结", v -> chosen[0] = "冻结"));
        dialog.addOption(new OptionDialog.Option(activity.getString(R.string.cancel_button), null));
        // init turns the added options into rows; it runs before show so the list has three
        // children.
        dialog.init();
        dialog.show();

        LinearLayout list = dialog.findViewById(R.id.option_dialog_list);
        assertEquals(3, list.getChildCount());
        assertEquals("取消", ((TextView) list.getChildAt(2)).getText().toString());
        list.getChildAt(2).performClick();
        assertFalse(dialog.isShowing());
        // The cancel row has a null listener, so nothing is chosen, yet the dialog still closes.
        assertNull(chosen[0]);

        // Showing again reuses the rows built by init, so the same list is read.
        dialog.show();
        View frozen = list.getChildAt(1);
        assertEquals("冻结", ((TextView) frozen).getText().toString());
        frozen.performClick();
        assertFalse(dialog.isShowing());
        // A row dismisses the dialog and then runs its own listener.
        assertEquals("冻结", chosen[0]);
    }
}
