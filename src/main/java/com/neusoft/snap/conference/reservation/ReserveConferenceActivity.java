package com.neusoft.snap.conference.reservation;

import com.neusoft.snap.activities.PlainScreenActivity;

/** Reserving a conference (opened from the workbench), in its plainest form. */
public class ReserveConferenceActivity extends PlainScreenActivity {
}
