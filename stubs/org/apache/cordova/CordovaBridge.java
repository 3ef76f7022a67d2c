/*
 * Stand-in for Apache Cordova's Android framework (org.apache.cordova, not served by any
 * registry): the host's JS side, the "_cordovaNative" interface through which cordova.js hands a
 * page's cordova.exec(service, action, args) to the plug-ins of config.xml, when the page shown
 * may reach them (PluginManager.shouldAllowBridgeAccess, as Cordova asks at the bridge's start).
 */
package org.apache.cordova;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class CordovaBridge {
    private final PluginManager pluginManager;
    private final WebView webView;

    private CordovaBridge(WebView webView, CordovaInterface cordova) {
        pluginManager = new PluginManager(cordova);
        this.webView = webView;
    }

    public static CordovaBridge attach(WebView webView, CordovaInterface cordova) {
        CordovaBridge bridge = new CordovaBridge(webView, cordova);
        webView.addJavascriptInterface(bridge, "_cordovaNative");
        return bridge;
    }

    /**
     * Checks the page on each call and answers true or false, whereas Cordova checks a bridge
     * secret and returns the queued messages for the page.
     */
    @JavascriptInterface
    public boolean exec(String service, String action, String callbackId, String arguments) {
        String page = webView.getUrl();
        return page != null && pluginManager.shouldAllowBridgeAccess(page)
                && pluginManager.exec(service, action, callbackId, arguments);
    }
}
