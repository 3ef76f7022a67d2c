/*
 * Shows the signed-in user's name from the current session as the plain screen's text.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;

import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.activities.PlainScreenActivity;

/** The signed-in user's own information: a plain screen with the user's name. */
public class UserInfoActivity extends PlainScreenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView.setText(ImSessionManager.getInstance().getUserName());
    }
}
