/*
 * Immutable: all three values are fixed in the constructor and only read afterwards, so an
 * instance shared between screens or lists cannot change under them.
 */
package com.neusoft.snap.vo;

/**
 * An image uploaded to the server: its id there, its file name and type (extension).
 */
public class ImageVO {
    private final String imageId;
    private final String imgName;
    private final String imgType;

    public ImageVO(String imageId, String imgName, String imgType) {
        this.imageId = imageId;
        this.imgName = imgName;
        this.imgType = imgType;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgType() {
        return imgType;
    }
}
