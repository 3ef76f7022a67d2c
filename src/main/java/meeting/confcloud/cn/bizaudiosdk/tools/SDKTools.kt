/*
 * Reads the video_api entry from config.properties through PropertiesTools and returns an empty
 * string if loading or reading throws.
 */
package meeting.confcloud.cn.bizaudiosdk.tools

import android.content.Context
import meeting.confcloud.cn.bizaudiosdk.utils.PropertiesTools

object SDKTools {

    fun getBaseUrl(context: Context): String {
        try {
            // The file must be loaded before getStringValue, which reads from what was loaded.
            PropertiesTools.getPropertiesIns(context, "config.properties")
            return PropertiesTools.getStringValue("video_api")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

}
