/*
 * An immutable pair of optional video views, with checks for whether each one is a surface-backed
 * view.
 */
package com.belrozo.videobox.conference.model.data.video;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.video.VideoSurfaceView;
import com.belrozo.videobox.view.video.VideoViewBase;

public final class VideoViewPair {
    @Nullable
    private final VideoViewBase firstVideo;
    @Nullable
    private final VideoViewBase secondVideo;

    public VideoViewPair(@Nullable VideoViewBase firstVideo, @Nullable VideoViewBase secondVideo) {
        this.firstVideo = firstVideo;
        this.secondVideo = secondVideo;
    }

    /**
     * Only the second view has a getter; the first view is reachable only through
     * isFirstVideoSurface.
     */
    @Nullable
    public final VideoViewBase getSecondVideo() {
        return this.secondVideo;
    }

    /**
     * instanceof yields false for null, so a missing view reports as not a surface.
     */
    public final boolean isSecondVideoSurface() {
        return this.secondVideo instanceof VideoSurfaceView;
    }

    public final boolean isFirstVideoSurface() {
        return this.firstVideo instanceof VideoSurfaceView;
    }
}
