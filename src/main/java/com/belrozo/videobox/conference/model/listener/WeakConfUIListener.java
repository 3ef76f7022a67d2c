package com.belrozo.videobox.conference.model.listener;

import com.belrozo.videobox.conference.context.event.ConfUserEvent;
import com.belrozo.videobox.conference.model.message.ConfUICommand;

import java.lang.ref.WeakReference;
import java.util.List;

/** A listener of the engine's commands that holds its target weakly; each callback says whether it handled the event. */
public class WeakConfUIListener<T> {
    protected WeakReference<T> mRef;

    public WeakConfUIListener(T target) {
        setTarget(target);
    }

    public void setTarget(T target) {
        mRef = new WeakReference<>(target);
    }

    public <X> boolean handleUICommand(ConfUICommand<X> cmd) {
        return false;
    }

    public boolean onUserStatusChanged(int status, long userId, int data) {
        return false;
    }

    public boolean onUsersStatusChanged(boolean isNeedToDelete, int status, List<Long> userIds) {
        return false;
    }

    public boolean onUserEvents(boolean isNeedToDelete, int eventType, List<ConfUserEvent> userEvents) {
        return false;
    }
}
