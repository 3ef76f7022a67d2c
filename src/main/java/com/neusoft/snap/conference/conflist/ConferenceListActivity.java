package com.neusoft.snap.conference.conflist;

import com.neusoft.snap.activities.PlainScreenActivity;

/** The conference list (opened from the workbench), in its plainest form. */
public class ConferenceListActivity extends PlainScreenActivity {
}
