/*
 * Answers yes/no questions about the current meeting and its users by asking ConfMgr for the
 * conference context, the status object or a user. When that object is missing, each method gives
 * a fixed answer.
 */
package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

/** The meeting's state as the window asks it. */
public final class MeetingStateUtil {
    private MeetingStateUtil() {
    }

    public static boolean isRecordingReminderHidden() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        // With no context, the reminder counts as hidden.
        return context == null || context.isRecordingReminderHidden();
    }

    public static boolean isRecordingReminderSuppressed() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        // Unlike the hidden check, a missing context counts as not suppressed.
        return context != null && context.isRecordingReminderSuppressed();
    }

    public static boolean isHostOrCoHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // False when ConfMgr has no user object for the local user.
        return myself != null && myself.isHostCoHost();
    }

    /** Host options are restricted for a host who is not the meeting's original host, when the account says so. */
    public static boolean isHostOptionsRestricted() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        // A missing context counts as not restricted.
        return context != null && !context.getOrginalHost() && context.isHostOptionsRestrictedForNonOriginalHost();
    }

    public static boolean isParticipantRenameAllowed() {
        CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        // A missing status object means renaming is not allowed.
        return status != null && status.isAllowParticipantRename();
    }

    public static boolean isHost(long userId) {
        // An unknown user id gives false, here and in isPresenter and isCoHost.
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null && user.isHost();
    }

    public static boolean isPresenter(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null && user.isPresenter();
    }

    public static boolean isCoHost(long userId) {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user != null && user.isCoHost();
    }
}
