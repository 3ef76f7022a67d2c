/*
 * One callback that carries an action, a result code and a message together.
 */
package meeting.confcloud.cn.bizaudiosdk.bizconflistener;

public interface ActionListener {
    void onAction(int action, int code, String message);
}
