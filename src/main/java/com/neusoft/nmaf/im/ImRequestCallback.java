/*
 * Callback that ImRequestManager tells, on the main thread, whether the request it keyed by
 * getRequestKey succeeded or failed.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.im.beans.ImResponseBean;

/**
 * Hears the answer to an IM request; the answer carries the key that getRequestKey gave.
 */
public interface ImRequestCallback {
    String getRequestKey();

    void onSuccess(ImResponseBean bean);

    void onFailure(String err);
}
