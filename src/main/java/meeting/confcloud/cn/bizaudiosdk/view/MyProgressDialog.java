/*
 * A ProgressDialog subclass that adds nothing to the platform dialog.
 */
package meeting.confcloud.cn.bizaudiosdk.view;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Context context) {
        super(context);
    }
}
