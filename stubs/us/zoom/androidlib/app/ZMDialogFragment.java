/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.app;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.data.UIElement;
import us.zoom.androidlib.util.EventTaskManager;

/** The library's dialog fragment, with its own event task queue under its ZMActivity. */
public class ZMDialogFragment extends DialogFragment implements UIElement {
    private EventTaskManager eventTaskManager;

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        if (eventTaskManager == null) {
            FragmentActivity activity = getActivity();
            if (!(activity instanceof ZMActivity)) {
                throw new NullPointerException("eventTaskManager");
            }
            eventTaskManager = new EventTaskManager((ZMActivity) activity, this);
        }
        return eventTaskManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (eventTaskManager != null) {
            eventTaskManager.onActive();
        }
    }

    @Override
    public void onDestroy() {
        if (eventTaskManager != null) {
            eventTaskManager.clear();
            eventTaskManager = null;
        }
        super.onDestroy();
    }
}
