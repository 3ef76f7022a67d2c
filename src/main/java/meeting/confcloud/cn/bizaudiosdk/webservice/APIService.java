/*
 * Retrofit declarations for the SDK's server calls. Authentication and login are form-encoded
 * POSTs; the meeting time, status, binding and push lookups are GETs with query parameters. Each
 * returns an RxJava Observable of a bean that the converter fills from the response. Most calls
 * send a sign and timestamp with their data, but the two remaining-time queries take only the
 * meeting number and host flag.
 */
package meeting.confcloud.cn.bizaudiosdk.webservice;

import io.reactivex.Observable;
import meeting.confcloud.cn.bizaudiosdk.bean.CheckMuduBindingEntity;
import meeting.confcloud.cn.bizaudiosdk.bean.GsonBeanAuthResult;
import meeting.confcloud.cn.bizaudiosdk.bean.WebinarBean;
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.ConfRemainedTimeEntity;
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.MeetingStatusEntity;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The meeting web API, under video_api of config.properties. */
public interface APIService {
    @FormUrlEncoded
    @POST("sdk/auth")
    Observable<GsonBeanAuthResult> auth(@Field("channelId") String channelId, @Field("sign") String sign,
                                        @Field("version") String version, @Field("equipment") String equipment);

    /**
     * The timestamp is a long here and in checkConfTimeForSdk, while the binding and push calls
     * take it as a string.
     */
    @FormUrlEncoded
    @POST("sdk/loginInfo")
    Observable<ConfRemainedTimeEntity> getSdkLoginInfoByUserId(@Field("userId") String userId, @Field("email") String email,
            @Field("channelId") String channelId, @Field("account") String account, @Field("sign") String sign,
            @Field("password") String password, @Field("timestamp") long timestamp);

    @GET("sdk/checkConfTime")
    Observable<MeetingStatusEntity> checkConfTimeForSdk(@Query("meetingNo") String meetingNo, @Query("sign") String sign,
                                                        @Query("timestamp") long timestamp);

    @GET("sdk/mudu/binding")
    Observable<CheckMuduBindingEntity> checkMudubinding(@Query("meetingNo") String meetingNo,
                                                        @Query("timestamp") String timestamp, @Query("sign") String sign);

    @GET("sdk/remaindTimeBf")
    Observable<ConfRemainedTimeEntity> getConfRemaindTimeBf(@Query("meetingNo") String meetingNo);

    /**
     * isHost is a string, so the caller decides its textual form.
     */
    @GET("sdk/remaindTime")
    Observable<ConfRemainedTimeEntity> getConfRemaindTime(@Query("meetingNo") String meetingNo, @Query("isHost") String isHost);

    @GET("sdk/webinar/push")
    Observable<WebinarBean> getWebinarTuiliu(@Query("meetingNo") String meetingNo, @Query("timestamp") String timestamp,
                                             @Query("sign") String sign);
}
