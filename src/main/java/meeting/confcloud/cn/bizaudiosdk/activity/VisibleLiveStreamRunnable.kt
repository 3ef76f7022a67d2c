/*
 * When run, refreshes the live-button and muDu visibility on CustomMeetingActivity. It then shows
 * the start-live-stream dialog, but only to the host, and only while the activity is not finishing
 * and the live-stream layout is not visible.
 */
package meeting.confcloud.cn.bizaudiosdk.activity

import android.view.View

//是否显示直播
internal class VisibleLiveStreamRunnable(private val activity: CustomMeetingActivity) : Runnable {

    override fun run() {

        activity.liveingBtnIsVisible()

        activity.muDuVisible()

        if (!activity.isFinishing()) {

            if (activity.linearLayoutLiveStream.visibility != View.VISIBLE) {
                if (activity.inMeetingService.isMeetingHost)
                    activity.dialogStartLivestream.show()
            }
        }

        // Both dialog buttons are rebound on every run, even when the dialog was not shown. "Not
        // now" reveals the start button, and the other button starts streaming.
        activity.startLiveNotNow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.dialogStartLivestream.dismiss()
                activity.isShowButtonStartLiveStream(View.VISIBLE)
            }
        })
        activity.startLiveStream.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                activity.dialogStartLivestream.dismiss()
                activity.liveStreamStart()
            }
        })

    }
}
