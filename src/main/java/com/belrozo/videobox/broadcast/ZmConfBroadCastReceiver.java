package com.belrozo.videobox.broadcast;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.broadcast.model.BroadcastMessage;

/** The meeting process's (conference) broadcasts: sent within the app's package. */
public final class ZmConfBroadCastReceiver {
    public static final String ACTION = "com.belrozo.videobox.CONF_BROADCAST";
    public static final String EXTRA_MESSAGE = "message";

    private ZmConfBroadCastReceiver() {
    }

    public static void sendBroadcast(Context context, BroadcastMessage<?> message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
    }
}
