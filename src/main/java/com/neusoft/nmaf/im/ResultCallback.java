/*
 * Callback for a task that ends either with a result object or with an error code and message.
 */
package com.neusoft.nmaf.im;

/**
 * Hears the result of a task: a value, or an error code and message.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(int code, String msg);
}
