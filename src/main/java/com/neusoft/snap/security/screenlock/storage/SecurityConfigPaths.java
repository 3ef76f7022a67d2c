/*
 * Builds paths under the app's internal files directory; if that lookup fails, the base is empty
 * and the config path becomes "/securityConfig/".
 */
package com.neusoft.snap.security.screenlock.storage;

import com.neusoft.snap.SnapApplication;

/**
 * Snap配置使用的各种存储路径
 */

public class SecurityConfigPaths {
    public static String getFilesDirPath(){
        try {
            return SnapApplication.context.getFilesDir().getAbsolutePath();
        }catch (Exception e){

        }catch (Error e){

        }
        return "";
    }

    public static String getSecurityConfigDir(){
        return getFilesDirPath()+"/securityConfig/";
    }


}
