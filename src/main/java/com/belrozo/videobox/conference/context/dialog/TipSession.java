/*
 * Shows short tip dialogs in the conference activity in response to a polling result and to a
 * live-stream status command. onCreate registers the class-wide command and message sets with the
 * two dispatchers, and onDestroy removes them, so the two calls must stay paired. Anything this
 * class does not claim falls through to the superclass handlers, and a claimed command or result
 * never reaches the superclass.
 */
package com.belrozo.videobox.conference.context.dialog;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.context.ConfContextHolder;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.model.data.ConfCmd;
import com.belrozo.videobox.conference.model.data.video.AnnounceTextData;
import com.belrozo.videobox.conference.model.handler.ConfCallback;
import com.belrozo.videobox.conference.model.handler.ConfEventHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMessage;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.view.TipMessageDialog;

import java.util.HashMap;
import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.UIElement;
import us.zoom.androidlib.data.task.UITask;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.resource.R;

public final class TipSession extends InvitationDialogSession {
  /**
   * These sets are static, so every TipSession instance registers with the same sets, and any
   * change to them affects all instances.
   */
  private static final HashSet<ZmConfInnerMsgType> innerMsgTypes = new HashSet<>();
  private static final HashSet<ZmConfUICmdType> uiCommands = new HashSet<>();
  private HashMap<TipMessageType, TipMessageDialog> tipViews = new HashMap<>();

  static {
    innerMsgTypes.add(ZmConfInnerMsgType.SHOW_MESSAGE_TIP);
    uiCommands.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
  }

  public TipSession(@Nullable ConfCallback confCallback, @Nullable ConfEventHandler confEventHandler) {
    super(confCallback, confEventHandler);
  }

  @Override
  final public void onCreate(@NonNull ZMActivity activity, @NonNull ZmContextGroupSessionType entityType) {
    super.onCreate(activity, entityType);
    // The superclass onCreate runs first. A missing dispatcher fails fast with a
    // NullPointerException that names the call that could not be made. The inner-message
    // dispatcher is only checked after the UI commands are already registered.
    if (uiCommandDispatcher == null) {
      throw new NullPointerException("addConfUICommands");
    } else {
      uiCommandDispatcher.addConfUICommands(this, uiCommands);
      if (innerMsgDispatcher == null) {
        throw new NullPointerException("addConfInnerMsgTypes");
      } else {
        innerMsgDispatcher.addConfInnerMsgTypes(this, innerMsgTypes);
      }
    }
  }

  @Override
  final public void onDestroy(@NonNull ZMActivity activity) {
    // Mirrors onCreate: it removes this instance from both dispatchers using the same static sets,
    // and throws if either dispatcher is missing.
    super.onDestroy(activity);
    if (uiCommandDispatcher == null) {
      throw new NullPointerException("removeConfUICommands");
    } else {
      uiCommandDispatcher.removeConfUICommands(this, uiCommands);
      if (innerMsgDispatcher == null) {
        throw new NullPointerException("removeConfInnerMsgTypes");
      } else {
        innerMsgDispatcher.removeConfInnerMsgTypes(this, innerMsgTypes);
      }
    }
  }

  @Override
  final public boolean onActivityResult(@NonNull ZMActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
    // With no attached activity, no result is consumed, and the superclass is not asked either.
    if (mActivity == null) {
      return false;
    } else {
      if (resultCode == Activity.RESULT_OK) {
        // a vote was submitted from the polling screen
        if (requestCode == 1011) {
          // The tip is shown on the session's own activity, while the announcement below goes
          // through the activity passed in as a parameter.
          TipMessageDialog.showTip(mActivity, mActivity.getSupportFragmentManager(), TipMessageType.TIP_VOTE_SUBMITTED.name(), R.string.zm_polling_msg_vote_submited, R.drawable.zm_ic_tick);

          // Also sends an announce-text message that ties the same string to the poll button.
          // Returning true keeps this result from the superclass.
          ConfContextHolder.getInstance().sendInnerMsg(activity, new ConfInnerMessage<>(ZmConfInnerMsgType.ANNOUNCE_TEXT_IN_UI, new AnnounceTextData(R.id.btnPoll, R.string.zm_polling_msg_vote_submited)));
          return true;
        }
      }

      return super.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  @Override
  final public <T> boolean handleInnerMsg(@NonNull ConfInnerMessage<T> message) {
    ZMLog.d(this.getClass().getName(), "handleInnerMsg cmd=%s mActivity=" + mActivity, message.toString());
    ZmConfInnerMsgType type = message.getMsgType();
    // A show-tip message counts as handled only while an activity is attached. Nothing is shown
    // here, and the message is never passed to the superclass, even when false is returned.
    return type == ZmConfInnerMsgType.SHOW_MESSAGE_TIP ? this.mActivity != null : super.handleInnerMsg(message);
  }

  @Override
  final public <T> boolean handleUICommand(@NonNull ConfUICommand<T> uiCommand) {
    ZMLog.d(this.getClass().getName(), "handleUICommand cmd=%s", uiCommand.toString());
    ZmConfUICmdType type = uiCommand.getCmdType();
    T payload = uiCommand.getData();
    // Only a status-changed command whose payload is a ConfCmd is inspected. Any other payload or
    // command code goes to the superclass.
    if (type == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED && payload instanceof ConfCmd) {
      ConfCmd data = (ConfCmd) payload;
      // 49: the live stream did not start in time
      if (data.getCmd() == 49) {
        // The command's long value is narrowed to int and used as the live channel index. It is
        // final so that the posted task can read it later.
        final int channelIndex = (int) data.getValue();
        ZMLog.i("ZmTipSession", "sinkLiveStreamStartTimeOut");
        if (this.mActivity != null) {
          EventTaskManager eventTaskManager = this.mActivity.getEventTaskManager();
          if (eventTaskManager != null) {
            // The dialog work is posted as a UI task and runs against the element the task manager
            // hands back. If there is no activity or no task manager, nothing is shown, but the
            // command still counts as handled.
            eventTaskManager.post(new UITask("sinkLiveStreamStartTimeOut") {
              @Override
              public void run(@NonNull UIElement element) {
                if(!(element instanceof ZMActivity)) {
                  throw new NullPointerException("ZmTipSession sinkLiveStreamStartTimeOut");
                } else {
                  ZMActivity activity = (ZMActivity) element;
                  // The conference status is read when the task runs, not when the command
                  // arrived. With no status object, the task does nothing.
                  CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
                  if(confStatusObj == null) {
                    return;
                  }

                  String liveChannelName = confStatusObj.getLiveChannelsName(channelIndex);
                  // A null or empty channel name becomes an empty string, so the formatted message
                  // never shows the word null.
                  if(StringUtil.isEmptyOrNull(liveChannelName)) {
                    liveChannelName = "";
                  }

                  String message = activity.getString(R.string.zm_alert_live_streaming_failed, liveChannelName);
                  // The tip dismisses itself after 3000 milliseconds, which is three seconds.
                  TipMessageDialog.showTimedTip(activity.getSupportFragmentManager(), TipMessageType.TIP_LIVE_STREAM_START_FAIL.name(), message, 3000L);
                }
              }
            });
          }
        }
        return true;
      }
    }

    return super.handleUICommand(uiCommand);
  }
}
