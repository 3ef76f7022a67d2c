package com.belrozo.videobox;

import android.os.Bundle;

import com.belrozo.videobox.dialog.meetingsecurity.InMeetingSecurityDialog;

import us.zoom.androidlib.app.ZMActivity;

/** The meeting's settings screen, opened from the meeting window: it shows the security settings. */
public class InMeetingSettingsActivity extends ZMActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            InMeetingSecurityDialog dialog = InMeetingSecurityDialog.newInstance();
            dialog.setShowsDialog(false);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialog, "InMeetingSecurityDialog").commit();
        }
    }
}
