/*
 * Source of the contacts tied to a message: fetchContacts starts a lookup, returns a handle for
 * cancelling it, and reports progress and results through ContactsCallback.
 */
package com.neusoft.snap.aisearch.contacts;

import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.List;

public interface ContactsModel {
    interface ContactsCallback{
        void onStart();
        void onFinish();
        void onError(String errorMsg);
        void onContactsLoaded(List<ContactsInfoVO> contactsList);
    }
    RequestHandle fetchContacts(String msgId, boolean multichat, ContactsCallback callback);
}
