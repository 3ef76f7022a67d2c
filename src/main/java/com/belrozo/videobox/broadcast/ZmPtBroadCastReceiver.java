package com.belrozo.videobox.broadcast;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.broadcast.model.BroadcastMessage;

/** The app's (PT process) broadcasts of the meeting: sent within the app's package. */
public final class ZmPtBroadCastReceiver {
    public static final String ACTION = "com.belrozo.videobox.PT_BROADCAST";
    public static final String EXTRA_MESSAGE = "message";

    private ZmPtBroadCastReceiver() {
    }

    public static void sendBroadcast(Context context, BroadcastMessage<?> message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
    }
}
