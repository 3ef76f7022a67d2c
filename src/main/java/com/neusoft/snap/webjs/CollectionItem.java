/*
 * The fields are public and also have getters; their names match the page's JSON keys, so renaming
 * a field breaks that match.
 */
package com.neusoft.snap.webjs;

/** An item a page collects (the page's JSON: id, title, type, url). */
public class CollectionItem {
    public String id;
    public String title;
    public String type;
    public String url;

    public String getId() {
        return id;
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
}
