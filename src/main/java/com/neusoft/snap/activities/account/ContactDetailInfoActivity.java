/*
 * Fills the plain screen with the contact's id, and reveals its button to open a one-to-one chat
 * with that contact.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.view.View;

import com.artnchina.wenyiyun.R;
import com.neusoft.snap.activities.PlainScreenActivity;
import com.neusoft.snap.activities.im.ChatActivity;

/**
 * A contact's details (extra userId), in their plainest form: the id, and a button that opens the chat.
 */
public class ContactDetailInfoActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String userId = getIntent().getStringExtra("userId");
        textView.setText(userId);
        View send = findViewById(R.id.plain_button);
        // The shared layout keeps this button hidden until a screen shows it.
        send.setVisibility(View.VISIBLE);
        // The id is passed as both the id and the name, so the chat's title shows the id.
        send.setOnClickListener(v -> ChatActivity.start(this, userId, userId, "user"));
    }
}
