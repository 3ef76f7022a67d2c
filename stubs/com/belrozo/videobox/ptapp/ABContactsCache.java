/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

/** The phone's address book, as the engine caches it. */
public class ABContactsCache {
    private static final ABContactsCache INSTANCE = new ABContactsCache();
    public static final List<Contact> CONTACTS = new ArrayList<>();

    public static ABContactsCache getInstance() {
        return INSTANCE;
    }

    public Contact getFirstContactByPhoneNumber(String number) {
        for (Contact c : CONTACTS) {
            if (c.number.equals(number)) {
                return c;
            }
        }
        return null;
    }

    public static class Contact {
        public final String displayName, number;

        public Contact(String displayName, String number) {
            this.displayName = displayName;
            this.number = number;
        }
    }
}
