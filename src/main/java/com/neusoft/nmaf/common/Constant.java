package com.neusoft.nmaf.common;

/**
 * Intent keys shared by the app's screens.
 */
public class Constant {
    /** The online disk folder to open ("0": the root). */
    public static final String ONLINE_DISK_FOLDER_ID = "online_disk_folder_id";
    /** The title of the online disk screen. */
    public static final String ONLINE_DISK_TITLE = "online_disk_title";
}
