/*
 * Routes conference UI commands and inner messages to the dialogs shown over the main meeting
 * window. The constructor fills the inherited uiCommands and innerMsgTypes sets, registerHandlers
 * subscribes this session to exactly those sets on the two dispatchers, and unregisterHandlers
 * removes them again. Most UI commands are not shown at once but queued as named EventActions on
 * the activity's event task manager, which later run with the activity as target. Shown dialogs
 * are tracked in the inherited dialogFragments and alertDialogs maps keyed by type, so a new
 * dialog of a type replaces the stored one and dismisses it if it is still showing. Anything not
 * matched here falls through to the superclass.
 */
package com.belrozo.videobox.conference.context.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;
import com.belrozo.videobox.conference.context.ConfContextHolder;
import com.belrozo.videobox.conference.context.ConfDialogSession;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.handler.ConfCallback;
import com.belrozo.videobox.conference.model.handler.ConfEventHandler;
import com.belrozo.videobox.conference.model.data.AlertDialogData;
import com.belrozo.videobox.conference.model.data.ConfCmd;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ConfInnerMessage;
import com.belrozo.videobox.dialog.LiveStreamDialog;
import com.belrozo.videobox.dialog.MultiVanityUrlsDialog;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.dialog.UnreliableVanityUrlDialog;
import com.belrozo.videobox.dialog.VerifyMeetingInfoDialog;
import com.belrozo.videobox.fragment.RecordControlFragment;
import com.belrozo.videobox.utils.meeting.MeetingStateUtil;
import com.belrozo.videobox.view.LanguageInterpretationDialog;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.EventTarget;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.res.R;

/**
 * 会议主窗口下的所有弹窗管理
 */
public final class ConfMainDialogSession extends DialogSession {

    /**
     * Adding a branch to handleUICommand or handleInnerMsg needs a matching entry in these sets,
     * because they are what registerHandlers hands to the dispatchers.
     */
    public ConfMainDialogSession(@Nullable ConfCallback confCallback, @Nullable ConfEventHandler confEventHandler) {
        super(confCallback, confEventHandler);

        // 需要关注的UI事件
        uiCommands.add(ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO);
        uiCommands.add(ZmConfUICmdType.JB_CONFIRM_MULTI_VANITY_URLS);
        uiCommands.add(ZmConfUICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL);
        uiCommands.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);

        // 需要关注的InnerMsg
        innerMsgTypes.add(ZmConfInnerMsgType.MODE_VIEW_CHANGED);
        innerMsgTypes.add(ZmConfInnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE);
    }

    @Override
    public final void registerHandlers(@NonNull ZMActivity activity, @NonNull ZmContextGroupSessionType type) {
        // The superclass call comes first; if either dispatcher is still null afterwards, the
        // method throws NullPointerException with a message naming the call that could not be
        // made.
        super.registerHandlers(activity, type);
        if (uiCommandDispatcher == null) {
            throw new NullPointerException("addConfUICommands");
        }
        uiCommandDispatcher.addConfUICommands(this, uiCommands);

        if (innerMsgDispatcher == null) {
            throw new NullPointerException("addConfInnerMsgTypes");
        }
        innerMsgDispatcher.addConfInnerMsgTypes(this, innerMsgTypes);
    }

    @Override
    public final void unregisterHandlers(@NonNull ZMActivity activity) {
        // Mirrors registerHandlers: the same two sets are removed from the dispatchers, with the
        // same NullPointerException if a dispatcher is null.
        super.unregisterHandlers(activity);
        if (uiCommandDispatcher == null) {
            throw new NullPointerException("removeConfUICommands");
        }
        uiCommandDispatcher.removeConfUICommands(this, uiCommands);

        if (innerMsgDispatcher == null) {
            throw new NullPointerException("removeConfInnerMsgTypes");
        }
        innerMsgDispatcher.removeConfInnerMsgTypes(this, innerMsgTypes);
    }

    @Override
    public final boolean onUserStatusChanged(int cmd, long userId, int userAction) {
        // Only logs the arguments; the result comes entirely from the superclass.
        ZMLog.d(getClass().getName(), "onUserStatusChanged cmd=%d userId=%d userAction=%d", cmd, userId, userAction);
        return super.onUserStatusChanged(cmd, userId, userAction);
    }

    @Override
    public final <T> boolean handleUICommand(@NonNull ConfUICommand<T> cmd) {
        ZMLog.d(getClass().getName(), "handleUICommand cmd=%s mActivity=" + mActivity, cmd.toString());
        // With no attached activity nothing can be queued, so the command is reported as unhandled
        // and the superclass is not consulted.
        if (mActivity == null) {
            return false;
        }
        ZmConfUICmdType type = cmd.getCmdType();
        T data = cmd.getData();

        if (type == ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO) {
            // The dialog is pushed under a name as an EventAction rather than shown directly, so
            // it runs when the task manager passes the activity in as target.
            mActivity.getNonNullEventTaskManagerOrThrowException().push("sinkJoinConfVerifyMeetingInfo", new EventAction("sinkJoinConfVerifyMeetingInfo") {
                @Override
                public void run(@NonNull EventTarget target) {
                    VerifyMeetingInfoDialog.show((ZMActivity) target);
                }
            });
            return true;
        } else if (type == ZmConfUICmdType.JB_CONFIRM_MULTI_VANITY_URLS) {
            mActivity.getNonNullEventTaskManagerOrThrowException().push("sinkJoinConfConfirmMultiVanityURLs", new EventAction("sinkJoinConfConfirmMultiVanityURLs") {
                @Override
                public void run(@NonNull EventTarget target) {
                    // A target that is not a ZMActivity raises NullPointerException instead of
                    // being skipped.
                    if (!(target instanceof ZMActivity)) {
                        throw new NullPointerException("ZmConfMainDialogSession JB_CONFIRM_MULTI_VANITY_URLS");
                    }
                    MultiVanityUrlsDialog.show(((ZMActivity) target).getSupportFragmentManager());
                }
            });
            return true;
        } else if (type == ZmConfUICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL) {
            mActivity.getNonNullEventTaskManagerOrThrowException().push("sinkJoinConfConfirmUnreliableVanityURL", new EventAction("sinkJoinConfConfirmUnreliableVanityURL") {
                @Override
                public void run(@NonNull EventTarget target) {
                    if (!(target instanceof ZMActivity)) {
                        throw new NullPointerException("ZmConfMainDialogSession JB_CONFIRM_UNRELIABLE_VANITY_URL");
                    }
                    // With no conference context the dialog is not shown; otherwise the
                    // join-confirmation CustomizeInfo from that context is handed to the dialog.
                    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                    if (confContext == null) {
                        return;
                    }
                    CustomizeInfo customizeInfo = confContext.getJoinMeetingConfirmInfo();
                    UnreliableVanityUrlDialog.show(((ZMActivity) target).getSupportFragmentManager(), customizeInfo);
                }
            });
            return true;
        } else if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
            // Only ConfCmd payloads are inspected; other payloads, and command codes other than 80
            // and 45, fall through to the superclass.
            if (data instanceof ConfCmd) {
                int confCmd = ((ConfCmd) data).getCmd();

                if (confCmd == 80) {
                    ZMLog.i("ZmConfMainDialogSession", "sinkReminderRecording");
                    if (mActivity != null) {
                        // This branch queues its action with pushLater, while every other branch
                        // here uses push.
                        mActivity.getNonNullEventTaskManagerOrThrowException().pushLater("sinkReminderRecording", new EventAction("sinkReminderRecording") {
                            @Override
                            public void run(@NonNull EventTarget target) {
                                if (!(target instanceof ZMActivity)) {
                                    return;
                                }

                                ZMActivity zmAct = (ZMActivity) target;
                                // The action looks up the dialog session registered for the target
                                // activity through ConfContextHolder instead of using this
                                // instance. It therefore acts on whichever ConfMainDialogSession
                                // is current when it runs, and any other session type raises
                                // NullPointerException.
                                ConfDialogSession confDialogSession = ConfContextHolder.getInstance().getUISession(zmAct, ZmUISessionType.Dialog);
                                if (!(confDialogSession instanceof ConfMainDialogSession)) {
                                    throw new NullPointerException("ZmConfMainDialogSession sinkReminderRecording");
                                }

                                ConfMainDialogSession mainSession = (ConfMainDialogSession) confDialogSession;
                                // The reminder is skipped when that session has no activity or its
                                // activity is not active, and also when MeetingStateUtil reports
                                // the reminder as hidden or suppressed.
                                if (mainSession.mActivity == null || !mainSession.mActivity.isActive()) {
                                    return;
                                }

                                if (MeetingStateUtil.isRecordingReminderHidden() || MeetingStateUtil.isRecordingReminderSuppressed()) {
                                    return;
                                }
                                // Removing before showing keeps at most one reminder per session.
                                // An earlier reminder still on screen is dismissed. The new
                                // RecordingReminderDialog is then shown with its class name as the
                                // fragment tag and stored under RECORDING_REMINDER_DIALOG, where
                                // the MODE_VIEW_CHANGED branch can find it later.
                                ZMDialogFragment oldRecordRemindDialog = mainSession.dialogFragments.remove(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG);
                                if (oldRecordRemindDialog != null && oldRecordRemindDialog.isShowing()) {
                                    oldRecordRemindDialog.dismiss();
                                }
                                ZMDialogFragment recordRemindDialog = RecordingReminderDialog.newInstance();
                                recordRemindDialog.show(mainSession.mActivity.getSupportFragmentManager(), RecordingReminderDialog.class.getName());
                                mainSession.dialogFragments.put(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG, recordRemindDialog);
                            }
                        });
                    }
                    // The command counts as handled once the action is queued; whether the
                    // reminder actually appears is decided later inside the action.
                    return true;
                } else if (confCmd == 45) {
                    if (mActivity != null) {
                        mActivity.getNonNullEventTaskManagerOrThrowException().push("sinkCMRStartTimeOut", new EventAction("sinkCMRStartTimeOut") {
                            @Override
                            public void run(@NonNull EventTarget target) {
                                if (!(target instanceof ZMActivity)) {
                                    throw new NullPointerException("ZmConfMainDialogSession sinkCMRStartTimeOut");
                                }
                                // Builds a cancelable alert with the start-timeout message and an
                                // OK button whose listener does nothing, so pressing it only
                                // closes the dialog.
                                ZMAlertDialog.Builder builder = new ZMAlertDialog.Builder((ZMActivity) target)
                                    .setMessage(R.string.zm_record_msg_start_cmr_timeout)
                                    .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setCancelable(true);
                                // Going through showAlertDialog under CMR_TIMEOUT_MESSAGE means a
                                // repeat of this command replaces the earlier alert instead of
                                // stacking a second one.
                                showAlertDialog(new AlertDialogData(builder, ZmAlertDialogType.CMR_TIMEOUT_MESSAGE));
                            }
                        });
                    }
                    return true;
                }
            }
        }
        return super.handleUICommand(cmd);
    }

    @Override
    public final <T> boolean handleInnerMsg(@NonNull ConfInnerMessage<T> innerMessage) {
        ZMLog.d(getClass().getName(), "handleInnerMsg cmd=%s mActivity=" + mActivity, innerMessage.toString());

        ZmConfInnerMsgType type = innerMessage.getMsgType();
        T data = innerMessage.getData();
        // This branch does not require an activity, and it returns true even when the payload is
        // not AlertDialogData, in which case nothing is shown.
        if (type == ZmConfInnerMsgType.SHOW_ALERT_DIALOG) {
            if (data instanceof AlertDialogData) {
                showAlertDialog((AlertDialogData) data);
            }
            return true;
        } else if (type == ZmConfInnerMsgType.SHOW_DIALOG_FRAGMENT) {
            // Fragments are shown through the activity's fragment manager, so this branch returns
            // false when the activity is missing or not active.
            if (mActivity == null || !mActivity.isActive()) {
                return false;
            }

            if (data instanceof ZmDialogFragmentType) {
                ZmDialogFragmentType dialogFragmentType = (ZmDialogFragmentType) data;
                // A previously tracked fragment of the same type is taken out of the map and
                // dismissed if still showing, before the new one is created.
                ZMDialogFragment oldDialogFragment = dialogFragments.remove(dialogFragmentType);
                if (oldDialogFragment != null && oldDialogFragment.isShowing()) {
                    oldDialogFragment.dismiss();
                }

                if (dialogFragmentType == ZmDialogFragmentType.RecordControl) {
                    RecordControlFragment fragment = RecordControlFragment.show(mActivity.getSupportFragmentManager());
                    dialogFragments.put(dialogFragmentType, fragment);
                } else if (dialogFragmentType == ZmDialogFragmentType.LiveStreamDialog) {
                    LiveStreamDialog fragment = LiveStreamDialog.show(mActivity);
                    dialogFragments.put(dialogFragmentType, fragment);
                } else if (dialogFragmentType == ZmDialogFragmentType.LanguageInterpretationDialog) {
                    // This dialog is not stored in dialogFragments, so the removal above finds
                    // nothing for this type on a later request.
                    LanguageInterpretationDialog.show(mActivity);
                }
            }
            return true;
        } else if (type == ZmConfInnerMsgType.MODE_VIEW_CHANGED) {
            // Only a switch to SILENT_VIEW dismisses the recording reminder; other modes leave it
            // alone, and true is returned either way.
            if (data instanceof ZMConfEnumViewMode && data == ZMConfEnumViewMode.SILENT_VIEW) {
                ZMDialogFragment reminderFragment = dialogFragments.remove(ZmDialogFragmentType.RECORDING_REMINDER_DIALOG);
                if (reminderFragment != null && reminderFragment.isShowing()) {
                    reminderFragment.dismiss();
                }
            }
            return true;
        } else if (type == ZmConfInnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE) {
            // Entering or leaving driver mode drops the BANDWIDTH_LIMIT_DISABLE_VIDEO alert from
            // the map and dismisses it if it is showing.
            ZMAlertDialog oldAlertDialog = alertDialogs.remove(ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO);
            if (oldAlertDialog != null && oldAlertDialog.isShowing()) {
                oldAlertDialog.dismiss();
            }
            return true;
        }
        return super.handleInnerMsg(innerMessage);
    }

    /**
     * Keeps one alert per ZmAlertDialogType. The old alert of the same type is removed and
     * dismissed if showing, then the builder creates and shows a new dialog, which is stored under
     * that type. For example, two CMR_TIMEOUT_MESSAGE requests in a row leave only the second
     * alert on screen and in alertDialogs.
     */
    private void showAlertDialog(@NonNull AlertDialogData alertDialogData) {
        ZMAlertDialog oldAlertDialog = alertDialogs.remove(alertDialogData.getType());
        if (oldAlertDialog != null && oldAlertDialog.isShowing()) {
            oldAlertDialog.dismiss();
        }
        ZMAlertDialog newAlertDialog = alertDialogData.getBuilder().create();
        newAlertDialog.show();
        alertDialogs.put(alertDialogData.getType(), newAlertDialog);
    }
}
