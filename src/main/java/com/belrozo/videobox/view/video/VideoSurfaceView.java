/*
 * A VideoViewBase subclass with only a context constructor.
 */
package com.belrozo.videobox.view.video;

import android.content.Context;

/** A video view drawn on a surface. */
public class VideoSurfaceView extends VideoViewBase {
    public VideoSurfaceView(Context context) {
        super(context);
    }
}
