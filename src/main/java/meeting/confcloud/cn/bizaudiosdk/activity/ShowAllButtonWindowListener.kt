/*
 * Implements liveBtnVisibleListener by showing or hiding the start-live-stream TextView whenever
 * isShowLiveBtn is called. If the view is null, only the log line runs.
 */
package meeting.confcloud.cn.bizaudiosdk.activity

import android.util.Log
import android.view.View
import android.widget.TextView
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.kot.liveBtnVisibleListener

//直播按钮显隐监听器的实现
class ShowAllButtonWindowListener(
    private val buttonStartLiveStream: TextView?
) : liveBtnVisibleListener {

    override fun isShowLiveBtn(ishow: Boolean) {
        Log.d("liveBtnVisibleListener", "ishow=$ishow")
        if (ishow) {
            buttonStartLiveStream?.visibility = View.VISIBLE
        } else {
            // GONE also frees the button's layout space, unlike INVISIBLE.
            buttonStartLiveStream?.visibility = View.GONE
        }
    }
}
