/*
 * A base dialog session that keeps its own sets of UI command types and inner message types. It
 * also keeps maps from alert-dialog and dialog-fragment types to dialog instances. Subclasses fill
 * and read these protected fields.
 */
package com.belrozo.videobox.conference.context.dialog;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ConfDialogSession;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.handler.ConfCallback;
import com.belrozo.videobox.conference.model.handler.ConfEventHandler;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashMap;
import java.util.HashSet;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;

public class DialogSession extends ConfDialogSession {
  /**
   * The sets are final references, so subclasses can add to them but cannot replace them; the two
   * maps are not final and can be swapped.
   */
  protected final HashSet<ZmConfUICmdType> uiCommands = new HashSet<>();
  protected final HashSet<ZmConfInnerMsgType> innerMsgTypes = new HashSet<>();
  protected HashMap<ZmAlertDialogType, ZMAlertDialog> alertDialogs = new HashMap<>();
  protected HashMap<ZmDialogFragmentType, ZMDialogFragment> dialogFragments = new HashMap<>();

  public DialogSession(@Nullable ConfCallback confCallback, @Nullable ConfEventHandler confEventHandler) {
    super(confCallback, confEventHandler);
    // Each instance starts with both show-dialog message types in its set, while the UI command
    // set stays empty until something adds to it.
    this.innerMsgTypes.add(ZmConfInnerMsgType.SHOW_ALERT_DIALOG);
    this.innerMsgTypes.add(ZmConfInnerMsgType.SHOW_DIALOG_FRAGMENT);
  }
}
