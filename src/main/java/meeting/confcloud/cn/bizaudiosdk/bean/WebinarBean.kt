/*
 * Both levels are data classes with nullable strings, so equality compares every field and each
 * string needs a null check before use.
 */
package meeting.confcloud.cn.bizaudiosdk.bean

/** A meeting's live push: whether to push, the stream server, key and the page that shows it. */
data class WebinarBean(val webinatData: WebinatData?, val message: String?) {
    data class WebinatData(val isPushVideoSteam: Int, val streamUrl: String?, val streamKey: String?, val liveUrl: String?)
}
