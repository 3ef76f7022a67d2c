/*
 * Plays chat voice messages one at a time and, when one finishes, moves on to the next unplayed
 * incoming voice. A click marks an unread incoming message as played in the database and finds its
 * local file. It then either plays the file or downloads it on a worker thread, and PlayerHandler
 * posts the result back to playVoice. The MediaPlayer, playing flag, current player and playing
 * message are static, so all instances share one playback and a new play first stops the previous
 * instance.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.snap.activities.im.BaseChatActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.FileDownloader;
import com.neusoft.snap.utils.MessageJsonUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VoicePlayer implements View.OnClickListener {
	/**
	 * Shared by all instances; released in stopPlaying and replaced by a new player on each
	 * playVoice.
	 */
	static MediaPlayer mediaPlayer;
	public static boolean isPlaying;
	/**
	 * While true, onClick ignores taps entirely.
	 */
	public static boolean isLocked = false;
	/**
	 * The instance whose playback is running; a new play or a click stops it through its own
	 * adapter, animation and context.
	 */
	public static VoicePlayer currentPlayer;
	// 当前正在播放的语音消息所在的ListView适配器
	private BaseAdapter adapter;
	// 当前针对ui操作的上下文
	Context context;
	// 当前语音消息
	ReceivedMessageBodyBean message;
	// 当前语音消息所对应的imageview，用于显示语音消息的语音动画
	ImageView imageView;
	// 当前登录用户id
	String userId = "";
	// 语音文件所属存储文件夹id
	String chatFolder = "";
	// 当前正在播放的语音文件
	public static ReceivedMessageBodyBean playingMessage;
	// 下一条语音文件
	public static ReceivedMessageBodyBean nextMessage;
	/**
	 * Static and assigned in each constructor, so enableEarpiece and enableSpeaker do nothing
	 * until a VoicePlayer has been built.
	 */
	private static AudioManager audioManager;
	// 手机存储的语音根路径
	private String path = com.neusoft.snap.config.PathConfig.getVoicePath();
	// 语音文件下载链接
	private String downloadUrl = "mobile/file/voice/download";
	// 语音文件存储文件夹路径
	private String saveDir;
	// 语音文件fileid
	private String fileId;
	// 语音文件本地存储名称
	private String fileName;
	// 语音文件本地存储路径
	private String localPath;
	// 播放连续的语音消息列表
	List<ReceivedMessageBodyBean> messages = new ArrayList<ReceivedMessageBodyBean>();
	// 错误重试次数
	private int retryCount = 0;
	// 播放动画
	private AnimationDrawable animationDrawable = null;
	// 是否进入了安全通道
	private boolean securityFlag = false;
	// 处理消息
	VoicePlayer.PlayerHandler handler = new VoicePlayer.PlayerHandler(this);

	/**
	 * 切换到听筒
	 */
	public static void enableEarpiece() {
		if (audioManager == null) {
			return;
		}
		// From API 21 the communication mode is used, plus a reflective AudioSystem call to force
		// routing; older versions fall back to in-call mode.
		if (Build.VERSION.SDK_INT >= 21) {
			if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
			// Any reflection failure is printed and ignored, so the mode and speakerphone changes
			// still apply.
			try {
				Class systemClass = Class.forName("android.media.AudioSystem");
				Method method = systemClass.getMethod("setForceUse", int.class, int.class);
				method.invoke(null, 1, 1); // 获取内置的receiver设备
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
		}
		// Music volume is raised to its maximum only when the speakerphone was on and is switched
		// off here.
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					0);
		}
	}

	/**
	 * 切换到扬声器
	 */
	public static void enableSpeaker() {
		if (audioManager == null) {
			return;
		}
		// Speakerphone is set before and again after the mode reset, in case the mode change turns
		// it off; only that second path also raises music volume to its maximum.
		audioManager.setSpeakerphoneOn(true);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		if (!audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					0);
		}
	}

	/**
	 * 检查是否使用扬声器播放语音
	 * 
	 * @return 个人偏好设置的设备模式
	 */
	public boolean isSpeakerOn() {
		boolean speakerOn = ImSessionManager.getInstance().getSettings().isModeVoicePlaySpaker();
		// The stored preference is read either way, but security mode always answers false, which
		// routes playback to the earpiece.
		if (securityFlag) {
			return false;
		} else {
			return speakerOn;
		}
	}

	/**
	 * 查询下一个未读文件消息（文件消息级别）
	 * 
	 * @param lastReceivedMsg
	 *            上一条接受消息
	 * @param sessionMessages
	 *            文件消息列表
	 * @return 即将要下载的文件对象
	 */
	public ReceivedMessageBodyBean findNextUnplayedVoice(ReceivedMessageBodyBean lastReceivedMsg,
			List<ReceivedMessageBodyBean> sessionMessages) {
		ReceivedMessageBodyBean nextUnplayedReceivedMessageBeanFounded = new ReceivedMessageBodyBean();
		boolean isfound = false;

		if (sessionMessages != null && lastReceivedMsg != null) {

			for (ReceivedMessageBodyBean aSessionMessage : sessionMessages) {
				ReceivedMessageFileBean fmfb = aSessionMessage.getMessage().getFmfb();
				// A candidate must be a "file" voice with a nonzero second, sent by someone else,
				// newer than the last message and still unplayed (voiceState 0). The first such
				// message in list order wins: with the last at time 10 and unplayed incoming
				// voices at 20 and 30, the one at 20 is returned.
				if ("file".equals(fmfb.getFrom()) && fmfb.getSecond() != 0 && !aSessionMessage.getSender().equals(userId)
						&& aSessionMessage.getTime() > lastReceivedMsg.getTime() && aSessionMessage.getMessage().getFmfb().getVoiceState() == 0) {

					nextUnplayedReceivedMessageBeanFounded = aSessionMessage;
					isfound = true;
					break;
				}
			}
			if (isfound) {
				return nextUnplayedReceivedMessageBeanFounded;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public VoicePlayer(Context context, BaseAdapter adapter, ReceivedMessageBodyBean message, ImageView imageView, String chatFolder,
			List<ReceivedMessageBodyBean> messages) {
		this.imageView = imageView;
		this.message = message;
		this.context = context;
		this.adapter = adapter;
		this.chatFolder = chatFolder;
		this.messages = messages;
		userId = ImSessionManager.getInstance().getCurrentUser().getUserId();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 针对安全通道的接口
	 * 
	 * @param context
	 * @param adapter
	 * @param message
	 * @param imageView
	 * @param chatFolder
	 * @param securityFlag
	 */
	public VoicePlayer(Context context, BaseAdapter adapter, ReceivedMessageBodyBean message, ImageView imageView, String chatFolder,
			boolean securityFlag) {
		// Passes a null message list, so findNextUnplayedVoice returns null and playback in this
		// mode never moves on to a next message.
		this(context, adapter, message, imageView, chatFolder, null);
		this.securityFlag = securityFlag;
	}

	/**
	 * 开始播放语音
	 * 
	 * @param url
	 *            播放文件路径
	 * @param isSpeakerMode
	 *            播放模式
	 */
	public void playVoice(String url, boolean isSpeakerMode) {
		// A voice still playing (as when a download finishes while another plays) is stopped and
		// released first, so only one plays.
		if (isPlaying) {
			currentPlayer.stopPlaying();
		}
		// Outside security mode the hosting chat activity is told that playback starts, matched by
		// onVoicePlayStop in stopPlaying.
		if (!securityFlag && context instanceof BaseChatActivity) {
			((BaseChatActivity) context).onVoicePlayStart();
		}
		if (isSpeakerMode) {
			enableSpeaker();
		} else {
			enableEarpiece();
		}

		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();

			// These flags are set only after prepare succeeds. If setDataSource or prepare throws,
			// nothing plays.
			isPlaying = true;
			playingMessage = message;
			mediaPlayer.start();
			startAnimation();

			// Set after start, so a later click or a new play stops this instance.
			currentPlayer = this;
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlaying();

					// 如果是从安全通道播放语音，发送播放完毕广播，提供停播
					if (securityFlag) {
						Intent intent = new Intent();
						intent.setAction("com.neusoft.snap.SEC_MESSAGE");
						intent.putExtra("msg", "Sec_Audio_Played");
						Bundle bundle = new Bundle();
						bundle.putSerializable("data", message);
						intent.putExtras(bundle);
						context.sendBroadcast(intent);
					}

					// playingMessage is the time reference, so the search starts after the message
					// that just finished.
					nextMessage = findNextUnplayedVoice(playingMessage, messages);
					if (nextMessage != null) {
						message = nextMessage;
						// The next message is marked played and saved before it plays, and becomes
						// this instance's message, so the animation follows it on the same
						// imageView.
						message.getMessage().getFmfb().setVoiceState(1);
						String jsonMessage = MessageJsonUtil.toJson(message);
						SnapDBManager.getInstance(
								context.getApplicationContext())
								.updateMessage(jsonMessage, message.getId());

						saveDir = path + chatFolder + java.io.File.separator;
						fileId = nextMessage.getMessage().getFmfb().getId();
						// Incoming voices are stored as fileId plus extension under the chat
						// folder, the same naming onClick uses.
						fileName = fileId + "." + nextMessage.getMessage().getFmfb().getExt();
						localPath = saveDir + fileName;
						File localFile = new File(localPath);
						if (!localFile.exists()) {
							downloadVoice(downloadUrl, saveDir, fileName, fileId);
						} else if (isInDir(saveDir, fileName)) {
							playVoice(localPath, isSpeakerOn());
						}
					}
				}
			});

			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning false makes MediaPlayer call the completion listener after an
					// error, so a failed clip is stopped and playback moves on.
					return false;
				}
			});

		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			e.printStackTrace();
			// The player that failed is released and dropped.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 停止播放语音
	 */
	public void stopPlaying() {
		if (!securityFlag && context instanceof BaseChatActivity) {
			((BaseChatActivity) context).onVoicePlayStop();
		}
		stopAnimation();
		if (mediaPlayer != null) {
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.stop();
			mediaPlayer.release();
			// Audio mode returns to normal after each stop, undoing enableEarpiece or
			// enableSpeaker.
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
		isPlaying = false;
		// Redraws the list so rows show the new played and stopped state.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 开始播放语音的动画
	 */
	public void startAnimation() {
		// Own messages use the right-side animation and others the left; stopAnimation mirrors
		// this with the matching still frames.
		if (message.getSender().equals(userId)) {
			imageView.setImageResource(R.drawable.anim_chat_voice_right);
		} else {
			imageView.setImageResource(R.drawable.anim_chat_voice_left);
		}
		animationDrawable = (AnimationDrawable) imageView.getDrawable();
		animationDrawable.start();
	}

	/**
	 * 停止播放语音的动画
	 */
	public void stopAnimation() {
		if (message.getSender().equals(userId)) {
			imageView.setImageResource(R.drawable.voice_right3);
		} else {
			imageView.setImageResource(R.drawable.voice_left3);
		}
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
	}

	@Override
	public void onClick(View v) {
		if (isLocked) {
			return;
		}

		// 点击他人发出的未播放语音消息，更改为已播放状态
		if (!message.getSender().equals(userId) && message.getMessage().getFmfb().getVoiceState() == 0) {
			message.getMessage().getFmfb().setVoiceState(1);
			String jsonMessage = MessageJsonUtil.toJson(message);
			SnapDBManager.getInstance(
					context.getApplicationContext())
					.updateMessage(jsonMessage, message.getId());
		}

		// Whatever is playing is stopped first; a second tap on the same message, compared by
		// hashCode, only stops it, so the tap acts as a toggle.
		if (isPlaying) {
			isPlaying = false;
			currentPlayer.stopPlaying();
			// 再次点击正在播放的语音时只停止播放
			if (playingMessage != null && playingMessage.hashCode() == message.hashCode()) {
				playingMessage = null;
				return;
			}
		}

		// 本人发出的语音先按原文件名查找本地文件，找不到再按fileId查找
		if (message.getSender().equals(userId)) {
			saveDir = path + chatFolder + java.io.File.separator;
			fileName = message.getMessage().getFmfb().getName();
			localPath = saveDir + fileName;
			File localFile = new File(localPath);
			// If the file under the original name is missing or resolves outside the folder,
			// fileId plus extension is tried, and that file is downloaded if absent.
			if (!isInDir(saveDir, fileName) || !localFile.exists()) {
				fileId = message.getMessage().getFmfb().getId();
				fileName = fileId + "." + message.getMessage().getFmfb().getExt();
				localPath = saveDir + fileName;
				localFile = new File(localPath);
				if (!localFile.exists()) {
					downloadVoice(downloadUrl, saveDir, fileName, fileId);
				} else if (isInDir(saveDir, fileName)) {
					playVoice(localPath, isSpeakerOn());
				}
			} else {
				playVoice(localPath, isSpeakerOn());
			}
			return;
		}

		saveDir = path + chatFolder + java.io.File.separator;
		fileId = message.getMessage().getFmfb().getId();
		fileName = fileId + "." + message.getMessage().getFmfb().getExt();
		localPath = saveDir + fileName;
		File localFile = new File(localPath);
		// When the file exists but isInDir rejects the name, nothing is played or downloaded.
		if (!localFile.exists()) {
			downloadVoice(downloadUrl, saveDir, fileName, fileId);
		} else if (isInDir(saveDir, fileName)) {
			playVoice(localPath, isSpeakerOn());
		}
	}

	/**
	 * 下载语音文件
	 * 
	 * @param url
	 *            下载url
	 * @param saveDir
	 *            存储path
	 * @param fileName
	 *            存储文件名
	 * @param fileId
	 *            文件id
	 * @return 始终返回false，下载结果通过handler回传
	 */
	public boolean downloadVoice(String url, final String saveDir, final String fileName, final String fileId) {
		// Names that resolve outside saveDir are refused before any network request.
		if (!isInDir(saveDir, fileName)) {
			return false;
		}
		final String targetURL = ImUrls.getBaseUrl() + url + "?fileId=" + fileId;
		// 启动线程下载此语音文件
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The downloader's result code travels in what and the full target path in obj;
				// the handler plays the file only when the code is 0.
				int c = FileDownloader.download(targetURL, saveDir, fileName);
				Message m = new Message();
				m.what = c;
				m.obj = saveDir + fileName;
				handler.sendMessage(m);
			}
		}).start();
		return false;
	}

	/**
	 * Compares canonical paths: under /a/voice the name ../x.amr resolves to /a/x.amr and is
	 * rejected, because it does not start with /a/voice/.
	 */
	private static boolean isInDir(String dir, String name) {
		if (dir == null || name == null) {
			return false;
		}
		try {
			File base = new File(dir).getCanonicalFile();
			File target = new File(dir, name).getCanonicalFile();
			// The appended separator makes a sibling folder such as /a/voice2 fail the prefix test
			// against /a/voice.
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Holds the player weakly so a pending download does not keep it alive; if the player has been
	 * collected, the result is dropped. The no-argument Handler binds to the constructing thread's
	 * Looper, so players must be built on a thread that has one, such as the main thread.
	 */
	static class PlayerHandler extends Handler {
		WeakReference<VoicePlayer> playerRef;

		PlayerHandler(VoicePlayer player) {
			playerRef = new WeakReference<>(player);
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			VoicePlayer voicePlayer = playerRef.get();
			if (voicePlayer == null) {
				return;
			} else {
				// 下载成功后播放
				if (message.what == 0) {
					String url = (String) message.obj;
					voicePlayer.playVoice(url, voicePlayer.isSpeakerOn());
				}
			}
		}
	}
}
