/*
 * A plain View that draws nothing of its own; screens hand it to PtrFrameLayout's addPtrUIHandler.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.view.View;

/**
 * The header of a pull-down; PtrFrameLayout shows the spinner of SwipeRefreshLayout for it.
 */
public class PtrHeaderView extends View {

    public PtrHeaderView(Context context) {
        super(context);
    }
}
