/*
 * Starts LoginActivity. From a context that is not an activity, the intent needs
 * FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity's task.
 */
package com.neusoft.nmaf.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.neusoft.snap.activities.account.LoginActivity;

/**
 * Opens the login screen.
 */
public class LoginHelper {

    public static void gotoLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
