package com.neusoft.snap.train.activity;

import android.os.Bundle;

import com.neusoft.snap.activities.PlainScreenActivity;

/** A training's details (extra trainId): a plain screen naming the training. */
public class TrainDetailInfoActivtiy extends PlainScreenActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView.setText(getIntent().getStringExtra("trainId"));
    }
}
