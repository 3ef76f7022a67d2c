package com.belrozo.videobox.conference.model.component;

import us.zoom.androidlib.app.ZMActivity;

/** A part of the meeting window that follows its lifecycle. */
public interface ActivityComponent {
    void onActivityCreate(ZMActivity activity);

    void onActivityResume();

    void onActivityDestroy();
}
