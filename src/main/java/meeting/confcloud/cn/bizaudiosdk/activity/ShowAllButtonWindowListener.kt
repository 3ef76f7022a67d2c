package meeting.confcloud.cn.bizaudiosdk.activity

import android.util.Log
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.kot.liveBtnVisibleListener

//直播按钮显隐监听器的实现
class ShowAllButtonWindowListener(
    private val buttonStartLiveStreamRef: Ref.ObjectRef<*>
) : liveBtnVisibleListener {

    /**
     * True shows the button and false hides it with GONE. A null view is ignored.
     */
    override fun isShowLiveBtn(ishow: Boolean) {
        Log.d("liveBtnVisibleListener", "ishow=$ishow")
        if (ishow) {
            // The ref is read on every call, so a view assigned after construction is still used.
            val buttonStartLiveStream = buttonStartLiveStreamRef.element as TextView?
            buttonStartLiveStream?.visibility = View.VISIBLE
        } else {
            val buttonStartLiveStream = buttonStartLiveStreamRef.element as TextView?
            buttonStartLiveStream?.visibility = View.GONE
        }
    }
}
