/*
 * Stand-in for Apache Cordova's Android framework (org.apache.cordova, not served by any
 * registry): the host's plug-in manager. It reads the app's res/xml/config.xml as Cordova does
 * (<feature name="..."><param name="android-package" value="class"/></feature>) and hands a
 * page's call (service, action, JSON arguments) to the plug-in named there, made on first use.
 */
package org.apache.cordova;

import android.content.res.XmlResourceParser;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    private final CordovaInterface cordova;
    private final Map<String, String> classes = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();

    public PluginManager(CordovaInterface cordova) {
        this.cordova = cordova;
        android.app.Activity activity = cordova.getActivity();
        // With no config.xml this throws, whereas Cordova logs the missing file and runs with no
        // plug-ins.
        int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
        try (XmlResourceParser xml = activity.getResources().getXml(id)) {
            String feature = null;
            for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
                if (e == XmlPullParser.START_TAG && "feature".equals(xml.getName())) {
                    feature = xml.getAttributeValue(null, "name");
                } else if (e == XmlPullParser.START_TAG && "param".equals(xml.getName())
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    classes.put(feature, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("config.xml", e);
        }
    }

    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && classes.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(classes.get(service)).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(service, e);
            }
            plugin.privateInitialize(cordova);
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** As Cordova: the first plug-in that answers for the page decides; without one, only a file: page. */
    public boolean shouldAllowBridgeAccess(String url) {
        // Every configured plug-in is made in order to ask it, whereas Cordova asks only the
        // plug-ins already loaded.
        for (String service : classes.keySet()) {
            Boolean allowed = getPlugin(service).shouldAllowBridgeAccess(url);
            if (allowed != null) {
                return allowed;
            }
        }
        return url.startsWith("file://");
    }

    /** A page's cordova.exec(service, action, args): false when no plug-in takes it. */
    public boolean exec(String service, String action, String callbackId, String rawArgs) {
        // With no plug-in, or a false answer, the callback gets nothing, whereas Cordova sends the
        // page a class-not-found or invalid-action result.
        CordovaPlugin plugin = getPlugin(service);
        CallbackContext callbackContext = new CallbackContext(callbackId);
        try {
            return plugin != null && plugin.execute(action, rawArgs, callbackContext);
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
            return false;
        }
    }
}
