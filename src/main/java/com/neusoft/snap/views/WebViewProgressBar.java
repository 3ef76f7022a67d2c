/*
 * Shows a web page loading bar with simulated progress that is corrected by the real progress
 * values. startProgress shows the layout and starts a loop on progressHandler that runs
 * advanceProgress every 50 ms, raising fakeProgress by one until it reaches stallThreshold. There
 * it holds until onProgressBarChanged reports more real progress. finishProgress fills the bar,
 * hides it through visibilityHandler and stops the loop. Both handlers use the Looper of the
 * thread that constructs this object. The caller adds getView() to its layout and calls destroy
 * when done.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.artnchina.wenyiyun.R;

/**
 * 显示网页进度条
 */
public class WebViewProgressBar {
    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * 进度条布局
     */
    private LinearLayout progressBarLayout;
    /**
     * 进度条属性设置
     */
    private final int stallThreshold = 95;
    /**
     * fakeProgress is the simulated value: it starts at 10 and is reset to 10 by both
     * startProgress and finishProgress. realProgress holds the last value passed to
     * onProgressBarChanged.
     */
    private int fakeProgress = 10;
    private int realProgress = 0;
    /**
     * When boostEnabled is true, each tick adds 10 to fakeProgress. The started flag keeps
     * repeated progress reports below the threshold from restarting the loop.
     */
    private boolean boostEnabled = false;
    private boolean started = false;
    private LayoutInflater mInflater;
    /**
     * Message 0 shows the layout. Message 1 hides it and resets the bar to 0. Each changes the
     * view only when it is in the opposite state.
     */
    private Handler visibilityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (progressBarLayout != null) {
                        if (progressBarLayout.getVisibility() == View.GONE) {
                            progressBarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 1: {
                    if (progressBarLayout != null) {
                        if (progressBarLayout.getVisibility() == View.VISIBLE) {
                            progressBarLayout.setVisibility(View.GONE);
                            mProgressBar.setProgress(0);
                        }
                    }
                    break;
                }
            }
        }
    };
    /**
     * Every message here runs one tick. The loop always uses what = 2, so removeMessages(2) stops
     * it.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            advanceProgress();
        }
    };

    public WebViewProgressBar(Context ctx) {
        initViews(ctx);
    }

    private void initViews(Context context) {
        if (context == null) {
            return;
        }
        try {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            progressBarLayout = (LinearLayout) mInflater.inflate(R.layout.webview_progress_bar_layout, null);
        } catch (Exception e) {
            Log.e("WebViewProgressBar", "WebViewProgressBar, " + e.getMessage());
        }
        if (progressBarLayout != null) {
            //现获取控件
            mProgressBar = progressBarLayout.findViewById(R.id.webview_progress_bar);
        }
    }

    /**
     * 推进模拟进度：低于阈值时每 50ms 前进一格，到达阈值后停住等待真实进度。
     */
    public void advanceProgress() {
        // If the real progress is ahead, the simulation jumps to it. For example, a real value of
        // 60 while fakeProgress is 30 makes fakeProgress 60.
        if (realProgress > fakeProgress) {
            fakeProgress = realProgress;
        }

        // With boost on, a value of 40 becomes 50, is shown, and then becomes 51.
        if (boostEnabled) {
            fakeProgress += 10;
        }

        // Clamps the value so a boosted or real value above 100 is treated as complete.
        if (fakeProgress >= 100) {
            fakeProgress = 100;
        }

        if (fakeProgress >= 100) {
            finishProgress();
            return;
        }

        // Each tick shows the value, raises it by one and schedules the next tick. Starting from
        // 10 without boost, it takes about 85 ticks, roughly 4.25 s, to reach 95.
        if (fakeProgress < stallThreshold) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(fakeProgress);
            }
            fakeProgress++;
            if (progressHandler != null) {
                progressHandler.sendEmptyMessageDelayed(2, 50);
            }
        } else if (fakeProgress >= stallThreshold) {
            if (realProgress >= 100) {
                finishProgress();
            } else {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(fakeProgress);
                }
            }

            if (progressHandler != null) {
                progressHandler.removeMessages(2);
            }
        }
    }

    public void onProgressBarChanged(int progress) {
        // The value is stored first so the next tick can catch up to it. Below the threshold, this
        // only starts the loop if it is not already running.
        realProgress = progress;

        if (progress < stallThreshold) {
            if (started == false) {
                startProgress();
            }
        } else if (progress >= 100) {
            finishProgress();
        } else {
            //进度介于阈值与100之间时，直接按照真实进度设置进度条，并停止模拟推进
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
            }

            if (progressHandler != null) {
                progressHandler.removeMessages(2);
            }
        }
    }

    /**
     * Resets the simulation to 10, shows the bar and runs the first tick at once.
     */
    public void startProgress() {
        boostEnabled = false;
        started = true;
        fakeProgress = 10;

        if (visibilityHandler != null) {
            visibilityHandler.sendEmptyMessage(0); //显示进度条
        }
        if (progressHandler != null) {
            progressHandler.sendEmptyMessage(2);   //推进进度条
        }
    }

    /**
     * Clearing started lets the next report below the threshold start a new run.
     */
    public void finishProgress() {
        boostEnabled = false;
        started = false;
        fakeProgress = 10;
        if (mProgressBar != null) {
            mProgressBar.setProgress(100);
        }
        if (visibilityHandler != null) {
            visibilityHandler.sendEmptyMessage(1);
        }
        if (progressHandler != null) {
            progressHandler.removeMessages(2);
        }
    }

    /**
     * May return null if the context was null or inflation failed.
     */
    public View getView() {
        return progressBarLayout;
    }

    public void enableBoost() {
        boostEnabled = true;
    }

    /**
     * Clears the queued messages and nulls every field. Later calls then change nothing, because
     * each use of these fields is null-checked.
     */
    public void destroy() {
        if (progressBarLayout != null) {
            //移除所有子View
            progressBarLayout.removeAllViews();
            progressBarLayout = null;
        }

        if (mProgressBar != null) {
            mProgressBar.setBackgroundDrawable(null);
            mProgressBar.setProgressDrawable(null);
            mProgressBar = null;
        }

        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }

        if (visibilityHandler != null) {
            visibilityHandler.removeCallbacksAndMessages(null);
            visibilityHandler = null;
        }
    }
}
