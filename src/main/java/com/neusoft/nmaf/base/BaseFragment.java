/*
 * Registers the fragment with UIEventManager in onCreate and unregisters it in onDestroy, so its
 * handlers run only between those calls. showLoading and hideLoading forward to the host screen.
 */
package com.neusoft.nmaf.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.neusoft.nmaf.im.ui.event.UIEventManager;

/**
 * The app's base fragment: its context, the loading dialog of its screen, and its
 * UIEventHandler methods registered while it lives.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is kept after detach because nothing clears it.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIEventManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        UIEventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    public void showLoading() {
        // getActivity() is null when the fragment is detached, and then this does nothing, as it
        // does for hosts other than NmafFragmentActivity.
        if (getActivity() instanceof NmafFragmentActivity) {
            ((NmafFragmentActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof NmafFragmentActivity) {
            ((NmafFragmentActivity) getActivity()).hideLoading();
        }
    }
}
