/*
 * Routes engine events to the meeting windows.
 */
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.conference.context.ConfContextHolder;
import com.belrozo.videobox.conference.model.message.ConfUICommand;

/** Meeting helpers. */
public final class MeetingUtils {
    private MeetingUtils() {
    }

    /** An engine event's data: a UI command goes to the open meeting windows. */
    public static void handleConfEvent(Object data) {
        // Anything else is dropped, and so is null, since instanceof is false for null.
        if (data instanceof ConfUICommand) {
            ConfContextHolder.getInstance().dispatchUICommand((ConfUICommand<?>) data);
        }
    }
}
