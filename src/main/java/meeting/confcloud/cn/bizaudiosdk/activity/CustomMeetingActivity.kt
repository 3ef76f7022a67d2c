/*
 * Runs a custom in-meeting screen on top of the meeting SDK's activity: it keeps five on/off flags
 * for extra buttons, shows them in a drop-down popup, and starts or stops live streaming, chat,
 * audience and comment screens. SDK callbacks for meeting status, host or co-host changes and
 * live-stream status feed meetingStatusChangeUpdate and the flag setters, and refreshBtnStatus
 * then turns the flags into the visibility of the "more" button. Network calls through Retrofit
 * and RxJava fetch stream settings, the binding state and remaining meeting time, and set fields
 * that later callbacks read. One Handler runs a repeating one-second monitor, a delayed
 * live-stream task and a delayed reminder dialog. onCreate registers this activity with SDK
 * listeners and a locale receiver, and onDestroy undoes all of that.
 */
package meeting.confcloud.cn.bizaudiosdk.activity

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.core.widget.PopupWindowCompat

import butterknife.ButterKnife

import com.google.android.material.snackbar.Snackbar
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Date

import meeting.confcloud.cn.bizaudiosdk.AudioServers
import meeting.confcloud.cn.bizaudiosdk.BizVideoService
import meeting.confcloud.cn.bizaudiosdk.BizconfConstant
import meeting.confcloud.cn.bizaudiosdk.R
import meeting.confcloud.cn.bizaudiosdk.activity.kotlin.ClickButtonListener
import meeting.confcloud.cn.bizaudiosdk.activity.kotlin.ClickInMeetingCalling
import meeting.confcloud.cn.bizaudiosdk.bean.CheckMuduBindingEntity
import meeting.confcloud.cn.bizaudiosdk.bean.WebinarBean
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfMeetingHostChangeListener
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizInMeetingLiveStreamListener
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.ClicckSystemDialogListener
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.kot.liveBtnVisibleListener
import meeting.confcloud.cn.bizaudiosdk.tools.SharedPreferencesTools
import meeting.confcloud.cn.bizaudiosdk.utils.BizConfDialogUtil
import meeting.confcloud.cn.bizaudiosdk.utils.DateUtil
import meeting.confcloud.cn.bizaudiosdk.utils.MD5Tool
import meeting.confcloud.cn.bizaudiosdk.utils.NetworkConnectedUtils
import meeting.confcloud.cn.bizaudiosdk.utils.PropertiesTools
import meeting.confcloud.cn.bizaudiosdk.utils.ToastUtils
import meeting.confcloud.cn.bizaudiosdk.webservice.APIService
import meeting.confcloud.cn.bizaudiosdk.webservice.APITools
import meeting.confcloud.cn.bizaudiosdk.webservice.bean.ConfRemainedTimeEntity

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import us.zoom.sdk.FreeMeetingNeedUpgradeType
import us.zoom.sdk.InMeetingAudioController.MobileRTCMicrophoneError
import us.zoom.sdk.InMeetingLiveStreamController
import us.zoom.sdk.InMeetingLiveStreamController.MobileRTCLiveStreamStatus
import us.zoom.sdk.InMeetingServiceListener
import us.zoom.sdk.InMeetingUserInfo
import us.zoom.sdk.MeetingActivity
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.MobileRTCSDKError
import us.zoom.sdk.ac
import us.zoom.sdk.ae
import us.zoom.sdk.ak
import us.zoom.sdk.an
import us.zoom.sdk.bd
import us.zoom.sdk.bm
import us.zoom.sdk.y
import us.zoom.sdk.z

class CustomMeetingActivity : MeetingActivity, bm, an, ae.a, ClicckSystemDialogListener,
    BizInMeetingLiveStreamListener, InMeetingServiceListener {

    /**
     * Log tags; mTag2, tuiliu and mTag3 only separate groups of log lines and carry no other
     * meaning.
     */
    var mTag = "CustomMeetingActivity"
    var mTag2 = "CustomMeetingActivityGeorge"
    /**
     * Set from outside through addClickButtonListener; the popup's concurrency item calls it and
     * does nothing while it is null.
     */
    var clickButtonListener: ClickButtonListener? = null
    var clickInMeetingCallingListener: ClickInMeetingCalling? = null
    var tuiliu = "tuiliu"
    var mTag3 = "Concurrenty"
    /**
     * Assigned in onCreate from zoomSDK before any other method touches it, so callbacks or public
     * methods that run before onCreate would throw UninitializedPropertyAccessException.
     */
    lateinit var inMeetingService: ac
    lateinit var buttonMore: TextView

    lateinit var popupWindow: PopupWindow
    lateinit var popView: View
    lateinit var constraintLayout: ConstraintLayout
    lateinit var zoomSDK: bd
    lateinit var snackbar: Snackbar
    var bizConfMeetingHostChangeListener: BizConfMeetingHostChangeListener? = null
    /**
     * Visibility flags for the popup items, by index: 0 concurrency, 1 start live stream, 2
     * audience, 3 comment, 4 calling. They start all false, so the "more" button stays hidden
     * until meetingStatusChangeUpdate or a live-stream callback sets one of them.
     */
    var btnisShowArrrayList = arrayListOf(
        false,
        false,
        false,
        false,
        false
    )
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, and
     * every delayed task in this class is posted to it.
     */
    val handler = Handler()
    /**
     * Stream target values stay empty until getwebinarData receives a push-enabled reply with a
     * non-empty liveUrl; liveStreamStatus passes them to the SDK and the failure and timeout
     * branches only offer a retry when all three are non-empty.
     */
    var streamUrl: String? = ""
    var streamKey: String? = ""
    var liveUrl: String? = ""
    lateinit var linearLayoutLiveStream: LinearLayout
    lateinit var startLiveStream: Button
    lateinit var startLiveNotNow: Button
    lateinit var startLiveMsg: TextView
    lateinit var dialogStartLivestream: Dialog
    lateinit var startLiveContentView: View
    lateinit var tv_livestream: TextView
    lateinit var tv_chatmessage: TextView
    lateinit var tv_lockMeeting: TextView
    lateinit var tv_nolockMeeting: TextView
    lateinit var progressBar2: ProgressBar
    lateinit var tv_livestreamStop: TextView

    /**
     * Built once by initConcurrencyDialog; handlerConCurrencyRemaindTime shows it and
     * concurrentConfRemaindTime writes its message text.
     */
    lateinit var dialogConcurrencyRemanidTime: Dialog
    lateinit var msgConcurrency: TextView
    lateinit var delayno: Button
    lateinit var delay: Button

    /**
     * Reads the fields back in a fixed order (string, int, long, byte, int, then three strings);
     * the writer must use the same order or every later field is filled from the wrong bytes.
     */
    constructor(source: Parcel) : this() {
        mTag = source.readString().toString()
        execessTiem = source.readInt()
        countdown = source.readLong()
        isMuDuBinding = source.readByte() != 0.toByte()
        isPushVideoSteam = source.readInt()
        streamUrl = source.readString().toString()
        streamKey = source.readString().toString()
        liveUrl = source.readString().toString()
    }

    constructor() : super()

    var liveBtnVisibleListener: liveBtnVisibleListener? = null

    /**
     * ButterKnife.bind runs when the superclass asks for the layout id, before this class looks up
     * its own views in inivView.
     */
    override fun getLayout(): Int {
        ButterKnife.bind(this)
        return R.layout.activity_my_meeting
    }

    /**
     * No bounds check: index must be 0 to 4, or ArrayList throws IndexOutOfBoundsException; the
     * change only shows after refreshBtnStatus or the next popup opening.
     */
    fun setBtnisShowArrrayList(index: Int, value: Boolean) {
        this.btnisShowArrrayList[index] = value
    }

    /**
     * Listeners are registered before the views exist, so a callback arriving in between would
     * touch uninitialized lateinit views; inivView must come before mClick because mClick attaches
     * listeners to the views it finds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zoomSDK = bd.aky()
        inMeetingService = zoomSDK.getInMeetingService()
        inMeetingService?.a(this)
        zoomSDK.akB().a( this)
        inMeetingService.ajX().a(this)
        inivView()
        start()
        mClick()
        // When the meeting is already connected no status callback will come, so the flags are
        // computed here once with false as the visibility argument.
        if (inMeetingService != null && inMeetingService.isMeetingConnected) {
            meetingStatusChangeUpdate(false)
            refreshBtnStatus()
        }
    }

    /**
     * Wires every visible control and builds the Snackbar that switchSnackBar later shows;
     * switchSnackBar called before this runs would find snackbar uninitialized.
     */
    private fun mClick() {
        buttonMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showAllButtonWindow()
            }
        })

        tv_livestream.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val intent = Intent()
                intent.setClass(this@CustomMeetingActivity, LiveStreamActivity::class.java)
                startActivity(intent)
            }

        })

        tv_chatmessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val intent = Intent()
                intent.setClass(this@CustomMeetingActivity, ChatMessageActivity::class.java)
                startActivity(intent)
            }

        })

        tv_lockMeeting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                AudioServers.getInstance(this@CustomMeetingActivity).setLockMeeting(true)

            }

        })

        tv_nolockMeeting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AudioServers.getInstance(this@CustomMeetingActivity).setLockMeeting(false)
            }

        })

        // Stops the stream through BizVideoService and shows a short toast for three of the
        // returned error codes; any other code shows nothing.
        tv_livestreamStop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val stopLiveStream =
                    BizVideoService.getInstance(this@CustomMeetingActivity).stopLiveStream()
                if (stopLiveStream === MobileRTCSDKError.SDKERR_SUCCESS) {
                    Toast.makeText(
                        this@CustomMeetingActivity,
                        "推流停止",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (stopLiveStream === MobileRTCSDKError.SDKERR_OTHER_ERROR) {
                    Toast.makeText(
                        this@CustomMeetingActivity,
                        "错误",
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (stopLiveStream === MobileRTCSDKError.SDKERR_WRONG_USEAGE) {
                    Toast.makeText(
                        this@CustomMeetingActivity,
                        "SDK错误",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        })
        if (constraintLayout != null) {
            // The Snackbar is created with empty text and LENGTH_INDEFINITE, so it stays until its
            // OK action or switchSnackBar(false) dismisses it.
            snackbar = Snackbar.make(
                constraintLayout, "",
                Snackbar.LENGTH_INDEFINITE
            ).setAction("OK",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        snackbar.dismiss()
                    }
                })
        }
    }

    fun addClickButtonListener(clickButtonListener: ClickButtonListener) {
        this.clickButtonListener = clickButtonListener

    }

    fun addClickInMeetingCallingListener(clickInMeetingCallingListener: ClickInMeetingCalling) {
        this.clickInMeetingCallingListener = clickInMeetingCallingListener
    }

    /**
     * Builds a new popup on every tap, sets each item's visibility from btnisShowArrrayList and
     * attaches its click handler; the previous popup object is simply replaced.
     */
    private fun showAllButtonWindow() {

        popView =
            LayoutInflater.from(this).inflate(R.layout.popwindow, null)
        popupWindow = PopupWindow(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow.contentView = popView
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        val buttonConcurrency = popView.findViewById<TextView>(R.id.buttonConcurrency)
        val buttonStartLiveStream = popView.findViewById<TextView>(R.id.buttonStartLiveStream)
        val buttonAudience = popView.findViewById<TextView>(R.id.buttonAudience)
        val buttonComment = popView.findViewById<TextView>(R.id.buttonComment)
        val buttonCalling = popView.findViewById<TextView>(R.id.buttonCalling)
        // Despite the local name, flag 0 drives the concurrency item and flag 1 the
        // start-live-stream item, matching isShowConcurrencyImg and isShowButtonStartLiveStream.
        val isShowStartLiveStream = btnisShowArrrayList[0]
        if (isShowStartLiveStream) {
            buttonConcurrency.visibility = View.VISIBLE
        } else buttonConcurrency.visibility = View.GONE
        val btnisShowConcurrency = btnisShowArrrayList.get(1)
        if (btnisShowConcurrency) {
            buttonStartLiveStream.visibility = View.VISIBLE
        } else buttonStartLiveStream.visibility = View.GONE
        val btnisShowAudience = btnisShowArrrayList.get(2)
        if (btnisShowAudience) {
            buttonAudience.visibility = View.VISIBLE
        } else buttonAudience.visibility = View.GONE
        val btnisShowComment = btnisShowArrrayList.get(3)
        if (btnisShowComment) {
            buttonComment.visibility = View.VISIBLE
        } else buttonComment.visibility = View.GONE
        val btnisShowCalling = btnisShowArrrayList.get(4)
        if (btnisShowCalling) {
            buttonCalling.visibility = View.VISIBLE
        } else buttonCalling.visibility = View.GONE
        buttonConcurrency.setOnClickListener {
            popupWindow.dismiss()
            clickButtonListener?.clickInMeetingButton()
        }
        // Without a network the dialog's sure button comes back to clickSure, which refetches the
        // stream settings instead of starting the stream; the popup is dismissed either way.
        buttonStartLiveStream.setOnClickListener {
            var network = NetworkConnectedUtils.isNetworkConnected(this)
            if (network) {
                liveStreamStart()
            } else {
                BizConfDialogUtil.selectStatusDialog(
                    this,
                    resources.getString(R.string.getWebinartuiliu_failed),
                    resources.getString(R.string.network_unable_connect),
                    resources.getString(R.string.sure),
                    resources.getString(R.string.livestream_tryagain),
                    this
                )
            }
            popupWindow.dismiss()
        }
        buttonAudience.setOnClickListener {
            popupWindow.dismiss()
            var intent = Intent(this, AudienceActivity::class.java)
            intent.putExtra("MeetingNo", getMeetingNo())
            startActivity(intent)
        }
        buttonComment.setOnClickListener {
            popupWindow.dismiss()
            var intent = Intent(this, CommentActivity::class.java)
            intent.putExtra("MeetingNo", getMeetingNo())
            startActivity(intent)
        }
        buttonCalling.setOnClickListener {
            popupWindow.dismiss()
            clickInMeetingCallingListener?.clickInMeetingCallingButton()
        }
        // Replaces the listener each time the popup opens, so later isShowButtonStartLiveStream
        // calls reach a listener built around the newest popup's item; before the first opening
        // the listener is null and those calls notify nobody.
        liveBtnVisibleListener = ShowAllButtonWindowListener(buttonStartLiveStream)

        // Measuring with UNSPECIFIED gives the popup's natural width before it is shown, which the
        // x offset below needs.
        popupWindow.contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // With START gravity the offset moves the popup so its right edge meets the button's right
        // edge: a 120 px button and 300 px popup give x = 120 - 300 = -180 and y = 120 / 4 = 30.
        PopupWindowCompat.showAsDropDown(
            popupWindow, buttonMore,
            buttonMore.width - popupWindow.contentView.measuredWidth,
            buttonMore.width / 4, GravityCompat.START
        )
    }

    override fun onResume() {
        super.onResume()
        Log.d(mTag, "onResume+++++++++++++++++++")
    }

    /**
     * The second check runs last and alone decides the result: the button is VISIBLE exactly when
     * any of the five flags is true, e.g. only flag 4 set gives VISIBLE whatever the host or panel
     * state.
     */
    fun refreshBtnStatus() {
        Log.d(mTag, "refreshBtnStatus+++++++++++++++++++")
        if (btnisShowArrrayList[0] || btnisShowArrrayList[1] || btnisShowArrrayList[2] || btnisShowArrrayList[3]
            || btnisShowArrrayList[4] && BizVideoService.getInstance(this).isMeetingHost && linearLayoutLiveStream.visibility == View.GONE
        ) {
            buttonMore.visibility = View.VISIBLE
            Log.d("refreshBtnStatus", "1,View.VISIBLE")
        } else {
            buttonMore.visibility = View.GONE
            Log.d("refreshBtnStatus", "1,View.GONE")
        }
        if (!(btnisShowArrrayList[0] || btnisShowArrrayList[1] || btnisShowArrrayList[2] || btnisShowArrrayList[3] || btnisShowArrrayList[4])) {
            Log.d("refreshBtnStatus", "2,View.GONE")
            buttonMore.visibility = View.GONE
        } else {
            Log.d("refreshBtnStatus", "2,View.VISIBLE")
            buttonMore.visibility = View.VISIBLE
        }
    }

    /**
     * Applies a saved display name once: only the host with a non-empty stored value calls i with
     * that name and akc(), then the stored value is blanked so later status updates skip this
     * branch.
     */
    private fun changeName() {
        if (!TextUtils.isEmpty(
                BizVideoService.getInstance(this)
                    .getChangeNameData(this, BizconfConstant.SPUNAME)
            ) && inMeetingService.isMeetingHost
        ) {
            inMeetingService.i(
                SharedPreferencesTools.getMyString(
                    this,
                    BizconfConstant.SPUNAME
                ), inMeetingService.akc()
            )
            SharedPreferencesTools.putMyString(this, BizconfConstant.SPUNAME, "")
        }
    }

    /**
     * Looks up the layout's views, builds both dialogs and registers the locale receiver that
     * onDestroy unregisters; inivView must run once, since a second registration of the same
     * receiver is not undone by a single unregister.
     */
    fun inivView() {
        constraintLayout = findViewById<ConstraintLayout>(R.id.my_meeting_activity_layout)
        linearLayoutLiveStream = findViewById<LinearLayout>(R.id.panelLiveStream)
        buttonMore = findViewById<TextView>(R.id.buttonMore)
        tv_chatmessage = findViewById<TextView>(R.id.tv_chatmessage)
        tv_lockMeeting = findViewById<TextView>(R.id.tv_lockMeeting)
        tv_nolockMeeting = findViewById<TextView>(R.id.tv_nolockMeeting)
        progressBar2 = findViewById<ProgressBar>(R.id.progressBar2)
        tv_livestream = findViewById<TextView>(R.id.tv_livestream)
        tv_livestreamStop = findViewById<TextView>(R.id.tv_livestreamStop)
        initConcurrencyDialog()
        initStartLiveDialog()
        BizVideoService.getInstance(this).setVideoContext(this)
        BizVideoService.getInstance(this).setVideoQuality720p(true)
        registerReceiver(languageReceiver, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
        // The minimize setting is passed inverted: dr(false) when minimizing is enabled, dr(true)
        // otherwise.
        if (BizVideoService.getInstance(this).isEnableMinimizeMeeting) bd.aky().akE()
            .dr(false) else bd.aky().akE().dr(true)
    }

    /**
     * The start-live dialog cannot be dismissed by back or outside touches; its message and both
     * buttons are kept in fields.
     */
    private fun initStartLiveDialog() {
        dialogStartLivestream = Dialog(this)
        startLiveContentView = LayoutInflater.from(this).inflate(R.layout.dialog_tuiliu, null)
        dialogStartLivestream.setContentView(startLiveContentView)
        dialogStartLivestream.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialogStartLivestream.setCanceledOnTouchOutside(false)
        dialogStartLivestream.setCancelable(false)
        startLiveMsg = dialogStartLivestream.window!!.findViewById(R.id.tvContent)
        startLiveNotNow = dialogStartLivestream.window!!.findViewById(R.id.btnNo)
        startLiveStream = dialogStartLivestream.window!!.findViewById(R.id.btnYes)
    }

    /**
     * The reminder dialog can be cancelled by back but not by an outside touch.
     */
    private fun initConcurrencyDialog() {
        dialogConcurrencyRemanidTime = Dialog(this)
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.dialog_concurrency_countdown, null)
        dialogConcurrencyRemanidTime!!.setContentView(contentView)
        dialogConcurrencyRemanidTime!!.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialogConcurrencyRemanidTime!!.setCanceledOnTouchOutside(false)
        msgConcurrency = dialogConcurrencyRemanidTime!!.window!!.findViewById(R.id.dialog_msg)
        delayno = dialogConcurrencyRemanidTime!!.window!!.findViewById(R.id.delayno)
        delay = dialogConcurrencyRemanidTime!!.window!!.findViewById(R.id.delay)
    }

    /**
     * If the live-stream panel is already on screen, clicking it replaces the start request;
     * otherwise the stream is requested and the button-and-progress task is queued for two seconds
     * later, which runnableMonitorLiveSteam cancels if the panel appears first.
     */
    fun liveStreamStart() {
        Log.i(
            mTag,
            "inMeetingService.myUserID=" + inMeetingService.akd().userId + " : inMeetingService.myUserID"
        )
        if (linearLayoutLiveStream.visibility == View.VISIBLE) {
            linearLayoutLiveStream.performClick()
        } else {
            liveStreamStatus()
            if (isMuDuBinding) {
                handler.postDelayed(handlerLiveStreamButtonAndProgressBarRunnable, 2000)
            } else {
                handler.postDelayed(handlerLiveStreamButtonAndProgressBarRunnable, 2000)
            }
        }
        refreshBtnStatus()
    }

    /**
     * Starts the stream with the three stored values; a NO_PERMISSION result hides the progress
     * bar and shows an alert, every other result shows the progress bar until
     * onLiveStreamStatusChange hides it.
     */
    fun liveStreamStatus() {
        Log.d(mTag, "Thread.currentThread().name=" + Thread.currentThread().name)
        val result = inMeetingService.aka().F(streamUrl, streamKey, liveUrl)
        if (result === MobileRTCSDKError.SDKERR_NO_PERMISSION) {
            progressBar2.visibility = View.GONE
            BizConfDialogUtil.showSystemAlertDialog(
                this,
                "", resources.getString(R.string.failed_livestream_tryagain)
            )
        } else progressBar2.visibility = View.VISIBLE
    }

    internal var handlerLiveStreamButtonAndProgressBarRunnable: Runnable =
        HandlerLiveStreamButtonAndProgressBarRunnable

    /**
     * Runs every second from start() until stop(); each run, while the panel is visible, removes
     * the pending two-second task so it cannot act after the panel has taken over.
     */
    private val runnableMonitorLiveSteam = object : Runnable {
        override fun run() {
            Log.e(
                mTag,
                "linearLayoutLiveStream visible== " + linearLayoutLiveStream.visibility
            )
            if (linearLayoutLiveStream.visibility == View.VISIBLE) {
                handler.removeCallbacks(handlerLiveStreamButtonAndProgressBarRunnable)
            }
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Shows the remaining-time dialog when the delay ends, skipped if the activity is already
     * finishing so no dialog is attached to a closing window.
     */
    internal var handlerConCurrencyRemaindTime: Runnable = object : Runnable {
        override fun run() {
            if (!isFinishing) dialogConcurrencyRemanidTime!!.show()
        }
    }

    fun closeConCurrencyDialog() {
        if (dialogConcurrencyRemanidTime != null && dialogConcurrencyRemanidTime!!.isShowing) dialogConcurrencyRemanidTime!!.dismiss()
    }

    /**
     * Removing the previous callback first keeps at most one reminder queued; delayTime is in
     * milliseconds.
     */
    fun startConCurrencyRemaind(delayTime: Long) {
        stopConCurrencyRemaind()
        if (handler != null && handlerConCurrencyRemaindTime != null) {
            handler.postDelayed(handlerConCurrencyRemaindTime, delayTime)
            Log.i(mTag, "开启并发会议倒计时 时间=" + delayTime)
        }
    }

    fun stopConCurrencyRemaind() {
        if (handler != null && handlerConCurrencyRemaindTime != null) {
            handler.removeCallbacks(handlerConCurrencyRemaindTime)
        }
    }

    var execessTiem = 0
    var countdown: Long = 0
    /**
     * Calls stop() first so a second start() restarts the loop instead of running two copies.
     */
    private fun start() {
        stop()
        handler.post(runnableMonitorLiveSteam)
    }

    fun stop() {
        if (handler != null && runnableMonitorLiveSteam != null) {
            handler.removeCallbacks(runnableMonitorLiveSteam)
        }
    }

    internal var isMuDuBinding = false
    internal val disposables = CompositeDisposable()

    /**
     * Signs the request with an MD5 of prefix, millisecond timestamp and meeting number joined by
     * "|", sending the same timestamp so both sides can form the same text; the subscription is
     * added to disposables and cleared in onDestroy.
     */
    private fun checkMudubinding(whiteBordNo: String) {
        val timeStamp = Date().time
        val pre = "SIGN_SALT_PLACEHOLDER"
        val md5sign = MD5Tool.getMD5Digest("$pre|$timeStamp|$whiteBordNo")
        APITools.getApiService(this).checkMudubinding(
            whiteBordNo,
            "" + timeStamp,
            md5sign
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CheckMuduBindingEntity> {
                public override fun onNext(checkMuduBindingEntity: CheckMuduBindingEntity) {
                    // Status 100 means success here; only then isMuDuBinding takes the server's
                    // value, otherwise the server message is shown and the old value stays.
                    if (100 == checkMuduBindingEntity.getStatus()) {
                        Log.d(mTag, checkMuduBindingEntity.toString())
                        val status = checkMuduBindingEntity.getStatus()
                        Log.e(
                            tuiliu,
                            "查询目睹绑定结果:status=" + status
                        )
                        if (status == 100) {
                            isMuDuBinding = checkMuduBindingEntity.isBinding()
                        }
                    } else {
                        BizConfDialogUtil.showSystemAlertDialog(
                            this@CustomMeetingActivity, resources.getString(
                                R.string.checkmudubinding_failed
                            ),
                            checkMuduBindingEntity.getMessage()
                        )
                    }
                    // Runs after both the success and the failure reply so the audience and
                    // comment flags follow the current binding value; onError does not call it,
                    // leaving the flags as they were.
                    muDuVisible()
                    Log.e(
                        tuiliu,
                        "查询目睹绑定结果:CheckMuduBindingEntity status ====" + isMuDuBinding
                    )
                }

                public override fun onComplete() {}
                public override fun onError(e: Throwable) {
                    Log.e(
                        tuiliu,
                        "查询目睹绑定结果:onError=" + e.toString()
                    )
                    BizConfDialogUtil.showSystemAlertDialog(
                        this@CustomMeetingActivity, resources.getString(
                            R.string.checkmudubinding_failed
                        ),
                        this@CustomMeetingActivity.resources.getString(R.string.network_request_failed) + e.getLocalizedMessage()
                    )
                }

                public override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    disposables.add(d)
                }
            })
    }

    /**
     * Builds a Retrofit client on the video_api base URL for each call and asks for the remaining
     * time of this meeting; replies with a status other than 100 and errors only log.
     */
    fun concurrentConfRemaindTime() {
        val retrofit = Retrofit.Builder()
            .baseUrl(PropertiesTools.getStringValue("video_api"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        val service = retrofit.create(APIService::class.java)
        service.getConfRemaindTimeBf(getMeetingNo())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ConfRemainedTimeEntity> {
                public override fun onNext(confRemainedTimeEntity: ConfRemainedTimeEntity) {
                    Log.d(mTag, confRemainedTimeEntity.toString())
                    if (confRemainedTimeEntity.status == 100) {
                        val remaindTiem = confRemainedTimeEntity.remaind_time.toLong()
                        // 剩余时间减去15分钟后弹出提醒
                        val remindAfterSecon = (remaindTiem - 60 * 15) * 1000
                        Log.e(
                            mTag,
                            (("并发倒计时为 remaindTiem=" + remaindTiem + " 减去" + 15 + "分钟后倒计时时间为=")
                                    + remindAfterSecon + " 小于15分钟直接弹框提示")
                        )
                        if (remindAfterSecon >= 0) {
                            startConCurrencyRemaind(remindAfterSecon)
                            val delayMsg = resources.getString(R.string.dialog_delay)
                            val result = java.lang.String.format(delayMsg, Integer.valueOf(15))
                            msgConcurrency!!.text = result
                        } else if (remindAfterSecon < 0) {
                            startConCurrencyRemaind(100.toLong())
                            val delayMsg = resources.getString(R.string.dialog_delay)
                            val result =
                                java.lang.String.format(delayMsg, remaindTiem / 60)
                            msgConcurrency!!.text = result
                        }
                    }
                }

                public override fun onError(e: Throwable) {
                    Log.e(mTag, "onError:" + e.toString())
                }

                public override fun onComplete() {
                    Log.e(mTag, "onComplete:")
                }

                public override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                    disposables.add(d)
                }
            })
    }

    var isPushVideoSteam = 0

    /**
     * Sends the host state as the text "true" or "false"; the reply is handled by
     * GetConfRemaindTimeObserver.
     */
    fun getConfRemaindTime() {
        val apiService = APITools.getApiService(this)
        val confRemaindTime = apiService.getConfRemaindTime(
            getMeetingNo(),
            inMeetingService.isMeetingHost.toString()
        )
        confRemaindTime
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GetConfRemaindTimeObserver(this))
    }

    /**
     * The meeting number from akh() turned into a string by concatenation; used as request
     * parameter and intent extra.
     */
    private fun getMeetingNo(): String {
        return "" + inMeetingService.akh()
    }

    /**
     * An empty prompt text falls back to the reminder string formatted with execessTiem; any other
     * prompt text is shown as it is.
     */
    fun switchSnackBar(visibility: Boolean) {
        if (visibility) {
            val promptText =
                BizVideoService.getInstance(this).getPromptText(this)
            if (promptText != null && promptText.isEmpty()) {
                val msg = resources.getString(R.string.toast_end_of_the_meeting_reminding)
                val result = java.lang.String.format(msg, execessTiem)
                snackbar!!.setText(result)
            } else {
                snackbar!!.setText(promptText)
            }
            snackbar!!.show()
        } else {
            snackbar!!.dismiss()
        }
    }

    //更改按钮状态
    fun updateLiveButton(visibility1: Boolean) {
        Log.i(tuiliu, "调用 updateLiveButton()")
        // Adds this activity as live-stream listener on every call, so repeated status updates add
        // it again.
        BizVideoService.getInstance(this).addBizInMeetingLiveStreamController(this)
        if (inMeetingService!!.isMeetingHost) {
            updateLiveStreamBtn(visibility1)
        }
        if (!inMeetingService!!.isMeetingHost && inMeetingService!!.akd().akm() != InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST) {
            goneLiveStream()
            muDuVisible()
            return
        }
        if (NetworkConnectedUtils.isNetworkConnected(this)) {
            checkMudubinding(getMeetingNo())
        } else {
            BizConfDialogUtil.showSystemAlertDialog(
                this, resources.getString(
                    R.string.checkmudubinding_failed
                ),
                resources.getString(R.string.network_unable_connect)
            )
        }
    }

    /**
     * Sets flag 1 from the host state and panel visibility only; the button itself changes on the
     * next refreshBtnStatus.
     */
    fun liveingBtnIsVisible() {
        Log.i(
            "liveingBtnIsVisible",
            "inMeetingService.isMeetingHost=" + inMeetingService!!.isMeetingHost + ",linearLayoutLiveStream.visibility == View.GONE=" + (linearLayoutLiveStream.visibility
                    == View.GONE) + ",isMuDuBinding=" + isMuDuBinding
        )
        if (inMeetingService!!.isMeetingHost && linearLayoutLiveStream.visibility == View.GONE
        ) {
            isShowButtonStartLiveStream(View.VISIBLE)
        } else {
            isShowButtonStartLiveStream(View.GONE)
        }
    }

    /**
     * Audience and comment items are offered only when the binding exists and the user is host or
     * co-host; every other case clears both flags before the refresh.
     */
    fun muDuVisible() {
        if (isMuDuBinding) {
            if (!inMeetingService!!.isMeetingHost && inMeetingService!!.akd()
                    .akm() != InMeetingUserInfo.InMeetingUserRole.USERROLE_COHOST
            ) {
                isShowButtonAudience(View.GONE)
                isShowButtonComment(View.GONE)
            } else {
                isShowButtonAudience(View.VISIBLE)
                isShowButtonComment(View.VISIBLE)
            }
        } else {
            isShowButtonAudience(View.GONE)
            isShowButtonComment(View.GONE)
        }
        refreshBtnStatus()
    }

    /**
     * When stream display is switched on but ajU() lists no stream, the start button is hidden
     * without a request; any other case fetches the settings from the server.
     */
    private fun updateLiveStreamBtn(visibility1: Boolean) {
        Log.i(
            tuiliu,
            "BizVideoService.getInstance(this).getIsShowStream(this) 是否显示推流按钮== " + BizVideoService.getInstance(
                this
            ).getIsShowStream(this)
        )
        // This local value from zoomSDK hides the field of the same name inside this method.
        val inMeetingService = zoomSDK.inMeetingService
        val inMeetingLiveStreamController: InMeetingLiveStreamController = inMeetingService.aka()
        val liveStreamList: List<InMeetingLiveStreamController.b> = inMeetingLiveStreamController.ajU()
        if (BizVideoService.getInstance(this).getIsShowStream(this) && liveStreamList.size <= 0
        ) {
            isShowButtonStartLiveStream(View.GONE)
        } else {
            getwebinarData(visibility1)
        }
    }

    /**
     * The flag change is handed to VisibleLiveStreamRunnable on the UI thread.
     */
    private fun visibleLiveStream() {
        runOnUiThread(VisibleLiveStreamRunnable(this))
    }

    fun isShowButtonComment(visibility: Int) {
        if (visibility == View.VISIBLE) {
            this.btnisShowArrrayList[3] = true
        } else this.btnisShowArrrayList[3] = false
    }

    fun isShowButtonAudience(visibility: Int) {
        if (visibility == View.VISIBLE) {
            this.btnisShowArrrayList[2] = true
        } else this.btnisShowArrrayList[2] = false
    }

    private fun goneLiveStream() {
        isShowButtonStartLiveStream(View.GONE)
    }

    override fun onMeetingConnected() {
        super.onMeetingConnected()
    }

    /**
     * A host change recomputes all flags with true, tells the outside host-change listener and
     * refreshes the "more" button.
     */
    override fun onMeetingHostChanged(p0: Long) {
        Log.d(
            mTag,
            ("onMeetingHostChanged+++++++++++++++++++ userId=" + p0) + "ishost=" + bd.aky().inMeetingService.isMeetingHost + "getMeetingNo="+getMeetingNo() +" this="+ this
        )
        meetingStatusChangeUpdate(true)
        bizConfMeetingHostChangeListener?.onMeetingHostChangedBizConf(p0)
        refreshBtnStatus()
    }

    /**
     * Recomputes the flags after a status or host change; the concurrency reminder and the
     * end-of-meeting reminder are mutually exclusive, and both need host state.
     */
    private fun meetingStatusChangeUpdate(visibility: Boolean) {
        updateLiveButton(visibility)
        changeName()
        // Concurrency meetings with the image enabled get flag 0 and the remaining-time countdown;
        // otherwise flag 0 is cleared and the end reminder is fetched if enabled.
        if (BizVideoService.getInstance(this).isConCurrenceMeeingShowImg && BizVideoService.getInstance(
                this
            ).isMeetingHost
        ) {
            isShowConcurrencyImg(View.VISIBLE)
            concurrentConfRemaindTime()
        } else {
            isShowConcurrencyImg(View.GONE)
            if (BizVideoService.getInstance(this).isDisplayPromptTime(this)
                && BizVideoService.getInstance(this).isMeetingHost
            ) {
                if (NetworkConnectedUtils.isNetworkConnected(this)) {
                    getConfRemaindTime()
                } else {
                    BizConfDialogUtil.showSystemAlertDialog(
                        this,
                        resources.getString(R.string.getconfremaindtime_failed),
                        resources.getString(R.string.network_unable_connect)
                    )
                    Log.e(mTag, "设置会议结束提醒失败 meetingStatusChangeUpdate")
                }
            }
        }
        // The calling item (flag 4) follows the contacts setting and host state.
        if (BizVideoService.getInstance(this)
                .isShowContactsImg() && BizVideoService.getInstance(this).isMeetingHost
        ) {
            isShowCallingImg(View.VISIBLE)
        } else {
            isShowCallingImg(View.GONE)
        }
    }

    override fun onMeetingUserUpdated(p0: Long) {
        Log.d(mTag, "onMeetingUserUpdated+++++++++++++++++++"+ " this="+ this)
    }

    override fun onChatMessageReceived(p0: y?) {
        Log.d(mTag, "onChatMessageReceived+++++++++++++++++++")
        // Passes the SDK chat controller with the received message to AudioServers, which keeps
        // the chat data for ChatMessageActivity.
        val chatController = zoomSDK.inMeetingService.ajY()
        AudioServers.getInstance(this).addChatInfo(chatController, p0)
    }

    override fun onMeetingSecureKeyNotification(p0: ByteArray?) {
        Log.d(mTag, "onMeetingSecureKeyNotification+++++++++++++++++++")
    }

    override fun onSpotlightVideoChanged(p0: Boolean) {
        Log.d(mTag, "onSpotlightVideoChanged+++++++++++++++++++")
    }

    override fun onLowOrRaiseHandStatusChanged(p0: Long, p1: Boolean) {
        Log.d(mTag, "onLowOrRaiseHandStatusChanged+++++++++++++++++++")
    }

    override fun onSinkAttendeeChatPriviledgeChanged(p0: Int) {
        Log.d(mTag, "onSinkAttendeeChatPriviledgeChanged+++++++++++++++++++")
    }

    override fun onUserAudioTypeChanged(p0: Long) {
        Log.d(mTag, "onUserAudioTypeChanged+++++++++++++++++++")
    }

    /**
     * Fetches stream settings for this meeting with a timestamp and a token from getToken; the
     * visibility argument is not read inside.
     */
    fun getwebinarData(visibility1: Boolean) {
        if (NetworkConnectedUtils.isNetworkConnected(this)) {
            val retrofit = Retrofit.Builder()
                .baseUrl(PropertiesTools.getStringValue("video_api"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            val service: APIService = retrofit.create(APIService::class.java)
            val time = "" + DateUtil.getTimeStamp()
            val meetingNo: String = getMeetingNo()
            val token = getToken(time, meetingNo)
            service.getWebinarTuiliu(
                meetingNo, time,
                token
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<WebinarBean> {
                    public override fun onNext(webinarBean: WebinarBean) {
                        if (webinarBean.webinatData != null) {
                            isPushVideoSteam = webinarBean.webinatData.isPushVideoSteam
                            Log.i(
                                tuiliu,
                                "推流请求成功返回:参数为 isPushVideoSteam=" + isPushVideoSteam
                            )
                            // A push value of 1 enables streaming; the three stream values are
                            // only replaced when the reply's liveUrl is non-empty, otherwise the
                            // earlier values stay.
                            if (isPushVideoSteam == 1) {
                                if (!TextUtils.isEmpty(webinarBean.webinatData.liveUrl)) {
                                    streamUrl =webinarBean.webinatData.streamUrl
                                    streamKey =webinarBean.webinatData.streamKey
                                    liveUrl =webinarBean.webinatData.liveUrl
                                }
                                Log.i(
                                    tuiliu,
                                    (("推流请求成功返回:参数为 streamUrl=" + streamUrl) + " streamKey=" + streamKey) + " liveUrl=" + liveUrl
                                )
                                visibleLiveStream()
                            } else {
                                goneLiveStream()
                            }
                        } else {
                            // A reply without data shows a dialog whose sure button calls
                            // clickSure, which calls this method again.
                            BizConfDialogUtil.selectStatusDialog(
                                this@CustomMeetingActivity,
                                resources.getString(R.string.getWebinartuiliu_failed),
                                webinarBean.message.toString(),
                                resources.getString(R.string.sure),
                                resources.getString(R.string.livestream_tryagain),
                                this@CustomMeetingActivity
                            )
                        }
                    }

                    public override fun onComplete() {}
                    public override fun onError(e: Throwable) {
                        BizConfDialogUtil.selectStatusDialog(
                            this@CustomMeetingActivity,
                            resources.getString(R.string.getWebinartuiliu_failed),
                            resources.getString(R.string.network_request_failed),
                            resources.getString(R.string.sure),
                            resources.getString(R.string.livestream_tryagain),
                            this@CustomMeetingActivity
                        )
                    }

                    public override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                        Log.i(tuiliu, "onSubscribe")
                        disposables.add(d)
                    }
                })
        } else {
            BizConfDialogUtil.selectStatusDialog(
                this,
                resources.getString(R.string.getWebinartuiliu_failed),
                resources.getString(R.string.network_unable_connect),
                resources.getString(R.string.sure),
                resources.getString(R.string.livestream_tryagain),
                this
            )
        }
    }

    /**
     * Any locale change leaves the current meeting and closes every activity in this task.
     */
    private val languageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
                val instance = bd.aky()
                instance.inMeetingService.leaveCurrentMeeting(true)
                finishAffinity()
            }
        }
    }

    /**
     * Token is the MD5 of prefix, time and meeting number joined by "|"; the server must build the
     * same text to match it.
     */
    private fun getToken(time: String, webinarNo: String): String {
        val md5 = MD5Tool.getMD5("SIGN_SALT_PLACEHOLDER|" + time + "|" + webinarNo)
        return md5
    }

    /**
     * Undoes onCreate in reverse: receiver, repeating monitor, queued reminder, pending requests,
     * then the three SDK listener registrations made with a(this).
     */
    public override fun onDestroy() {
        unregisterReceiver(languageReceiver)
        super.onDestroy()
        stop()
        stopConCurrencyRemaind()
        disposables.clear()
        inMeetingService.b(this)
        bd.aky().akB().b(this)
        bd.aky().inMeetingService.ajX().b(this)
    }

    /**
     * Holds one listener; a second call replaces the first.
     */
    fun addHostChagneListener(bizConfMeetingHostChangeListener: BizConfMeetingHostChangeListener) {
        this.bizConfMeetingHostChangeListener = bizConfMeetingHostChangeListener
    }

    /**
     * Only the in-meeting status triggers a full recompute; every other status is just logged.
     */
    override fun onMeetingStatusChanged(p0: MeetingStatus?, p1: Int, p2: Int) {
        Log.d(mTag, "onMeetingStatusChanged+++++++++++++++++++p0=$p0 p1=$p1 p2=$p2")
        if (p0 == MeetingStatus.MEETING_STATUS_INMEETING) {
            Log.i(tuiliu, "onMeetingStatusChanged会议连接情况MEETING_STATUS_CONNECTING")
            meetingStatusChangeUpdate(true)
            refreshBtnStatus()
        }
    }

    override fun onShareUserReceivingStatus(p0: Long) {
        Log.i(mTag, "onShareUserReceivingStatus userId=" + p0)
    }

    override fun onShareActiveUser(p0: Long) {
        Log.i(mTag, "onShareActiveUser userId=" + p0)
        if (p0.compareTo(p0) != -1) {
            // Unless viewer annotation is disabled, passes true to cT on the ajZ() controller of
            // the current service.
            if (!BizVideoService.getInstance(this).isDisableViewerAnnotation) {
                bd.aky()
                    .getInMeetingService().ajZ().cT(true)
            }
        }
    }

    override fun onSilentModeChanged(p0: Boolean) {
        Log.d(mTag, "onSilentModeChanged+++++++++++++++++++ inSilentMode=" + p0)
    }

    override fun onUserNetworkQualityChanged(p0: Long) {
        Log.d(mTag, "onUserNetworkQualityChanged+++++++++++++++++++ userId=" + p0)
    }

    override fun onHostAskUnMute(p0: Long) {
        Log.d(mTag, "onHostAskUnMute+++++++++++++++++++ userId=" + p0)
    }

    /**
     * When the end-button setting is on, this activity is handed to AudioServers' end-button
     * handler; the same setting is returned to the SDK.
     */
    override fun onClickEndButton(): Boolean {
        if (AudioServers.getInstance(this).isEndButtonStatus()
        ) {
            AudioServers.getInstance(this).setBizConfEndButtonClickListener(
                this,
                AudioServers.getInstance(this).isEndButtonStatus()
            )
        }
        return AudioServers.getInstance(this).isEndButtonStatus()
    }

    fun isShowCallingImg(visibility: Int) {
        if (visibility == View.VISIBLE) {
            this.btnisShowArrrayList[4] = true
        } else this.btnisShowArrrayList[4] = false
    }

    /**
     * Also reports the new state to liveBtnVisibleListener, which is null until the popup has been
     * opened once.
     */
    fun isShowButtonStartLiveStream(visibility: Int) {
        if (visibility == View.VISIBLE) {
            this.btnisShowArrrayList[1] = true
            liveBtnVisibleListener?.let { liveBtnVisibleListener?.isShowLiveBtn(true) }
        } else {
            this.btnisShowArrrayList[1] = false
             liveBtnVisibleListener?.let { liveBtnVisibleListener?.isShowLiveBtn(false)}
        }
    }

    fun isShowConcurrencyImg(visibility: Int) {
        if (visibility == View.VISIBLE) {
            this.btnisShowArrrayList[0] = true
        } else this.btnisShowArrrayList[0] = false
    }

    /**
     * Returning false leaves the invite button to the SDK's own handling.
     */
    override fun onClickInviteButton(p0: Context?, p1: List<ak?>?): Boolean {
        return false
    }

    override fun onActiveVideoUserChanged(p0: Long) {
        Log.d(mTag, "onActiveVideoUserChanged+++++++++++++++++++ p0="+p0)
    }

    override fun onActiveSpeakerVideoUserChanged(p0: Long) {
        Log.d(mTag, "onActiveSpeakerVideoUserChanged+++++++++++++++++++ p0=" +p0)
    }

    override fun onMeetingUserLeave(p0: MutableList<Long>?) {
        Log.d(mTag, "MutableList<Long>.size="+p0!!.size)
    }

    override fun onMeetingUserJoin(p0: MutableList<Long>?) {
        Log.d(mTag, "onMeetingUserJoin+++++++++++++++++++ p0="+p0)
    }

    override fun onWebinarNeedRegister() {
        Log.d(mTag, "onWebinarNeedRegister+++++++++++++++++++")
    }

    override fun onMeetingActiveVideo(p0: Long) {
        Log.d(mTag, "onMeetingActiveVideo+++++++++++++++++++")
    }

    override fun onFreeMeetingReminder(p0: Boolean, p1: Boolean, p2: Boolean) {
        Log.d(mTag, "onFreeMeetingReminder+++++++++++++++++++")
    }

    override fun onFreeMeetingNeedToUpgrade(
        p0: FreeMeetingNeedUpgradeType?,
        p1: String?
    ) {
    }

    override fun onFreeMeetingUpgradeToProMeeting() {
    }

    override fun onFreeMeetingUpgradeToGiftFreeTrialStart() {
    }

    override fun onFreeMeetingUpgradeToGiftFreeTrialStop() {
    }

    override fun onJoinWebinarNeedUserNameAndEmail(p0: z?) {
        Log.d(mTag, "onJoinWebinarNeedUserNameAndEmail+++++++++++++++++++")
        // Fills in the webinar name and email only when both are stored and non-empty; otherwise
        // the request is left unanswered here.
        if (!TextUtils.isEmpty(
                AudioServers.getInstance(this)
                    .getWebinarName()
            ) && !TextUtils.isEmpty(
                AudioServers.getInstance(this).getWebinarEmail()
            )
        ) {
            if (p0 != null) {
                p0?.l(
                    (AudioServers.getInstance(this).getWebinarName()),
                    AudioServers.getInstance(this).getWebinarEmail(),
                    false
                )
            }
        }
    }

    override fun onMeetingNeedColseOtherMeeting(p0: z?) {
        Log.d(mTag, "onMeetingNeedColseOtherMeeting+++++++++++++++++++")
    }

    override fun onMicrophoneStatusError(p0: MobileRTCMicrophoneError?) {
        Log.d(mTag, "onMicrophoneStatusError+++++++++++++++++++ p0="+p0)
    }

    override fun onHostAskStartVideo(p0: Long) {
        Log.d(mTag, "onHostAskStartVideo+++++++++++++++++++")
    }

    /**
     * Sure in any of this activity's status dialogs retries the stream-settings request.
     */
    override fun clickSure() {
        getwebinarData(true)
    }

    override fun afterMeetingMinimized(p0: Activity?) {

    }

    override fun clickCancel() {

    }

    override fun onClosedCaptionReceived(p0: String?) {

    }

    override fun onSinkAllowAttendeeChatNotification(p0: Int) {
        Log.d(mTag, "onSinkAllowAttendeeChatNotification+++++++++++++++++++")
    }

    /**
     * In custom-error mode every non-zero error code goes to AudioServers; otherwise only code 20
     * shows a toast.
     */
    override fun onMeetingFail(p0: Int, p1: Int) {
        Log.d(mTag, "onMeetingFail+++++++++++++++++++ errorCode="+p0 + " internalErrorCode="+p1 )
        if (BizVideoService.getInstance(this)
                .isCustomBizConfMeetingError()
        ) {
            if (p0 != 0) AudioServers.getInstance(this).setBizConfMeetingErrorCode(p0)
        } else {
            if (p0 == 20) {
                ToastUtils.show(
                    this,
                    resources.getString(R.string.user_can_joinmeeting)
                )
            }
        }
    }

    /**
     * Stores the leave reason code only when custom end reasons are enabled.
     */
    override fun onMeetingLeaveComplete(ret: Long) {
        Log.d(mTag,"onMeetingLeaveComplete+++++++++++++++++++ 离开会议原因 ret="+ret)
        if (BizVideoService.getInstance(this).isCustomBizConfMeetingEndReason()) AudioServers.getInstance(this).setBizConfMeetingEndReasonCode(ret)
    }

    override fun onRecordingStatus(p0: InMeetingServiceListener.RecordingStatus?) {

    }

    override fun onUserAudioStatusChanged(p0: Long) {

    }

    override fun onUserAudioStatusChanged(p0: Long, p1: InMeetingServiceListener.AudioStatus?) {

    }

    override fun onUserNameChanged(p0: Long, p1: String?) {

    }

    override fun onUserVideoStatusChanged(p0: Long) {

    }

    override fun onUserVideoStatusChanged(p0: Long, p1: InMeetingServiceListener.VideoStatus?) {

    }

    override fun onMeetingNeedPasswordOrDisplayName(
        p0: Boolean,
        p1: Boolean,
        p2: z?
    ) {
        Log.d(mTag, "onMeetingNeedPasswordOrDisplayName+++++++++++++++++++ needPassword=$p0 needDisplayName=$p1")
    }

    override fun onMyAudioSourceTypeChanged(p0: Int) {
        Log.d(mTag, "onMyAudioSourceTypeChanged+++++++++++++++++++ p0="+p0)
    }

    /**
     * Success hides the start item and progress; failure or end shows a toast and offers the start
     * item again to the host if all three stream values are set; timeout does the same offer with
     * a timeout toast only then; each case refreshes the "more" button.
     */
    override fun onLiveStreamStatusChange(status: MobileRTCLiveStreamStatus?) {
        if (status === MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed) {
            Log.d( mTag2,"onLiveStreamStatusChange success Thread.currentThread().name=" +Thread.currentThread().name )
            isShowButtonStartLiveStream(View.GONE)
            progressBar2.visibility = View.GONE
            refreshBtnStatus()
        }
        if (status === MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded) {
            Log.d(mTag, "onLiveStreamStatusChange FailedOrEnded")
            ToastUtils.show(
                this@CustomMeetingActivity,
                getResources().getString(R.string.failed_to_livestream)
            )
            if (inMeetingService.isMeetingHost) {
                if (!TextUtils.isEmpty(streamUrl) && !TextUtils.isEmpty(
                        streamKey
                    ) && !TextUtils.isEmpty(liveUrl)
                ) {
                    isShowButtonStartLiveStream(View.VISIBLE)
                }
            }
            progressBar2.visibility = View.GONE
            refreshBtnStatus()
        }
        if (status === MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartTimeout) {
            Log.d(mTag, "onLiveStreamStatusChange Timeout")
            progressBar2.visibility = View.GONE
            if (inMeetingService.isMeetingHost) {
                if (!TextUtils.isEmpty(streamUrl) && !TextUtils.isEmpty(
                        streamKey
                    ) && !TextUtils.isEmpty(liveUrl)
                ) {
                    isShowButtonStartLiveStream(View.VISIBLE)
                    Toast.makeText(
                        this@CustomMeetingActivity,
                        getResources().getString(R.string.time_out),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            refreshBtnStatus()
        }
    }

    /**
     * A co-host change can grant or remove the audience and comment items, so those flags are
     * recomputed.
     */
    override fun onMeetingCoHostChanged(p0: Long) {
        Log.d(mTag, "onMeetingCoHostChanged+++++++++++++++++++ p0="+p0)
        muDuVisible()
    }

    /**
     * Builds instances from a parcel through the parcel constructor; newArray returns an array of
     * nulls of the given size.
     */
    companion object CREATOR : Parcelable.Creator<CustomMeetingActivity> {
        override fun createFromParcel(parcel: Parcel): CustomMeetingActivity {
            return CustomMeetingActivity(parcel)
        }

        override fun newArray(size: Int): Array<CustomMeetingActivity?> {
            return arrayOfNulls(size)
        }
    }

}
