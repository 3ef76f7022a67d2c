package com.neusoft.snap.conference;

import com.neusoft.snap.conference.conflist.ConferenceListBean;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.conference.microapp.ConfMicroAppListBean;
import com.neusoft.snap.conference.reservation.ReserveConferenceBean;
import com.neusoft.snap.conference.signinstatitics.SignInListBean;
import com.neusoft.snap.conference.start.StartConfResultBean;

/**
 * Members declared here are implicitly public, and the nested callback interfaces are implicitly
 * static, so callers can implement them without an instance of this API.
 */
public interface ConferenceApi {
    /**
     * 获取云会议开通情况
     */
    public void fetchStatus(int organizationId, VoidCallback callback);

    /**
     * 查看是否能添加范围
     *   startTime 会议的开始时间  endTime 结束时间
     * @param progressCallback  进度监听回调
     */
    public void queryRange(long startTime, long endTime, String deviceToken, ProgressCallback progressCallback);

    /**
     * 获取会议列表
     */
    public void fetchConferenceList(String departmentId, int pageNum, ConferenceListCallback callback);

    /**
     * 获取签到列表
     */
    public void fetchSignInList(String conferenceId, int departmentId, SignInListCallback callback);

    public interface VoidCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    /**
     * List callbacks split the result and completion into onLoaded and onFinish. This interface
     * does not fix whether onFinish also runs after onError, or in what order the calls come.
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
     * 发起云会议
     * startTime 会议开始时间
     * duration  会议持续时间
     * repeatType 重复类型
     */
    public void createConference(String departmentId, int duration, String remindInfoVal,
                                 String conferenceName, long startTime, int repeatType, int periodNum,
                                 String deviceToken, boolean checkCondition, final VoidCallback callback);

    /**
     * 检查云会议是否存在，且可用
     */
    public void checkConference(String conferenceUuid, final CheckCallback callback);


    public interface ProgressCallback {
        void onProgress(int range);

        void onError(String errorMessage);
    }

    /**
     * 获取云会议微应用列表
     */
    public void fetchMicroAppList(String conferenceId, MicroAppListCallback callback);


    public interface MicroAppListCallback {
        void onLoaded(ConfMicroAppListBean result);

        void onFinish();

        void onError(String errorMessage);
    }

    public void toggleConference(String conferenceId, ToggleCallback callback);


    /**
     * Same shape as CheckCallback, but the two are distinct types, so an instance of one cannot be
     * passed where the other is expected.
     */
    public interface ToggleCallback {
        void onResult(boolean able);

        void onError(String errorMessage);
    }

    public void toggleResult(String deviceToken, ToggleResultCallback callback);

    public interface ToggleResultCallback {
        void onResult(boolean isSuccess);

        void onError(String errorMessage);
    }

    /**
     * The final modifier on parameters here, and on createConference, checkConference,
     * startConference and reserveConference, does not bind implementations, which may leave it
     * off.
     */
    public void retryConference(String conferenceId, final RetryCallback callback);

    public interface RetryCallback {
        void onRetry();

        void onFailure(String errorMessage);
    }

    public void runConferenceAction(String deviceToken, ActionCallback actionCallback);

    public interface ActionCallback {
        void onSuccess();

        void onFailure(String errorMessage);
    }

    /**
     * Failures arrive only as a message string, with no error code, so callers cannot branch on
     * the kind of failure.
     */
    public interface CheckCallback {
        void onResult(boolean able);

        void onError(String errorMessage);
    }

    /**
     * 根据传按来的会议id向服务器请求会议相关详情(包含会议人员详情)
     */
    public void fetchDetail(String userId, String confId, DetailCallback callback);

    public interface DetailCallback {
        void onDetailLoaded(ConferenceDetailBean result);

        void onError(String errorMessage);
    }

    public interface StartConfCallback {
        void onStarted(StartConfResultBean result);

        void onFailure(String errorMessage);
    }

    /**
     * 开启会议(召集会议)
     */
    public void startConference(final String confId, final String businessApplyId,
                                final StartConfCallback callback);

    public interface ReserveCallback {
        void onReserved(ReserveConferenceBean result);

        void onFailure(String errorMessage);
    }


    public void reserveConference(boolean cycle, int enterType, String reservedConferenceName,
                                  String passWord, long currentMills,
                                  int interval, int periodNum, String departmentId,
                                  boolean isEmailInform, final ReserveCallback callback);


}
