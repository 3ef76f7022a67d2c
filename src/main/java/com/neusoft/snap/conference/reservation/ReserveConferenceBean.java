/*
 * Holds the answer to reserving a conference: ConfResultBean's result fields plus a DataBean with
 * the new conference's id, its number and a groupId.
 */
package com.neusoft.snap.conference.reservation;

import com.neusoft.snap.conference.ConfResultBean;

public class ReserveConferenceBean extends ConfResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int confId;
        private String confNumber, groupId;

        public int getConfId() {
            return confId;
        }

        public String getConfNumber() {
            return confNumber;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
