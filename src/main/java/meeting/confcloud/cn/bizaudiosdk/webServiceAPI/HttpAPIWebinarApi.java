/*
 * Retrofit declarations for a meeting's comments: a count, and one page of the list. Each call
 * carries a timestamp and sign pair as query parameters and returns an RxJava Observable of the
 * parsed bean.
 */
package meeting.confcloud.cn.bizaudiosdk.webServiceAPI;

import io.reactivex.Observable;
import meeting.confcloud.cn.bizaudiosdk.bean.BeanComment;
import meeting.confcloud.cn.bizaudiosdk.bean.BeanCommentsCount;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** A meeting's live comments, under video_api of config.properties. */
public interface HttpAPIWebinarApi {
    @GET("webinar/comments/count")
    Observable<BeanCommentsCount> commentsCount(@Query("meetingNo") String meetingNo, @Query("timestamp") String timestamp,
                                                @Query("sign") String sign);

    /**
     * page is sent as a string, so the caller chooses how the number is written.
     */
    @GET("webinar/comments")
    Observable<BeanComment> comments(@Query("meetingNo") String meetingNo, @Query("timestamp") String timestamp,
                                     @Query("sign") String sign, @Query("page") String page);
}
