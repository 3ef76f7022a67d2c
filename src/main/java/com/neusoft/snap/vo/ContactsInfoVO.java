/*
 * Plain getters and setters over five strings. Being Serializable, a contact can travel in an
 * Intent or Bundle extra. Being a SelectBaseVO, it can come back from a member picker as that base
 * type.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * A contact as the searches list it: id, name, position, department and the letter it sorts under.
 */
public class ContactsInfoVO extends SelectBaseVO implements Serializable {
    private String userId;
    private String userName;
    private String pos;
    private String deptInfos;
    /**
     * The letter heading under which an alphabetic list places this contact; it is set by whoever
     * sorts the list, not derived here from the name.
     */
    private String sortLetters;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getDeptInfos() {
        return deptInfos;
    }

    public void setDeptInfos(String deptInfos) {
        this.deptInfos = deptInfos;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
