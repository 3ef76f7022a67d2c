/*
 * Declares the conference operations a client can request: cancelling, editing, reserving,
 * starting and publishing a meeting, signing in, and fetching lists, details, free capacity and
 * permissions. Every method returns void and takes its callback as the last parameter, so results
 * arrive only through that callback. Every callback pairs a result method with an error method
 * that takes a message string. The result method carries a bean, a boolean, an int or nothing.
 * Conference ids are int for cancel, edit and reserve but String in the other calls.
 */
package com.neusoft.snap.conference;

import com.neusoft.snap.conference.conflist.ConferenceListBean;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.conference.microapp.ConfMicroAppListBean;
import com.neusoft.snap.conference.reservation.ReserveConferenceBean;
import com.neusoft.snap.conference.signinstatitics.SignInListBean;
import com.neusoft.snap.conference.start.StartConfResultBean;

public interface ConferenceApi {
    /**
     * 取消会议
     */
    public void cancelConference(int confId, VoidCallback callback);

    /**
     * 查询剩余并发方数
     *   startTime 会议的开始时间  duration 会议持续时间
     * @param callback  剩余方数回调
     */
    public void fetchRemainParties(long startTime, long duration, String confNo, RemainPartiesCallback callback);

    /**
     * 获取会议列表
     */
    public void fetchConferenceList(String groupId, int pageNo, ConferenceListCallback callback);

    /**
     * 获取签到列表
     */
    public void fetchSignInList(String confId, int pageNo, SignInListCallback callback);

    /**
     * Shared by cancelConference and editConference, which report success without any payload.
     */
    public interface VoidCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    /**
     * onFinish is declared beside onLoaded and onError, and the interface itself does not fix its
     * order relative to either one; the same holds for the sign-in and micro-app list callbacks.
     */
    public interface ConferenceListCallback {
        void onLoaded(ConferenceListBean result);

        void onFinish();

        void onError(String errorMessage);
    }

    public interface SignInListCallback {
        void onLoaded(SignInListBean result);

        void onFinish();

        void onError(String errorMessage);
    }

    /**
     * 编辑会议
     * startTime 会议开始时间
     * duration  会议持续时间
     * confParties 参会方数
     */
    public void editConference(String groupId, int confId, String confName,
                                 String password, long startTime, int duration, int confParties,
                                 String ids, boolean isReminder, final VoidCallback callback);

    /**
     * 检查当前用户是否群的管理员或创建者
     */
    public void checkGroupAdmin(String confId, final CheckCallback callback);


    /**
     * onResult carries the number of concurrent parties still free for the window given by
     * startTime and duration.
     */
    public interface RemainPartiesCallback {
        void onResult(int remainParties);

        void onError(String errorMessage);
    }

    /**
     * 获取云会议微应用列表
     */
    public void fetchMicroAppList(String groupId, MicroAppListCallback callback);


    public interface MicroAppListCallback {
        void onLoaded(ConfMicroAppListBean result);

        void onFinish();

        void onError(String errorMessage);
    }

    /**
     * Answers through mayReserve whether the given user may reserve a conference; unlike most
     * calls here it is keyed by user id, not by group or conference.
     */
    public void fetchReservationAuth(String userId, ReservationAuthCallback callback);


    public interface ReservationAuthCallback {
        void onResult(boolean mayReserve);

        void onError(String errorMessage);
    }

    public void fetchSignInStatus(String confId, SignInStatusCallback callback);

    public interface SignInStatusCallback {
        void onResult(boolean signedIn);

        void onError(String errorMessage);
    }

    /**
     * The final modifier on parameters here, and on editConference, checkGroupAdmin,
     * startConference and reserveConference, does not bind implementations, which may leave it
     * off.
     */
    public void publishConference(String confId, final PublishCallback callback);

    public interface PublishCallback {
        void onPublished();

        void onFailure(String errorMessage);
    }

    public void signIn(String confId, SignInCallback callback);

    public interface SignInCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    /**
     * Carries the answer of checkGroupAdmin; a failed check goes to onError rather than arriving
     * as a false result.
     */
    public interface CheckCallback {
        void onResult(boolean able);

        void onError(String errorMessage);
    }

    /**
     * 根据传按来的会议id向服务器请求会议相关详情(包含会议人员详情)
     */
    public void fetchDetail(String groupId, String confId, DetailCallback callback);

    public interface DetailCallback {
        void onDetailLoaded(ConferenceDetailBean result);

        void onError(String errorMessage);
    }

    /**
     * onStarted delivers the result bean for the conference number and password passed to
     * startConference.
     */
    public interface StartConfCallback {
        void onStarted(StartConfResultBean result);

        void onFailure(String errorMessage);
    }

    /**
     * 开启会议(召集会议)
     */
    public void startConference(final String confNo, final String confPwd,
                                final StartConfCallback callback);

    public interface ReserveCallback {
        void onReserved(ReserveConferenceBean result);

        void onFailure(String errorMessage);
    }


    /**
     * Takes the same name, password, start time, duration, party count and ids fields as
     * editConference, plus the reconvene and retain flags. Unlike editConference, it returns its
     * outcome as a ReserveConferenceBean rather than with no payload.
     */
    public void reserveConference(boolean reconvene, int confId, String confName,
                                  String confPwd, long startTime,
                                  int duration, int confParties, String ids,
                                  boolean retain, final ReserveCallback callback);


}
