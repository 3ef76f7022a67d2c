/*
 * A comment-count reply with status, count, iswebinar and message; getters only, so each field
 * keeps its default (0, false or null) until filled.
 */
package meeting.confcloud.cn.bizaudiosdk.bean;

public class BeanCommentsCount {
    private int status;
    private int count;
    private boolean iswebinar;
    private String message;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public boolean isIswebinar() {
        return iswebinar;
    }

    public String getMessage() {
        return message;
    }
}
