/*
 * Collects options in a list, then builds one text row per option in init. Each row is a plain
 * TextView added to the layout's list container.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of options. {@link #init()} lays out one row per added option, in the order
 * added; choosing a row closes the dialog and then runs the option's listener, if any.
 */
public class OptionDialog extends Dialog {

    /** One row: its text and what choosing it does (null: only close). */
    public static class Option {
        final String text;
        final View.OnClickListener listener;

        public Option(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    /**
     * Rows are built only from this list.
     */
    private final List<Option> options = new ArrayList<>();
    private final LinearLayout listView;

    public OptionDialog(Context context) {
        super(context, R.style.SnapDialogTheme);
        setContentView(R.layout.snap_option_dialog);
        listView = findViewById(R.id.option_dialog_list);
    }

    /**
     * Only recorded here; the row appears after the next call to init.
     */
    public void addOption(Option option) {
        options.add(option);
    }

    public void init() {
        // Old rows are removed first, so calling init again rebuilds the list instead of adding
        // duplicates.
        listView.removeAllViews();
        // Pixels per dp; for example, at density 2.0 a row is 48 × 2 = 96 px tall.
        float density = getContext().getResources().getDisplayMetrics().density;
        for (final Option option : options) {
            TextView row = new TextView(getContext());
            row.setText(option.text);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(0xFF333333);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The option's listener receives the row TextView as its view.
                    dismiss();
                    if (option.listener != null) {
                        option.listener.onClick(v);
                    }
                }
            });
            // The height is cast to int, so any fraction is cut off: 48 × 1.5 gives 72, and 48 ×
            // 2.625 gives 126.
            listView.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        }
    }
}
