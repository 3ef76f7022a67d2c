package com.neusoft.snap.pingan.mail.activities;

import com.neusoft.snap.activities.PlainScreenActivity;

/** A screen opened from the features (AiSearchHelper.openFeature), in its plainest form. */
public class MailMainActivity extends PlainScreenActivity {
}
