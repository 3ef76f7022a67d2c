/*
 * A binding-check reply with status, message and whether a binding exists; binding reads false
 * until set.
 */
package meeting.confcloud.cn.bizaudiosdk.bean;

public class CheckMuduBindingEntity {
    private int status;
    private boolean binding;
    private String message;

    public int getStatus() {
        return status;
    }

    public boolean isBinding() {
        return binding;
    }

    public String getMessage() {
        return message;
    }
}
