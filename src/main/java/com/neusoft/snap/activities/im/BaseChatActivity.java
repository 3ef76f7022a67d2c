package com.neusoft.snap.activities.im;

import android.view.WindowManager;

import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * The base of the chat screens. While a voice message plays (VoicePlayer) the screen stays on.
 */
public class BaseChatActivity extends NmafFragmentActivity {

    public void onVoicePlayStart() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onVoicePlayStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
