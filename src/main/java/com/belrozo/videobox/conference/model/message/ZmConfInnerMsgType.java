package com.belrozo.videobox.conference.model.message;

public enum ZmConfInnerMsgType {
    SHOW_ALERT_DIALOG, SHOW_DIALOG_FRAGMENT, SHOW_MESSAGE_TIP, ANNOUNCE_TEXT_IN_UI, MODE_VIEW_CHANGED, SWITCH_TO_OR_OUT_DRIVER_MODE
}
