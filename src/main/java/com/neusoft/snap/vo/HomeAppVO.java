/*
 * Getters only, with no setters or constructor arguments; each field stays null until it is filled
 * from outside the class.
 */
package com.neusoft.snap.vo;

/**
 * An app of the home page: its title, subtitle and the web page it opens.
 */
public class HomeAppVO {
    private String title;
    private String subTitle;
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
