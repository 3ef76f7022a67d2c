/*
 * Gives other code one way to open this screen, with no extras.
 */
package com.neusoft.snap.yxy.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.neusoft.snap.activities.PlainScreenActivity;

/** The research institute's tasks (opened from the workbench), in its plainest form. */
public class YxyTaskActivity extends PlainScreenActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, YxyTaskActivity.class);
        // Starting an activity from a non-Activity context, such as an Application or a Service,
        // requires FLAG_ACTIVITY_NEW_TASK; from an Activity, the new screen joins the caller's
        // task instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
