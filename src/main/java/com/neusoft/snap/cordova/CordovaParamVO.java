/*
 * Carries the values a web page passes when it asks to share or collect an item; every field is a
 * string that is read only through its getter.
 */
package com.neusoft.snap.cordova;

/** The parameter of a page's share or collection call. */
public class CordovaParamVO {
    private String articleId;
    private String title;
    private String type;
    private String url;
    private String brief;
    private String avatar;

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getBrief() {
        return brief;
    }

    public String getAvatar() {
        return avatar;
    }
}
