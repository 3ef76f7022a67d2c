/*
 * A hold-to-talk button that records a voice clip. A long press asks the AudioRecorder to prepare.
 * Its onRecordReady callback posts START_RECORDING to the Handler, which shows the dialog and
 * starts a timer thread that adds 0.1 s to mTime every 100 ms and posts level and time updates.
 * Dragging outside the bounds switches to cancel mode. On finger up, or in onPause, the clip is
 * discarded, rejected as too short, or measured with MediaPlayer and handed to
 * RecordFinishedListener. At 60 s the Handler ends the recording by itself. reset() clears the
 * flags that the timer thread and the UI thread share.
 */
package com.neusoft.snap.views;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.artnchina.wenyiyun.R;
import com.neusoft.snap.config.PathConfig;
import com.neusoft.snap.utils.AudioRecorder;
import com.neusoft.snap.utils.RecordDialog;

import java.text.DecimalFormat;

public class AudioRecorderButton extends Button implements
		AudioRecorder.RecordReadyListener {

	/**
	 * Button states. setState maps each one to a background, a label and a dialog mode.
	 */
	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_TOCANCEL = 3;

	/**
	 * Set on every ACTION_DOWN. Because it is static, the most recent press on any instance
	 * overwrites it.
	 */
	public static long startTime=0;//手按压开始时间
	private int mCurState = STATE_NORMAL;
	private boolean mRecording = false;
	private RecordDialog mDialog;
	private AudioRecorder mRecorder;
	private MediaPlayer mPlayer;
	private boolean mLongPressed;
	private String path = PathConfig.getVoicePath();
	/**
	 * Written by the timer thread and zeroed by reset() on the UI thread; volatile makes each side
	 * see the other's writes.
	 */
	private volatile double mTime = 0;
	private DecimalFormat mTimeFormat = new DecimalFormat("######0.0");
	private String mTargetUserId = "";
	private String groupId = "";
	private boolean mTimerRunning = true;
	private double mDuration = 0; // second
	private int flag = 0;

	/**
	 * The loop runs until reset() clears mTimerRunning. Each pass sleeps 100 ms, so mTime reaches
	 * about 50 after 500 passes.
	 */
	private Runnable mTimerTask = new Runnable() {
		@Override
		public void run() {
			while (mTimerRunning) {
				try {
					Thread.sleep(100);
					mTime += 0.1f;
					mHandler.sendEmptyMessage(START_TIME);  //更新UI线程
					// mTime is rounded to one decimal before the comparison, so drift from adding
					// the float 0.1f many times does not delay the threshold. From 50.0 on,
					// START_WARN is posted every tick: 50.0, 50.1 and so on.
					if (Double.parseDouble(mTimeFormat.format(mTime))>=50){
					mHandler.sendEmptyMessage(START_WARN);  //提示时间剩余不足十秒
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * new Handler() binds to the Looper of the thread that builds the view, so every dialog and
	 * state change below runs on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DISSMISS_VOLUME:
					mDialog.dismissDialog();
					break;
				case START_RECORDING:
					mDialog.showRecordingDialog();
					mRecording = true;
					// Raised only now, so a timer of the last recording still asleep at a quick new
					// press sees reset()'s false and ends.
					mTimerRunning = true;
					// A new timer thread is started for each recording; the previous one leaves
					// its loop once it sees mTimerRunning false.
					new Thread(mTimerTask).start();
					break;
				case START_TIME:
					mDialog.updateVoiceLevel(mRecorder.getVoiceLevel(10));
					break;
				case START_WARN:
					// Below 60 s, START_WARN only shows the remaining time. At 60 s or more the
					// recording is finished here, as if the finger had lifted.
					if (mTime >= 60){
						//录音时间到
						mDialog.dismissDialog();
						mRecorder.release();
						// reset() stops the timer loop and zeroes mTime, so any START_WARN still
						// queued takes the updateTime branch instead of finishing the recording
						// again.
						reset();

						if (mFinishedListener != null) {
							try {
								mPlayer = new MediaPlayer();
								mPlayer.setDataSource(mRecorder.getCurrentFilePath());
								mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mPlayer.prepare();
								// getDuration is in milliseconds, so 59500 becomes 59.5 seconds.
								mDuration = mPlayer.getDuration()/1000.0;
							} catch (Exception e) {
								e.printStackTrace();
								// An unreadable clip has no length.
								mDuration = 0;
							} finally {
								if (mPlayer != null) {
									mPlayer.release();
									mPlayer = null;
								}
							}

							// This path has no more-than-1-second check; a 60-second clip is
							// always reported.
							mFinishedListener.onRecordFinished(mDuration, mRecorder.getCurrentFilePath());
						}
						// The button is released at once, but clickability and the normal state
						// are restored only 1 second later.
						AudioRecorderButton.this.setPressed(false);
						mHandler.postDelayed(new Runnable(){
							@Override
							public void run() {
								AudioRecorderButton.this.setClickable(true);
								setState(STATE_NORMAL);
							}
						},1000);

					}else{
					mDialog.updateTime(mTime);
					}
					break;
			}
			super.handleMessage(msg);
		}

	};

	private RecordFinishedListener mFinishedListener;
	private int mFrom = 0;

	/**
	 * AudioRecorder is obtained with the voice path from PathConfig.
	 */
	public AudioRecorderButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		mDialog = new RecordDialog(context);
		mRecorder = AudioRecorder.getInstance(path);
		mRecorder.setOnRecordReadyListener(this);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mLongPressed = true;
				mRecorder.setOnRecordReadyListener(AudioRecorderButton.this);
				// The context must be an Activity, or this cast throws. Returning false leaves the
				// long press unconsumed.
				mRecorder.prepareAudio((Activity) context, mTargetUserId);
				return  false;
			}
		});
	}

	public void setAudioFinshRecoderListener(RecordFinishedListener audioRecordFinish) {
		mFinishedListener = audioRecordFinish;
	}

	/**
	 * Ends a recording when the host is paused, using the same rules as ACTION_UP. Without a long
	 * press there is nothing to stop, so it only resets.
	 */
	public void onPause() {
		if(!mLongPressed){
			reset();
			return;
		}

		if (mCurState == STATE_TOCANCEL) {
			mDialog.dismissDialog();
			mRecorder.cancel();
		} else if (mRecording && mTime >= 1) {
			if (mCurState == STATE_RECORDING && mTime < 60) {

				mDialog.dismissDialog();
				mRecorder.release();

				if (mFinishedListener != null) {
					try {
						mPlayer = new MediaPlayer();
						mPlayer.setDataSource(mRecorder.getCurrentFilePath());
						mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mPlayer.prepare();
						mDuration = mPlayer.getDuration()/1000.0;
					} catch (Exception e) {
						e.printStackTrace();
						// An unreadable clip has no length.
						mDuration = 0;
					} finally {
						if (mPlayer != null) {
							mPlayer.release();
							mPlayer = null;
						}
					}
					// A second check on the real file length. A clip of 1 s or less is dropped
					// even if the timer passed 1 s, and so is one whose length could not be read.
					if (mDuration > 1) {

						mFinishedListener.onRecordFinished(mDuration, mRecorder.getCurrentFilePath());
					}else{
						mDialog.tooShort();
						mRecorder.cancel();
						mHandler.sendEmptyMessageDelayed(DISSMISS_VOLUME, 500);
					}
				}
			}

		} else {

			// Reached when the timer showed under 1 s or recording never started. The dialog shows
			// "too short" and closes 500 ms later.
			mDialog.tooShort();
			mRecorder.cancel();
			mHandler.sendEmptyMessageDelayed(DISSMISS_VOLUME, 500);

		}

		// Runs after every branch, which stops the timer and returns the button to STATE_NORMAL.
		reset();
	}

	public interface RecordFinishedListener {
		void onRecordFinished(double audioTime, String filepath);
	}

	/**
	 * Message codes for mHandler. Only their distinct values matter.
	 */
	private static final int START_RECORDING = 0x110;
	private static final int START_TIME = 0x111;
	private static final int START_WARN = 0x113;
	private static final int DISSMISS_VOLUME = 0x112;

	@Override
	public void onRecordReady() {
		// Posting instead of acting directly makes the dialog and the timer start run on the
		// Handler's thread.
		mHandler.sendEmptyMessage(START_RECORDING);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
			// The button switches to the recording look at touch-down, but audio capture waits for
			// the long press and onRecordReady.
			case MotionEvent.ACTION_DOWN:
				startTime=System.currentTimeMillis();
				setState(STATE_RECORDING);
				break;

			case MotionEvent.ACTION_MOVE:
				// Cancel detection begins only after START_RECORDING has been handled.
				if (mRecording) {
					// 根据x、y坐标,判断是否想要取消
					if (isOutOfBounds(x, y)) {
						setState(STATE_TOCANCEL);
					} else {
						setState(STATE_RECORDING);
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// A short tap never started the recorder, so the stop logic is skipped.
				if(!mLongPressed){
					//未通过长按开始录音时直接复位
					reset();
					return super.onTouchEvent(event);
				}

				// Releasing in cancel mode discards the clip. Releasing at a timer time from 1 s
				// up to 60 s stops and measures it; for example, at 3.2 s with a 3.1 s file, the
				// clip is reported. Releasing at 0.6 s shows "too short".
				if (mCurState == STATE_TOCANCEL) {
					mDialog.dismissDialog();
					mRecorder.cancel();
				} else if (mRecording && mTime >= 1) {
					if (mCurState == STATE_RECORDING && mTime < 60) {

						mDialog.dismissDialog();
						mRecorder.release();

						if (mFinishedListener != null) {
							try {
								mPlayer = new MediaPlayer();
								mPlayer.setDataSource(mRecorder.getCurrentFilePath());
								mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mPlayer.prepare();
								mDuration = mPlayer.getDuration()/1000.0;
							} catch (Exception e) {
								e.printStackTrace();
								// An unreadable clip has no length.
								mDuration = 0;
							} finally {
								if (mPlayer != null) {
									mPlayer.release();
									mPlayer = null;
								}
							}
							if (mDuration > 1) {

								mFinishedListener.onRecordFinished(mDuration, mRecorder.getCurrentFilePath());
							}else{
								mDialog.tooShort();
								mRecorder.cancel();
								mHandler.sendEmptyMessageDelayed(DISSMISS_VOLUME, 500);
							}
						}
					}

				} else {

					mDialog.tooShort();
					mRecorder.cancel();
					mHandler.sendEmptyMessageDelayed(DISSMISS_VOLUME, 500);

				}

				reset();
		}

		// The event is always passed on to Button, whose handling detects the long press that
		// starts recording.
		return super.onTouchEvent(event);
	}

	/**
	 * 恢复状态
	 */
	private void reset() {
		mRecording = false;
		mLongPressed = false;
		// Clearing this flag makes the timer thread leave its loop after its current sleep.
		mTimerRunning = false;
		setState(STATE_NORMAL);
		mTime = 0;
	}

	/**
	 * 判断移动到这个坐标后，是否想要取消录音
	 * 
	 * x坐标超出0到getWidth()之间，或y坐标超出-50到getHeight()+50之间时取消录音
	 */
	private boolean isOutOfBounds(int x, int y) {
		// For a 200x100 button, x = -1 or x = 201 cancels, while any y from -50 to 150 keeps
		// recording.
		if (x < 0 || x > getWidth()) {
			return true;
		}
		if (y < -50 || y > getHeight() + 50) {
			return true;
		}
		return false;
	}

	/**
	 * 设置状态，包括文字和背景色
	 */
	private void setState(int state) {

		// Repeated ACTION_MOVE events in the same zone do nothing, so the text, background and
		// dialog are not set again.
		if (mCurState != state) {
			mCurState = state;
			switch (state) {
				case STATE_NORMAL:
					setBackgroundResource(R.drawable.btn_recoder_normal);
					setText(R.string.str_recoder_normal);
					break;
				case STATE_RECORDING:
					// Playback going through VoicePlayer.currentPlayer is stopped before recording starts.
					if (VoicePlayer.isPlaying){
						VoicePlayer.currentPlayer.stopPlaying();
					}
					setBackgroundResource(R.drawable.btn_recoding);
					setText(R.string.str_recoder_recoding);
					mDialog.recording();
				break;
				case STATE_TOCANCEL:
					setBackgroundResource(R.drawable.btn_recoding);
					setText(R.string.str_recoder_recoding);
					mDialog.wantToCancel();
					break;

			}
		}

	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setFrom(int mFrom) {
		this.mFrom = mFrom;
	}

	/**
	 * Used by the next long press, which passes it to prepareAudio.
	 */
	public void setTargetUserId(String targetUserId) {
		this.mTargetUserId = targetUserId;
	}

}
