/*
 * A FrameLayout built from a context alone, used as the base of video views.
 */
package com.belrozo.videobox.view.video;

import android.content.Context;
import android.widget.FrameLayout;

/** A view that shows a video. */
public class VideoViewBase extends FrameLayout {
    public VideoViewBase(Context context) {
        super(context);
    }
}
