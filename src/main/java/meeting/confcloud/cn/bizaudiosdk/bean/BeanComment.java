/*
 * Holds a comment-list reply: a status, a message and the comments as DataBean items, each with a
 * formatted date, a user name and the text. It has getters only, so it is filled from outside, and
 * data stays null until it is filled.
 */
package meeting.confcloud.cn.bizaudiosdk.bean;

import java.util.List;

public class BeanComment {
    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dateformart, username, message;

        public String getDateformart() {
            return dateformart;
        }

        public String getUsername() {
            return username;
        }

        public String getMessage() {
            return message;
        }
    }
}
