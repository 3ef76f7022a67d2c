/*
 * Wraps the private "setting" SharedPreferences file. It holds fixed key names for the flag that
 * disables the meeting-time reminder, the reminder text, the live-stream flag and the
 * concurrence-image flag. Each has a typed put/get pair, and a further pair stores strings under
 * any key. Every write opens a new editor and commits synchronously. Boolean reads default to
 * false, and string reads to an empty string.
 */
package meeting.confcloud.cn.bizaudiosdk.tools

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesTools {
    /**
     * These private vars hold key names only. The no-argument getters below return those names,
     * not the stored values.
     */
    private var sharedPreferencesName = "setting"
    //是否禁用会议时间提醒
    private var isDisablePormtTiem = "isDisablePormtTiem"
    //会议时间提醒内容
    private var promptText = "promptText"
    //是否显示直播
    private var isShowLiveStream = "showLiveStream"
    private var isShowConCurrenceImg = "showConCurrenceImg"

    fun getEditor(context: Context): SharedPreferences.Editor {
        return getSharedPreferences(context).edit()
    }

    fun getSharedPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            sharedPreferencesName,
            Context.MODE_PRIVATE
        )
    }

    fun getSharedPreferencesName(): String {
        return sharedPreferencesName
    }

    fun isDisablePormtTiem(): String {
        return isDisablePormtTiem
    }

    fun getPromptText(): String {
        return promptText
    }

    fun isShowLiveStream(): String {
        return isShowLiveStream
    }

    fun isShowConCurrenceImg(): String {
        return isShowConCurrenceImg
    }

    fun putisShowConCurrenceImgBoolean(
        context: Context,
        isShowConCurrenceImg: Boolean
    ) {
        // commit writes synchronously, so a get made right after sees the new value.
        getEditor(context).putBoolean(this.isShowConCurrenceImg, isShowConCurrenceImg)
            .commit()
    }

    fun getisShowConCurrenceImgBoolean(context: Context): Boolean {
        return getSharedPreferences(context).getBoolean(this.isShowConCurrenceImg, false)
    }

    fun putLivestreamBoolean(
        context: Context,
        isShowLiveStream: Boolean
    ) {
        getEditor(context).putBoolean(this.isShowLiveStream, isShowLiveStream)
            .commit()
    }

    fun getLiveStreamBoolean(context: Context): Boolean {
        return getSharedPreferences(context).getBoolean(this.isShowLiveStream, false)
    }

    /**
     * Despite their generic names, putBoolean and getBoolean only touch the isDisablePormtTiem
     * key.
     */
    fun putBoolean(
        context: Context,
        isDisablePormtTiem: Boolean
    ) {
        getEditor(context).putBoolean(this.isDisablePormtTiem, isDisablePormtTiem)
            .commit()
    }

    /**
     * Stores the reminder text under promptText, which getString reads back.
     */
    fun putSeting(context: Context, text: String) {
        getEditor(context).putString(this.promptText, text).commit()
    }

    fun getBoolean(context: Context): Boolean {
        return getSharedPreferences(context).getBoolean(this.isDisablePormtTiem, false)
    }

    fun getString(context: Context): String? {
        return getSharedPreferences(context).getString(this.promptText, "")
    }

    /**
     * spName is a key inside the same "setting" file, not a file name. A name equal to one of the
     * fixed keys overwrites that entry.
     */
    fun putMyString(context: Context, spName: String, text: String) {
        getEditor(context).putString(spName, text).commit()
    }

    fun getMyString(context: Context, spName: String): String? {
        return getSharedPreferences(context).getString(spName, "")
    }
}
