/*
 * Pairs the selector string a page sends with its CordovaParamVO parameter.
 */
package com.neusoft.snap.cordova;

/** A page's call to the Cordova plug-in: the selector and its parameter. */
public class CordovaVO {
    private String sel;
    private CordovaParamVO parameter;

    public String getSel() {
        return sel;
    }

    public CordovaParamVO getParameter() {
        return parameter;
    }
}
