/*
 * Only a constructor over PtrHeaderView, so it behaves exactly as that class does.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;

/** The rotating-arrow header of a pull-down; PtrFrameLayout shows its spinner for it. */
public class RotateHeaderView extends PtrHeaderView {

    public RotateHeaderView(Context context) {
        super(context);
    }
}
