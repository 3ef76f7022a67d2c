/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/** Meeting window events. */
public interface bm {
    boolean onClickInviteButton(Context context, List<ak> items);

    void afterMeetingMinimized(Activity activity);
}
