/*
 * Acts as the single entry point of the meeting SDK. It is a lazily created singleton that first
 * authenticates a channel against a web service and then initializes bd.aky() with the credentials
 * the server returns. Every start and join request goes through getConfInfoBymeetingNumber, which
 * checks initialization and asks a time-check endpoint about the meeting. On the main thread,
 * gotoMeeting then dispatches by a type string to one of four private check methods. Each check
 * method copies the instance's display flags into an option object. The class registers itself for
 * many SDK callbacks and forwards the relevant ones to the Biz listener fields the host app sets,
 * so those flags and listeners must be set before a start or join call.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.bean.GsonBeanAuthResult;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.ActionListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfEndClickListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfIDirectShareServiceHelperEvent;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfInMeetingServiceListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfInviteRoomSystemListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfLoginWithUseridAndSiteListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingEndReasonListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingErrorListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingInfoListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingServiceListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizDialOutListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizInMeetingLiveStreamListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizInMeetingServiceListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizMeetingFinishedListener;
import meeting.confcloud.cn.bizaudiosdk.menum.BizConfDirectShareStatus;
import meeting.confcloud.cn.bizaudiosdk.menum.BizconfMeetingStatus;
import meeting.confcloud.cn.bizaudiosdk.tools.SharedPreferencesTools;
import meeting.confcloud.cn.bizaudiosdk.utils.EncryptionDecryption;
import meeting.confcloud.cn.bizaudiosdk.utils.LogutilGeorge;
import meeting.confcloud.cn.bizaudiosdk.utils.MD5Tool;
import meeting.confcloud.cn.bizaudiosdk.utils.NetworkConnectedUtils;
import meeting.confcloud.cn.bizaudiosdk.utils.PropertiesTools;
import meeting.confcloud.cn.bizaudiosdk.utils.SystemUtils;
import meeting.confcloud.cn.bizaudiosdk.view.MyProgressDialog;
import meeting.confcloud.cn.bizaudiosdk.webservice.APIService;
import meeting.confcloud.cn.bizaudiosdk.webservice.APITools;
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.ConfRemainedTimeEntity;
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.MeetingStatusEntity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import us.zoom.sdk.DirectShareStatus;
import us.zoom.sdk.FreeMeetingNeedUpgradeType;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingLiveStreamController;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.InviteRoomSystemHelper;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDKRawDataMemoryMode;
import us.zoom.sdk.ag;
import us.zoom.sdk.ah;
import us.zoom.sdk.aj;
import us.zoom.sdk.ak;
import us.zoom.sdk.am;
import us.zoom.sdk.an;
import us.zoom.sdk.ao;
import us.zoom.sdk.aw;
import us.zoom.sdk.ay;
import us.zoom.sdk.ba;
import us.zoom.sdk.bb;
import us.zoom.sdk.bd;
import us.zoom.sdk.be;
import us.zoom.sdk.bf;
import us.zoom.sdk.bg;
import us.zoom.sdk.bm;
import us.zoom.sdk.p;
import us.zoom.sdk.q;
import us.zoom.sdk.y;
import us.zoom.sdk.z;

/**
 * <b> 音视频会议入口类 </b>
 * <p/>
 */

public class AudioServers implements Constants, InMeetingLiveStreamController.a,
        InMeetingServiceListener, ag, an
        , be, bg, p {
    /**
     * Used with android.util.Log in the meeting and dial-out paths, while mTag below labels the
     * LogutilGeorge messages of the login flow; both hold the same text.
     */
    private static final String TAG = "AudioServers";
    private String mTag = "AudioServers";
    private String webinarName;//网络研讨会昵称（可自定义名称
    private String webinarEmail;//网络研讨会邮箱（可自定义名称
    /**
     * Read only by the two join paths, which copy it into the join options as
     * no_webinar_register_dialog; the start paths never pass it on.
     */
    private boolean no_webinar_register_dialog = false;//网络研讨会 是否使用自定义的报名提示界面
    private boolean endButtonStatus = false;//隐藏end按钮
    /**
     * Like the other display flags here, this is read only when a start or join check method
     * builds its option object, so a change takes effect at the next start or join, not in a
     * running meeting.
     */
    private boolean disableTopBar;//隐藏信息栏
    private boolean disableBottomBar;//隐藏底部栏
    private boolean no_invite;// 是否支持其他用户通过邀请URL加入会议。
    private boolean disableMeetingTitle;//隐藏会议号
    /**
     * Passed as an int straight into meeting_views_options by all four start and join paths; no
     * range check is made, so any value set here reaches the options unchanged.
     */
    private int meetingViewOptions = 0; // 显示画廊视图（1）true  隐藏画廊视图（0）false
    /**
     * Copied into no_dial_in_via_phone by every start and join path.
     */
    private boolean disableCallIn;//是否允许参会者通过zoom开启的电话号码呼入。
    /**
     * Copied into no_dial_out_to_phone by every start and join path.
     */
    private boolean disableCallOut;//是否允许参会者通过呼叫邀请或者呼叫我一起参加会议。
    /**
     * Copied into no_driving_mode by every start and join path.
     */
    private boolean disableDriverMode;//是否在会议界面中隐藏驾车模式功能 隐藏True不隐藏false
    private GsonBeanAuthResult gsonBeanAuthResult = new GsonBeanAuthResult();
    /**
     * Handed unchanged to invite_options on every start and join option object; 0 is the default,
     * and other values come in through setInviteOptions_DATA using the constants the doc comment
     * below names.
     */
    private int InviteOptions_DATA = 0;
    /**
     * //通过混音音频（全屏显示扬声器）InviteOptions_DATA = 0
     * //隐藏邀请联系人（隐藏“邀请”按钮） InviteOptions_DATA = InviteOptions_NO_INVITE_FUNCTION;
     * //关闭音频 InviteOptions_DATA = InviteOptions_NO_AUDIO_NOTIFICATION
     * //关闭视频 InviteOptions_DATA = InviteOptions_NO_VIDEO_NOTIFICATION
     */
    private boolean enableMinimizeMeeting;//开启最小化功能
    private boolean disableViewerAnnotation;//是否禁止与会者在共享内容上进行标注：
    /**
     * Consulted by getConfInfoBymeetingNumber when the SDK is not initialized: false shows a long
     * toast for each blocked call, true drops the call without any feedback.
     */
    private boolean disableAuthFailedPrompt; // 是否需要提示认证是失败防止多次提示
    /**
     * Kept by setDirectShareService and handed back unchanged with each direct-share status
     * update, so listeners always see the value from the most recent call.
     */
    private String meetingIDOrPairingCode;//投屏设置
    /**
     * Starts empty; both join paths send the token and call nn(...) only when it differs from the
     * empty string, and the start paths never read it.
     */
    private String webinar_token = "";
    /**
     * Copied into the dBv field of the options by all four start and join paths.
     */
    private boolean meetingSettingConnectAudio = false;//是否自动连接音频 是true 否false
    private boolean shouldShowConnectingUI;//是否直接进入zoom隐藏所有连接等待页面
    /**
     * channelId, key and authId are static and are written only after an auth response with status
     * 100. loginWithUserIdAndSite later builds its request and signature from channelId and key,
     * so a login before a successful auth sends the empty defaults.
     */
    private static String channelId = "";
    private static String key = "";
    private static int authId;
    /**
     * Created lazily by getInstance and never cleared, so it lives as long as the process.
     */
    private static AudioServers audioServers;
    /**
     * Set together with the registration in addBizInMeetingServiceListener; onMeetingUserJoin and
     * onMeetingUserLeave call it once per user id.
     */
    private BizInMeetingServiceListener mBizInMeetingServiceListener;
    /**
     * Told about the end of a meeting when the status turns IDLE and about entry when it turns
     * INMEETING; both calls are skipped while it is null.
     */
    private BizMeetingFinishedListener mBizMeetingServiceListener;
    private BizInMeetingLiveStreamListener mBizInMeetingLiveStreamListener;
    private BizConfInMeetingServiceListener mBizConfInMeetingServiceListener;
    private BizConfLoginWithUseridAndSiteListener mBizConfLoginWithUseridAndSiteListener;
    private BizConfMeetingInfoListener mBizConfMeetingInfoListener;
    /**
     * Receives numeric action codes from the auth, init and network checks. For example, it gets
     * 10003 when offline, 10002 when the auth request fails, and 1003 when a start or join finds
     * the SDK uninitialized.
     */
    private ActionListener mActionListener;
    /**
     * Set through addBizConfEndButtonClickListener and invoked only by
     * setBizConfEndButtonClickListener when its flag is true.
     */
    public BizConfEndClickListener bizConfEndClickListener;
    public BizConfInviteRoomSystemListener bizConfInviteRoomSystemListener; // 会议室支持
    private BizConfMeetingErrorListener bizConfMeetingErrorListener; // 自定义的会议出错界面
    /**
     * Written by setBizConfMeetingErrorCode, which also forwards the new value to
     * bizConfMeetingErrorListener.
     */
    private int bizConfMeetingErrorCode; // 会议出错code码
    private BizConfMeetingEndReasonListener bizConfMeetingEndReasonListener; // 自定义的会议结束界面
    /**
     * Boxed Long, so getBizConfMeetingEndReasonCode returns null until
     * setBizConfMeetingEndReasonCode is first called.
     */
    private Long bizConfMeetingEndReasonCode; // 会议结束Code码
    /**
     * Receives every status change from onMeetingStatusChanged after translation to
     * BizconfMeetingStatus.
     */
    public BizConfMeetingServiceListener bizConfMeetingServiceListener; // 会议回调
    public BizConfIDirectShareServiceHelperEvent bizConfIDirectShareServiceHelperEvent; // 投屏回调
    private WebServerOperation webServerOperation;
    /**
     * Holds the application context from the constructor; concurrentMeetingTime and its callbacks
     * use this field rather than the caller's context.
     */
    private Context context;
    /**
     * Serves both as the Message what value and as the action code delivered to mActionListener.
     */
    public static final int SEND_TOAST_HTTP_STATUS_NONETWORK = 10003;//无网络
    private boolean isShowStream = false; // 是否直播过
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first calls getInstance. authSdk posts to it when offline, so the listener runs later
     * on that thread instead of inside the caller's stack.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SEND_TOAST_HTTP_STATUS_NONETWORK) {
                if (mActionListener != null) {
                    // The second argument is msg.what boxed, so both the action code and the
                    // detail value are 10003.
                    mActionListener.onAction(SEND_TOAST_HTTP_STATUS_NONETWORK, Integer.valueOf(msg.what), "无网络");
                }
            }
        }
    };
    /**
     * Stamped when the status becomes CONNECTING and subtracted from the time at IDLE for the
     * duration log; it stays 0 until the first CONNECTING arrives.
     */
    long connectingTime = 0; // 跑时间

    /**
     * Copied into no_video only by the two join paths; start options are built without it.
     */
    private boolean meetingSettingCloseCamera = false;//是否关闭视频

    /**
     * Copied into no_meeting_end_message of every start and join option object.
     */
    private boolean isCustomBizConfMeetingEndReason = false; // 是否启用自定义的会议结束界面
    /**
     * Copied into no_meeting_error_message of every start and join option object.
     */
    private boolean isCustomBizConfMeetingError = false; // 是否启用自定义的会议出错提示界面
    private MyProgressDialog myProgressDialog = null; // 提示框

    /**
     * Private, so the only way to get an instance is getInstance, which keeps it to one object per
     * process.
     */
    private AudioServers(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not keep an Activity alive.
        this.context = context.getApplicationContext();
        webServerOperation = new WebServerOperation();
    }

    // 是否需要提示认证是失败
    public boolean isDisableAuthFailedPrompt() {
        return disableAuthFailedPrompt;
    }

    // 设置是否需要提示认证是失败防止多次提示
    public void setDisableAuthFailedPrompt(boolean disableAuthFailedPrompt) {
        this.disableAuthFailedPrompt = disableAuthFailedPrompt;
    }

    public boolean isShouldShowConnectingUI() {
        return shouldShowConnectingUI;
    }

    public void setShouldShowConnectingUI(boolean shouldShowConnectingUI) {
        this.shouldShowConnectingUI = shouldShowConnectingUI;
    }

    //网络研讨会
    public String getWebinarName() {
        return webinarName;
    }

    public void setWebinarName(String webinarName) {
        this.webinarName = webinarName;
    }

    public String getWebinarEmail() {
        return webinarEmail;
    }

    public void setWebinarEmail(String webinarEmail) {
        this.webinarEmail = webinarEmail;
    }

    public boolean isNo_webinar_register_dialog() {
        return no_webinar_register_dialog;
    }

    public void setNo_webinar_register_dialog(boolean no_webinar_register_dialog) {
        this.no_webinar_register_dialog = no_webinar_register_dialog;
    }

    //取消隐藏end按钮
    public boolean isEndButtonStatus() {
        return endButtonStatus;
    }

    public void setEndButtonStatus(boolean endButtonStatus) {
        this.endButtonStatus = endButtonStatus;
    }

    public void setDisableTopBar(boolean disableTopBar) {
        this.disableTopBar = disableTopBar;
    }

    public boolean isDisableBottomBar() {
        return disableBottomBar;
    }

    public void setDisableBottomBar(boolean disableBottomBar) {
        this.disableBottomBar = disableBottomBar;
    }

    public boolean isNo_invite() {
        return no_invite;
    }

    public void setNo_invite(boolean no_invite) {
        this.no_invite = no_invite;
    }

    public int getMeetingViewOptions() {
        return meetingViewOptions;
    }

    public void setMeetingViewOptions(int meetingViewOptions) {
        this.meetingViewOptions = meetingViewOptions;
    }

    //隐藏会议号
    public boolean isDisableMeetingTitle() {
        return disableMeetingTitle;
    }

    public void setDisableMeetingTitle(boolean disableMeetingTitle) {
        this.disableMeetingTitle = disableMeetingTitle;
    }

    //是否允许参会者通过zoom开启的电话号码呼入。
    public void setDisableCallIn(boolean disableCallIn) {
        this.disableCallIn = disableCallIn;
    }

    //是否同意让用户呼叫参加会议
    public void setDisableCallOut(boolean disableCallOut) {
        this.disableCallOut = disableCallOut;
    }

    //在会议界面中隐藏驾车模式功能 隐藏True不隐藏false
    public void setDisableDriverMode(boolean disableDriverMode) {
        this.disableDriverMode = disableDriverMode;
    }

    /*获取单例*/
    public static synchronized AudioServers getInstance(Context context) {
        if (audioServers == null) {
            audioServers = new AudioServers(context);
        }
        return audioServers;
    }


    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 实现鉴权功能接口，当客户调用startMeeting等函数时，需要使用此接口
     *
     * @param channelId 渠道ID
     * @param key       渠道对应的Key
     */
    public void authSdk(final String channelId, final String key) {
        // Sends an auth request only when the device reports a network and bd.aky() is not yet
        // initialized, so a repeat call after a successful init does nothing. The outcome reaches
        // mActionListener asynchronously.
        if (NetworkConnectedUtils.isNetworkConnected(context)) {
            try {
                PropertiesTools.getPropertiesIns(context, "config.properties");
                String version = SystemUtils.getVerName(context);
                // The signature is the MD5 digest of channelId and key joined by a pipe; for
                // example, channel "c1" and key "k1" give the digest of "c1|k1". The key itself is
                // not among the request arguments.
                String info = channelId + "|" + key;
                String sign = MD5Tool.getMD5Digest(info);
                // When the SDK is already initialized, no request is made and no callback fires,
                // so a caller waiting on mActionListener hears nothing.
                if (!bd.aky().isInitialized()) {
                    // The request runs on the io scheduler and its result is observed on the main
                    // thread, so rxjavaMainThreadAuth and the error consumer call the SDK and
                    // listeners from the UI thread.
                    APITools.INSTANCE.getApiService(context).auth(channelId, sign, version,
                            WebServerOperation.getEquipmentInfo(context))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<GsonBeanAuthResult>() {
                                @Override
                                public void accept(GsonBeanAuthResult gsonBeanAuthResult) {
                                    Log.i("authRxjava", "new Consumer<GsonBeanAuthResult> 线程=" + Thread.currentThread().getName());
                                    rxjavaMainThreadAuth(gsonBeanAuthResult, channelId, key);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    Log.i("authRxjava", "new Consumer<Throwable>() throwable=" + throwable.toString()
                                    );
                                    // A transport or parsing failure becomes action 10002 carrying
                                    // the throwable text; there is no retry.
                                    if (mActionListener != null) {
                                        mActionListener.onAction(10002, 0, throwable.toString());
                                    }
                                }
                            }, new Action() {
                                @Override
                                public void run() {
                                    Log.i("authRxjava", "new Action() auth完成");
                                }
                            });

                }
            } catch (Exception e) {
                // An exception thrown while building the request is only printed and logged;
                // mActionListener is not called in this case.
                e.printStackTrace();
                Log.i("authRxjava", "auth fali Exception" + e.toString());
            }
        } else {
            // Offline: instead of calling the listener directly, a message with what 10003 is
            // queued on mHandler, which forwards it when the message is processed.
            Message message = new Message();
            message.what = SEND_TOAST_HTTP_STATUS_NONETWORK;
            mHandler.sendMessage(message);
            Log.i("authRxjava", "auth fali network not connnect");
        }
    }

    // rxjava 主线程更新UI
    private void rxjavaMainThreadAuth(@NonNull GsonBeanAuthResult gsonBeanAuthResult, String channelId, String key) {
        // Status 100 is the only success. On success the static credentials are stored and
        // bd.aky() is initialized with the key, secret and token from the response; the init
        // result later arrives in onZoomSDKInitializeResult.
        if (gsonBeanAuthResult != null && gsonBeanAuthResult.getStatus() == 100) {
            GsonBeanAuthResult.DataBean dataBean = gsonBeanAuthResult.getData();
            // Saved statically before init, so loginWithUserIdAndSite can sign with the same
            // channel and key.
            authId = dataBean.getAuthId();
            AudioServers.channelId = channelId;
            AudioServers.key = key;
            bd zoomSDK = bd.aky();
            bf params = new bf();
            // The SDK is initialized with the key, secret and token the server returned, not with
            // the key the caller passed to authSdk.
            params.appKey = dataBean.getKey();
            params.dCw = dataBean.getSecret();
            params.dCv = dataBean.getToken();
            params.domain = "conference.example";
            params.dCy = true;
            params.dCA = true;
            params.dCz = 50;
            params.dCD = ZoomSDKRawDataMemoryMode.ZoomSDKRawDataMemoryModeStack;
            // Passing this as the callback leads to onZoomSDKInitializeResult, which registers the
            // meeting listener on success.
            zoomSDK.a(context, this, params);
            // Set as soon as auth succeeds, before the SDK reports its own init result, so it
            // reflects only the server's answer.
            BizVideoService.isAutoSuccessed = true;
        } else {
            // Any other status clears BizVideoService.isAutoSuccessed and maps to an action code:
            // 101 gives 2, 109 gives 4, and anything else, e.g. 500, gives 10001. Each carries the
            // server status and message as detail, and nothing is reported when no action listener
            // is set.
            BizVideoService.isAutoSuccessed = false;
            if (mActionListener != null) {
                if (gsonBeanAuthResult.getStatus() == 101) {
                    mActionListener.onAction(2, gsonBeanAuthResult.getStatus(), gsonBeanAuthResult.getMessage());
                } else if (gsonBeanAuthResult.getStatus() == 109) {
                    mActionListener.onAction(4, gsonBeanAuthResult.getStatus(), gsonBeanAuthResult.getMessage());
                } else {
                    mActionListener.onAction(10001, gsonBeanAuthResult.getStatus(), gsonBeanAuthResult.getMessage());
                }
            }
        }
    }

    // 保持拨号
    public boolean dialOutUser(String callersNumber, String callersName, boolean isRoomSystemDevice) {
        // Delegates to akB().dialOutUser and returns its boolean unchanged.
        final am meetingService = bd.aky().akB();
        return meetingService.dialOutUser(callersNumber, callersName, isRoomSystemDevice);
    }

    // 保持拨号
    public boolean cancelDialOut(boolean isAll) {
        final am meetingService = bd.aky().akB();
        // cancelDialOut is forwarded only when akr() returns true; otherwise the method logs and
        // returns false without touching the service.
        if (meetingService.akr()) {
            Log.d(TAG, "isDialOutInProgress: " + true);
            return meetingService.cancelDialOut(isAll);
        }
        Log.d(TAG, "isDialOutInProgress: " + false);
        return false;
    }

    // 保持拨号
    public void addDialOutListener(BizDialOutListener bizDialOutListener) {
        final am meetingService = bd.aky().akB();
        // Hands the Biz listener straight to akB().a(...), so it is held by the meeting service,
        // not by this class.
        meetingService.a(bizDialOutListener);
    }

    /**
     * 实现创建会议功能,自动生成会议号
     *
     * @param context        Context
     * @param userId         为不为空时，使用转正式30秒试用会议
     * @param displayName    昵称不能为空
     * @param Token          userId为空时，该参数起作用，视频会议使用，创建房间的token，目前开发者为空，使用sdk创建会议。
     * @param meetingNumber  如果不为空，则使用此会议号
     * @param participant_id 加入人(注意参会者id(participant_id)也必须是唯一的)如果此值存在，创建的会议在系统消息通知中，成员显示为加入人的participant_id
     * @param zak            用户token，创建会议必须带有
     */
    public void startMeeting(Context context, String userId, String displayName, String Token, String meetingNumber, String participant_id, String zak) {
        // Only records the request as type STARTMEETING, with empty reserved, webinar_id and
        // password. The meeting starts later in startMeetingCheck, after the server check in
        // concurrentMeetingTime.
        getConfInfoBymeetingNumber(context, meetingNumber, "", STARTMEETING, userId, displayName, Token, participant_id, zak, "", "");
    }

    /**
     * 开始会议
     * 注意：
     * @param context        ：Context
     * @param userId         ：为不为空时，使用转正式30秒试用会议
     * @param displayName    ：昵称（不为空）
     * @param Token          ：userId为空时，该参数起作用，视频会议使用，创建房间的token
     * @param meetingNumber  ：会议号
     * @param participant_id ：参与着ID
     * @param zak            ：创建会议必须带有
     */

    private void startMeetingCheck(Context context, String userId, String displayName, String Token, String meetingNumber, String participant_id, String zak) {
        // Reached from gotoMeeting on the main thread after the time check. It copies the current
        // display flags into ay options and the user, name, number and credential into bb params,
        // then starts the meeting through akB().a(...).
        bd zoomSDK = bd.aky();
        if (!zoomSDK.isInitialized()) {
            if (mActionListener != null) {
                mActionListener.onAction(1003, 0, "SDK未初始化");
                return;
            }
        }
        // 设置昵称
        if (!TextUtils.isEmpty(displayName)) {
            // A non-empty name is first stored through BizVideoService; an empty one skips that
            // step, while params.displayName below still receives it.
            BizVideoService.getInstance(context).setChangeNameData(context, displayName);
        }
        final am meetingService = zoomSDK.akB();
        // Without a meeting service the start is dropped silently, and no listener is told.
        if (meetingService == null) {
            return;
        }
        ay opts = new ay();
        //＊参会者id（将显示在系统消息中）
        opts.participant_id = participant_id;
        // 设置参会开启方式
        opts.invite_options = InviteOptions_DATA;// 通过混音音频（全屏显示扬声器）
        // 是否自动连接音频 是true 否false
        opts.dBv = meetingSettingConnectAudio;
        // 隐藏信息栏
        opts.no_titlebar = disableTopBar;
        // 禁用底部工具栏
        opts.no_bottom_toolbar = disableBottomBar;
        opts.no_invite = no_invite;// 是否支持其他用户通过邀请URL加入会议,true不支持false支持
        opts.no_driving_mode = disableDriverMode;
        opts.no_dial_in_via_phone = disableCallIn;
        opts.no_dial_out_to_phone = disableCallOut;
        // 显示画廊视图（1）true  隐藏画廊视图（0）false
        opts.meeting_views_options = meetingViewOptions;
        opts.no_meeting_end_message = isCustomBizConfMeetingEndReason;// 是否启用自定义的会议结束界面
        opts.no_meeting_error_message = isCustomBizConfMeetingError;// 是否启用自定义的会议出错提示界面
        // The same string resource is put into custom_meeting_id by all four start and join paths.
        opts.custom_meeting_id = context.getResources().getString(R.string.inmeeting_changezoomtoptext);
        bb params = new bb();
        params.userId = userId;
        params.dBx = 1;
        params.displayName = displayName;
        // 如果不为空，则使用此会议号
        params.dBy = meetingNumber;
        // 有zak时使用zak，否则使用Token
        if (!TextUtils.isEmpty(zak)) {
            params.dBw = zak;
        } else {
            // TextUtils.isEmpty treats null and the empty string alike, so zak null with Token
            // "t1" sends "t1", while zak "z1" sends "z1" and Token is ignored.
            params.dBw = Token;
        }
        // The return value of this start call is discarded.
        meetingService.a(context, params, opts);

    }


    /**
     * 实现创建会议功能，含水印。
     *
     * @param context
     * @param displayName   昵称
     * @param meetingNumber 会议号
     * @param participant_id 加入人(注意参会者id(participant_id)也必须是唯一的)如果此值存在，创建的会议在系统消息通知中，成员显示为加入人的participant_id
     */

    public void startMeetingWaterMark(Context context, String displayName, String meetingNumber, String participant_id) {
        // Forwards only the name, number and participant id; userId, Token and zak go down as
        // empty strings, and startMeetingWaterMarkCheck sends ba params holding just the meeting
        // number.
        getConfInfoBymeetingNumber(context, meetingNumber, "", STARTMEETINGWATERMARK, "", displayName, "", participant_id, "", "", "");
    }


    /**
     * 开始会议(包含水印）
     *
     * @param displayName    ：昵称不能为空
     * @param meetingNumber  ：会议号
     * @param participant_id ：参与者ID
     * @param context
     */
    private void startMeetingWaterMarkCheck(Context context, String displayName, String meetingNumber, String participant_id) {
        bd zoomSDK = bd.aky();
        if (!zoomSDK.isInitialized()) {
            if (mActionListener != null) {
                mActionListener.onAction(1003, 0, "SDK未初始化");
                return;
            }
        }
        // Blank or whitespace-only numbers, e.g. "  ", are logged and dropped before the name is
        // stored or any option is built.
        if (TextUtils.isEmpty(meetingNumber.trim())) {
            Log.e(TAG, "meetingNo error");
            return;
        }
        // 设置昵称
        if (!TextUtils.isEmpty(displayName)) {
            BizVideoService.getInstance(context).setChangeNameData(context, displayName);
        }
        final am meetingService = zoomSDK.akB();
        if (meetingService == null) {
            return;
        }
        ay opts = new ay();
        //＊参会者id（将显示在系统消息中）
        opts.participant_id = participant_id;
        // 设置参会开启方式
        opts.invite_options = InviteOptions_DATA;// 通过混音音频（全屏显示扬声器）
        // 是否自动连接音频 是true 否false
        opts.dBv = meetingSettingConnectAudio;
        // 隐藏信息栏
        opts.no_titlebar = disableTopBar;
        // 禁用底部工具栏
        opts.no_bottom_toolbar = disableBottomBar;
        opts.no_invite = no_invite;// 是否支持其他用户通过邀请URL加入会议,true不支持false支持
        opts.no_driving_mode = disableDriverMode;
        opts.no_dial_in_via_phone = disableCallIn;
        opts.no_dial_out_to_phone = disableCallOut;
        // 显示画廊视图（1）true  隐藏画廊视图（0）false
        opts.meeting_views_options = meetingViewOptions;
        opts.no_meeting_end_message = isCustomBizConfMeetingEndReason;// 是否启用自定义的会议结束界面
        opts.no_meeting_error_message = isCustomBizConfMeetingError;// 是否启用自定义的会议出错提示界面
        opts.custom_meeting_id = context.getResources().getString(R.string.inmeeting_changezoomtoptext);
        // The ba params carry only the meeting number; the display name reaches the SDK only
        // through the BizVideoService call above.
        ba params = new ba();
        // 如果不为空，则使用此会议号
        params.dBy = meetingNumber;
        meetingService.a(context, params, opts);
    }

    /*加入会议功能，会议号和密码*/
    public void joinMeeting(Context context, String displayName, String meetingNumber, String meetingPassword, String webinar_id, String participant_id) {
        // Passes type JOINMEETINGPWD, with the password in the last argument; the password reaches
        // JoinMeetingPwdCheck after the server check.
        getConfInfoBymeetingNumber(context, meetingNumber, "", JOINMEETINGPWD, "", displayName, "", participant_id, "", webinar_id, meetingPassword);
    }

    /**
     * Type tags routed through getConfInfoBymeetingNumber and matched with equals in gotoMeeting;
     * any other string leaves gotoMeeting doing nothing.
     */
    private String STARTMEETING = "startMeeting";
    private String STARTMEETINGWATERMARK = "startMeetingWatermark";
    private String JOINMEETING = "joinMeeting";
    private String JOINMEETINGPWD = "joinMeetingPwd";

    /**
     * 带密码加入会议
     *
     * @param context        Context
     * @param displayName    昵称
     * @param meetingNumber  会议号
     * @param password       会议密码
     * @param webinar_id     未使用
     * @param participant_id 参会者id（将显示在系统消息中）
     */
    private void JoinMeetingPwdCheck(Context context, String displayName, String meetingNumber, String password, String webinar_id, String participant_id) {
        // Password join: builds ah options from the current flags, including no_video and the
        // webinar settings, and aj params with name, number and password, then joins through
        // akB().a(...).
        bd zoomSDK = bd.aky();
        if (!zoomSDK.isInitialized()) {
            if (mActionListener != null) {
                mActionListener.onAction(1003, 0, "SDK未初始化");
                return;
            }
        }
        // A blank number returns without the log line that the other paths write.
        if (TextUtils.isEmpty(meetingNumber.trim())) {
            return;
        }
        // 设置昵称
        if (!TextUtils.isEmpty(displayName)) {
            BizVideoService.getInstance(context).setChangeNameData(context, displayName);
        }
        final am meetingService = zoomSDK.akB();
        ah opts = new ah();
        // 设置参会开启方式
        opts.invite_options = InviteOptions_DATA;
        // 参会者id（将显示在系统消息中）
        opts.participant_id = participant_id;
        // 是否自动连接音频 是true 否false
        opts.dBv = meetingSettingConnectAudio;
        // The camera choice from setMeetingSettingCloseCamera reaches the SDK here and in
        // joinMeetingCheck, never in the start paths.
        opts.no_video = meetingSettingCloseCamera;
        // 隐藏信息栏
        opts.no_titlebar = disableTopBar;
        // 禁用底部工具栏
        opts.no_bottom_toolbar = disableBottomBar;
        opts.no_invite = no_invite;
        opts.no_driving_mode = disableDriverMode;
        opts.no_dial_in_via_phone = disableCallIn;
        opts.no_dial_out_to_phone = disableCallOut;
        opts.no_meeting_end_message = isCustomBizConfMeetingEndReason;// 是否启用自定义的会议结束界面
        opts.no_meeting_error_message = isCustomBizConfMeetingError;// 是否启用自定义的会议出错提示界面
        opts.meeting_views_options = meetingViewOptions;
        // 网络研讨会参与方登录令牌
        if (!this.webinar_token.equals("")) {
            opts.webinar_token = webinar_token;
            meetingService.nn(String.format("https://conference.example/w/%s?tk=%s", meetingNumber, webinar_token));
        }
        // 网络研讨会界面是否使用自定义的报名提示界面
        opts.no_webinar_register_dialog = no_webinar_register_dialog;
        opts.custom_meeting_id = context.getResources().getString(R.string.inmeeting_changezoomtoptext);
        aj params = new aj();
        params.displayName = displayName;
        params.dBy = meetingNumber;
        // The password is passed on as given, with no check for empty or null.
        params.password = password;
        meetingService.a(context, params, opts);
    }

    /**
     * 加入会议
     *
     * @param context        Context
     * @param displayName    昵称不能为空
     * @param meetingNo      会议号
     * @param webinar_id     未使用
     * @param participant_id 参会者id（将显示在系统消息中）
     */
    public void joinMeeting(Context context, String displayName, String meetingNo, String webinar_id, String participant_id) {
        // Same as the password variant, but with type JOINMEETING and an empty password, so
        // joinMeetingCheck builds aj params without one.
        getConfInfoBymeetingNumber(context, meetingNo, "", JOINMEETING, "", displayName, "", participant_id, "", webinar_id, "");
    }

    /**
     * @param context        Context
     * @param displayName    昵称
     * @param meetingNumber  会议号
     * @param webinar_id     未使用
     * @param participant_id 参会者id（将显示在系统消息中）
     */
    private void joinMeetingCheck(Context context, String displayName, String meetingNumber, String webinar_id, String participant_id) {
        // Join without password: mirrors JoinMeetingPwdCheck, but it logs a blank number and logs
        // the int returned by the join call.
        bd zoomSDK = bd.aky();
        if (!zoomSDK.isInitialized()) {
            if (mActionListener != null) {
                mActionListener.onAction(1003, 0, "SDK未初始化");
                return;
            }
        }
        if (TextUtils.isEmpty(meetingNumber.trim())) {
            Log.e(TAG, "meetingNo error");
            return;
        }
        // 设置昵称
        if (!TextUtils.isEmpty(displayName)) {
            BizVideoService.getInstance(context).setChangeNameData(context, displayName);
        }
        final am meetingService = zoomSDK.akB();
        ah opts = new ah();
        // 设置参会开启方式
        opts.invite_options = InviteOptions_DATA;// 通过混音音频（全屏显示扬声器）
        // 参会者id（将显示在系统消息中）
        opts.participant_id = participant_id;
        // 是否自动连接音频 是true 否false
        opts.dBv = meetingSettingConnectAudio;
        // 是否关闭摄像头
        opts.no_video = meetingSettingCloseCamera;
        // 隐藏信息栏
        opts.no_titlebar = disableTopBar;
        // 禁用底部工具栏
        opts.no_bottom_toolbar = disableBottomBar;
        opts.no_invite = no_invite;// 是否支持其他用户通过邀请URL加入会议,true不支持false支持
        opts.no_driving_mode = disableDriverMode;
        opts.no_dial_in_via_phone = disableCallIn;
        opts.no_dial_out_to_phone = disableCallOut;
        opts.no_meeting_end_message = isCustomBizConfMeetingEndReason;// 是否启用自定义的会议结束界面
        opts.no_meeting_error_message = isCustomBizConfMeetingError;// 是否启用自定义的会议出错提示界面
        // 显示画廊视图（1）true  隐藏画廊视图（0）false(这只是全局设置值，Zoom服务端没有全局设置的接口，当用户在客户端直接调整为画廊或演讲者后，此全局设置会失效)
        opts.meeting_views_options = meetingViewOptions;
        // 网络研讨会参与方登录令牌
        if (!this.webinar_token.equals("")) {
            opts.webinar_token = webinar_token;
            meetingService.nn(String.format("https://conference.example/w/%s?tk=%s", meetingNumber, webinar_token));
        }
        // 网络研讨会界面是否使用自定义的报名提示界面
        opts.no_webinar_register_dialog = no_webinar_register_dialog;
        opts.custom_meeting_id = context.getResources().getString(R.string.inmeeting_changezoomtoptext);
        aj params = new aj();
        params.displayName = displayName;
        params.dBy = meetingNumber;// 如果不为空，则使用此会议号
        // The returned int is only logged, e.g. "onClickBtnJoinMeeting, ret=0"; no listener
        // receives it.
        int ret = meetingService.a(context, params, opts);
        Log.i(TAG, "onClickBtnJoinMeeting, ret=" + ret);
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        // Callback of the init started in rxjavaMainThreadAuth. On errorCode 0 it registers this
        // object with the meeting service so onMeetingStatusChanged begins to fire, and in either
        // case the code pair is reported to mActionListener.
        Log.i("AudioServers", "onZoomSDKInitializeResult errorCode=" + errorCode + " internalErrorCode=" + internalErrorCode);
        // Registration happens only on success, so after a failed init this class forwards no
        // meeting status to any listener.
        if (errorCode == 0) {
            registerMeetingServiceListener();
        }
        if (mActionListener != null) {
            if (errorCode == 0) {
                mActionListener.onAction(errorCode, internalErrorCode, "初始化SDK成功");
            } else {
                mActionListener.onAction(errorCode, internalErrorCode, "初始化SDK失败");
            }
        }
    }


    @Override
    public void onZoomAuthIdentityExpired() {
        // Reported as action 10004, with the same text the init failure uses.
        if (mActionListener != null) {
            mActionListener.onAction(10004, 0, "初始化SDK失败");
        }
    }

    private void registerMeetingServiceListener() {
        // Registers this object for meeting status callbacks; a null service skips the
        // registration silently.
        final am meetingService = bd.aky().akB();
        if (meetingService != null) {
            meetingService.a(this);
        }
    }

    /**
     * 功能名称：判断SDK是否初始化,必须使用。
     *
     * @return SDK是否初始化
     */
    public boolean isInitialized() {
        // Reads the state straight from bd.aky(), so it turns true only after the auth and init
        // chain has completed.
        return bd.aky().isInitialized();
    }


    /**
     * 注册会议结束回调接口
     *
     * @param mListener BizMeetingFinishedListener
     */
    public void addMeetingFinishedListener(BizMeetingFinishedListener mListener) {
        // Only one finished-listener is kept; a later call replaces the earlier one.
        mBizMeetingServiceListener = mListener;
    }

    /**
     * 注册addBizInMeetingServiceListener回调接口
     *
     * @param mListener BizInMeetingServiceListener
     */
    public void addBizInMeetingServiceListener(BizInMeetingServiceListener mListener) {
        // The field is set before this object is registered with getInMeetingService(), so the
        // join and leave callbacks, which call it directly, find it in place.
        mBizInMeetingServiceListener = mListener;
        bd.aky().getInMeetingService().a(this);
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus mobileRTCMeetingStatus, int errorCode, int internalErrorCode) {
        // 本服务打印
        if (mobileRTCMeetingStatus == MeetingStatus.MEETING_STATUS_CONNECTING) {
            // Start time of the current connection attempt, kept for the duration logged at IDLE.
            connectingTime = System.currentTimeMillis();
            Log.i("AudioServers", "SDK会议状态打印,会议开始时间=" + connectingTime);
        }

        Log.i("AudioServers", "SDK会议状态打印：" + mobileRTCMeetingStatus);
        dismissDialog();
        // Listeners see BizconfMeetingStatus values, mapped through getmValue, rather than the
        // SDK's own enum.
        if (bizConfMeetingServiceListener != null) {
            BizconfMeetingStatus status = BizconfMeetingStatus.getmValue(mobileRTCMeetingStatus);
            bizConfMeetingServiceListener.onMeetingStatusChanged(status, errorCode, internalErrorCode);
        }
        // IDLE counts as the end of a meeting. For example, CONNECTING at 1000 ms and IDLE at
        // 61000 ms logs 60000 before onMeetingFinished is called.
        if (mobileRTCMeetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
            long time = System.currentTimeMillis();
            Log.i("AudioServers", "SDK会议状态打印,开始到结束时间=" + (time - connectingTime) + "\n");
            if (mBizMeetingServiceListener != null) {
                mBizMeetingServiceListener.onMeetingFinished();
            }
        } else if (mobileRTCMeetingStatus == MeetingStatus.MEETING_STATUS_INMEETING) {
            // 在会议中
            if (mBizMeetingServiceListener != null) {
                // Only INMEETING triggers inMeetingStatus; every other status goes only to
                // bizConfMeetingServiceListener.
                mBizMeetingServiceListener.inMeetingStatus();
            }
        }

    }

    //是否关闭视频
    public void setMeetingSettingCloseCamera(boolean meetingSettingCloseCamera) {
        // Stored here and applied only when a join path builds its options.
        this.meetingSettingCloseCamera = meetingSettingCloseCamera;
    }

    //是否自动连接音频 是true 否false
    public void setMeetingSettingConnectAudio(boolean meetingSettingConnectAudio) {
        this.meetingSettingConnectAudio = meetingSettingConnectAudio;
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean muteMyMicrophoneWhenJoinMeeting) {
        // Unlike meetingSettingConnectAudio, which is copied into each meeting's options, this
        // writes at once to the akF() settings object and is not kept in this class.
        final ao setting = bd.aky().akF();
        if (bd.aky() != null && setting != null) {
            setting.setMuteMyMicrophoneWhenJoinMeeting(muteMyMicrophoneWhenJoinMeeting);
        }
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean autoConnectVoIPWhenJoinMeeting) {
        // Writes immediately to the akF() settings object; it is skipped when that object is null.
        final ao setting = bd.aky().akF();
        if (bd.aky() != null && setting != null) {
            setting.setAutoConnectVoIPWhenJoinMeeting(autoConnectVoIPWhenJoinMeeting);
        }
    }

    protected String getVersion() {
        // Uses the application context captured at construction.
        return bd.aky().getVersion(context);
    }

    /**
     * 功能名称：设置异常回调接口
     *
     * @param actionListener ActionListener
     */
    public void addActionListener(ActionListener actionListener) {
        // A single listener is kept; setting another replaces it, and setting null silences every
        // action report.
        mActionListener = actionListener;
    }

    /**
     * 功能名称：获取异常回调接口
     *
     * @return ActionListener
     */
    public ActionListener getActionListener() {
        return mActionListener;
    }

    /**
     * SharedPreferences存储【ture/false】
     */
    public void setDisablePromptTime(boolean istime) {
        // Stores the flag through SharedPreferencesTools, so it survives restarts, unlike the
        // instance fields above.
        SharedPreferencesTools.INSTANCE.putBoolean(context, istime);
    }

    /**
     * SharedPreferences获取【ture/false】
     * ret true不需要提示 false需要提示
     * return ret
     */
    public boolean isDisablePromptTime() {
        return SharedPreferencesTools.INSTANCE.getBoolean(context);
    }


    /**
     * SharedPreferences存储文本
     */
    public void setPromptText(String text) {
        // Persisted like the prompt flag; getPromptText reads back the same stored text.
        SharedPreferencesTools.INSTANCE.putSeting(context, text);
    }

    /**
     * SharedPreferences获取文本
     */
    public String getPromptText() {
        return SharedPreferencesTools.INSTANCE.getString(context);
    }


    /*网络研讨会 参会者登录令牌*/
    public void setWebinar_token(String webinar_token) {
        // Read only when a join path builds its options, so it must be set before joinMeeting is
        // called.
        this.webinar_token = webinar_token;
    }


    /*得到参会开启方式*/
    public int getInviteOptions_DATA() {
        return InviteOptions_DATA;
    }

    /*设置参会开启方式*/
    public void setInviteOptions_DATA(int inviteOptions_DATA) {
        // Read only when a start or join path builds its options.
        InviteOptions_DATA = inviteOptions_DATA;
    }


    public boolean isShowStream() {
        return isShowStream;
    }

    public void setShowStream(boolean showStream) {
        isShowStream = showStream;
    }

    /**
     * 直播过程中支持随时添加自定义直播流地址；
     *
     * @param stream_url     -地址url
     * @param broadcast_name -生成好的流名
     * @param page_url       -网页url
     */
    public MobileRTCSDKError addLiveStreamingURL(String stream_url, String broadcast_name, String page_url) {
        // Forwards the three strings to aka().F(...) and returns its error code unchanged.
        return bd.aky().getInMeetingService().aka().F(stream_url, broadcast_name, page_url);
    }

    /**
     * 进入会议后，调用此方法可以停止直播
     */
    public MobileRTCSDKError stopLiveStream() {
        // Returns the error code from aka().stopLiveStream() unchanged.
        return bd.aky().getInMeetingService().aka().stopLiveStream();
    }


    // 直播流接口回调
    public void addBizInMeetingLiveStreamController(BizInMeetingLiveStreamListener listener) {
        // The listener is stored before this object is registered on aka(), and
        // onLiveStreamStatusChange forwards to it only while it is non-null.
        mBizInMeetingLiveStreamListener = listener;
        bd.aky().getInMeetingService().aka().a(this);
    }

    //注意：移除直播流接口回调
    public void removeBizInMeetingLiveStreamController() {
        // Because the field is cleared first, a status arriving before b(this) unregisters is
        // dropped by the null check in onLiveStreamStatusChange.
        mBizInMeetingLiveStreamListener = null;
        bd.aky().getInMeetingService().aka().b(this);
    }

    /**
     * 注册会议内业务监听器 注入聊天消息 file 分享
     *
     * @param mListener BizConfInMeetingServiceListener
     */
    public void addBizConfInMeetingServiceListener(BizConfInMeetingServiceListener mListener) {
        // Fed by addChatInfo, not by onChatMessageReceived, which only logs.
        mBizConfInMeetingServiceListener = mListener;
    }

    /**
     * 允许当前用户离开会议：如果用户是会议主持人，离开会议则会结束会议，需要主持人确认。如果用户不是会议主持人，执行此操作期间等待 2-3 秒结束会议
     * boolean leaveCurrentMeeting(boolean end);
     */
    public void leaveCurrentMeeting(boolean leaveCurrentMeeting) {
        if (bd.aky() != null) {
            // The boolean is forwarded to akB().leaveCurrentMeeting, and its result is discarded.
            bd.aky().akB().leaveCurrentMeeting(leaveCurrentMeeting);
        }

    }

    /**
     * 获取会议中的用户ID列表
     *
     * @return List<Long>
     */
    public List<Long> getInMeetingUserIdList() {
        // Ids come straight from the in-meeting service; this class keeps no copy.
        return bd.aky().getInMeetingService().akb();
    }


    public String getInMeetingUsername(long user) {
        // Looks the user up with bf(user) and returns that user's name.
        return bd.aky().getInMeetingService().bf(user).getUserName();
    }


    /**
     * 用户进入会议回调
     */
    @Override
    public void onMeetingUserJoin(List<Long> userList) {
        // Each id in the batch is forwarded separately, so a list of three ids produces three
        // getMeetingUserJoin calls in list order.
        Log.i("Audioservice", "onMeetingUserJoin = " + String.valueOf(userList.get(0)));
        for (Long userId : userList) {
            mBizInMeetingServiceListener.getMeetingUserJoin(userId);
        }

    }

    /**
     * 用户离开会议回调
     */
    @Override
    public void onMeetingUserLeave(List<Long> userList) {
        // Same per-id forwarding as onMeetingUserJoin, but to getMeetingUserLeave.
        Log.i("Audioservice", "onMeetingUserLeave = " + String.valueOf(userList.get(0)));
        for (Long userId : userList) {
            mBizInMeetingServiceListener.getMeetingUserLeave(userId);
        }

    }

    /**
     * 会议主持人更改后的回调
     */
    @Override
    public void onMeetingHostChanged(long userId) {
        // Host changes are only logged; no listener is told.
        Log.i("AudioService", "onMeetingHostChanged userId=" + userId);

    }

    @Override
    public void onChatMessageReceived(y message) {
        // Incoming chat is only logged here; listeners get chat through addChatInfo instead.
        Log.i("AudioService", "mobileRTCLiveStreamStatus=" + message);

    }


    @Override
    public void onSilentModeChanged(boolean inSilentMode) {
        // Silent mode changes are only logged.
        Log.i("AudioService", "inSilentMode=" + inSilentMode);
    }

    @Override
    public void onLiveStreamStatusChange(InMeetingLiveStreamController.MobileRTCLiveStreamStatus mobileRTCLiveStreamStatus) {
        Log.i("AudioService", "mobileRTCLiveStreamStatus=" + mobileRTCLiveStreamStatus);
        // Forwarded only after addBizInMeetingLiveStreamController has set a listener.
        if (mBizInMeetingLiveStreamListener != null) {
            mBizInMeetingLiveStreamListener.onLiveStreamStatusChange(mobileRTCLiveStreamStatus);
        }
    }

    public void addBizConfMeetingServiceListener(BizConfMeetingServiceListener bizConfMeetingServiceListener) {
        // Single slot; a later call replaces the listener that receives status changes.
        this.bizConfMeetingServiceListener = bizConfMeetingServiceListener;
    }

    /**
     * 会议控制接口
     *
     * @param locked ：true锁定会议，false解锁会议
     */
    public void setLockMeeting(boolean locked) {
        if (bd.aky() != null) {
            // Forwarded to cZ(locked) on the in-meeting service.
            bd.aky().getInMeetingService().cZ(locked);
        }
    }

    /**
     * 会议控制接口
     *
     * @param muteAudio：true打开静音，false关闭静音
     */
    public void setMuteOnEntry(boolean muteAudio) {
        // Uses ajV().cV, whereas muteMyAudio uses cU on the same controller.
        bd.aky().getInMeetingService().ajV().cV(muteAudio);
    }

    /**
     * 如果启用入会时候打开视频，设置为True入会不打开自己视频false则打开
     */
    public void setTurnOffMyVideoWhenJoinMeeting(boolean TurnOffMyVideoWhenJoinMeeting) {
        if (bd.aky() != null) {
            // Writes to the akF() settings object at once, rather than into the option fields
            // above.
            bd.aky().akF().setTurnOffMyVideoWhenJoinMeeting(TurnOffMyVideoWhenJoinMeeting);
        }
    }

    /**
     * 禁止视频分享 如果禁用，设置为True不可以分享摄像头ture，false开启
     */
    public void setDIsableVideoShare(boolean disableVideo) {
        if (bd.aky() != null) {
            // akF().di(...) receives the flag unchanged.
            bd.aky().akF().di(disableVideo);
        }
    }

    /**
     * 隐藏提示信息 如果启用，隐藏会议时候的提示信息 js-ture，关闭false
     */
    public void setDIsableHintMeeage(boolean disableVideoHintMeeage) {
        if (bd.aky() != null) {
            bd.aky().akF().dk(disableVideoHintMeeage);
        }
    }

    //dis-H323_Callout
    public void setDIsableH323Callout(boolean dis323Callout) {
        if (bd.aky() != null) {
            bd.aky().akF().dl(dis323Callout);
        }
    }

    //dis-H323_Callin
    public void setDIsableH323Callin(boolean dis323Callin) {
        if (bd.aky() != null) {
            bd.aky().akF().dm(dis323Callin);
        }
    }


    //dis-Caption_Hidden
    public void setDIsableCaptionHiddle(boolean disCaptionHiddle) {
        bd.aky().akF().dn(disCaptionHiddle);
    }

    //dis_Host_Leave_Meeting
    public void setDIsableHostLeaveMeeting(boolean disHostLeaveMeeting) {
        bd.aky().akF().dj(disHostLeaveMeeting);
    }

    /**
     * 会中聊天消息监听器
     *
     * @param chatController 会中聊天控制器
     * @param chatInfo       聊天消息
     */
    public void addChatInfo(InMeetingChatController chatController, y chatInfo) {
        // Forwards only when both the controller and the listener are non-null; the controller is
        // not otherwise used.
        if (chatController != null && mBizConfInMeetingServiceListener != null) {
            mBizConfInMeetingServiceListener.onChatMessageReceived(chatInfo);
        }
    }

    /**
     * 发送会中聊天消息：给用户
     */
    public void sendChatToUser(long receiver, String message) {
        // Sends through ajY().g(receiver, message), and the result is discarded.
        bd.aky().getInMeetingService().ajY().g(receiver, message);

    }

    /**
     * 发送会中聊天消息：给组群
     */
    public void sendChatToGroup(InMeetingChatController.MobileRTCChatGroup cRPlusChatGroup, String message) {
        // The group variant sends through ajY().a(...).
        bd.aky().getInMeetingService().ajY().a(cRPlusChatGroup, message);

    }


    /**
     * 添加点击结束按钮监听
     */
    public void addBizConfEndButtonClickListener(BizConfEndClickListener bizConfEndClickListener) {
        this.bizConfEndClickListener = bizConfEndClickListener;
    }

    public void setBizConfEndButtonClickListener(Context context, boolean disableLeaveMeeting) {
        // Only true calls the listener, passing the context and flag; false does nothing. The
        // listener must have been set with addBizConfEndButtonClickListener first.
        if (disableLeaveMeeting == true) {
            bizConfEndClickListener.onClickBizConfEndButton(context, disableLeaveMeeting);
        }
    }

    // 设置视频清晰度
    public void setVideoQuality720p(boolean isVideoQuality720p) {
        // Forwarded unchanged to akF().do__2(...).
        bd.aky().akF().do__2(isVideoQuality720p);
    }


    /**
     * userId与site方式的登录、登出接口
     */
    public void addBizConfLoginWithUseridAndSiteListener(BizConfLoginWithUseridAndSiteListener listener) {
        LogutilGeorge.logi(mTag, "loginWithUserIdAndSite addBizConfLoginWithUseridAndSiteListener");
        final bd sdk = bd.aky();
        // Registers this object with sdk.a(this) and then stores the listener.
        // onZoomSDKLoginResult and onZoomSDKLogoutResult call that listener directly, so it must
        // stay set while login or logout results can arrive.
        sdk.a(this);
        mBizConfLoginWithUseridAndSiteListener = listener;
    }

    public void removeBizConfLoginWithUseridAndSiteListener() {
        LogutilGeorge.logi(mTag, "loginWithUserIdAndSite removeBizConfLoginWithUseridAndSiteListener");
        final bd sdk = bd.aky();
        // Unregisters with sdk.b(this) before clearing the field, the reverse of the add order.
        sdk.b(this);
        mBizConfLoginWithUseridAndSiteListener = null;
    }


    /**
     * 功能名称：登录接口
     *
     * @param context
     * @param email    ：登录账号
     * @param password ：登录密码
     */
    public void loginWithUserIdAndSite(final Context context, String email, String password) {
        // Does nothing unless the SDK is initialized. Otherwise it fetches login data from the web
        // service, decrypts the returned password and logs in through sdk.bH(...); the result
        // arrives in onZoomSDKLoginResult.
        final bd sdk = bd.aky();
        if (sdk.isInitialized()) {
            // The same timestamp is both sent and signed. The digest covers key, datetime, email
            // and password joined by pipes; for example, key "k", time 1000, email "u" and
            // password "p" give the MD5 of "k|1000|u|p".
            final long datetime = System.currentTimeMillis();
            APITools.INSTANCE.getApiService(context).getSdkLoginInfoByUserId(email,
                    email, channelId, email, MD5Tool.getMD5(key + "|" + datetime + "|" + email + "|" + password), password, datetime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ConfRemainedTimeEntity>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ConfRemainedTimeEntity confRemainedTimeEntity) {
                    // Status 100 is the only one that proceeds to login; any other response is
                    // logged and its message toasted.
                    if (confRemainedTimeEntity != null && confRemainedTimeEntity.getStatus() == 100) {
                        //登录
                        try {
                            String pass_encryptionDecryption = confRemainedTimeEntity.getPass();
                            // The server returns the password encrypted; decrypt yields the plain
                            // text that bH receives.
                            String password_encryptionDecryption = EncryptionDecryption.getEncryptionDecryption().decrypt(pass_encryptionDecryption);

                            // 再一次加密
                            EncryptionDecryption.getEncryptionDecryption().encrypt(password_encryptionDecryption);
                            // The login name comes from the response, not from the email the
                            // caller gave.
                            sdk.bH(confRemainedTimeEntity.getLoginName(), password_encryptionDecryption);
                        } catch (Exception e) {
                            // A decryption or login exception is only printed; no listener
                            // callback is made.
                            e.printStackTrace();
                        }
                    } else {
                        if (!TextUtils.isEmpty(confRemainedTimeEntity.getMessage())) {
                            LogutilGeorge.logi(mTag, "loginWithUserIdAndSite getSdkLoginInfoByUserId获取登录信息错误 onNext " + confRemainedTimeEntity.getStatus() + " : " + confRemainedTimeEntity.getMessage());
                        } else {
                            LogutilGeorge.logi(mTag, "loginWithUserIdAndSite getSdkLoginInfoByUserId获取登录信息错误 onNext " + confRemainedTimeEntity.getStatus());
                        }
                        // Toasted with the context the caller passed into this method.
                        Toast.makeText(context, confRemainedTimeEntity.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Request failures go to the login listener as 10002 with the throwable text,
                    // the same code authSdk uses for its own request failures.
                    LogutilGeorge.logi(mTag, "loginWithUserIdAndSite getSdkLoginInfoByUserId获取登录信息错误 onError e=" + e.toString());
                    if (mBizConfLoginWithUseridAndSiteListener != null) {
                        mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(10002, e.toString());
                    }


                }

                @Override
                public void onComplete() {

                }
            });


        }
    }

    public void logoutWithUserIdAndSite() {
        final bd sdk = bd.aky();
        // Logs out only when the SDK is initialized and akA() is true, the same check
        // isLoginWithUserIdAndSite returns.
        if (sdk.isInitialized() && sdk.akA()) {
            sdk.akz();
        }
    }

    public boolean isLoginWithUserIdAndSite() {
        final bd sdk = bd.aky();
        return sdk.akA();
    }


    @Override
    public void onZoomSDKLoginResult(long resultcode) {
        LogutilGeorge.logi(mTag, "loginWithUserIdAndSite onZoomSDKLoginResult loginCode=" + resultcode);
        // Maps SDK login result codes to messages for the login listener: 0 is success, and 1 to
        // 6, 9 and 10 have fixed texts. Any other code, e.g. 7, becomes "sdk login fail 7".
        if (resultcode == 0L) {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteSuccess(resultcode, "sdk login success");
        } else if (resultcode == 1L) {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(resultcode, "账号禁用");
        } else if (resultcode == 2L) {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(resultcode, "用户不存在");
        } else if (resultcode == 3L) {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(resultcode, "密码错误");
        } else if (resultcode == 4L) {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(resultcode, "账户被锁");
        } else if (resultcode == 5L) {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(resultcode, "SDK需要更新");
        } else if (resultcode == 6L) {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(resultcode, "多次登录失败");
        } else if (resultcode == 9L) {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(resultcode, "账号格式无效");
        } else if (resultcode == 10L) {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(resultcode, "token无效");
        } else {
            mBizConfLoginWithUseridAndSiteListener.loginWithUserAndSiteFail(resultcode, "sdk login fail " + resultcode);
        }
    }


    @Override
    public void onZoomSDKLogoutResult(long result) {
        LogutilGeorge.logi(mTag, "loginWithUserIdAndSite onZoomSDKLogoutResult logoutCode=" + result);
        // Both outcomes call logoutWithUserAndSiteSuccess and only the text differs; for example,
        // 0 gives "sdk logout success0" and 3 gives "sdk logout fail:3".
        if (result == 0L) {
            mBizConfLoginWithUseridAndSiteListener.logoutWithUserAndSiteSuccess("sdk logout success" + result);
        } else {
            mBizConfLoginWithUseridAndSiteListener.logoutWithUserAndSiteSuccess("sdk logout fail:" + result);

        }
    }

    @Override
    public void onZoomIdentityExpired() {
        // Expiry of the login identity is only logged; the login listener is not told.
        LogutilGeorge.logi(mTag, "loginWithUserIdAndSite onZoomIdentityExpired");
    }

    /**
     * 会议信息监听回调
     */
    public void addBizConfMeetingInfoListener(BizConfMeetingInfoListener listener) {
        // Receives the 201 and 705 outcomes of the meeting time check.
        mBizConfMeetingInfoListener = listener;
    }


    /**
     * 根据会议号查询会议信息后进入会议
     *
     * @param context     Context
     * @param meetingNo   ：会议号
     * @param reserved    未使用
     * @param type        进入会议的方式
     * @param userId      用户ID
     * @param displayName 昵称
     * @param Token       ：创建房间的token
     * @param cuid        参会者id（participant_id，将显示在系统消息中）
     * @param zak         用户token，创建会议必须带有
     * @param webinar_id  网络研讨会标示
     * @param password    会议密码
     */
    public void getConfInfoBymeetingNumber(Context context, String meetingNo, String reserved, String type, String userId, String displayName, String Token, String cuid, String zak, String webinar_id, String password) {

        // Common gate for every start and join entry point. The reserved argument is never read,
        // and context is used only for the toast; the later steps run with the singleton's
        // application context.
        if (bd.aky().isInitialized()) {
            concurrentMeetingTime(meetingNo, type, userId, displayName, Token, cuid, zak, webinar_id, password);
        } else if (!disableAuthFailedPrompt) {
            Toast.makeText(context, context.getResources().getString(R.string.auth_fail_cantjoin), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Checks the meeting time with the server, then decides on the main thread whether to enter. A
     * new Retrofit instance is built for every call, with its base URL read from the video_api
     * property.
     */
    private void concurrentMeetingTime(String meetingNo, String type, String userId, String displayName, String Token, String cuid, String zak, String webinar_id, String password) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Millisecond timestamp sent with the request and mixed into its signature, which is the
        // MD5 of the meeting number, a fixed string and this value joined by pipes.
        final long datetime = System.currentTimeMillis();
        try {
            Log.i("concurrentMeetingTime参数", "meetingNo=" + meetingNo);
            builder.baseUrl(PropertiesTools.getStringValue("video_api")).addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(APIService.class).checkConfTimeForSdk(meetingNo, MD5Tool.getMD5(meetingNo
                    + "|" + "AUTH_SALT_PLACEHOLDER" + "|" + datetime), datetime).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MeetingStatusEntity>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(MeetingStatusEntity st) {
                    // A null body leads to no entry and no further callback.
                    if (st == null) {
                        return;
                    }
                    Log.i("concurrentMeetingTime", st.getStatus() + ":" + st.getMessage());
                    // 按账号类型设置是否允许使用主持人密钥认领主持人
                    if (st.getAccountType() == 1) {
                        // Account type 1 disables claiming host with a host key, and every other
                        // type, including 0, enables it; this happens before the status decides
                        // entry.
                        BizVideoService.getInstance(context).setClaimHostWithHostKeyActionEnabled(false);
                    } else {
                        BizVideoService.getInstance(context).setClaimHostWithHostKeyActionEnabled(true);
                    }
                    // Only 201 and 705 stop the meeting, reporting through
                    // mBizConfMeetingInfoListener. Status 100, 102, 109 and any other, e.g. 404,
                    // still call gotoMeeting.
                    if (st.getStatus() == 100) {
                        gotoMeeting(context, type, userId, displayName, Token, meetingNo, cuid, zak, webinar_id, password);
                    } else if (st.getStatus() == 102) {
                        gotoMeeting(context, type, userId, displayName, Token, meetingNo, cuid, zak, webinar_id, password);
                        dismissDialog();
                    } else if (st.getStatus() == 201) {
                        //201 会议时间已经过了
                        if (context != null && mBizConfMeetingInfoListener != null) {
                            // Nothing is reported when no info listener is set, so a 201 ends
                            // without any callback.
                            mBizConfMeetingInfoListener.meetingInformation(201, context.getResources().getString(R.string.meeting_is_expired));
                        }
                        dismissDialog();
                    } else if (st.getStatus() == 705) {
                        //会议延时开始
                        if (context != null && mBizConfMeetingInfoListener != null) {
                            mBizConfMeetingInfoListener.meetingInformation(705, context.getResources().getString(R.string.meeting_is_late));
                        }
                        dismissDialog();
                    } else if (st.getStatus() == 109) {
                        gotoMeeting(context, type, userId, displayName, Token, meetingNo, cuid, zak, webinar_id, password);
                        dismissDialog();
                    } else {
                        gotoMeeting(context, type, userId, displayName, Token, meetingNo, cuid, zak, webinar_id, password);
                        dismissDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "接口getConfInfoBymeetingNumber onError e=" + e.toString());
                    //接口请求异常时仍然进入会议
                    gotoMeeting(context, type, userId, displayName, Token, meetingNo, cuid, zak, webinar_id, password);
                    dismissDialog();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            // Synchronous failures while building the request, e.g. a malformed base URL that
            // Retrofit rejects, are only printed, and the meeting is not entered.
            e.printStackTrace();
        }
    }

    private void gotoMeeting(Context context, String type, String userId, String displayName, String Token, String meetingNo, String cuid, String zak, String webinar_id, String password) {
        // Dispatches by string equality on the type tag; an unknown tag matches no branch, so
        // nothing starts or joins.
        if (type.equals(STARTMEETING)) {
            startMeetingCheck(context, userId, displayName, Token, meetingNo, cuid, zak);
        } else if (type.equals(STARTMEETINGWATERMARK)) {
            startMeetingWaterMarkCheck(context, displayName, meetingNo, cuid);
        } else if (type.equals(JOINMEETING)) {
            joinMeetingCheck(context, displayName, meetingNo, webinar_id, cuid);
        } else if (type.equals(JOINMEETINGPWD)) {
            JoinMeetingPwdCheck(context, displayName, meetingNo, password, webinar_id, cuid);
        }
    }

    // 是否开启最小化功能
    public boolean isEnableMinimizeMeeting() {
        return enableMinimizeMeeting;
    }

    // 开启最小化功能
    public void setEnableMinimizeMeeting(boolean enableMinimizeMeeting) {
        this.enableMinimizeMeeting = enableMinimizeMeeting;
    }

    // 是否禁止与会者在共享内容上进行标注
    public boolean isDisableViewerAnnotation() {
        return disableViewerAnnotation;
    }

    // 禁止与会者在共享内容上进行标注
    public void setDisableViewerAnnotation(boolean disableViewerAnnotation) {
        this.disableViewerAnnotation = disableViewerAnnotation;
    }

    // 是否启用自定义的会议出错界面
    public boolean isCustomBizConfMeetingError() {
        return isCustomBizConfMeetingError;
    }

    // 启用自定义的会议出错界面
    public void setCustomBizConfMeetingError(boolean customBizConfMeetingError) {
        isCustomBizConfMeetingError = customBizConfMeetingError;
    }

    // 会议出错界面回调
    public void addBizConfMeetingErrorListener(BizConfMeetingErrorListener mListener) {
        this.bizConfMeetingErrorListener = mListener;
    }

    //获取会议出错code码
    public int getBizConfMeetingErrorCode() {
        return bizConfMeetingErrorCode;
    }

    // 设置会议出错code码
    public void setBizConfMeetingErrorCode(int bizConfMeetingErrorCode) {
        // The setter doubles as a notification: the new code is pushed to
        // bizConfMeetingErrorListener when one is set.
        this.bizConfMeetingErrorCode = bizConfMeetingErrorCode;
        if (bizConfMeetingErrorListener != null) {
            bizConfMeetingErrorListener.onMeetingErrorMsg(bizConfMeetingErrorCode);
        }
    }

    // 是否启用自定义的会议结束界面
    public boolean isCustomBizConfMeetingEndReason() {
        return isCustomBizConfMeetingEndReason;
    }

    // 启用自定义的会议结束界面
    public void setCustomBizConfMeetingEndReason(boolean customBizConfMeetingEndReason) {
        isCustomBizConfMeetingEndReason = customBizConfMeetingEndReason;
    }

    // 会议结束界面回调
    public void addBizConfMeetingEndReasonListener(BizConfMeetingEndReasonListener mListener) {
        bizConfMeetingEndReasonListener = mListener;
    }

    // 获取会议结束Code码
    public Long getBizConfMeetingEndReasonCode() {
        return bizConfMeetingEndReasonCode;
    }

    // 设置会议结束Code码
    public void setBizConfMeetingEndReasonCode(Long bizConfMeetingEndReasonCode) {
        // Pushes the new code, which may be null, to bizConfMeetingEndReasonListener when one is
        // registered.
        this.bizConfMeetingEndReasonCode = bizConfMeetingEndReasonCode;
        if (bizConfMeetingEndReasonListener != null) {
            bizConfMeetingEndReasonListener.onMeetingEndReasonMsg(bizConfMeetingEndReasonCode);
        }

    }


    /**
     * 桌面屏幕分享和手机配对投屏比配
     */
    public void setDirectShareService(String meetingIDOrPairingCode) {
        // Acts only when akD() is non-null. The code is stored before this object registers on
        // akx() and ajO() is called, so the first status update already carries it.
        if (bd.aky().akD() != null) {
            this.meetingIDOrPairingCode = meetingIDOrPairingCode;
            bd.aky().akD().akx().a(this);
            bd.aky().akD().akx().ajO();
        }
    }

    /**
     * * 回调会议投屏是否成功。
     */
    public void addIDirectShareStatusUpdate(BizConfIDirectShareServiceHelperEvent bizConfIDirectShareServiceHelperEvent) {
        this.bizConfIDirectShareServiceHelperEvent = bizConfIDirectShareServiceHelperEvent;
    }

    @Override
    public void onDirectShareStatusUpdate(DirectShareStatus directShareStatus, q qShareInfo) {
        if (bizConfIDirectShareServiceHelperEvent != null) {
            // Translated through BizConfDirectShareStatus.getmValue and delivered with the share
            // info and the stored code.
            BizConfDirectShareStatus bizConfDirectShareStatus = BizConfDirectShareStatus.getmValue(directShareStatus);
            bizConfIDirectShareServiceHelperEvent.onDirectShareStatusUpdate(bizConfDirectShareStatus, qShareInfo, meetingIDOrPairingCode);
        }
    }

    /**
     * 控制音频接口
     *
     * @param muteAudio：true打开静音，false关闭静音
     */

    public void muteMyAudio(boolean muteAudio) {
        // Forwards to ajV().cU(...) on the in-meeting service.
        bd.aky().getInMeetingService().ajV().cU(muteAudio);
    }

    /**
     * 控制视频频接口
     *
     * @param muteVideo：true关闭视频，false打开视频
     */
    public void muteMyVideo(boolean muteVideo) {
        // Forwards to ajW().dg(...) on the in-meeting service.
        bd.aky().getInMeetingService().ajW().dg(muteVideo);
    }

    /**
     * 分配主持人权限
     *
     * @param userId 用户ID
     */
    public void makeHost(long userId) {
        // Forwards the id to bg(userId); no result is returned.
        bd.aky().getInMeetingService().bg(userId);
    }

    /**
     * 在多主持模式下重新认领或切换主持人
     */
    public void reclaimHost() {
        bd.aky().getInMeetingService().ake();
    }

    /**
     * 主持人分配联席主持人
     *
     * @param userId 用户ID
     */
    public void assignCohost(long userId) {
        bd.aky().getInMeetingService().bh(userId);
    }

    /**
     * 主持人撤销联席主持人
     *
     * @param userId 用户ID
     */
    public void revokeCohost(long userId) {
        bd.aky().getInMeetingService().bi(userId);
    }

    /**
     * 会议室使用 注册会议室监听
     */
    public void addBizConfInviteRoomSystemListener(BizConfInviteRoomSystemListener inviteRoomSystemListener) {
        bizConfInviteRoomSystemListener = inviteRoomSystemListener;
        // The field is set before this object is added as event listener on aks(). Both room
        // callbacks call the field directly, so it must stay set while this object is registered.
        bd.aky().akB().aks().addEventListener(this);
    }

    /**
     * 会议室使用 移除会议室监听
     */
    public void removeBizConfInviteRoomSystemListener() {
        bizConfInviteRoomSystemListener = null;
        // Clears the field and removes this object from aks().
        bd.aky().akB().aks().removeEventListener(this);
    }

    /**
     * 会议室使用 获取h323参会地址
     */
    public String[] getBizConfH323Address() {
        // The address list comes straight from aks().
        return bd.aky().akB().aks().getH323Address();
    }

    /**
     * 会议室使用 获取h323密码
     */
    public String getBizConfH323Password() {
        return bd.aky().akB().aks().getH323Password();
    }

    /**
     * 会议室使用 获取房间设备列表
     */
    public List<aw> getBizConfRoomDevices() {
        return bd.aky().akB().aks().getRoomDevices();
    }

    /**
     * 会议室使用 发送MeetingPairingCode
     *
     * @param meetingNumber      会议号
     * @param meetingPairingCode 配对码
     */
    public boolean sendMeetingPairingCode(long meetingNumber, String meetingPairingCode) {
        // Returns the boolean from aks() unchanged.
        return bd.aky().akB().aks().sendMeetingPairingCode(meetingNumber, meetingPairingCode);
    }

    /**
     * 会议室使用 呼叫会议室
     */
    public boolean bizConfcallOutRoomSystem(aw roomDevice) {
        return bd.aky().akB().aks().callOutRoomSystem(roomDevice);
    }

    /**
     * 会议室使用 取消呼叫会议室
     */
    public boolean bizConfCancelCallOutRoomSystem() {
        return bd.aky().akB().aks().cancelCallOutRoomSystem();
    }

    /**
     * 会议室使用 会议室状态回调
     */
    @Override
    public void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus status) {
        // Forwards the room status without translation.
        bizConfInviteRoomSystemListener.onCallOutRoomSystemStatusChanged(status);
    }


    /**
     * 会议室使用 配对会议室结果回调
     */
    @Override
    public void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult result, long meetingNumber) {
        bizConfInviteRoomSystemListener.onParingRoomSystemResult(result, meetingNumber);
    }

    public void oHostChanged(long userId) {
    }

    /**
     * The empty bodies here and below satisfy the implemented interfaces; these events reach no
     * Biz listener.
     */
    @Override
    public void onMeetingUserUpdated(long userId) {
    }

    @Override
    public void onMeetingCoHostChanged(long userId) {
    }

    @Override
    public void onActiveVideoUserChanged(long lActiveUserID) {

    }

    @Override
    public void onSpotlightVideoChanged(boolean spotlight) {
    }


    @Override
    public void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error) {
    }

    @Override
    public void onUserAudioStatusChanged(long userId) {
    }

    @Override
    public void onUserAudioTypeChanged(long userId) {
    }

    @Override
    public void onMyAudioSourceTypeChanged(int type) {
    }

    @Override
    public void onUserVideoStatusChanged(long userId) {
    }

    @Override
    public void onUserNetworkQualityChanged(long userId) {
    }

    @Override
    public void onHostAskUnMute(long userId) {
    }

    @Override
    public void onHostAskStartVideo(long userId) {
    }

    @Override
    public void onUserAudioStatusChanged(long userId, InMeetingServiceListener.AudioStatus audioStatus) {
    }

    @Override
    public void onUserVideoStatusChanged(long userId, InMeetingServiceListener.VideoStatus videoStatus) {
    }

    @Override
    public void onLowOrRaiseHandStatusChanged(long userId, boolean raised) {
    }

    @Override
    public void onMeetingNeedColseOtherMeeting(z handler) {
    }

    @Override
    public void onWebinarNeedRegister() {
    }

    @Override
    public void onMeetingFail(int errorCode, int internalErrorCode) {
    }

    @Override
    public void onMeetingLeaveComplete(long reason) {
    }

    @Override
    public void onUserNameChanged(long userId, String name) {
    }

    @Override
    public void onFreeMeetingReminder(boolean isOrignalHost, boolean canUpgrade, boolean isFirstGift) {
    }

    @Override
    public void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType freeMeetingNeedUpgradeType, String upgradeURL) {
    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStart() {
    }

    @Override
    public void onFreeMeetingUpgradeToGiftFreeTrialStop() {
    }

    @Override
    public void onFreeMeetingUpgradeToProMeeting() {
    }

    @Override
    public void onClosedCaptionReceived(String text) {
    }

    @Override
    public void onRecordingStatus(InMeetingServiceListener.RecordingStatus recordingStatus) {
    }

    @Override
    public void onJoinWebinarNeedUserNameAndEmail(z handler) {
    }

    @Override
    public void onSinkAttendeeChatPriviledgeChanged(int privilege) {
    }

    @Override
    public void onSinkAllowAttendeeChatNotification(int privilege) {
    }

    @Override
    public void onMeetingSecureKeyNotification(byte[] bytes) {
    }

    @Override
    public void onMeetingActiveVideo(long userId) {
    }

    @Override
    public void onActiveSpeakerVideoUserChanged(long userId) {
    }

    @Override
    public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, z handler) {
    }


    /**
     * 自定义最小化悬浮窗
     */
    public void setMiniWindows(Activity activity) {
        // Installs the callback only when bd.aky() is initialized and akF().akt() is false. After
        // the meeting UI is minimized, the callback starts the given activity's class with
        // REORDER_TO_FRONT, which brings an existing instance forward rather than creating a new
        // one.
        if (bd.aky() != null && bd.aky().isInitialized() && !bd.aky().akF().akt()) {
            bd.aky().akE().b(new bm() {
                @Override
                public boolean onClickInviteButton(Context context, List<ak> list) {
                    // Every invite click returns false from this callback.
                    return false;
                }

                @Override
                public void afterMeetingMinimized(Activity meetingActivity) {
                    // The anonymous callback captures activity, so that Activity stays referenced
                    // for as long as akE() keeps the callback.
                    Intent intent = new Intent(meetingActivity, activity.getClass());
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    meetingActivity.startActivity(intent);
                }
            });
        }
    }

    // 提示框
    private void dismissDialog() {

    }

}
