/*
 * Exposes one process-wide entry point for configuring, starting, joining and controlling video
 * meetings, and forwards nearly every call to a shared AudioServers instance. getInstance must run
 * first, because it fills the static audioServers field that most instance methods use without a
 * null check. A few display flags are also cached in fields here, but they are pushed to
 * bd.aky().akF() only when that call returns non-null. startMeetingUrl and joinMeetingUrl turn a
 * percent-encoded link into query parameters and then choose which start or join call to make.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.ActionListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfEndClickListener;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfIDirectShareServiceHelperEvent;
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
import meeting.confcloud.cn.bizaudiosdk.tools.SharedPreferencesTools;

import us.zoom.androidlib.util.LanguageUtil;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.aw;
import us.zoom.sdk.bd;

public class BizVideoService {
    /**
     * Several of these cached flags are written by setters, but their matching getters read the
     * value back from audioServers or from bd.aky().akF(), not from these fields.
     */
    private boolean disableTopBar;
    /**
     * Static, unlike its neighbours, so the value belongs to the class rather than to the single
     * instance that getInstance hands out.
     */
    private static boolean isShowContactsImg;
    private boolean enableMinimizeMeeting;
    private boolean videoOnWhenMyShare;
    private boolean disableShowVideoPreviewWhenJoinMeeting;
    private  boolean isConCurrenceMeeingShowImg = false;
    private boolean no_webinar_register_dialog = false;

    private boolean setCustomBizConfMeetingEndReason = false;
    private boolean isCustomBizConfMeetingError = false;
    private boolean disableDriverMode = false;

    private CustomMeetingActivity videoContext;
    private static  AudioServers audioServers;
    private static BizVideoService videoService;
    private boolean isStartDirectShare;
    //视频画报
    private boolean galleryVideoViewDisable;
    private boolean enableShowMyMeetingElapseTime;

    private boolean claimHostWithHostKeyActionEnabled ;  // claimHost主持人
    private boolean disableViewerAnnotation; //查看者批注
    private boolean disableAuthFailedPrompt;// 认证失败提示关闭
    private boolean shouldShowConnectingUI; // Join会议的时候，UI 是否显示
    private boolean isShowStream ;

    /**
     * Null until setAppLanguage runs, so getAppLanguage returns null before the first call.
     */
    private String appLanguage;

    /**
     * Synchronized so two threads calling at the same time cannot create two instances or two
     * AudioServers references. Only the first caller's context is used to create audioServers, and
     * later contexts are ignored here.
     */
    public static synchronized BizVideoService getInstance(Context context) {
        if (audioServers==null){
            // The application context is passed rather than the caller's context, so the static
            // reference does not keep an Activity alive.
            audioServers = AudioServers.getInstance(context.getApplicationContext());
        }
        if(videoService==null){
            videoService = new BizVideoService();
        }
        return videoService;
    }

    public static  boolean isAutoSuccessed =false;
    private BizConfMeetingEndReasonListener bizConfMeetingEndReasonListener;
    private BizConfMeetingErrorListener bizConfMeetingErrorListener;

    /**
     * @param videoOnWhenMyShare true为共享时开启我的视频
     */
    public void setVideoOnWhenMyShare(boolean videoOnWhenMyShare) {
        // Stored in the field on every call, but it reaches bd.aky().akF() only when that returns
        // non-null. Unlike the setters below, the local value is updated either way.
        this.videoOnWhenMyShare=videoOnWhenMyShare;
        if (bd.aky().akF()!=null){
            bd.aky().akF().setVideoOnWhenMyShare(videoOnWhenMyShare);
        }
    }
    public void setDisableShowVideoPreviewWhenJoinMeeting(boolean disableShowVideoPreviewWhenJoinMeeting){
        if (bd.aky().akF()!=null) {
            // Here the field is updated only inside the non-null branch, so a call made while
            // akF() is null changes nothing at all.
            this.disableShowVideoPreviewWhenJoinMeeting=disableShowVideoPreviewWhenJoinMeeting;
            bd.aky().akF().dq(disableShowVideoPreviewWhenJoinMeeting);
        }
    }
    public boolean isDisableShowVideoPreviewWhenJoinMeeting(){
        if (bd.aky().akF()!=null){
            // When akF() is available its value replaces the cached field. Otherwise the last
            // value accepted by the setter is returned, and that is false if none was.
            disableShowVideoPreviewWhenJoinMeeting=bd.aky().akF().isDisableShowVideoPreviewWhenJoinMeeting();
        }
        return disableShowVideoPreviewWhenJoinMeeting;
    }

    public boolean isClaimHostWithHostKeyActionEnabled() {
        return claimHostWithHostKeyActionEnabled;
    }

    //主持人接口
    public void setClaimHostWithHostKeyActionEnabled(boolean claimHostWithHostKeyActionEnabled) {
        // As with the video-preview setter, both the field and the forwarded value change only
        // when akF() returns non-null. The getter above returns the field alone.
        if (bd.aky().akF()!=null){
            this.claimHostWithHostKeyActionEnabled = claimHostWithHostKeyActionEnabled;
            bd.aky().akF().setClaimHostWithHostKeyActionEnabled(claimHostWithHostKeyActionEnabled);
        }
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(Context context, String appLanguage) { //语言设定
        this.appLanguage = appLanguage;
        // The language string is wrapped as given, so "zh" gives new Locale("zh") and "zh-CN" is
        // taken whole as the language part.
        LanguageUtil.a(context, new Locale(appLanguage));
    }

    //minimizing
    public boolean isEnableMinimizeMeeting() {
        // Reads from audioServers, so a value set through audioServers by other code is reported
        // here even though this class also caches it.
        return audioServers.isEnableMinimizeMeeting();
    }

    public void setEnableMinimizeMeeting(boolean enableMinimizeMeeting) {
        this.enableMinimizeMeeting = enableMinimizeMeeting;
        audioServers.setEnableMinimizeMeeting(enableMinimizeMeeting);
    }

    //批注

    public boolean isDisableViewerAnnotation() {
        return   audioServers.isDisableViewerAnnotation();
    }

    public void setDisableViewerAnnotation(boolean disableViewerAnnotation) {
        this.disableViewerAnnotation = disableViewerAnnotation;
        audioServers.setDisableViewerAnnotation(disableViewerAnnotation);
    }




    public void setGalleryVideoViewDisable(boolean galleryVideoViewDisable) { //是否禁用画报功能
        // The local field is updated only inside this branch, so it always matches the last value
        // actually forwarded.
        if (bd.aky().akF() != null) {
            this.galleryVideoViewDisable = galleryVideoViewDisable;
            bd.aky().akF().dh(galleryVideoViewDisable);
        }
    }

    /**
     * These five setters keep no local copy and only forward to audioServers, so the flag values
     * live there alone.
     */
    public void setDisableCallIn(boolean disableCallIn) {//禁用呼叫
        audioServers.setDisableCallIn(disableCallIn);
    }
    public void setDisableCallOut(boolean disableCallOut) {
        audioServers.setDisableCallOut(disableCallOut);
    }
    public void setDisableBottomBar(boolean disableBottomBar) {
        audioServers.setDisableBottomBar(disableBottomBar);
    }
    public void setDisableTopBar(boolean disableTopBar) {
        audioServers.setDisableTopBar(disableTopBar);
    }
    public void setDisableDriverMode(boolean disableDriverMode) {
        audioServers.setDisableDriverMode(disableDriverMode);
    }


    /**
     * Reads the flag from audioServers. When true, meeting errors are reported to listeners added
     * through addBizConfMeetingErrorListener.
     */
    public boolean isCustomBizConfMeetingError() {
        return audioServers.isCustomBizConfMeetingError();
    }

    public void setCustomBizConfMeetingError(boolean customBizConfMeetingError) {
        audioServers.setCustomBizConfMeetingError(customBizConfMeetingError);
    }
    public void addBizConfMeetingErrorListener(BizConfMeetingErrorListener meetingErrorListener){
        audioServers.addBizConfMeetingErrorListener(meetingErrorListener);
    }



    /**
     * Reads the flag from audioServers. When true, end reasons go to listeners added through
     * addBizConfMeetingEndReasonListener.
     */
    public boolean isCustomBizConfMeetingEndReason() {
        return audioServers.isCustomBizConfMeetingEndReason();
    }

    public void setCustomBizConfMeetingEndReason(boolean customBizConfMeetingEndReason) {
        audioServers.setCustomBizConfMeetingEndReason(customBizConfMeetingEndReason);
    }

    public void addBizConfMeetingEndReasonListener(BizConfMeetingEndReasonListener meetingEndReasonListener){
        audioServers.addBizConfMeetingEndReasonListener(meetingEndReasonListener);
    }

    //Auth Failed Prompt
    public boolean isDisableAuthFailedPrompt() {
        return audioServers.isDisableAuthFailedPrompt();
    }

    public void setDisableAuthFailedPrompt(boolean disableAuthFailedPrompt) {
        audioServers.setDisableAuthFailedPrompt(disableAuthFailedPrompt);
    }


    public boolean isShouldShowConnectingUI() {
        return audioServers.isShouldShowConnectingUI();
    }

    public void setShouldShowConnectingUI(boolean shouldShowConnectingUI) {
        audioServers.setShouldShowConnectingUI(shouldShowConnectingUI);
    }

    /**
     * These Context-taking accessors call AudioServers.getInstance with the caller's context
     * instead of using the cached static field.
     */
    public boolean isNo_webinar_register_dialog(Context context) {
        return AudioServers.getInstance(context).isNo_webinar_register_dialog();
    }

    public void setNo_webinar_register_dialog(Context context,boolean no_webinar_register_dialog) {
        AudioServers.getInstance(context).setNo_webinar_register_dialog(no_webinar_register_dialog);
    }

    public boolean isShowContactsImg() {
        return isShowContactsImg;
    }

    public void setShowContactsImg(boolean isShowContactsImg) {
        this.isShowContactsImg = isShowContactsImg;
    }

    public  boolean isConCurrenceMeeingShowImg() {
        return isConCurrenceMeeingShowImg;
    }

    /**
     * Only the flag is stored. The context argument is not read.
     */
    public  void setConCurrenceMeeingShowImg(Context context, boolean conCurrenceMeeingShowImg) {
        this.isConCurrenceMeeingShowImg = conCurrenceMeeingShowImg;
    }

    public CustomMeetingActivity getVideoContext() {
        return videoContext;
    }

    public void setVideoContext(CustomMeetingActivity videoContext) {
        this.videoContext = videoContext;
    }

    public void setIsShowStream(Context context,boolean show) {
        AudioServers.getInstance(context).setShowStream(show);
    }
    public boolean getIsShowStream(Context context){
        return AudioServers.getInstance(context).isShowStream();
    }
    /**
     * Returns false only when the named package can be loaded and its string for this module's
     * zm_app_name id contains "ZOOM". Every other outcome returns true.
     */
    public boolean SetMyAppResourse(Context context,String packageName) {
        Resources appResources;
        Context vContext = null;
        try {
            // CONTEXT_INCLUDE_CODE together with CONTEXT_IGNORE_SECURITY lets the other package's
            // context be created even where its code would otherwise be refused.
            vContext = context.createPackageContext(packageName,
                    Context.CONTEXT_IGNORE_SECURITY| Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package is treated the same as a non-matching name and yields true.
            return true;
        }
        // The id comes from this module's R, so it maps to zm_app_name only in a package built
        // with the same resource ids. The check is case-sensitive: "Zoom" does not match "ZOOM".
        // A package that is not installed, or an empty name, yields true.
        appResources = vContext.getResources();
        String resourses_strings = appResources.getString(R.string.zm_app_name);
        if (!TextUtils.isEmpty(resourses_strings)) {
            if (resourses_strings.contains("ZOOM")) {
                return false;
            }else {
                return true;
            }
        }
        return true;
    }

    /**
     * SDK 鉴权
     */
    public void authSdk(String s1,String s2) {
        // Whether authentication succeeded can be read afterwards through isAuthSuccess.
        audioServers.authSdk(s1,s2);
    }

    /**
     * Returns whatever audioServers reports for starting the dial-out. Progress arrives through
     * listeners added with addDialOutListener.
     */
    public boolean dialOutUser(String callersNumber,String callersName, boolean isRoomSystemDevice) {
       return  audioServers.dialOutUser(callersNumber,callersName,isRoomSystemDevice);
    }

    public void addDialOutListener(BizDialOutListener bizDialOutListener) {
        audioServers.addDialOutListener(bizDialOutListener);
    }

    public boolean cancelDialOut(boolean isAll) {
        return audioServers.cancelDialOut(isAll);
    }


    public void startMeetingUrl(Context context, String meetingUrl){
        Uri uri = null;
        try {
            // The whole link is URL-decoded before parsing, so a fully percent-encoded link such
            // as "https%3A%2F%2Fh%2Fstart%3Fconfno%3D1" becomes parseable. An empty or null string
            // becomes Uri.EMPTY and fails the path check.
            uri = TextUtils.isEmpty(meetingUrl)?Uri.EMPTY:Uri.parse(URLDecoder.decode(meetingUrl,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if("/start".equals(uri.getPath())){
            String us_name = uri.getQueryParameter("uname");
            if(TextUtils.isEmpty(us_name)){
                // A link without uname still proceeds, using this fixed display name.
                us_name = "测试账号";
            }
            // confno is the only required parameter. Without it a format-error toast is shown and
            // nothing is started.
            if(TextUtils.isEmpty(uri.getQueryParameter("confno"))){
                Toast.makeText(context, "格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
            String uid = uri.getQueryParameter("uid");
            String token = uri.getQueryParameter("token");
            String confno = uri.getQueryParameter("confno");
            String cuid = uri.getQueryParameter("cuid");
            String zak = uri.getQueryParameter("zak");
            // zak 优先，否则使用 token
            String zoomToken = !TextUtils.isEmpty(zak) ? zak : token;
            // When bd.aky().akA() is true only name, confno and cuid are used, and uid, token and
            // zak are not read. Otherwise token goes both as token and, when zak is absent, as the
            // last argument.
            if(bd.aky().akA())
                audioServers.startMeetingWaterMark(context,us_name,confno,cuid);
            else
                audioServers.startMeeting(context,uid,us_name,token,confno,cuid,zoomToken);

        }else{
            Toast.makeText(context, "格式错误", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Forwards all arguments unchanged. Unlike startMeetingUrl, it applies no default name and no
     * check on meetingNumber.
     */
    public void startMeeting(Context context,String userId, String displayName, String token, String meetingNumber, String participantId, String zak) {
        audioServers.startMeeting(context,userId,displayName,token,meetingNumber,participantId,zak);
    }

    public void startMeetingWaterMark(Context context,String displayName, String meetingNumber, String participantId) {
        audioServers.startMeetingWaterMark(context,displayName,meetingNumber,participantId);
    }

    /**
     * Same parsing rules as startMeetingUrl, but the path must be "/join", and tk and pwd are read
     * instead of the start parameters.
     */
    public void joinMeetingUrl(Context context,String meetingUrl){
        Uri uri = null;
        try {
            uri = TextUtils.isEmpty(meetingUrl)?Uri.EMPTY:Uri.parse(URLDecoder.decode(meetingUrl,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if("/join".equals(uri.getPath())){
            String us_name = uri.getQueryParameter("uname");
            if(TextUtils.isEmpty(us_name)){
                us_name = "测试账号";
            }
            if(TextUtils.isEmpty(uri.getQueryParameter("confno"))){
                Toast.makeText(context, "格式错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // The webinar token is cleared before every link-based join, so a tk from an earlier
            // link does not carry over to a link without one.
            audioServers.setWebinar_token("");
            if(!TextUtils.isEmpty(uri.getQueryParameter("tk"))){
                audioServers.setWebinar_token(uri.getQueryParameter("tk"));
            }

            // The pwd parameter picks the overload. With "confno=5&pwd=abc" the six-argument join
            // receives "abc". Without pwd the five-argument join is used.
            if(!TextUtils.isEmpty(uri.getQueryParameter("pwd"))){
                audioServers.joinMeeting(context,us_name,uri.getQueryParameter("confno"),
                        uri.getQueryParameter("pwd"),
                        uri.getQueryParameter("confid"),uri.getQueryParameter("cuid"));
            }else{
                audioServers.joinMeeting(context,us_name,uri.getQueryParameter("confno"),
                        uri.getQueryParameter("confid"),uri.getQueryParameter("cuid"));
            }

        }else{
            Toast.makeText(context, "格式错误", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * With a password. The overload below forwards the same values without one.
     */
    public void joinMeeting(Context context,String displayName, String meetingNumber, String password, String webinarId, String participantId) {
       audioServers.joinMeeting(context,displayName,meetingNumber,password,webinarId,participantId);
    }

    public void joinMeeting(Context context,String displayName, String meetingNumber, String webinarId, String participantId) {
        audioServers.joinMeeting(context,displayName,meetingNumber,webinarId,participantId);
    }


    /**
     * Reports audioServers.isInitialized(), so it reflects authSdk only as far as audioServers
     * sets that state.
     */
    public  boolean isAuthSuccess(){
        return audioServers.isInitialized();
    }

    public void addMeetingFinishedListener(BizMeetingFinishedListener meetingFinishedListener){
        audioServers.addMeetingFinishedListener(meetingFinishedListener);
    }


    public void addBizInMeetingServiceListener(BizInMeetingServiceListener bizInMeetingServiceListener) {
        audioServers.addBizInMeetingServiceListener(bizInMeetingServiceListener);
    }


    public void setMeetingSettingCloseCamera(boolean closeCamera) { //是否禁用默认摄像头设置
        audioServers.setMeetingSettingCloseCamera(closeCamera);
    }
    public void setMeetingViewOptions(int type) { //会议界面类型
        audioServers.setMeetingViewOptions(type);
    }

    public void setMeetingSettingConnectAudio(boolean connectAudio) { //是否禁用默认音频设置
        audioServers.setMeetingSettingConnectAudio(connectAudio);
    }

    /**
     * 入会后，静音自己
     */
    public  void setMuteMyMicrophoneWhenJoinMeeting(boolean needMute){
        audioServers.setMuteMyMicrophoneWhenJoinMeeting(needMute);
    }

    /**
     * 入会后，自动连接音频
     */
    public  void setAutoConnectVoIPWhenJoinMeeting(boolean needAuto){
        audioServers.setAutoConnectVoIPWhenJoinMeeting(needAuto);
    }



    //获取SDK 版本
    public String getVersion() {
      return audioServers.getVersion();
    }


    public void addActionListener(ActionListener actionListener) {
        audioServers.addActionListener(actionListener);
    }

    /**
     * Private, and reached only through the display-prompt wrappers below, which invert its
     * meaning.
     */
    @Deprecated
    private void setDisablePromptTime(Context context,boolean disablePromptTime) {
        AudioServers.getInstance(context).setDisablePromptTime(disablePromptTime);
    }

    @Deprecated
    private boolean isDisablePromptTime(Context context) {
        return AudioServers.getInstance(context).isDisablePromptTime();
    }
    /**
     * The prompt text is stored through AudioServers.getInstance(context) rather than the cached
     * audioServers field.
     */
    public void setPromptText(Context context,String textPrompt){
        AudioServers.getInstance(context).setPromptText(textPrompt);
    }
    public String getPromptText(Context context){
        return AudioServers.getInstance(context).getPromptText();
    }

    //是否显示打开
    public boolean isDisplayPromptTime(Context context){
        // Inverts the stored disable flag: a stored true here means the prompt is hidden.
        return  !isDisablePromptTime(context);
    }
    /**
     * setDisplayPromptTime(true) stores disablePromptTime=false, and isDisplayPromptTime then
     * returns true.
     */
    public void setDisplayPromptTime(Context context,boolean displayPromptTime){
        setDisablePromptTime(context,!displayPromptTime);
    }

    public void setWebinar_token(String token) {
        audioServers.setWebinar_token(token);
    }
    public void setVideoQuality720p(boolean videoQuality720p) { //是否高清
        audioServers.setVideoQuality720p(videoQuality720p);
    }

    /**
     * 邀请选项
     */
    public void setInviteOptions_DATA(int options) { //邀请参数
       // The int is passed through unchanged. Its meaning is set by audioServers.
       audioServers.setInviteOptions_DATA(options);
    }

    //在会议中直播
    public MobileRTCSDKError addLiveStreamingURL(String streamUrl,String broadcastName,String pageUrl) { //添加直播地址
       // Returns the error code from audioServers, so the caller must check it to know whether the
       // stream URL was accepted.
       return audioServers.addLiveStreamingURL(streamUrl, broadcastName,pageUrl);
    }

    //结束直播
    public MobileRTCSDKError stopLiveStream() {
       return audioServers.stopLiveStream();
    }
    //添加监听
    public void addBizInMeetingLiveStreamController(BizInMeetingLiveStreamListener bizInMeetingLiveStreamListener) {
        audioServers.addBizInMeetingLiveStreamController(bizInMeetingLiveStreamListener);
    }

    /**
     * 离开会议
     */
    public void leaveCurrentMeeting(boolean end){
        // The end flag is handed to audioServers, which decides between leaving and ending the
        // meeting.
        audioServers.leaveCurrentMeeting(end);
    }

    /**
     * 获取会议中userId
     */
    public List<Long> getInMeetingUserIdList() {
        // The list is returned exactly as audioServers provides it. Names for these ids come from
        // getInMeetingUsername.
        return audioServers.getInMeetingUserIdList();
    }

    public String getInMeetingUsername(long userId){
        return audioServers.getInMeetingUsername(userId);
    }
    public void addBizConfMeetingServiceListener(BizConfMeetingServiceListener bizConfMeetingServiceListener){
        audioServers.addBizConfMeetingServiceListener(bizConfMeetingServiceListener);
    }

    /**
     * This and the two getters below pass the value from bd.aky().getInMeetingService() through
     * String.valueOf, so callers always receive a String form.
     */
    public String getMeetingNumber() {
       return String.valueOf(bd.aky().getInMeetingService().akh());
    }

    public String getMeetingID(){
      return String.valueOf(bd.aky().getInMeetingService().akg());
    }


    public String getMeetingTopic(){
        return String.valueOf(bd.aky().getInMeetingService().aki());
    }

    /**
     * Chains through bd.aky().akD() and getInMeetingService() without null checks, so both must
     * return non-null when this is called.
     */
    public boolean isRecurringMeeting() {
        return bd.aky().akD().bl(bd.aky().getInMeetingService().akc()).isRecurringMeeting();
    }
    public String getjoinMeetingURL() {
      return  bd.aky().getInMeetingService().akj();
    }

    /**
     * @return true is host   host 返回true
     */
    public boolean isMeetingHost() {
        // Reads host status directly from getInMeetingService(), with no cached fallback.
        return bd.aky().getInMeetingService().isMeetingHost();
    }

    /**
     * The lookup goes through SharedPreferencesTools using the file-name argument given, while the
     * setter below writes to BizconfConstant.SPFILENAME.
     */
    public String getChangeNameData(Context mContext,String spfilename) {
        return SharedPreferencesTools.INSTANCE.getMyString(mContext, spfilename);
    }

    public void setChangeNameData(Context mContext,String name) {
        // Opened in private mode, so only this application can read the stored name.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(BizconfConstant.SPFILENAME, mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(BizconfConstant.SPUNAME, name);
        // commit writes synchronously and blocks until the write finishes, so a read made straight
        // afterwards sees the new name.
        edit.commit();
    }

    /**
     * 第三方提供的endIcon，代替zoom原有功能
     */
    public void   addBizConfEndButtonClickListener(BizConfEndClickListener bizConfEndClickListener,boolean challengeHost){
        // A null listener is ignored completely, and then challengeHost is not applied either.
        if (bizConfEndClickListener!=null) {
            audioServers.addBizConfEndButtonClickListener(bizConfEndClickListener);
            // Set after the listener is registered. Both values are held by audioServers.
            audioServers.setEndButtonStatus(challengeHost);
        }
    }

    /**
     * Only one add and one no-argument remove exist here, so removal does not take a specific
     * listener.
     */
    public void addBizConfLoginWithUseridAndSiteListener(BizConfLoginWithUseridAndSiteListener bizConfLoginWithUseridAndSiteListener){
        audioServers.addBizConfLoginWithUseridAndSiteListener(bizConfLoginWithUseridAndSiteListener);
    }
    public void removeBizConfLoginWithUseridAndSiteListener(){
        audioServers.removeBizConfLoginWithUseridAndSiteListener();
    }

    /**
     * Results are delivered to the listener added through
     * addBizConfLoginWithUseridAndSiteListener.
     */
    public void loginWithUserIdAndSite(Context context,String user,String pwd){
       audioServers.loginWithUserIdAndSite(context,user,pwd);
    }

    //登出
    public void logoutWithUserIdAndSite(){
        audioServers.logoutWithUserIdAndSite();
    }

    /**
     * Forwards the lock request to audioServers. No state is kept here.
     */
    public void setLockMeeting(boolean bLockMeeting){
        audioServers.setLockMeeting(bLockMeeting);
    }

    /**
     * 是否显示会议已进行时间
     * @return true 是，false 否
     */
    public boolean isEnableShowMyMeetingElapseTime() {
        // The cached field is refreshed from akF() when available. Otherwise the last value the
        // setter accepted is returned.
        if (bd.aky().akF()!=null){
            enableShowMyMeetingElapseTime=bd.aky().akF().aku();
        }
        return enableShowMyMeetingElapseTime;
    }

    /**
     * 显示会议已进行时间
     * @param enableShowMyMeetingElapseTime 是否开启
     */
    public void setEnableShowMyMeetingElapseTime(boolean enableShowMyMeetingElapseTime) {
        // Field and forwarded value change only when akF() is non-null, matching the other
        // akF()-backed setters.
        if (bd.aky().akF()!=null){
            this.enableShowMyMeetingElapseTime = enableShowMyMeetingElapseTime;
            bd.aky().akF().dp(enableShowMyMeetingElapseTime);

        }
    }

    public void addIDirectShareStatusUpdate(BizConfIDirectShareServiceHelperEvent helper){
        audioServers.addIDirectShareStatusUpdate(helper);
    }
    /**
     * Only the program id is forwarded. Status changes arrive through the helper added with
     * addIDirectShareStatusUpdate.
     */
    public void startDirectShare(String programID){
        audioServers.setDirectShareService(programID);
    }

    public void stopDirectShare(){
        // Does nothing when bd.aky().akD() returns null.
        if (bd.aky().akD()!=null){
            bd.aky().akD().akx().ajP();
        }
    }


    public boolean canStartDirectShare() {
        // Both of these queries return false when bd.aky().akD() is null, so an unavailable
        // service looks the same as "cannot start" or "not sharing".
        if (bd.aky().akD()!=null){
           return bd.aky().akD().akx().canStartDirectShare();
        }
        return  false;
    }

    public boolean isDirectShareInProgress() {
        if (bd.aky().akD()!=null){
            return bd.aky().akD().akx().isDirectShareInProgress();
        }
        return  false;
    }

    /**
     * The audio and video mute calls forward the mute flag to audioServers unchanged.
     */
    public void muteMyAudio(boolean mute){
        audioServers.muteMyAudio(mute);
    }

    public void muteMyVideo(boolean mute) {
        audioServers.muteMyVideo(mute);
    }

    /**
     * The host and co-host calls take the user ids reported by getInMeetingUserIdList and pass
     * them to audioServers unchanged.
     */
    public void makeHost(long userId){
        audioServers.makeHost(userId);
    }
    public void reclaimHost(){
        audioServers.reclaimHost();
    }

    public void assignCohost(long userId){
        audioServers.assignCohost(userId);
    }

    public void revokeCohost(long userId) {
       audioServers.revokeCohost(userId);
    }

    /**
     * 会议过程中的数据回调
     */
    public void addBizConfMeetingInfoListener(BizConfMeetingInfoListener bizConfMeetingInfoListener){
        // The listener is registered with audioServers, which delivers data to it while the
        // meeting runs.
        audioServers.addBizConfMeetingInfoListener(bizConfMeetingInfoListener);
    }

    public void addBizConfInviteRoomSystemListener(BizConfInviteRoomSystemListener bizConfInviteRoomSystemListener){
        audioServers.addBizConfInviteRoomSystemListener(bizConfInviteRoomSystemListener);
    }


    /**
     * Takes no argument, so it clears the listener kept by audioServers rather than one chosen by
     * the caller.
     */
    public void removeBizConfInviteRoomSystemListener(){
        audioServers.removeBizConfInviteRoomSystemListener();
    }

    /**
     * 设备地址
     */
    public String[] getBizConfH323Address(){
        // Returns the address array exactly as audioServers provides it.
        return audioServers.getBizConfH323Address();
    }


    /**
     * 设备密码
     */
    public String getBizConfH323Password() {
       return audioServers.getBizConfH323Password();
    }

    /**
     * 会议室设备列表
     */
    public List<aw> getBizConfRoomDevices() {
       // The returned entries can be passed to bizConfcallOutRoomSystem to call a single device.
       return audioServers.getBizConfRoomDevices();
    }

    /**
     * 发送会议配对码
     */
    public boolean sendMeetingPairingCode(long meetingNumber,String pairingCode)
    {
       // Returns the result from audioServers for the given meeting number and pairing code.
       return audioServers.sendMeetingPairingCode(meetingNumber,pairingCode);
    }
    /**
     * 呼叫会议室设备
     */

    public boolean bizConfcallOutRoomSystem(aw room) {
       // Returns the result from audioServers, and bizConfCancelCallOutRoomSystem below stops the
       // call.
       return audioServers.bizConfcallOutRoomSystem(room);
    }

    //视频通讯设备，停止通讯
    public boolean bizConfCancelCallOutRoomSystem(){
      return audioServers.bizConfCancelCallOutRoomSystem();
    }

    /**
     * 设置会议画面最小化
     */
    public  void setMiniWindows(Activity activity){
        // Hands the given Activity to audioServers to minimize the meeting view.
        audioServers.setMiniWindows(activity);
    }


}
