/*
 * Stand-in for Apache Cordova's Android framework (org.apache.cordova, not served by any
 * registry): the host's JS side, the "_cordovaNative" interface through which cordova.js hands a
 * page's cordova.exec(service, action, args) to the plug-ins of config.xml.
 */
package org.apache.cordova;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class CordovaBridge {
    private final PluginManager pluginManager;

    private CordovaBridge(CordovaInterface cordova) {
        pluginManager = new PluginManager(cordova);
    }

    public static CordovaBridge attach(WebView webView, CordovaInterface cordova) {
        CordovaBridge bridge = new CordovaBridge(cordova);
        webView.addJavascriptInterface(bridge, "_cordovaNative");
        return bridge;
    }

    @JavascriptInterface
    public boolean exec(String service, String action, String callbackId, String arguments) {
        return pluginManager.exec(service, action, callbackId, arguments);
    }
}
