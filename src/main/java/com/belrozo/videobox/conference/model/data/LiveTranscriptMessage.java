/*
 * An immutable holder for an optional caption message and an integer type code. It is only read
 * back through its getters and toString.
 */
package com.belrozo.videobox.conference.model.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfAppProtos;

public final class LiveTranscriptMessage {
  @Nullable
  private final ConfAppProtos.CCMessage ccMessage;
  private final int type;

  public LiveTranscriptMessage(int type, @Nullable ConfAppProtos.CCMessage message) {
    this.type = type;
    this.ccMessage = message;
  }

  @Nullable
  public final ConfAppProtos.CCMessage getCCMessage() {
    return this.ccMessage;
  }

  public final int getType() {
    return this.type;
  }

  @Override
  @NonNull
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ZmLiveTranscriptMessage{mCCMessage=");
    // A null message prints as an empty field instead of the text null.
    sb.append(this.ccMessage == null ? "" : this.ccMessage.toString());
    sb.append(", mType=");
    sb.append(this.type);
    sb.append('}');
    return sb.toString();
  }
}
