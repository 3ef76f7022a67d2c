package com.neusoft.snap.activities.webView;

import com.neusoft.snap.activities.PlainScreenActivity;

/** A screen opened from the features (AiSearchHelper.openFeature), in its plainest form. */
public class CommunityActivity extends PlainScreenActivity {
}
