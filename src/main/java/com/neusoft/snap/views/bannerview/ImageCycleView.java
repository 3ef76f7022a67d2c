/*
 * Shows banners one at a time in a single ImageView, with a caption strip along the bottom.
 * setData resets the list and starts a main-thread Handler loop. The next runnable advances the
 * index with wrap-around and reposts itself every INTERVAL, and stopPlay cancels it. A lifecycle
 * observer restarts the loop on resume, and a tap passes the shown banner and its index to the
 * listener, all through the shared position.
 */
package com.neusoft.snap.views.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * The home page's banner carousel: one banner at a time with its caption, moving on every few
 * seconds; a tap hands the shown banner to the listener. Server banners are drawn by the listener,
 * local ones from their drawable.
 */
public class ImageCycleView extends FrameLayout {
    /**
     * 4 seconds between banners.
     */
    private static final long INTERVAL = 4000;

    public interface ImageCycleListener {
        void displayImage(String path, ImageView imageView, DisplayImageOptions options);

        void onImageClick(BannerItem info, int position, android.view.View imageView);
    }

    private final ImageView imageView;
    private final TextView captionView;
    /**
     * Bound to the main looper, so show always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * setData stores the caller's list itself, so the caller's later changes to it show up here.
     */
    private ArrayList<BannerItem> banners = new ArrayList<>();
    private ImageCycleListener listener;
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 banners, index 2 goes to 0.
            show((position + 1) % banners.size());
            // Reposts itself, so it keeps running until stopPlay removes it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    /** Its screen shown again (resumed after another covered it), it goes on cycling. */
    private final LifecycleEventObserver resumed = (owner, event) -> {
        if (event == Lifecycle.Event.ON_RESUME && banners.size() > 1) {
            // Removes any pending step first, so a resume never leaves two loops running.
            stopPlay();
            handler.postDelayed(next, INTERVAL);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        captionView = new TextView(context);
        captionView.setBackgroundColor(0x99000000);
        captionView.setTextColor(0xFFFFFFFF);
        captionView.setSingleLine(true);
        captionView.setPadding(16, 8, 16, 8);
        addView(captionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        imageView.setOnClickListener(v -> {
            // Ignored before data is set or when the list is empty.
            if (listener != null && !banners.isEmpty()) {
                listener.onImageClick(banners.get(position), position, v);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered with the lifecycle of the screen that holds the view, so its ON_RESUME
        // reaches the resumed observer.
        ViewTreeLifecycleOwner.get(this).getLifecycle().addObserver(resumed);
    }

    public void setData(ArrayList<BannerItem> list, ImageCycleListener listener) {
        // Stops any loop from earlier data first, so two loops never run.
        stopPlay();
        this.banners = list;
        this.listener = listener;
        // An empty list neither shows nor cycles, and the previous image and caption stay on
        // screen.
        if (list.isEmpty()) {
            return;
        }
        show(0);
        // A single banner is shown without cycling.
        if (list.size() > 1) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void stopPlay() {
        handler.removeCallbacks(next);
    }

    private void show(int index) {
        position = index;
        BannerItem item = banners.get(index);
        captionView.setText(item.getContent());
        // A server URL wins over the local drawable. Null options are passed, so the display
        // settings are left to the listener.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            listener.displayImage(item.getImageUrl(), imageView, null);
        } else {
            imageView.setImageResource(item.getImageResId());
        }
    }
}
