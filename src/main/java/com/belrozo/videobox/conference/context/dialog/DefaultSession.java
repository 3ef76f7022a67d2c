/*
 * A final session that adds no behaviour of its own: it only passes the optional callback and
 * event handler to the base dialog session constructor.
 */
package com.belrozo.videobox.conference.context.dialog;

import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ConfDialogSession;
import com.belrozo.videobox.conference.model.handler.ConfCallback;
import com.belrozo.videobox.conference.model.handler.ConfEventHandler;

public final class DefaultSession extends ConfDialogSession {
  public DefaultSession(@Nullable ConfCallback confCallback, @Nullable ConfEventHandler confEventHandler) {
    super(confCallback, confEventHandler);
  }
}
