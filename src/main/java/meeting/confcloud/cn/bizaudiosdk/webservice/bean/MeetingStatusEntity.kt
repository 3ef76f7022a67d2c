/*
 * Holds the meeting-status reply. Fields such as isHost and isPstn are typed Int, not Boolean, and
 * startTime, endTime and duration are Strings, so any checks or parsing fall to callers.
 */
package meeting.confcloud.cn.bizaudiosdk.webservice.bean

data class MeetingStatusEntity(val status: Int, val message: String, val message_en: String, val watermark: Int, val isBingfa: Int
                               , val isHost: Int, val numPartis: Int, val isPstn: Int, val callOut: Int, val isShareUser: Int
                               , val siteSign: String, val userEmail: String, val loginName: String, val confName: String, val startTime: String
                               , val endTime: String, val duration: String, val beforeTime: Int, val maxCapacity: Int,
                               val accountType: Int)
