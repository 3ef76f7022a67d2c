/*
 * An immutable pairing of an alert-dialog builder with the dialog type it belongs to, so that one
 * object carries both.
 */
package com.belrozo.videobox.conference.model.data;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;

public final class AlertDialogData {
  @NonNull
  private final us.zoom.androidlib.widget.ZMAlertDialog.Builder builder;
  @NonNull
  private final ZmAlertDialogType type;

  public AlertDialogData(@NonNull us.zoom.androidlib.widget.ZMAlertDialog.Builder builder, @NonNull ZmAlertDialogType type) {
    this.builder = builder;
    this.type = type;
  }

  @NonNull
  public final us.zoom.androidlib.widget.ZMAlertDialog.Builder getBuilder() {
    return this.builder;
  }

  @NonNull
  public final ZmAlertDialogType getType() {
    return this.type;
  }

  @Override
  @NonNull
  public final String toString() {
    // This prints the builder's own toString, not the contents of the dialog.
    return "ZmAlertDialogData{mBuilder=" + this.builder + ", mType=" + this.type + "}";
  }
}
