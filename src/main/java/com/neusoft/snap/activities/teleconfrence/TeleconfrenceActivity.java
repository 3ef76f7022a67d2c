package com.neusoft.snap.activities.teleconfrence;

import com.neusoft.snap.activities.PlainScreenActivity;

/** A screen opened from the features (AiSearchHelper.openFeature), in its plainest form. */
public class TeleconfrenceActivity extends PlainScreenActivity {
}
