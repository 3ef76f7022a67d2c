/*
 * Shows an official account's id as the only text on a plain screen.
 */
package com.neusoft.snap.activities.officialAccounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * An official account's details, in their plainest form: its id.
 */
public class OfficialAccountDetailActivity extends PlainScreenActivity {

    /**
     * The id travels as the accountId extra, which onCreate reads back and shows as is.
     */
    public static void start(Activity activity, String accountId) {
        activity.startActivity(new Intent(activity, OfficialAccountDetailActivity.class).putExtra("accountId", accountId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView.setText(getIntent().getStringExtra("accountId"));
    }
}
