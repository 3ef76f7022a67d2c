package com.neusoft.snap.pingan.activity;

import com.neusoft.snap.activities.PlainScreenActivity;

/** A screen opened from the features (AiSearchHelper.openFeature), in its plainest form. */
public class InviteListActivity extends PlainScreenActivity {
}
