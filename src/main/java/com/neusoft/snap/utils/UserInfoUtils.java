/*
 * Gives the logged-in user's name from the IM session, never null. The context argument is not
 * read.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.neusoft.nmaf.im.ImSessionManager;

public class UserInfoUtils {

    /** The logged-in user's name as shown to them, or "" without a session. */
    public static String getFirstName(Context context) {
        String name = ImSessionManager.getInstance().getUserName();
        // Null becomes "", so callers can show the name directly.
        return name == null ? "" : name;
    }
}
