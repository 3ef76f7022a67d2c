/*
 * Records voice messages. prepareAudio asks for the microphone and, once it is granted, start
 * creates a new file, runs a MediaRecorder and then tells the listener. While recording,
 * getVoiceLevel samples the loudness; release ends recording and keeps the file at
 * getCurrentFilePath, while cancel ends it and deletes the file. Only one shared instance exists
 * at a time, tied to its folder.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.media.MediaRecorder;

import com.artnchina.wenyiyun.R;
import com.lib.permission.core.PermissionConstants;
import com.lib.permission.core.PermissionRequest;

import java.io.File;
import java.util.UUID;

/**
 * Records a voice message from the microphone (AMR) into a file of the voice folder, one folder per
 * chat (the target user), and tells its listener when the recording runs.
 */
public class AudioRecorder {
    private static AudioRecorder instance;

    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private boolean isPrepared;
    private RecordReadyListener mListener;

    public interface RecordReadyListener {
        void onRecordReady();
    }

    private AudioRecorder(String dir) {
        mDir = dir;
    }

    public static synchronized AudioRecorder getInstance(String dir) {
        // Asking with another folder replaces the shared instance with a new one, while the same
        // folder returns the existing one.
        if (instance == null || !instance.mDir.equals(dir)) {
            instance = new AudioRecorder(dir);
        }
        return instance;
    }

    public void setOnRecordReadyListener(RecordReadyListener listener) {
        mListener = listener;
    }

    /** Asks for the microphone, then starts recording into a new file of the target's folder. */
    public void prepareAudio(final Activity activity, final String targetUserId) {
        PermissionRequest.with(activity).permission(PermissionConstants.MICROPHONE)
                .request(new PermissionRequest.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        start(targetUserId);
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        ToastUtil.show(activity, R.string.permission_record_des);
                    }
                });
    }

    private void start(String targetUserId) {
        try {
            // Each target gets its own subfolder, created if missing, and each file name is a
            // random UUID, so recordings never overwrite each other.
            File dir = new File(mDir, targetUserId == null ? "" : targetUserId);
            dir.mkdirs();
            mCurrentFilePath = new File(dir, UUID.randomUUID() + ".amr").getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder needs the source, output format, encoder and output file set in this
            // order before prepare and start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set only after start has succeeded, so getVoiceLevel never asks a recorder that is
            // not running.
            isPrepared = true;
            if (mListener != null) {
                mListener.onRecordReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure anywhere releases the recorder and deletes the file started for it, and
            // the listener is not called.
            cancel();
        }
    }

    /** The loudness now, from 1 to maxLevel. */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared) {
            try {
                // getMaxAmplitude gives the peak since its last call, from 0 to 32767, and integer
                // division maps it onto 1..maxLevel; for example, maxLevel 7 and amplitude 16384
                // give 7*16384/32768+1 = 4.
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                // the recorder stopped meanwhile
            }
        }
        return 1;
    }

    /** Stops recording and keeps the file. */
    public void release() {
        // Cleared first so that getVoiceLevel returns 1 from now on; the recorder is nulled after
        // release, so a second call does nothing.
        isPrepared = false;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /** Stops recording and deletes the file. */
    public void cancel() {
        release();
        // The path is cleared along with the file, so getCurrentFilePath returns null after a
        // cancel but keeps the path after a release.
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
