/*
 * Holds the two fields common to every answer; there are no setters, so code outside the class
 * only reads them.
 */
package com.neusoft.snap.conference;

/** What every answer of the conference API has: code ("0" on success) and msg. */
public class ConfResultBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
