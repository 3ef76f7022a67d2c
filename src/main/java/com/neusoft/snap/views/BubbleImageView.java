/*
 * An ImageView drawn inside a chat-bubble shape: a rounded rectangle with a triangular arrow on
 * the left or the right edge. Arrow size, arrow offset, corner radius, shadow color and direction
 * are read once in the constructor. On every measure the shape path is rebuilt from the measured
 * size. onDraw clips the canvas to that path before the image is drawn, and can paint a shadow
 * fill over it. The click listeners are also kept in fields.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.artnchina.wenyiyun.R;

/**
 * 可以自定义圆角以及三角形箭头的ImageView
 *
 */
public class BubbleImageView extends ImageView {
	/**
	 * These match the integer values of the bubbleDirection attribute.
	 */
	private static final int DIRECTION_LEFT = 1;
	private static final int DIRECTION_RIGHT = 2;

	private int mViewWidth = 0;
	private int mViewHeight = 0;
	private int mArrowWidth = 0;
	private int mArrowHeight = 0;
	private int mRadius = 0;
	private int mArrowTop = 0;
	private int mShadowColor;
	private boolean mShowShadow = false;
	private boolean mClipEnabled = true;
	private boolean mPressedState = false;
	private Path mBubblePath;
	private Paint mShadowPaint;
	private OnClickListener mOnClickListener;
	private OnLongClickListener mOnLongClickListener;
	private Rect mVisibleRect;
	private int mDirection = DIRECTION_LEFT;

	public BubbleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	// 属性下标：0方向，1圆角，2阴影颜色，3箭头高度，4箭头顶部偏移，5箭头宽度
	private void initAttributes(Context context, AttributeSet attrs) {
		// The TypedArray is recycled at the end, once every value has been copied into a field.
		TypedArray typedArray = obtainAttributes(context, attrs,
				com.neusoft.snap.R.styleable.BubbleImageView);
		// Default pixel sizes are 20 for arrow top, width and height, and 10 for the radius.
		this.mArrowTop = typedArray.getDimensionPixelSize(
				R.styleable.BubbleImageView_bubbleArrowTop, 20);
		this.mArrowWidth = typedArray.getDimensionPixelSize(
				R.styleable.BubbleImageView_bubbleArrowWidth, 20);
		this.mArrowHeight = typedArray.getDimensionPixelSize(
				R.styleable.BubbleImageView_bubbleArrowHeight, 20);
		this.mRadius = typedArray.getDimensionPixelSize(
				R.styleable.BubbleImageView_bubbleRadius, 10);
		this.mShadowColor = typedArray.getColor(
				R.styleable.BubbleImageView_bubbleShadowColor, context
						.getResources().getColor(R.color.text_gray));
		this.mDirection = typedArray.getInt(
				R.styleable.BubbleImageView_bubbleDirection,
				DIRECTION_LEFT);
		typedArray.recycle();
	}

	protected TypedArray obtainAttributes(Context context, AttributeSet attrs,
			int[] attrsId) {
		return context.obtainStyledAttributes(attrs, attrsId, 0, 0);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The path is rebuilt here so that it follows the latest measured size; onDraw needs
		// mBubblePath to exist, so it relies on a measure pass first.
		this.init();
	}

	private void buildBubblePath() {
		this.mBubblePath = new Path();
		// A direction other than 1 or 2 leaves the path empty, and clipping to an empty path hides
		// the whole image.
		switch (mDirection) {
		case DIRECTION_LEFT:
			// For a 200x100 view with arrow width 20, top 20, height 20 and radius 10, the
			// triangle runs (20,20) to (0,30) to (20,40), and the body is the rectangle from x =
			// 20 to 200, rounded by 10.
			this.mBubblePath.moveTo(this.mArrowWidth, this.mArrowTop);
			this.mBubblePath.lineTo(0.0F, this.mArrowTop + this.mArrowHeight
					/ 2.0F);
			this.mBubblePath.lineTo(this.mArrowWidth, this.mArrowTop
					+ this.mArrowHeight);
			this.mBubblePath.close();
			this.mBubblePath.addRoundRect(new RectF(this.mArrowWidth, 0.0F,
					this.mViewWidth, this.mViewHeight), this.mRadius,
					this.mRadius, Path.Direction.CW);
			break;
		case DIRECTION_RIGHT:
			// Mirror of the left case for the same numbers: the triangle runs (180,20) to (200,30)
			// to (180,40), and the body spans x = 0 to 180.
			this.mBubblePath.moveTo(this.mViewWidth - mArrowWidth,
					this.mArrowTop);
			this.mBubblePath.lineTo(this.mViewWidth, this.mArrowTop
					+ this.mArrowHeight / 2.0F);
			this.mBubblePath.lineTo(this.mViewWidth - mArrowWidth,
					this.mArrowTop + this.mArrowHeight);
			this.mBubblePath.close();
			this.mBubblePath.addRoundRect(new RectF(0.0F, 0.0F, this.mViewWidth
					- mArrowWidth, this.mViewHeight), this.mRadius,
					this.mRadius, Path.Direction.CW);
			break;
		}
	}

	private void init() {
		this.mViewHeight = getMeasuredHeight();
		this.mViewWidth = getMeasuredWidth();
		this.buildBubblePath();

		this.mShadowPaint = new Paint();
		this.mShadowPaint.setAntiAlias(true);
		this.mShadowPaint.setColor(this.mShadowColor);
		this.mVisibleRect = new Rect();
		// Stores the view's visible area in window coordinates as of this measure.
		this.getGlobalVisibleRect(this.mVisibleRect);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The clip is set before super.onDraw, so image pixels outside the bubble are never drawn.
		// The shadow fill is painted on top, and the alpha of its color decides how much image
		// shows through.
		canvas.clipPath(this.mBubblePath);
		super.onDraw(canvas);
		if (this.mShowShadow)
			canvas.drawPath(this.mBubblePath, this.mShadowPaint);
	}

	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		// The listener is kept in a field and is also still registered with the base view.
		this.mOnClickListener = onClickListener;
		super.setOnClickListener(onClickListener);
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
		this.mOnLongClickListener = onLongClickListener;
		super.setOnLongClickListener(onLongClickListener);
	}
}
