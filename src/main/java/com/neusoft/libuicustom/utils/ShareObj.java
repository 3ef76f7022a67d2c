/*
 * Plain public fields with no checks. thumbImgId defaults to 0 when no drawable is set.
 */
package com.neusoft.libuicustom.utils;

/** What is shared: a web page with its title, description and thumbnail (URL or drawable). */
public class ShareObj {
    public String webpageUrl;
    public String title;
    public String description;
    public String thumbImgUrl;
    public int thumbImgId;
}
