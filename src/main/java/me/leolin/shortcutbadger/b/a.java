package me.leolin.shortcutbadger.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class a {
  /**
   * True only if some receiver resolves the intent; a null list counts as none.
   */
  public static boolean j(Context context, Intent intent) {
    List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
    return receivers != null && receivers.size() > 0;
  }
}
