/*
 * Stand-in for Apache Cordova's Android framework (org.apache.cordova, not served by any
 * registry): a plug-in. As in Cordova, the String and JSONArray forms of execute hand on to the
 * CordovaArgs form, which answers false (action not handled) unless the plug-in overrides it.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;

    /**
     * Only stores the host, whereas Cordova's version then calls the plug-in's initialize and
     * pluginInitialize.
     */
    public void privateInitialize(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return execute(action, new JSONArray(rawArgs), callbackContext);
    }

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return execute(action, new CordovaArgs(args), callbackContext);
    }

    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public Boolean shouldAllowBridgeAccess(String url) {
        return null;
    }

    public Boolean shouldAllowNavigation(String url) {
        return null;
    }

    public Boolean shouldAllowRequest(String url) {
        return null;
    }
}
