/*
 * Holds one upload's fixed id, target folder and file name, plus the progress and error that the
 * manager and the adapter update as events arrive.
 */
package com.neusoft.snap.upload;

/**
 * One file being uploaded into an online-disk folder: its progress (0-100) or its error.
 */
public class UploadTaskVO {
    private final String id;
    private final String uploadPathID;
    private final String fileName;
    /**
     * A percent from 0 to 100 that starts at 0.
     */
    private int progress;
    /**
     * Null while the upload has not failed; once it is set, the adapter shows it in place of the
     * percent.
     */
    private String errorMsg;

    public UploadTaskVO(String id, String uploadPathID, String fileName) {
        this.id = id;
        this.uploadPathID = uploadPathID;
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public String getUploadPathID() {
        return uploadPathID;
    }

    public String getFileName() {
        return fileName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
