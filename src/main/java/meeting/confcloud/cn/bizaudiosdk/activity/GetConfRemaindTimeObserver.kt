/*
 * Handles the reply to a request for the meeting's remaining time as an RxJava observer bound to a
 * CustomMeetingActivity. On subscribe it adds the Disposable to the activity's disposables. On a
 * reply with status 100 and positive remaining and excess times, it stores the excess time, sets
 * the countdown and schedules switchSnackBar(true) on the activity's handler. On error it shows a
 * system alert with the failure text and the error's message.
 */
package meeting.confcloud.cn.bizaudiosdk.activity

import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import meeting.confcloud.cn.bizaudiosdk.R
import meeting.confcloud.cn.bizaudiosdk.utils.BizConfDialogUtil
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.ConfRemainedTimeEntity

//获取会议剩余时间
class GetConfRemaindTimeObserver(private val activity: CustomMeetingActivity) :
    Observer<ConfRemainedTimeEntity> {
    override fun onError(e: Throwable) {
        BizConfDialogUtil.showSystemAlertDialog(
            activity,
            activity.resources.getString(R.string.getconfremaindtime_failed),
            activity.resources.getString(R.string.network_request_failed) + e.localizedMessage
        )
        Log.e(activity.mTag, "设置会议结束提醒失败 onError=")
        return
    }

    override fun onSubscribe(d: Disposable) {
        activity.disposables.add(d)
    }

    override fun onNext(confRemainedTimeEntity: ConfRemainedTimeEntity) {
        Log.d(activity.mTag, confRemainedTimeEntity.toString())
        if (100 == confRemainedTimeEntity.status) {
            val remaind_time =
                java.lang.Long.parseLong(confRemainedTimeEntity.remaind_time)
            // Both numeric strings are parsed here, so text that is not a number throws out of
            // onNext instead of being skipped.
            if (remaind_time > 0 && Integer.parseInt(confRemainedTimeEntity.excess_time) > 0) {
                activity.execessTiem =
                    Integer.parseInt(confRemainedTimeEntity.excess_time)
                // remaind_time is in seconds, so a value of 300 gives a delay of 300000 ms before
                // the snackbar is switched on.
                activity.handler.postDelayed(object : Runnable {
                    override fun run() {
                        activity.switchSnackBar(true)
                    }
                }, remaind_time * 1000)
                activity.countdown = remaind_time
                Log.e(activity.mTag, "countdown:" + activity.countdown)
            }
        }

        Log.e(activity.mTag, "设置会议结束提醒失败 onNext=")
    }

    override fun onComplete() {}
}
