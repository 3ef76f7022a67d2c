/*
 * Holds the sign-in list of a conference: ConfResultBean's result fields plus one DataBean per
 * signed-in user.
 */
package com.neusoft.snap.conference.signinstatitics;

import com.neusoft.snap.conference.ConfResultBean;

import java.util.List;

public class SignInListBean extends ConfResultBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userId, name;
        /**
         * Kept as a long and returned unchanged; this class sets no unit for it.
         */
        private long signInTime;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public long getSignInTime() {
            return signInTime;
        }
    }
}
