/*
 * Shows short toasts through one cached Toast and replaces its text, so rapid calls update a
 * single toast instead of queueing many.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    /**
     * 使用单例模式获取Toast实例避免重复Toast
     */
    @SuppressLint("ShowToast")
    public static void show(Context context, String msg) {
        try {
            if (toast != null) {
                toast.setText(msg);
            } else {
                // The application context keeps the cached toast from holding an Activity.
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            // If showing fails, for instance off the main thread, a fresh toast is posted to the
            // main looper instead.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

}
