/*
 * Checks two data classes: LiveTranscriptMessage's toString with and without a caption, and
 * VideoViewPair's report of which of its two views is a VideoSurfaceView.
 */
package com.belrozo.videobox.conference.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.model.data.video.VideoViewPair;
import com.belrozo.videobox.view.video.VideoSurfaceView;
import com.belrozo.videobox.view.video.VideoViewBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(SnapTestRunner.class)
public class DataModelsTest {

    @Test
    public void captionsPrintAndVideoPairsTellSurfaces() {
        // A null caption prints as empty text after mCCMessage=.
        assertEquals("ZmLiveTranscriptMessage{mCCMessage=, mType=1}", new LiveTranscriptMessage(1, null).toString());
        assertTrue(new LiveTranscriptMessage(2, new ConfAppProtos.CCMessage("你好")).toString().contains("你好"));
        VideoViewPair pair = new VideoViewPair(new VideoViewBase(RuntimeEnvironment.getApplication()),
                new VideoSurfaceView(RuntimeEnvironment.getApplication()));
        // The first view is a plain VideoViewBase, so only the second counts as a surface. A pair
        // of nulls reports no surface.
        assertFalse(pair.isFirstVideoSurface());
        assertTrue(pair.isSecondVideoSurface());
        assertFalse(new VideoViewPair(null, null).isSecondVideoSurface());
    }
}
