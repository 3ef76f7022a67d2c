/*
 * Builds SnapTitleBar and SnapWrapLayout from Robolectric attribute sets and checks what they
 * show, measure and lay out. The title bar's left and right slots each hold an image and a text.
 * The tests check which of the two is visible from the attributes and from later setters, and when
 * a whole slot goes. The wrap layout places equal cells in rows: its width decides how many whole
 * cells fit in a row, and the row count times the cell height gives the measured height.
 */
package com.neusoft.libuicustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.fragment.app.FragmentActivity;

import com.artnchina.wenyiyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(SnapTestRunner.class)
public class TitleBarAndWrapLayoutTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void titleBarShowsItsAttributesAndHandsOnClicks() {
        // Both a right image and right text are given, so the right slot has to choose one.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleBarTitle, "我的网盘")
                .addAttribute(R.attr.titleBarLeftImage, "@drawable/voice_left3")
                .addAttribute(R.attr.titleBarRightImage, "@drawable/voice_right3")
                .addAttribute(R.attr.titleBarRightText, "上传")
                .addAttribute(R.attr.titleBarBottomLineHide, "true").build();
        SnapTitleBar bar = new SnapTitleBar(activity, attrs);
        List<String> clicks = new ArrayList<>();
        bar.setLeftLayoutClickListener(v -> clicks.add("left"));
        bar.setRightLayoutClickListener(v -> clicks.add("right"));

        assertEquals("我的网盘", bar.getTitleView().getText().toString());
        assertNotNull(bar.getLeftImage().getDrawable());
        assertEquals(View.VISIBLE, bar.getLeftImage().getVisibility());
        // No left text is given, so only the image shows.
        assertEquals(View.GONE, bar.getLeftText().getVisibility());
        // non-blank text wins over the image
        assertEquals("上传", bar.getRightText().getText().toString());
        assertEquals(View.VISIBLE, bar.getRightText().getVisibility());
        assertEquals(View.GONE, bar.getRightImage().getVisibility());
        // titleBarBottomLineHide hides the line under the bar.
        assertEquals(View.GONE, bar.findViewById(R.id.bottom_line).getVisibility());

        bar.getLeftLayout().performClick();
        bar.getRightLayout().performClick();
        // The click listeners sit on the slot layouts, not on the image or text inside them.
        assertEquals(List.of("left", "right"), clicks);
        bar.setTitle("文件");
        assertEquals("文件", bar.getTitleView().getText().toString());
    }

    @Test
    public void titleBarHidesSlotsAndSizesTheRightImage() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleBarLeftText, "返回")
                .addAttribute(R.attr.titleBarHideLeftImage, "true")
                .addAttribute(R.attr.titleBarRightImage, "@drawable/voice_right3")
                .addAttribute(R.attr.titleBarRightImageHeight, "30px").build();
        SnapTitleBar bar = new SnapTitleBar(activity, attrs);
        // With the left image hidden and left text set, the whole left slot is expected to be
        // gone.
        assertEquals(View.GONE, bar.getLeftLayout().getVisibility());
        assertEquals(View.VISIBLE, bar.getRightImage().getVisibility());
        // Only a height of 30px is given, and the width is expected to follow it, so the image is
        // square.
        assertEquals(30, bar.getRightImage().getLayoutParams().width);
        assertEquals(30, bar.getRightImage().getLayoutParams().height);
        // blank text and no image: the slot goes
        bar.setRightLayoutText(" ");
        // The image is cleared before the text goes empty, so the last call sees neither.
        bar.getRightImage().setImageDrawable(null);
        bar.setRightLayoutText("");
        assertEquals(View.GONE, bar.getRightLayout().getVisibility());
    }

    @Test
    public void leftImageSetLaterYieldsToTheTextAndShowsAHiddenSlot() {
        SnapTitleBar bar = new SnapTitleBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleBarLeftText, "返回").build());
        // The text from the attributes stays preferred over an image set afterwards.
        bar.setLeftLayoutDrawable(activity.getDrawable(R.drawable.voice_left3));
        assertEquals(View.GONE, bar.getLeftImage().getVisibility());
        assertEquals(View.VISIBLE, bar.getLeftText().getVisibility());
        bar.setLeftLayoutText("");
        // The slot is hidden so the next drawable has to bring it back.
        bar.hideLeftLayout();
        bar.setLeftLayoutDrawable(activity.getDrawable(R.drawable.voice_left3));
        assertEquals(View.VISIBLE, bar.getLeftLayout().getVisibility());
        assertEquals(View.VISIBLE, bar.getLeftImage().getVisibility());
    }

    @Test
    public void wrapLayoutOfTheThreeArgumentConstructorCountsRowsFromWholeColumns() {
        // With no attributes, the cell size comes from the default dimensions read below.
        SnapWrapLayout layout = new SnapWrapLayout(activity, null, 0);
        int cell = (int) activity.getResources().getDimension(R.dimen.wrap_layout_item_default_width);
        int row = (int) activity.getResources().getDimension(R.dimen.wrap_layout_item_default_height);
        for (int i = 0; i < 4; i++) {
            layout.addView(new View(activity));
        }
        // four cells in exactly four cells' width: one row
        layout.measure(MeasureSpec.makeMeasureSpec(4 * cell, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Four cells fill the width exactly, so no second row is opened.
        assertEquals(row, layout.getMeasuredHeight());
        // no width given (a horizontal scroller): all in one row
        layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // With no width limit, the layout is as wide as all four cells side by side.
        assertEquals(4 * cell, layout.getMeasuredWidth());
        assertEquals(row, layout.getMeasuredHeight());
    }

    @Test
    public void wrapLayoutPlacesChildrenInCellsRowByRow() {
        // An item_margin of 4px is expected to offset every cell by 4 from the layout's origin.
        SnapWrapLayout layout = new SnapWrapLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.item_margin, "4px").build());
        layout.setCellWidth(100);
        layout.setCellHeight(50);
        for (int i = 0; i < 5; i++) {
            layout.addView(new View(activity));
        }
        layout.measure(MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // 5 cells of 100 in 250: 500 / 250 = 2, so three rows
        assertEquals(150, layout.getMeasuredHeight());
        // Layout must follow measure, which has fixed each child's cell size.
        layout.layout(0, 0, 250, 150);

        // Two cells fit per row, so child i sits in column i % 2 and row i / 2. Its left is 4 +
        // 100 * column and its top is 4 + 50 * row; child 3, for example, is at 104, 54.
        int[][] expected = {{4, 4}, {104, 4}, {4, 54}, {104, 54}, {4, 104}};
        for (int i = 0; i < 5; i++) {
            View child = layout.getChildAt(i);
            assertEquals(100, child.getMeasuredWidth());
            assertEquals("left of " + i, expected[i][0], child.getLeft());
            assertEquals("top of " + i, expected[i][1], child.getTop());
        }
    }
}
