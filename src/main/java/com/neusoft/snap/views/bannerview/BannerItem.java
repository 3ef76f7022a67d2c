/*
 * Plain data for ImageCycleView. A non-empty imageUrl makes the listener load the image; otherwise
 * imageResId is shown.
 */
package com.neusoft.snap.views.bannerview;

/**
 * A banner of the home page: a local image or the server's image, a caption and the link it opens
 * ("" for none).
 */
public class BannerItem {
    /**
     * Drawable resource id, used only when imageUrl is null or empty.
     */
    private int imageResId;
    private String imageUrl;
    private String content;
    private String linkUrl = "";

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        // Null is read as "", so callers can test isEmpty without a null check.
        return linkUrl == null ? "" : linkUrl;
    }
}
