/*
 * Builds its view from a layout and keeps the views for the content text and the confirm button.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;

/** A message with one confirm button, which calls the confirm listener. */
public class SnapDialog extends Dialog {

    private final TextView contentView;
    private final View confirmView;

    public SnapDialog(Context context) {
        super(context, R.style.SnapDialogTheme);
        setContentView(R.layout.snap_dialog);
        contentView = findViewById(R.id.snap_dialog_content);
        confirmView = findViewById(R.id.snap_dialog_confirm);
    }

    /**
     * Sets the text view directly, so it works before or after show.
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Replaces any earlier listener; nothing here closes the dialog, so the listener must dismiss
     * it.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }
}
