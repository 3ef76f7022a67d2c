package com.belrozo.videobox.conference.model.message;

public enum ZmAlertDialogType {
    CMR_TIMEOUT_MESSAGE, BANDWIDTH_LIMIT_DISABLE_VIDEO
}
