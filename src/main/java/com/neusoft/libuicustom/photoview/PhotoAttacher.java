/*
 * Keeps two matrices. base fits the drawable into the view, and zoom holds pinch, drag and
 * double-tap changes in view coordinates. apply() draws base followed by zoom. Each touch goes to
 * the scale detector and then to the gesture detector, whose callbacks change zoom and call
 * apply(). Every layout change calls update(), so a relayout drops the current zoom.
 */
package com.neusoft.libuicustom.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom for an ImageView: the image fits the view; a pinch zooms (1x to 3x), a drag moves the
 * zoomed image, a double tap zooms to 2x and back. A tap on the image or beside it and a long press
 * go to the listeners. update() fits the image again after its drawable changed.
 */
public class PhotoAttacher implements View.OnTouchListener {
    public interface OnPhotoTapListener {
        /** x and y are the tap's place on the image, 0 to 1. */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix base = new Matrix();
    private final Matrix zoom = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private OnPhotoTapListener tapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type makes the view draw with the matrix that apply() sets.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    RectF rect = displayRect();
                    if (rect != null && rect.contains(e.getX(), e.getY())) {
                        // The tap is normalised by the drawn rectangle. With the image drawn at
                        // left 0, top 250, 1000 by 500, a tap at (500, 500) gives (0.5, 0.5).
                        // Without a drawable, the tap goes to onOutsidePhotoTap.
                        tapListener.onPhotoTap(PhotoAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    } else {
                        tapListener.onOutsidePhotoTap();
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1x, scaling by 1/scale returns zoom to exactly 1x (2.5 gives 0.4). At 1x
                // it doubles around the tap. A scale just above 1 still counts as unzoomed.
                float scale = scale() > 1.01f ? 1f / scale() : 2f;
                zoom.postScale(scale, scale, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(PhotoAttacher.this.imageView);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the previous position minus the current one, so their negatives
                // move the image with the finger.
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so the result stays between 1x and 3x. At scale 2.5, a
                // pinch factor of 1.5 becomes min(1.5, 3/2.5 = 1.2), giving 3.0.
                float factor = Math.max(1f / scale(), Math.min(detector.getScaleFactor(), MAX_SCALE / scale()));
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        imageView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> update());
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
        imageView.setOnLongClickListener(listener);
    }

    /** Fits the current drawable into the view, unzoomed. */
    public void update() {
        Drawable d = imageView.getDrawable();
        base.reset();
        zoom.reset();
        // Without a drawable of positive intrinsic width, or before the view has a width, base
        // stays identity and the image is drawn at its own size from the top left.
        if (d != null && d.getIntrinsicWidth() > 0 && imageView.getWidth() > 0) {
            // CENTER keeps the aspect ratio and centres the image. A 2000 by 1000 drawable in a
            // 1000 by 1000 view is scaled by 0.5 and moved down 250.
            base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // Returning true consumes every event, so the view's own touch handling does not run; long
        // presses arrive through the gesture detector.
        return true;
    }

    private float scale() {
        float[] values = new float[9];
        zoom.getValues(values);
        // Only zoom's x scale is read. zoom is only ever scaled uniformly, so x and y scales
        // match.
        return values[Matrix.MSCALE_X];
    }

    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        m.mapRect(rect);
        return rect;
    }

    private void apply() {
        Matrix m = new Matrix(base);
        m.postConcat(zoom);
        imageView.setImageMatrix(m);
    }
}
