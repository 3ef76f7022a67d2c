/*
 * A centred white text view used as a switch. setSwitchOpen keeps its selected state, text and
 * background colour in step, and the constructor starts it closed.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** An on/off switch: its owner turns it with setSwitchOpen. */
public class SnapSwitchButton extends TextView {
    public SnapSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setSwitchOpen(false);
    }

    public void setSwitchOpen(boolean open) {
        setSelected(open);
        setText(open ? "开" : "关");
        setBackgroundColor(open ? 0xFF2BA84A : 0xFF9E9E9E);
    }
}
