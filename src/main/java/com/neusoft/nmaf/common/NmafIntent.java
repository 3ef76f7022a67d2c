package com.neusoft.nmaf.common;

/** Intent extra names shared by the screens. */
public class NmafIntent {
    /**
     * Each key's value is the key's own name.
     */
    public static final String SHARE_TYPE = "SHARE_TYPE";
    public static final String H5_TITLE = "H5_TITLE";
}
