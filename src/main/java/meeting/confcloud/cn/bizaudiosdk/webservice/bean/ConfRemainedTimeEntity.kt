/*
 * Holds the remaining-time reply; Gson's default mapping needs property names that match the JSON
 * keys exactly.
 */
package meeting.confcloud.cn.bizaudiosdk.webservice.bean

data class ConfRemainedTimeEntity(val status: Int, val message_en: String, val excess_time: String, val remaind_time: String
, val message: String, val loginName: String, val pass: String)
