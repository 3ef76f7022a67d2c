/*
 * Operations the presenter needs from the contacts screen: attach the adapter, show a toast, go
 * back and expose the host activity.
 */
package com.neusoft.snap.aisearch.contacts;

import android.app.Activity;

import com.neusoft.androidlib.mvp.BaseView;

public interface MultipleContactsView extends BaseView {
    void setAdapter(ContactsAdapter adapter);
    void showToast(String msg);
    void goBack();
    Activity getHostActivity();

}
