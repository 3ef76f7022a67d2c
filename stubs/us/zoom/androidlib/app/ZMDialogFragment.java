/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.app;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import us.zoom.androidlib.data.UIElement;

/** The library's dialog fragment. */
public class ZMDialogFragment extends DialogFragment implements UIElement {
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
