/*
 * Names the web bridge and its plug-in match on: the page's action, its selector and parameter
 * keys, and the share selector.
 */
package com.neusoft.snap.cordova;

public class CordovaConstants {

    public static String bridgeName = "WebSnapBridgeCordova";

    public static String htmlDataActionName = "fromHtmlParameterData";

    public static String selectorKey = "sel";

    public static String parameterKey = "parameter";

    public static String shareAction = "snap_jsdk_share";
}
