/*
 * Builds a title bar with left and right action slots, a centre title, a bottom line, a top spacer
 * and a separate back text, all inflated from one layout resource into this RelativeLayout. init
 * looks up each child view first, then applies the XML attributes through the same public setters
 * that callers use later. Each left or right setter recomputes which view in its slot shows:
 * non-blank text wins over the image, the image comes next, and with neither the whole slot is
 * GONE. Click listeners and enabled state go on the slot containers, not on the inner image or
 * text views.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SnapTitleBar extends RelativeLayout {

    //左侧布局
    protected RelativeLayout leftLayout;//左侧布局

    protected ImageView leftImage;//左侧图标

    protected TextView leftText;   //左侧文字文案

    //右侧布局
    protected RelativeLayout rightLayout;   //右侧布局

    protected ImageView rightImage; //右侧按钮

    protected TextView rightText;   //右侧文字文案

    //中段标题布局
    protected TextView titleView;

    /**
     * Receives the background from the titleBarBackground attribute and from setBackgroundColor,
     * instead of this view itself.
     */
    protected ViewGroup rootLayout;

    /**
     * Restyled or hidden only by attributes at inflation; no public method changes it afterwards.
     */
    protected View bottomLine;

    /**
     * Starts in whatever visibility the layout gives it until setHeaderSpaceHeight is called.
     */
    protected View headerSpace;

    /**
     * Shown, hidden and given a listener on its own, apart from the left slot and its visibility
     * rules.
     */
    protected TextView h5BackText;

    public SnapTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is dropped, so this behaves exactly like the two-argument constructor.
        this(context, attrs);
    }

    public SnapTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The child views must be inflated and looked up before applyAttributes runs, because
        // every setter it calls dereferences these fields.
        LayoutInflater.from(context).inflate(R.layout.snap_widget_title_bar, this);

        h5BackText = this.findViewById(R.id.h5_back_text);
        leftLayout = this.findViewById(R.id.left_layout);
        leftImage = this.findViewById(R.id.left_image);
        leftText = this.findViewById(R.id.left_text);
        rightLayout = this.findViewById(R.id.right_layout);
        rightImage = this.findViewById(R.id.right_image);
        rightText = this.findViewById(R.id.right_text);
        titleView = this.findViewById(R.id.title);

        rootLayout = this.findViewById(R.id.root);
        bottomLine = this.findViewById(R.id.bottom_line);


        headerSpace = this.findViewById(R.id.head_space);

        applyAttributes(context, attrs);
    }

    /**
     * A positive height shows the spacer at that many pixels. Zero or a negative value hides it
     * with GONE, so it takes no space. The height is written into the spacer's existing layout
     * params, and a new layout is requested so it applies at once.
     */
    public void setHeaderSpaceHeight(int shiftHeight){
        if (shiftHeight > 0) {
            headerSpace.setVisibility(VISIBLE);
            headerSpace.getLayoutParams().height = shiftHeight;
            headerSpace.requestLayout();
        } else {
            headerSpace.setVisibility(GONE);
        }
    }


    private void applyAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as in code-only creation, everything keeps the layout's defaults.
        if (attrs != null) {

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapTitleBar);
            {
                String title = a.getString(R.styleable.SnapTitleBar_titleBarTitle);
                // The title is set even when the attribute is absent, so any title text from the
                // layout is replaced.
                titleView.setText(title);

                Drawable leftImgSrc = a.getDrawable(R.styleable.SnapTitleBar_titleBarLeftImage);
                if (leftImgSrc != null) {
                    setLeftLayoutDrawable(leftImgSrc);
                }

                Drawable rightImgSrc = a.getDrawable(R.styleable.SnapTitleBar_titleBarRightImage);
                if (rightImgSrc != null) {
                    setRightLayoutDrawable(rightImgSrc);
                }

                String leftText = a.getString(R.styleable.SnapTitleBar_titleBarLeftText);
                // Text is applied after the drawables, and each setter recomputes visibility, so a
                // non-blank left text here hides a left image set just above.
                setLeftLayoutText(leftText);

                String rightText = a.getString(R.styleable.SnapTitleBar_titleBarRightText);
                setRightLayoutText(rightText);

                // When the attribute is absent, a fixed default color is used for both text
                // colors.
                int rightTextColor = a.getColor(R.styleable.SnapTitleBar_titleBarRightTextColor,0xFFD4F9FF);
                setRightLayoutTextColor(rightTextColor);

                int leftTextColor = a.getColor(R.styleable.SnapTitleBar_titleBarLeftTextColor,0xFFD4F9FF);
                setLeftLayoutTextColor(leftTextColor);

                Drawable background = a.getDrawable(R.styleable.SnapTitleBar_titleBarBackground);
                if (background != null) {
                    // setBackgroundDrawable is the older API; it sets the drawable the same way as
                    // setBackground.
                    rootLayout.setBackgroundDrawable(background);
                }

                Drawable bottomBg = a.getDrawable(
                        R.styleable.SnapTitleBar_titleBarBottomLineBackground);
                if (bottomBg != null) {
                    bottomLine.setBackgroundDrawable(bottomBg);
                }

                boolean hideBottomLine = a.getBoolean(R.styleable.SnapTitleBar_titleBarBottomLineHide, false);
                if (hideBottomLine) {
                    bottomLine.setVisibility(View.GONE);
                }

                boolean hideLeftImage = a.getBoolean(R.styleable.SnapTitleBar_titleBarHideLeftImage, false);
                // The hide flags come after the text and drawable setters, so they override the
                // visibility those setters computed.
                if (hideLeftImage) {
                    hideLeftLayout();
                }

                boolean hideRightImage = a.getBoolean(R.styleable.SnapTitleBar_titleBarHideRightImage, false);
                if (hideRightImage) {
                    hideRightLayout();
                }

                int rightImageSize = a.getDimensionPixelSize(R.styleable.SnapTitleBar_titleBarRightImageHeight, 0);
                // Zero means the attribute was not given; any other size makes the right image a
                // square of that many pixels on both sides.
                if(0 != rightImageSize){
                    ViewGroup.LayoutParams params = rightImage.getLayoutParams();
                    params.height = rightImageSize;
                    params.width = rightImageSize;
                    rightImage.setLayoutParams(params);
                }

            }
            // The TypedArray is recycled only after every attribute has been read from it.
            a.recycle();
        }
    }


    /**
     * Null hides the whole left slot. A non-null drawable is set and visibility is recomputed, so
     * non-blank text keeps precedence over the image, and the image shows the slot again.
     */
    public void setLeftLayoutDrawable(Drawable drawable) {
        if (drawable != null) {
            this.leftImage.setImageDrawable(drawable);
            updateLeftLayoutVisibility();
        } else {
            hideLeftLayout();
        }

    }

    /**
     * Unlike the left slot, null does not hide the right slot: the previous image stays, and
     * visibility is recomputed from it and the text.
     */
    public void setRightLayoutDrawable(Drawable drawable) {
        if (drawable != null) {
            this.rightImage.setImageDrawable(drawable);
        }
        updateRightLayoutVisibility();
    }

    public void setRightLayoutText(String text) {
        this.rightText.setText(text);
        updateRightLayoutVisibility();
    }

    public void setRightLayoutTextColor(int color) {
        this.rightText.setTextColor(color);
        // Changing only the color still re-runs the visibility check, which can show a slot that
        // was hidden by hand.
        updateRightLayoutVisibility();
    }

    public void setLeftLayoutTextColor(int color) {
        this.leftText.setTextColor(color);
        updateLeftLayoutVisibility();
    }

    public void setLeftLayoutText(String text) {
        this.leftText.setText(text);
        updateLeftLayoutVisibility();
    }

    public void hideLeftText() {
        // Only the text view is hidden; any later left setter recomputes visibility and shows the
        // text again if it is non-blank.
        leftText.setVisibility(View.GONE);
    }

    public void clearRightText() {
        // The text view is emptied and hidden, but the right slot's visibility is not recomputed,
        // so the slot stays visible even without an image.
        rightText.setText("");
        rightText.setVisibility(View.GONE);
    }


    private void updateLeftLayoutVisibility() {
        String leftText = this.leftText.getText().toString();
        Drawable leftDrawable = this.leftImage.getDrawable();

        // Text made only of spaces counts as empty after trim, so for example "  " with an image
        // set shows the image instead.
        if (!TextUtils.isEmpty(leftText.trim())) {
            showLeftLayout();
            this.leftImage.setVisibility(View.GONE);
            this.leftText.setVisibility(View.VISIBLE);
        } else if (leftDrawable != null) {
            showLeftLayout();
            this.leftText.setVisibility(View.GONE);
            this.leftImage.setVisibility(View.VISIBLE);
        } else {
            hideLeftLayout();
        }
    }

    private void updateRightLayoutVisibility() {
        String rightText = this.rightText.getText().toString();
        Drawable rightDrawable = this.rightImage.getDrawable();

        // Same precedence as the left slot: non-blank text hides the image, a drawable alone shows
        // the image, and neither hides rightLayout.
        if (!TextUtils.isEmpty(rightText.trim())) {
            showRightLayout();
            this.rightImage.setVisibility(View.GONE);
            this.rightText.setVisibility(View.VISIBLE);
        } else if (rightDrawable != null) {
            showRightLayout();
            this.rightText.setVisibility(View.GONE);
            this.rightImage.setVisibility(View.VISIBLE);
        } else {
            hideRightLayout();
        }
    }

    public void hideLeftLayout() {
        this.leftLayout.setVisibility(View.GONE);
    }

    public void showLeftLayout() {
        this.leftLayout.setVisibility(View.VISIBLE);
    }

    public void hideRightLayout() {
        this.rightLayout.setVisibility(View.GONE);
    }

    public void showRightLayout() {
        this.rightLayout.setVisibility(View.VISIBLE);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        this.leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        this.rightLayout.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so the color goes to the inner root view that carries the drawn background,
        // not to this outer container.
        this.rootLayout.setBackgroundColor(color);
    }

    public void setRightLayoutEnabled(boolean isEnable) {
        // Applies to the slot container that holds the click listener; the inner image and text
        // keep their own enabled state.
        rightLayout.setEnabled(isEnable);
    }

    public void setLeftLayoutEnabled(boolean isEnable) {
        leftLayout.setEnabled(isEnable);
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(ImageView leftImage) {
        // Only the field is replaced, and the layout hierarchy is left alone; later setters such
        // as setLeftLayoutDrawable act on the given view.
        this.leftImage = leftImage;
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    public void setLeftLayout(RelativeLayout leftLayout) {
        // Later show, hide, click and enabled calls go to the given layout instead of the inflated
        // one.
        this.leftLayout = leftLayout;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public void setLeftText(TextView leftText) {
        // Later text, color and visibility updates for the left slot go to the given view.
        this.leftText = leftText;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public void setRightImage(ImageView rightImage) {
        // setRightLayoutDrawable and the right visibility check then read and change the given
        // view.
        this.rightImage = rightImage;
    }


    public RelativeLayout getRightLayout() {
        return rightLayout;
    }

    public void setRightLayout(RelativeLayout rightLayout) {
        // Later right show, hide, click and enabled calls go to the given layout.
        this.rightLayout = rightLayout;
    }

    public TextView getRightText() {
        return rightText;
    }

    public void setRightText(TextView rightText) {
        // Later right text and color setters, and clearRightText, act on the given view.
        this.rightText = rightText;
    }


    public  void setH5LeftTextVisible(boolean show){
        if (show){
            h5BackText.setVisibility(View.VISIBLE);
        }else {
            h5BackText.setVisibility(View.GONE);
        }
    }

    public void setH5LeftLayoutClickListener(OnClickListener listener){
        // The listener goes on the back text itself, so it works apart from the left slot's
        // listener.
        h5BackText.setOnClickListener(listener);
    }


    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        // setTitle then writes to the given view, while the inflated title view keeps its last
        // text.
        this.titleView = titleView;
    }

}
