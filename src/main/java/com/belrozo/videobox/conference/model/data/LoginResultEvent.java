/*
 * An immutable record of a login outcome: a success flag plus an optional URL action and screen
 * name, with a toString suited to logging.
 */
package com.belrozo.videobox.conference.model.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LoginResultEvent {
  private final boolean loginSuccess;
  @Nullable
  private final String urlAction;
  @Nullable
  private final String screenName;

  public LoginResultEvent(boolean loginSuccess, @Nullable String urlAction, @Nullable String screenName) {
    this.loginSuccess = loginSuccess;
    this.urlAction = urlAction;
    this.screenName = screenName;
  }

  public final boolean isLoginSuccess() {
    return this.loginSuccess;
  }

  @Nullable
  public final String getUrlAction() {
    return this.urlAction;
  }

  @Nullable
  public final String getScreenName() {
    return this.screenName;
  }

  @Override
  @NonNull
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ZmLoginResultEvent{isLoginSuccess=");
    sb.append(this.loginSuccess);
    sb.append(", urlAction='");
    // Nulls are not replaced here, unlike in the transcript message, so a missing value prints as
    // null inside the quotes.
    sb.append(this.urlAction);
    sb.append('\'');
    sb.append(", screenName='");
    sb.append(this.screenName);
    sb.append('\'');
    sb.append('}');
    return sb.toString();
  }
}
