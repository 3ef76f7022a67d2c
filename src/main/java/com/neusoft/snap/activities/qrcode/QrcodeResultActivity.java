/*
 * Shows the scanned text with a scan-again button, which ends the screen with RESULT_OK and cmd 1
 * in the result. Backing out ends it without that result.
 */
package com.neusoft.snap.activities.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.artnchina.wenyiyun.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * A scanned code that is neither a link nor a card (extra qrCodeStr): its text, and a button to
 * scan again (result cmd 1).
 */
public class QrcodeResultActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView.setText(getIntent().getStringExtra("qrCodeStr"));
        Button again = findViewById(R.id.plain_button);
        again.setText(R.string.chats_scan_again);
        again.setVisibility(View.VISIBLE);
        again.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("cmd", 1));
            finish();
        });
    }
}
