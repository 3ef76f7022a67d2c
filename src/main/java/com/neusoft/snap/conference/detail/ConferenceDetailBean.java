/*
 * Holds the answer for one conference: ConfResultBean's result fields plus a DataBean. The
 * DataBean carries the conference's name, number, password, timing, sign-up and status values and
 * its member list. ConferenceListBean reuses the same DataBean for each row of a list.
 */
package com.neusoft.snap.conference.detail;

import com.neusoft.snap.conference.ConfResultBean;

import java.io.Serializable;
import java.util.List;

public class ConferenceDetailBean extends ConfResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, as is MembersBean, so an entry can be put into an Intent or Bundle as a
     * Serializable extra.
     */
    public static class DataBean implements Serializable {
        private int confId, confParties, duration;
        /**
         * Both times are kept as long values and returned unchanged; this class sets no unit for
         * them.
         */
        private long startTime, signUpEndTime;
        private String confName, confNumber, confPassword, signUpState, retain, status, userId;
        /**
         * Has no initializer, so it stays null until the data is filled in.
         */
        private List<MembersBean> members;

        public int getConfId() {
            return confId;
        }

        public String getConfName() {
            return confName;
        }

        public String getConfNumber() {
            return confNumber;
        }

        public String getConfPassword() {
            return confPassword;
        }

        public long getStartTime() {
            return startTime;
        }

        /** Minutes. */
        public int getDuration() {
            return duration;
        }

        public int getConfParties() {
            return confParties;
        }

        public String getRetain() {
            return retain;
        }

        public String getSignUpState() {
            return signUpState;
        }

        public long getSignUpEndTime() {
            return signUpEndTime;
        }

        /** "1" not begun, "2" in progress, "3" over. */
        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public static class MembersBean implements Serializable {
            private String userId, name;

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
