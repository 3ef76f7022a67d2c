/*
 * Reads coordinates for any pointer index straight from the wrapped MotionEvent, overriding
 * MotionEventCompat's getX and getY.
 */
package com.neusoft.snap.views;

import android.view.MotionEvent;

/**
 * MotionEventCompat where the platform has the multi-pointer API: every pointer index is read.
 */
public class MultiTouchMotionEvent extends MotionEventCompat {

    /**
     * Protected, so only code in this package or in subclasses can create it.
     */
    protected MultiTouchMotionEvent(MotionEvent motionEvent) {
        super(motionEvent);
    }

    @Override
    public float getX(int pointerIndex) {
        return motionEvent.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return motionEvent.getY(pointerIndex);
    }
}
