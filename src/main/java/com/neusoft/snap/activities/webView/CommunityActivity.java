/*
 * Opens the knowledge community through the home tab's helper, and closes itself as soon as that
 * helper starts another screen.
 */
package com.neusoft.snap.activities.webView;

import android.content.Intent;
import android.os.Bundle;

import com.neusoft.snap.activities.PlainScreenActivity;
import com.neusoft.snap.fragments.ArtsHomeFragment;

/**
 * The knowledge community (the workbench's tile, AiSearchHelper.openFeature): opens the community's
 * page with its token as the home tab does, and gives way to it.
 */
public class CommunityActivity extends PlainScreenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArtsHomeFragment.openKnowledgeCommunity(this);
    }

    /**
     * Every startActivity from this screen finishes it right after, so back goes past this screen.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        finish();
    }
}
