/*
 * Builds a two-pointer ACTION_POINTER_DOWN event and checks that the wrapper from
 * MotionEventCompat.create reads pointer 0's x, pointer 1's x and y by index, and the action.
 */
package com.neusoft.snap.views;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;

@RunWith(SnapTestRunner.class)
public class MotionEventCompatTest {

    @Test
    public void secondPointerIsReadWhereThePlatformHasIt() {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 10; coords[0].y = 20;
        coords[1].x = 110; coords[1].y = 220;
        // After the pointer arrays the arguments are metaState 0, buttonState 0, x and y precision
        // 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);

        MotionEventCompat compat = MotionEventCompat.create(event);
        // getX with no index reads pointer 0.
        assertEquals(10f, compat.getX(), 0f);
        assertEquals(110f, compat.getX(1), 0f);
        assertEquals(220f, compat.getY(1), 0f);
        assertEquals(MotionEvent.ACTION_POINTER_DOWN, compat.getAction());
    }
}
