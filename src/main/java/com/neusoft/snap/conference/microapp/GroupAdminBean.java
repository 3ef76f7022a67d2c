/*
 * Holds a group's admin and creator, both as strings, with ConfResultBean's result fields.
 */
package com.neusoft.snap.conference.microapp;

import com.neusoft.snap.conference.ConfResultBean;

public class GroupAdminBean extends ConfResultBean {
    private String admin, creator;

    public String getAdmin() {
        return admin;
    }

    public String getCreator() {
        return creator;
    }
}
