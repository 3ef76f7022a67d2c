/*
 * Stand-in for Apache Cordova's Android framework (org.apache.cordova, not served by any
 * registry): the answer to a page's call; it keeps what the plug-in answered.
 */
package org.apache.cordova;

public class CallbackContext {
    private final String callbackId;
    private Boolean success;
    private String message;

    public CallbackContext(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    /**
     * The answer is only stored here, whereas Cordova sends it to the page's callback.
     */
    public void success(String message) {
        this.success = true;
        this.message = message;
    }

    public void error(String message) {
        this.success = false;
        this.message = message;
    }

    /** null while the plug-in has not answered. */
    public Boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
