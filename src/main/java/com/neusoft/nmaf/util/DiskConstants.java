/*
 * String constants for the intent extras of the online disk screens: a folder's id and name, the
 * disk type, a file list and a group flag, plus the type value for the personal disk.
 */
package com.neusoft.nmaf.util;

/**
 * Intent keys and values of the online disk screens.
 */
public class DiskConstants {
    public static final String KEY_PATH_ID = "pathId";
    public static final String KEY_PATH_NAME = "pathName";
    public static final String KEY_ONLINE_DISK_TYPE = "onlineDiskType";
    public static final String KEY_FILE_LIST = "fileList";
    public static final String KEY_IS_GROUP = "isGroup";
    public static final String ONLINE_DISK_TYPE_PERSONAL = "onlineDiskPersonal";
}
