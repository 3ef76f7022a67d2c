/*
 * Shows the host's in-meeting security and participant-permission toggles and sends each change to
 * the conference through ConfMgr. onCreateView binds the option views and wires each one found to
 * the single onClick handler. It then fills them through refreshAllOptions, which reads the
 * current conference context, status and own user from ConfMgr. Between onResume and onPause a
 * UiCommandSink listens for four kinds of conference UI commands. For most of them it queues
 * UpdateUiTask or RefreshOptionsTask on the dialog's event task manager, and for one command id it
 * refreshes the chat text directly. The refresh paths close the hosting settings activity when a
 * required view or conference object is missing or the conference is disconnected, and onResume
 * does so when the user is no longer host or co-host.
 */
package com.belrozo.videobox.dialog.meetingsecurity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.analytics.MeetingSettingLogger;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.ZmRemoveParticipantMgr;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.context.event.ConfUserEvent;
import com.belrozo.videobox.conference.model.data.ConfCmd;
import com.belrozo.videobox.conference.model.listener.WeakConfUIListener;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.fragment.MeetingTopicDialog;
import com.belrozo.videobox.utils.meeting.MeetingSessionManager;
import com.belrozo.videobox.utils.meeting.MeetingStateUtil;
import com.belrozo.videobox.view.SuspendMeetingDialog;

import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.resources.R;

/**
 * security settings for the host
 **/
public class InMeetingSecurityDialog extends ZMDialogFragment
        implements View.OnClickListener {

    // views
    private View lockMeetingPanel;
    private CheckedTextView lockMeetingCheck;

    private CheckedTextView enableWaitingRoomCheck;

    private View hideProfilePicturesOption;
    private CheckedTextView hideProfilePicturesCheck;

    private View allowParticipantsChatPanel;
    private TextView participantsChatPrivilegeText;
    /**
     * Row for the start-video permission; onClick sends a different command pair for it depending
     * on whether the conference is a webinar.
     */
    private View allowPanelistVideoOption;

    // for webinar - begin
    private View allowAttendeeRaiseHandOption;
    private CheckedTextView allowAttendeeRaiseHandCheck;
    private View allowAttendeesChatPanel;
    private TextView attendeesChatPrivilegeText;
    // for webinar - end

    private View hostSecurityPanel;
    private View hostAllowParticipantsPanel;
    private View hostAllowAttendeesPanel;

    private CheckedTextView allowPanelistVideoCheck;
    private CheckedTextView allowRenameCheck;

    private View allowUnmuteOption;
    private CheckedTextView allowUnmuteCheck;

    private View shareScreenOption;
    private CheckedTextView shareScreenCheck;

    private View allowRenameOption;
    private View enableWaitingRoomOption;


    /**
     * The four command types this dialog listens for; onResume registers and onPause unregisters
     * with this same set so the two calls match.
     */
    private static final HashSet<ZmConfUICmdType> cmdTypes = new HashSet<>();

    static {
        cmdTypes.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
        cmdTypes.add(ZmConfUICmdType.USER_EVENTS);
        cmdTypes.add(ZmConfUICmdType.USER_STATUS_CHANGED);
        cmdTypes.add(ZmConfUICmdType.USERS_STATUS_CHANGED);
    }

    // subView
    private View removePanel;

    private View suspendPanel;

    // ui cmd callback sink

    @Nullable
    private UiCommandSink commandSink;

    public InMeetingSecurityDialog() {
    }

    public static InMeetingSecurityDialog newInstance() {
        return new InMeetingSecurityDialog();
    }

    /**
     * Inflates the security layout without attaching it to the container, looks up each option row
     * and its check view, and wires each row that is found to this listener. A missing row is
     * skipped here, but if it is one the refresh methods require, they close the settings
     * activity.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_fragment_in_meeting_settings_security, null);

        hostSecurityPanel = view.findViewById(R.id.hostSecurityPanel);

        lockMeetingPanel = view.findViewById(R.id.panelOptionLockMeeting);
        lockMeetingCheck = view.findViewById(R.id.chkLockMeeting);
        if (lockMeetingPanel != null) {
            lockMeetingPanel.setOnClickListener(this);
        }

        enableWaitingRoomOption = view.findViewById(R.id.optionEnableWaitingRoom);
        enableWaitingRoomCheck = view.findViewById(R.id.chkEnableWaitingRoom);
        if (enableWaitingRoomOption != null) {
            enableWaitingRoomOption.setOnClickListener(this);
        }

        hideProfilePicturesOption = view.findViewById(R.id.optionHideProfilePictures);
        hideProfilePicturesCheck = view.findViewById(R.id.chkHideProfilePictures);
        if (hideProfilePicturesOption != null) {
            hideProfilePicturesOption.setOnClickListener(this);
        }


        hostAllowParticipantsPanel = view.findViewById(R.id.hostAllowParticipantsPanel);
        hostAllowAttendeesPanel = view.findViewById(R.id.hostAllowAttendeesPanel);

        shareScreenOption = view.findViewById(R.id.optionShareScreen);
        shareScreenCheck = view.findViewById(R.id.chkShareScreen);
        if (shareScreenOption != null) {
            shareScreenOption.setOnClickListener(this);
        }

        allowParticipantsChatPanel = view.findViewById(R.id.panelAllowParticipantsChatWith);
        participantsChatPrivilegeText = view.findViewById(R.id.txtCurParticipantsPrivildge);
        if (allowParticipantsChatPanel != null) {
            allowParticipantsChatPanel.setOnClickListener(this);
        }

        allowPanelistVideoOption = view.findViewById(R.id.optionAllowPanelistVideo);
        allowPanelistVideoCheck = view.findViewById(R.id.chkAllowPanelistVideo);
        if (allowPanelistVideoOption != null) {
            allowPanelistVideoOption.setOnClickListener(this);
        }

        allowRenameOption = view.findViewById(R.id.optionAllowRename);
        allowRenameCheck = view.findViewById(R.id.chkAllowRename);
        if (allowRenameOption != null) {
            allowRenameOption.setOnClickListener(this);
        }

        allowUnmuteOption = view.findViewById(R.id.optionAllowUnmute);
        allowUnmuteCheck = view.findViewById(R.id.chkAllowUnmute);
        if (allowUnmuteOption != null) {
            allowUnmuteOption.setOnClickListener(this);
        }

        // for webinar - begin
        allowAttendeeRaiseHandOption = view.findViewById(R.id.optionAllowAttendeeRaiseHand);
        allowAttendeeRaiseHandCheck = view.findViewById(R.id.chkAllowAttendeeRaiseHand);
        if (allowAttendeeRaiseHandOption != null) {
            allowAttendeeRaiseHandOption.setOnClickListener(this);
        }

        allowAttendeesChatPanel = view.findViewById(R.id.panelAllowAttendeesChatWith);
        attendeesChatPrivilegeText = view.findViewById(R.id.txtCurAttendeesPrivildge);
        if (allowAttendeesChatPanel != null) {
            allowAttendeesChatPanel.setOnClickListener(this);
        }
        // for webinar - end

        removePanel = view.findViewById(R.id.panelRemove);
        suspendPanel = view.findViewById(R.id.panelSuspend);
        if (removePanel != null) {
            removePanel.setOnClickListener(this);
        }
        if (suspendPanel != null) {
            suspendPanel.setOnClickListener(this);
        }

        View meetingTopicPanel = view.findViewById(R.id.panelMeetingTopic);
        if (meetingTopicPanel != null) {
            meetingTopicPanel.setOnClickListener(this);
        }

        view.findViewById(R.id.btnBack).setOnClickListener(this);

        // The lock and allow-participants labels switch between webinar and meeting wording; with
        // no conference context the layout's default text stays.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            TextView txtLockMeeting = view.findViewById(R.id.txtLockMeeting);
            TextView txtAllowPanelist = view.findViewById(R.id.txtAllowParticipants);
            if (confContext.isWebinar()) {
                txtLockMeeting.setText(getString(R.string.zm_mi_lock_webinar_18265));
                txtAllowPanelist.setText(R.string.zm_lbl_in_meeting_settings_allow_panelist_150183);
            } else {
                txtLockMeeting.setText(getString(R.string.zm_mi_lock_meeting));
                txtAllowPanelist.setText(R.string.zm_lbl_in_meeting_settings_allow_participants_150183);
            }
        }

        // Fills the options from the current conference state before the view is returned;
        // onResume fills them again.
        refreshAllOptions();

        return view;
    }

    /**
     * finishSettingsActivity does not return from this method, so registration and the refresh
     * below still run after it has been called for a user who is not host or co-host.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!MeetingStateUtil.isHostOrCoHost()) {
            finishSettingsActivity();
        }
        // The sink is created on the first resume and kept across pauses; later resumes hand it
        // this dialog again through setTarget before it is registered.
        if (commandSink == null) {
            commandSink = new UiCommandSink(this);
        } else {
            commandSink.setTarget(this);
        }
        // Registered for the Dialog session type with the cmdTypes set; onPause unregisters it
        // with the same three arguments.
        MeetingSessionManager.registerUICommandListener(this, ZmUISessionType.Dialog, commandSink, cmdTypes);

        // Refreshes on each resume so the toggles reflect any conference changes made while the
        // dialog was paused.
        refreshAllOptions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // commandSink is still null only if no onResume has run yet, in which case there is
        // nothing to unregister.
        if (commandSink != null) {
            MeetingSessionManager.unregisterUICommandListener(this, ZmUISessionType.Dialog, commandSink, cmdTypes);
        }
    }

    /**
     * Dispatches on the clicked view's id. A toggle row inverts its check view's current state,
     * sends the matching conference command, updates the check view at once and, for most toggles,
     * logs the new value. Later conference callbacks reset the check views from the real
     * conference state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finishSettingsActivity();
        } else if (id == R.id.panelOptionLockMeeting) {
            if (lockMeetingCheck != null) {
                // The new state is the inverse of what the box shows: an unchecked box gives
                // isLock true, so the first id of the pair is sent and the box becomes checked.
                boolean isLock = !lockMeetingCheck.isChecked();
                ConfMgr.getInstance().handleConfCmd(isLock ? 58 : 59);
                lockMeetingCheck.setChecked(isLock);
                MeetingSettingLogger.logLockMeeting(isLock);
            }
        } else if (id == R.id.optionEnableWaitingRoom) {
            if (enableWaitingRoomCheck != null) {
                boolean enable = !enableWaitingRoomCheck.isChecked();
                // The waiting room uses a dedicated ConfMgr setter rather than a numeric command.
                ConfMgr.getInstance().setPutOnHoldOnEntry(enable);
                enableWaitingRoomCheck.setChecked(enable);
                MeetingSettingLogger.logEnableWaitingRoom(enable);
            }
        } else if (id == R.id.optionShareScreen) {

            // A disabled checkbox means the share setting is locked, so the click is ignored.
            // allowShare holds the new checked state, and checked means sharing is not locked (the
            // inverse of isShareLocked).
            if (shareScreenCheck != null && shareScreenCheck.isEnabled()) {
                boolean allowShare = !shareScreenCheck.isChecked();
                ConfMgr.getInstance().handleConfCmd(allowShare ? 83 : 82);
                shareScreenCheck.setChecked(allowShare);
                MeetingSettingLogger.logAllowShareScreen(allowShare);
            }
        } else if (id == R.id.panelAllowParticipantsChatWith) {
            showChatPrivilegeDialog();
        } else if (id == R.id.optionAllowPanelistVideo) {
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            // The conference context is required because webinars and meetings use different
            // command pairs; without it the click does nothing and the box keeps its state.
            if (allowPanelistVideoCheck != null
                    && confContext != null) {
                boolean isAllow = !allowPanelistVideoCheck.isChecked();

                allowPanelistVideoCheck.setChecked(isAllow);
                if (confContext.isWebinar()) {
                    ConfMgr.getInstance().handleConfCmd(isAllow ? 113 : 114);
                } else {
                    ConfMgr.getInstance().handleConfCmd(isAllow ? 115 : 116);
                }
                MeetingSettingLogger.logAllowStartVideo(isAllow);
            }
        } else if (id == R.id.panelAllowAttendeesChatWith) {
            showChatPrivilegeDialog();
        } else if (id == R.id.optionAllowRename) {
            // refreshParticipantOptions disables only this check view, not the row, when renaming
            // is locked, so the row's click still arrives and is ignored here.
            if (allowRenameCheck != null && allowRenameCheck.isEnabled()) {
                boolean enable = !allowRenameCheck.isChecked();
                allowRenameCheck.setChecked(enable);
                ConfMgr.getInstance().handleConfCmd(enable ? 93 : 94);
                MeetingSettingLogger.logAllowRename(enable);
            }
        } else if (id == R.id.optionAllowUnmute) {
            if (allowUnmuteCheck != null) {
                boolean enable = !allowUnmuteCheck.isChecked();
                allowUnmuteCheck.setChecked(enable);
                ConfMgr.getInstance().handleConfCmd(enable ? 88 : 89);
            }
        } else if (id == R.id.panelMeetingTopic) {
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            // The topic dialog opens only when getOrginalHost() returns true; otherwise the click
            // has no effect.
            if (confContext != null
                    && confContext.getOrginalHost()) {
                MeetingTopicDialog.show(this);
            }
        } else if (id == R.id.optionAllowAttendeeRaiseHand) {
            if (allowAttendeeRaiseHandCheck != null) {
                boolean enable = !allowAttendeeRaiseHandCheck.isChecked();
                allowAttendeeRaiseHandCheck.setChecked(enable);
                ConfMgr.getInstance().handleConfCmd(enable ? 131 : 132);
                MeetingSettingLogger.logAllowRaiseHand(enable);
            }
        } else if (id == R.id.optionHideProfilePictures) {
            if (hideProfilePicturesCheck != null) {
                boolean enable = !hideProfilePicturesCheck.isChecked();
                // Checked means profile pictures are hidden, matching refreshHostSecurityOptions,
                // which checks the box when avatars are not allowed.
                ConfMgr.getInstance().handleConfCmd(enable ? 134 : 133);
                hideProfilePicturesCheck.setChecked(enable);
            }
        } else if (id == R.id.panelRemove) {
            // Removal is handed to ZmRemoveParticipantMgr together with the hosting activity.
            ZmRemoveParticipantMgr.getInstance().startRemove(getActivity());
        } else if (id == R.id.panelSuspend) {
            FragmentActivity activity = getActivity();
            // The suspend dialog is shown only when the hosting activity is a ZMActivity; for any
            // other activity, or none, the click does nothing.
            if (activity instanceof ZMActivity) {
                SuspendMeetingDialog.show(((ZMActivity) activity).getSupportFragmentManager());
            }
        }
    }

    /**
     * Both chat rows open the same privilege dialog. It is passed 1 for a webinar and 0 otherwise,
     * together with the current attendee chat privilege from the conference status. The method
     * returns silently if the activity, context or status is missing.
     */
    private void showChatPrivilegeDialog() {
        ZMActivity activity = (ZMActivity) getActivity();
        if (activity == null) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            return;
        }
        int attendeePrivilege = confStatusObj.getAttendeeChatPriviledge();
        AttendeeChatPrivilegeDialog.show(fm, confContext.isWebinar() ? 1 : 0, attendeePrivilege);
    }

    /**
     * close the in-meeting settings activity
     */
    final void finishSettingsActivity() {
        // Only an InMeetingSettingsActivity host is finished; for any other host, or when the
        // fragment is detached, this does nothing, and callers continue after it returns.
        FragmentActivity activity = getActivity();
        if (activity instanceof InMeetingSettingsActivity) {
            ((InMeetingSettingsActivity) activity).finish();
        }
    }

    /**
     * Called from the dialog's lifecycle and by UpdateUiTask and RefreshOptionsTask. The three
     * steps check conference state independently, so the host-security step closing the activity
     * does not stop the participant and suspend steps from running.
     */
    final void refreshAllOptions() {
        refreshHostSecurityOptions();
        refreshParticipantOptions();
        refreshSuspendOption();
    }

    private void refreshSuspendOption() {
        if (suspendPanel == null) {
            return;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return;
        }

        // The suspend row shows only when the conference has suspending enabled and host options
        // are not restricted; a null context leaves its visibility unchanged.
        suspendPanel.setVisibility(confContext.isSuspendMeetingEnabled() && !MeetingStateUtil.isHostOptionsRestricted() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the host-only security block. Missing views, a disconnected conference, or a null own
     * user, status or context close the settings activity. A user who is not host or co-host, or
     * who is a BO moderator, only has the block hidden.
     */
    private void refreshHostSecurityOptions() {
        if (hostSecurityPanel == null
                || lockMeetingPanel == null
                || enableWaitingRoomOption == null
                || hideProfilePicturesOption == null
                || lockMeetingCheck == null
                || enableWaitingRoomCheck == null
                || hideProfilePicturesCheck == null) {
            finishSettingsActivity();
            return;
        }
        if (!ConfMgr.getInstance().isConfConnected()) {
            finishSettingsActivity();
            return;
        }
        final CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            finishSettingsActivity();
            return;
        }
        // Example: a co-host who is also a BO moderator gets isHostContent false and loses the
        // lock, waiting-room and picture rows, while refreshParticipantOptions still fills its
        // block for BO moderators.
        boolean isHostContent = (myself.isHostCoHost() && !myself.isBOModerator());
        if (!isHostContent) {
            hostSecurityPanel.setVisibility(View.GONE);
            return;
        }
        hostSecurityPanel.setVisibility(View.VISIBLE);

        final CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            finishSettingsActivity();
            return;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            finishSettingsActivity();
            return;
        }
        lockMeetingPanel.setVisibility(View.VISIBLE);
        // For host content the lock row is always shown and mirrors isConfLocked.
        lockMeetingCheck.setChecked(confStatus.isConfLocked());

        // Restricted host options or a conference that disables user avatars hide the row, and its
        // check state is then left as it was.
        if (MeetingStateUtil.isHostOptionsRestricted()
                || confContext.isShowUserAvatarDisabled()) {
            hideProfilePicturesOption.setVisibility(View.GONE);
        } else {
            hideProfilePicturesOption.setVisibility(View.VISIBLE);
            hideProfilePicturesCheck.setChecked(!confStatus.isAvatarAllowed());
        }

        if (confContext.supportPutUserinWaitingListUponEntryFeature()) {
            enableWaitingRoomOption.setVisibility(View.VISIBLE);
            enableWaitingRoomCheck.setChecked(ConfMgr.getInstance().isPutOnHoldOnEntryOn());
        } else {
            enableWaitingRoomOption.setVisibility(View.GONE);
        }

        // The waiting-room lock is applied to the row and the check view even when the row was
        // just hidden because the feature is unsupported.
        if (ConfMgr.getInstance().isPutOnHoldOnEntryLocked()) {
            enableWaitingRoomOption.setEnabled(false);
            enableWaitingRoomCheck.setEnabled(false);
        } else {
            enableWaitingRoomOption.setEnabled(true);
            enableWaitingRoomCheck.setEnabled(true);
        }
    }

    /**
     * Fills the allow-participants and allow-attendees blocks. Missing required views or
     * conference objects close the settings activity. Only a host, co-host or BO moderator gets
     * any option filled; for anyone else both flags stay false, so both blocks are hidden.
     */
    private void refreshParticipantOptions() {
        if (hostAllowParticipantsPanel == null
                || hostAllowAttendeesPanel == null
                || shareScreenOption == null
                || allowPanelistVideoOption == null
                || allowPanelistVideoCheck == null
                || shareScreenCheck == null
                || allowAttendeeRaiseHandOption == null
                || allowAttendeeRaiseHandCheck == null
                || allowParticipantsChatPanel == null
                || allowAttendeesChatPanel == null
                || allowRenameOption == null
                || allowRenameCheck == null
                || allowUnmuteOption == null
                || allowUnmuteCheck == null
        ) {
            finishSettingsActivity();
            return;
        }

        if (!ConfMgr.getInstance().isConfConnected()) {
            finishSettingsActivity();
            return;
        }
        final CmmUser myself = ConfMgr.getInstance().getMyself();

        if (myself == null) {
            finishSettingsActivity();
            return;
        }

        final CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            finishSettingsActivity();
            return;
        }
        final CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            finishSettingsActivity();
            return;
        }
        boolean showHostOption = false;
        boolean showAttendeeOption = false;

        // A BO moderator gets no share row, and the chat rows below also require host or co-host.
        // A plain BO moderator therefore sees the video, unmute and, where enabled, rename rows,
        // plus raise hand in a webinar.
        if (myself.isHostCoHost() || myself.isBOModerator()) {
            showHostOption = true;

            if (myself.isBOModerator() || confContext.isScreenShareDisabled()) {
                shareScreenOption.setVisibility(View.GONE);
            } else {
                shareScreenOption.setVisibility(View.VISIBLE);
                // Checked means sharing is not locked. When the share setting type is locked, the
                // row stays visible but is disabled, and onClick then ignores clicks because the
                // check view is disabled.
                shareScreenCheck.setChecked(!ConfMgr.getInstance().isShareLocked());
                if (confContext.isShareSettingTypeLocked()) {
                    shareScreenOption.setEnabled(false);
                    shareScreenCheck.setEnabled(false);
                } else {
                    shareScreenOption.setEnabled(true);
                    shareScreenCheck.setEnabled(true);
                }
            }

            allowPanelistVideoOption.setVisibility(View.VISIBLE);
            // Checked means starting video is allowed, the inverse of isStartVideoDisabled,
            // matching the state onClick sends.
            allowPanelistVideoCheck.setChecked(!confStatusObj.isStartVideoDisabled());

            // Raise hand exists only for webinars, and showing it also makes the attendee block
            // visible.
            if (confContext.isWebinar()) {
                allowAttendeeRaiseHandOption.setVisibility(View.VISIBLE);
                allowAttendeeRaiseHandCheck.setChecked(confStatusObj.isAllowRaiseHand());
                showAttendeeOption = true;
            } else {
                allowAttendeeRaiseHandOption.setVisibility(View.GONE);
            }

            // Webinars place chat under the attendee block and meetings under the participant
            // block, so at most one chat row is visible. The privilege text is refreshed only when
            // one of them is shown.
            if (!confContext.isChatOff() && myself.isHostCoHost()) {
                if (confContext.isWebinar()) {
                    allowParticipantsChatPanel.setVisibility(View.GONE);
                    allowAttendeesChatPanel.setVisibility(View.VISIBLE);
                    showAttendeeOption = true;
                } else {
                    allowParticipantsChatPanel.setVisibility(View.VISIBLE);
                    allowAttendeesChatPanel.setVisibility(View.GONE);
                }
                refreshChatPrivilegeText();
            } else {
                allowParticipantsChatPanel.setVisibility(View.GONE);
                allowAttendeesChatPanel.setVisibility(View.GONE);
            }

            if (confContext.isAllowParticipantRenameEnabled()) {
                allowRenameOption.setVisibility(View.VISIBLE);
                allowRenameCheck.setChecked(MeetingStateUtil.isParticipantRenameAllowed());
                // Locking disables only the check view, so the row stays clickable and onClick
                // relies on the check view's enabled state.
                allowRenameCheck.setEnabled(!confContext.isAllowParticipantRenameLocked());
            } else {
                allowRenameOption.setVisibility(View.GONE);
            }

            allowUnmuteOption.setVisibility(View.VISIBLE);
            // Checked means attendees may unmute themselves, the inverse of
            // disabledAttendeeUnmuteSelf.
            allowUnmuteCheck.setChecked(!ConfMgr.getInstance().disabledAttendeeUnmuteSelf());
        }

        // Block visibility is decided last from the flags gathered above. For example, a host in a
        // regular meeting ends with showHostOption true and showAttendeeOption false, so only the
        // participant block shows.
        hostAllowParticipantsPanel.setVisibility(showHostOption ? View.VISIBLE : View.GONE);
        hostAllowAttendeesPanel.setVisibility(showAttendeeOption ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes the current chat privilege as text on the row for the conference type. It runs from
     * refreshParticipantOptions and directly from the sink for one command id. Missing text views,
     * context or status close the settings activity.
     */
    private void refreshChatPrivilegeText() {
        if (attendeesChatPrivilegeText == null
                || participantsChatPrivilegeText == null) {
            finishSettingsActivity();
            return;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            finishSettingsActivity();
            return;
        }
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj == null) {
            finishSettingsActivity();
            return;
        }
        int attendeePrivilege = confStatusObj.getAttendeeChatPriviledge();
        if (confContext.isWebinar()) {
            // In a webinar, attendee chat being disallowed takes precedence over the privilege
            // value. Otherwise privilege 1 selects the panelists-and-attendees string and any
            // other value selects the all-panelists string.
            if (!ConfMgr.getInstance().isAllowAttendeeChat()) {
                attendeesChatPrivilegeText.setText(R.string.zm_mi_no_one_11380);
            } else if (attendeePrivilege == 1) {
                attendeesChatPrivilegeText.setText(R.string.zm_mi_panelists_and_attendees_11380);
            } else {
                attendeesChatPrivilegeText.setText(R.string.zm_webinar_txt_all_panelists);
            }
        } else {
            // For meetings only the values 3, 1, 5 and 4 set a label; any other value leaves the
            // row's previous text in place.
            switch (attendeePrivilege) {
                case 3:
                    participantsChatPrivilegeText.setText(R.string.zm_mi_host_only_11380);
                    break;
                case 1:
                    participantsChatPrivilegeText.setText(R.string.zm_mi_everyone_122046);
                    break;
                case 5:
                    participantsChatPrivilegeText.setText(R.string.zm_mi_host_and_public_65892);
                    break;
                case 4:
                    participantsChatPrivilegeText.setText(R.string.zm_mi_no_one_65892);
                    break;
            }
        }
    }

    /**
     * Turns conference UI callbacks into refreshes of the dialog, which it reaches through mRef.
     * When mRef or the dialog it holds is gone, each callback returns false, as it does for events
     * it does not act on. Most refreshes are pushed as tasks to the dialog's event task manager
     * rather than run inline.
     */
    private static final class UiCommandSink extends WeakConfUIListener<InMeetingSecurityDialog> {

        public UiCommandSink(@NonNull InMeetingSecurityDialog dialog) {
            super(dialog);
        }

        @Override
        public final <T> boolean handleUICommand(@NonNull ConfUICommand<T> cmd) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());
            if (mRef == null) {
                return false;
            }
            InMeetingSecurityDialog dialog = mRef.get();
            if (dialog == null) {
                return false;
            }
            ZmConfUICmdType type = cmd.getCmdType();
            T data = cmd.getData();

            // Only CONF_CMD_STATUS_CHANGED carrying ConfCmd data is acted on here; any other
            // command falls through to false.
            if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
                if (data instanceof ConfCmd) {
                    int cmdId = ((ConfCmd) data).getCmd();
                    switch (cmdId) {
                        // Each of these command ids queues a full refresh through UpdateUiTask and
                        // reports the command as handled.
                        case 3:
                        case 23:
                        case 31:
                        case 90:
                        case 117:
                        case 135:
                        case 148:
                        case 149:
                        case 175:
                            dialog.getNonNullEventTaskManagerOrThrowException()
                                    .push(new UpdateUiTask(dialog, "sinkUpdateInMeetingSetting"));
                            return true;

                        // This id refreshes only the chat text, inline rather than through the
                        // task manager, and dismisses any open AttendeeChatPrivilegeDialog so it
                        // does not show a stale privilege.
                        case 28:
                            dialog.refreshChatPrivilegeText();
                            AttendeeChatPrivilegeDialog.dismiss(dialog.getFragmentManager());
                            return true;
                    }
                }
            }
            return false;
        }

        @Override
        public final boolean onUserStatusChanged(int status, long userId, int data) {
            // Only status 1, 27 or 50 reacts. The queued RefreshOptionsTask re-checks host or
            // co-host when it runs and then either refreshes or closes the settings activity. It
            // is pushed under the key onCoHostChange, while its task name is onHostChange.
            if (status == 1
                    || status == 27
                    || status == 50) {
                if (mRef == null) {
                    return false;
                }
                InMeetingSecurityDialog dialog = mRef.get();
                if (dialog == null) {
                    return false;
                }
                dialog.getNonNullEventTaskManagerOrThrowException().pushWithKey("onCoHostChange", new RefreshOptionsTask(dialog, "onHostChange"));
                return true;
            }
            return false;
        }

        @Override
        public final boolean onUsersStatusChanged(boolean isNeedToDelete, int status, @NonNull List<Long> userIds) {
            // Bulk status changes queue a full refresh only for status 5; every other status
            // returns false before the dialog is looked up.
            if (status != 5) {
                return false;
            }
            if (mRef == null) {
                return false;
            }
            InMeetingSecurityDialog dialog = mRef.get();
            if (dialog == null) {
                return false;
            }
            dialog.getNonNullEventTaskManagerOrThrowException().push(new UpdateUiTask(dialog, "sinkUpdateInMeetingSetting"));
            return true;
        }

        @Override
        public final boolean onUserEvents(boolean isNeedToDelete, int eventType, @NonNull List<ConfUserEvent> userEvents) {
            // Only event types 0 and 1 queue a full refresh, and a batch of either type refreshes
            // every option regardless of which users it names.
            if (eventType != 0 && eventType != 1) {
                return false;
            }
            if (mRef == null) {
                return false;
            }
            InMeetingSecurityDialog dialog = mRef.get();
            if (dialog == null) {
                return false;
            }
            dialog.getNonNullEventTaskManagerOrThrowException().push(new UpdateUiTask(dialog, "sinkUpdateInMeetingSetting"));
            return true;
        }

    }
}
