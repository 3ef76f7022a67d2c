/*
 * Stores per-user screen-lock flags in a private shared preferences file named "SnapUserSecurity",
 * with each key built from the user name plus a fixed suffix. init must succeed before anything
 * else works: until then every getter returns false and every setter does nothing. Each setter
 * commits at once.
 */
package com.neusoft.snap.security.screenlock.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ScreenLockPrefs {

    protected static SharedPreferences prefs;
    protected static SharedPreferences.Editor mEditor;

    public static void init(Context context) {
        try {
            // A second init call keeps the existing handles, so repeated calls are cheap and
            // harmless.
            if (isLoaded()) {
                return;
            }
            // Any exception here is swallowed, which leaves both fields null and the class acting
            // as unloaded.
            prefs = context.getSharedPreferences("SnapUserSecurity", context.MODE_PRIVATE);
            mEditor = prefs.edit();
        } catch (Exception e) {

        }
    }

    public static boolean isLoaded(){
        return prefs != null && mEditor != null;
    }

    /**手势密码*/
    //是否已经设置过手势密码，需要根据用户名存储
    public static boolean getHasSetScreenLock(String userName){
        if(mEditor == null){
            return false;
        }
        return prefs.getBoolean(userName+"hasSetScreenLock",false);
    }

    public static void setHasSetScreenLock(String userName,boolean hasSetGesturePwd){
        if(mEditor == null){
            return ;
        }
        // Example: user "u1" gives the key "u1hasSetScreenLock", so flags stay separate per user.
        String key = userName+"hasSetScreenLock";
        mEditor.putBoolean(key,hasSetGesturePwd);
        // commit writes synchronously, so the value is on disk before this method returns.
        mEditor.commit();
    }

    /**指纹密码*/
    //是否已经开启过指纹密码
    public static boolean getHasStartFingerPrint(String userName){
        if(mEditor == null){
            return false;
        }
        return prefs.getBoolean(userName+"hasStartFingerPrint",false);
    }

    public static void setHasStartFingerPrint(String userName, boolean hasSetFingerPrint){
        if(mEditor == null){
            return ;
        }
        String key = userName+"hasStartFingerPrint";
        mEditor.putBoolean(key,hasSetFingerPrint);
        mEditor.commit();
    }
    //第一次设置手势密码的标志位
    public static void setFirstSetScreenLock(String userName,boolean firstSetScreenLock){
        if(mEditor == null){
            return ;
        }
        String key = userName+"firstSetScreenLock";
        mEditor.putBoolean(key,firstSetScreenLock);
        mEditor.commit();
    }



}
