/*
 * Runnable object whose run does nothing, so posting it has no effect.
 */
package meeting.confcloud.cn.bizaudiosdk.activity

//直播按钮可见，隐藏延迟操作
internal object HandlerLiveStreamButtonAndProgressBarRunnable : Runnable {

    override fun run() {}
}
