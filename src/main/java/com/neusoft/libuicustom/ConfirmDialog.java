/*
 * Builds its view from a layout and wires both buttons in the constructor. The listener fields are
 * read only when a button is clicked, so they may be set at any time before that.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;

/**
 * A title, a message and two buttons. OK closes the dialog and calls the positive listener;
 * cancel calls the negative listener, or closes when none is set.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public ConfirmDialog(Context context) {
        super(context, R.style.SnapDialogTheme);
        setContentView(R.layout.snap_confirm_dialog);
        titleView = findViewById(R.id.confirm_dialog_title);
        contentView = findViewById(R.id.confirm_dialog_content);
        findViewById(R.id.confirm_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs with it already closed and
                // may open another dialog.
                dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set negative listener takes the place of closing, so it must call dismiss
                // itself if the dialog should close.
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentText(int resId) {
        contentView.setText(resId);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }
}
