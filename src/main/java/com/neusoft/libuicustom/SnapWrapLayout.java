package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places children on a grid of fixed cellWidth x cellHeight cells, filling each row left to right
 * before wrapping.
 */
public class SnapWrapLayout extends ViewGroup {
    // 每一个item的宽度
    private int cellWidth;
    // 每一个item的高度
    private int cellHeight;
    // 边界
    private int mMargin;


    /**
     * wrapLayout默认构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public SnapWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 默认item宽高
        cellWidth = (int) context.getResources().getDimension(
                R.dimen.wrap_layout_item_default_width);
        cellHeight = (int) context.getResources().getDimension(
                R.dimen.wrap_layout_item_default_height);
        // wrapLayout的一些自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SnapWrapLayout);
        // iteml与item 边界
        mMargin = (int) typedArray.getDimension(
                R.styleable.SnapWrapLayout_item_margin, context
                        .getResources().getDimension(
                                R.dimen.wrap_layout_default_margin));
        typedArray.recycle();
    }

    /**
     * defStyle is not passed on, so this reads the same cell size and margin as the two-argument
     * constructor.
     */
    public SnapWrapLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * 设置每个item的宽度
     *
     * @param width 需要设置的宽度
     */
    public void setCellWidth(int width) {
        this.cellWidth = width;
        requestLayout(); // 重新布局
    }

    /**
     * 设置每个item的高度
     *
     * @param height 需要设置的高度
     */
    public void setCellHeight(int height) {
        this.cellHeight = height;
        requestLayout(); // 重新布局
    }


    /**
     * 系统回调
     *
     * @param changed 改变
     * @param l       左
     * @param t       上
     * @param r       右
     * @param b       下
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = this.cellWidth;
        int cellHeight = this.cellHeight;

        // Column count, for example 500 px / 120 px cells = 4 columns, with 20 px left over. A
        // width under one cell gives 0, and then every child starts a new row.
        int h_count = (r - l) / cellWidth;
        if (h_count < 0) {
            h_count = 1;
        }

        int x = 0;
        int y = 0;
        int count = getChildCount();
        int v = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            int measuredWidth = child.getMeasuredWidth();// 得到view的宽
            int measuredHeight = child.getMeasuredHeight();// 得到view的高度

            // 让view 在div中居中
            int tmp = (cellWidth - measuredWidth) / 2;
            int tmp2 = (cellHeight - measuredHeight) / 2;
            int left = tmp + x;
            int top = tmp2 + y;
            // 设置child的位置
            int formX = left + mMargin;
            int formY = top + mMargin;
            int to_x = left + measuredWidth;
            int to_y = top + measuredHeight;
            child.layout(formX, formY, to_x, to_y);
            // v is the column index in the current row. After the last column, x returns to 0 and
            // y moves down one cell.
            if (v >= h_count -1) {
                x = 0;
                y = y + cellHeight;
                v = 0;
            } else {
                v++;
                x = x + cellWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is forced to exactly one cell in both dimensions.
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth,
                MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight,
                MeasureSpec.EXACTLY);
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(cellWidthSpec, cellHeightSpec);
        }
        // The width is all cells in one row, fitted to the parent's spec. Rows come from the whole
        // columns in that width (at least one), as onLayout places them. For example, 10 cells
        // of 120 px in 500 px make 4 columns, so the height is 3 rows.
        int measureWidth = resolveSize(cellWidth * count, widthMeasureSpec);
        int height_lns = (count - 1) / Math.max(1, measureWidth / cellWidth);
        int measureHeight = cellHeight * (height_lns + 1);
        setMeasuredDimension(measureWidth,
                resolveSize(measureHeight, heightMeasureSpec));

    }

}
