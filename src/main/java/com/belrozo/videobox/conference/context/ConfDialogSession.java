package com.belrozo.videobox.conference.context;

import android.content.Intent;

import com.belrozo.videobox.conference.model.handler.ConfCallback;
import com.belrozo.videobox.conference.model.handler.ConfEventHandler;
import com.belrozo.videobox.conference.model.message.ConfInnerMessage;
import com.belrozo.videobox.conference.model.message.ConfUICommand;

import us.zoom.androidlib.app.ZMActivity;

/** A session of a meeting window: attached to it from onCreate to onDestroy, told its commands and messages. */
public class ConfDialogSession {
    protected final ConfCallback confCallback;
    protected final ConfEventHandler uiCommandDispatcher;
    protected final ConfEventHandler innerMsgDispatcher;
    protected ZMActivity mActivity;

    public ConfDialogSession(ConfCallback confCallback, ConfEventHandler confEventHandler) {
        this.confCallback = confCallback;
        this.uiCommandDispatcher = confEventHandler;
        this.innerMsgDispatcher = confEventHandler;
    }

    public void onCreate(ZMActivity activity, ZmContextGroupSessionType type) {
        mActivity = activity;
    }

    public void onResume(ZMActivity activity) {
    }

    public void onDestroy(ZMActivity activity) {
        mActivity = null;
    }

    public void registerHandlers(ZMActivity activity, ZmContextGroupSessionType type) {
    }

    public void unregisterHandlers(ZMActivity activity) {
    }

    public boolean onActivityResult(ZMActivity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public <T> boolean handleInnerMsg(ConfInnerMessage<T> message) {
        return false;
    }

    public <T> boolean handleUICommand(ConfUICommand<T> command) {
        return false;
    }

    public boolean onUserStatusChanged(int cmd, long userId, int userAction) {
        return false;
    }
}
