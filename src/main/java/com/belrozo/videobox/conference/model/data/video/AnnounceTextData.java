package com.belrozo.videobox.conference.model.data.video;

/** A text to announce (accessibility) on a view of the meeting window. */
public class AnnounceTextData {
    private final int viewId;
    private final int stringRes;

    public AnnounceTextData(int viewId, int stringRes) {
        this.viewId = viewId;
        this.stringRes = stringRes;
    }

    public int getViewId() {
        return viewId;
    }

    public int getStringRes() {
        return stringRes;
    }
}
