/*
 * The shared plain layout. onCreate shows a title bar with the activity's title and a back action
 * that finishes the screen, and keeps the title bar and the text view for subclasses to fill after
 * super.onCreate.
 */
package com.neusoft.snap.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * A screen in its plainest form: a title bar with its name (its label in the manifest) and back,
 * over a line of text that a screen may set.
 */
public class PlainScreenActivity extends NmafFragmentActivity {
    protected SnapTitleBar titleBar;
    protected TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chats_plain_screen);
        titleBar = findViewById(R.id.title_bar);
        // getTitle gives the activity's label unless a title has been set.
        titleBar.setTitle(String.valueOf(getTitle()));
        titleBar.setLeftLayoutClickListener(v -> finish());
        // Subclasses set this text after calling super.onCreate; they also reveal the layout's
        // button and edit box when they need them.
        textView = findViewById(R.id.plain_text);
    }
}
