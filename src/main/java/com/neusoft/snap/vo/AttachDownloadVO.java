package com.neusoft.snap.vo;

/** An attachment a page offers for download. */
public class AttachDownloadVO {
}
