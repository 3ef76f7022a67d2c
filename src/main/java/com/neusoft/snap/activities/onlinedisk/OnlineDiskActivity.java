package com.neusoft.snap.activities.onlinedisk;

import com.neusoft.snap.activities.PlainScreenActivity;

/** A screen opened from the features (AiSearchHelper.openFeature), in its plainest form. */
public class OnlineDiskActivity extends PlainScreenActivity {
}
