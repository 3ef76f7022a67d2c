/*
 * Stand-in for Apache Cordova's Android framework (org.apache.cordova, not served by any
 * registry): the plug-in's host, as far as its plug-ins call it.
 */
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
