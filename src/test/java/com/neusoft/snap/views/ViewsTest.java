/*
 * Tests custom views in native graphics mode. BubbleImageView's clipping on each arrow side is
 * checked through pixel alpha, and WebViewProgressBar's timed progress by advancing the looper
 * clock. PinnedSectionAdapter's position arithmetic and PinnedHeaderListView's pinned header are
 * checked with the Sections adapter. SwipeListenerAdapter is shown to have empty defaults.
 */
package com.neusoft.snap.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.artnchina.wenyiyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(SnapTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * The arrow starts 20px from the top and is 20px high and 10px wide, with a 10px corner
     * radius. The FIT_XY red drawable fills the whole 100×60 view.
     */
    private BubbleImageView bubble(String direction) {
        BubbleImageView view = new BubbleImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bubbleDirection, direction)
                .addAttribute(R.attr.bubbleArrowTop, "20px").addAttribute(R.attr.bubbleArrowHeight, "20px")
                .addAttribute(R.attr.bubbleArrowWidth, "10px").addAttribute(R.attr.bubbleRadius, "10px").build());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 60);
        return view;
    }

    /**
     * Draws into a 100×60 bitmap; a pixel counts as drawn when its alpha is above 0, since clipped
     * areas stay transparent.
     */
    private static boolean drawn(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return Color.alpha(bitmap.getPixel(x, y)) > 0;
    }

    @Test
    public void bubbleClipsTheImageToItsArrowSideAndHandsOnClicks() {
        BubbleImageView left = bubble("left");
        // The left arrow occupies the 10px strip for y 20..40, so (3,30) is filled and (3,5) is
        // not.
        assertEquals(true, drawn(left, 3, 30));    // arrow tip
        assertEquals(false, drawn(left, 3, 5));    // beside the arrow
        // The body starts after the 10px strip, and (11,1) lies in its rounded top-left corner.
        assertEquals(false, drawn(left, 11, 1));   // rounded corner
        assertEquals(true, drawn(left, 50, 30));
        BubbleImageView right = bubble("right");
        // On the right bubble the arrow strip is x 90..100, mirrored.
        assertEquals(true, drawn(right, 96, 30));
        assertEquals(false, drawn(right, 96, 5));
        assertEquals(false, drawn(right, 88, 1));
        assertEquals(true, drawn(right, 3, 30));

        List<String> clicks = new ArrayList<>();
        right.setOnClickListener(v -> clicks.add("click"));
        right.setOnLongClickListener(v -> clicks.add("long"));
        right.performClick();
        right.performLongClick();
        // The clip leaves click and long-click handling in place, in order.
        assertEquals(List.of("click", "long"), clicks);
    }

    @Test
    public void pageProgressAdvancesStallsAndFinishes() {
        WebViewProgressBar bar = new WebViewProgressBar(activity);
        ProgressBar progress = bar.getView().findViewById(R.id.webview_progress_bar);
        bar.onProgressBarChanged(30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getView().getVisibility());
        assertEquals(30, progress.getProgress());
        // Without new progress the bar creeps on by itself: over 1000 ms it moves from 30 to 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50 * 20));
        assertEquals(50, progress.getProgress());
        // without real progress it stops short of the end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Self-driven progress stops at 95.
        assertEquals(95, progress.getProgress());
        bar.onProgressBarChanged(97);
        assertEquals(97, progress.getProgress());
        bar.onProgressBarChanged(100);
        assertEquals(100, progress.getProgress());
        shadowOf(Looper.getMainLooper()).idle();
        // Once 100 is reached and the looper runs, the bar hides and resets to 0.
        assertEquals(View.GONE, bar.getView().getVisibility());
        assertEquals(0, progress.getProgress());
    }

    /** Sections A (2 rows), B (3), C (20) of 50 px rows and headers. */
    private static class Sections extends PinnedSectionAdapter {
        /**
         * The flat positions are: A header 0, A0..A1 1..2, B header 3, B0..B2 4..6, C header 7,
         * C0..C19 8..27.
         */
        final int[] sizes = {2, 3, 20};

        @Override
        public int getCountForSection(int section) {
            return sizes[section];
        }

        @Override
        public int computeSectionCount() {
            return sizes.length;
        }

        private TextView row(View convertView, ViewGroup parent, String text) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, 50));
            view.setHeight(50);
            view.setText(text);
            return view;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            return row(convertView, parent, "ABC".substring(section, section + 1));
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            return row(convertView, parent, (String) getSectionItem(section, position));
        }

        @Override
        public Object getSectionItem(int section, int position) {
            return "ABC".charAt(section) + String.valueOf(position);
        }

        @Override
        public long getSectionItemId(int section, int position) {
            // Ids are section * 100 + position, for example 102 for B2.
            return section * 100L + position;
        }
    }

    @Test
    public void sectionsGetHeaderRowsAndTheTopSectionsHeaderIsPinned() {
        Sections adapter = new Sections();
        // 3 headers plus 2 + 3 + 20 rows give 28.
        assertEquals(28, adapter.getCount());
        assertEquals(true, adapter.isHeader(3));
        assertEquals("B0", adapter.getItem(4));
        assertEquals(1, adapter.getSectionForPosition(6));
        // Headers take view type 1 and rows type 0, for 2 view types.
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals(0, adapter.getItemViewType(4));
        assertEquals(2, adapter.getViewTypeCount());
        // with two item view types the header takes the third
        assertEquals(2, new Sections() {
            @Override
            public int getItemViewTypeCount() {
                return 2;
            }
        }.getItemViewType(3));

        PinnedHeaderListView list = new PinnedHeaderListView(activity, null);
        list.setAdapter(adapter);
        list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 200);
        // mCurrentHeader is the pinned header view; at the top it is A's.
        assertEquals("A", ((TextView) list.mCurrentHeader).getText().toString());
        // Position 5 (B1) is placed 10px above the top, so the first visible row is in section B.
        list.setSelectionFromTop(5, -10);
        list.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 200);
        assertEquals("B", ((TextView) list.mCurrentHeader).getText().toString());
        // The pinned header spans the list's full width.
        assertEquals(300, list.mCurrentHeader.getWidth());
    }

    @Test
    public void swipeListenerAdapterLetsASubclassHearOnlyWhatItOverrides() {
        List<String> heard = new ArrayList<>();
        SwipeLayout layout = new SwipeLayout(activity, null);
        SwipeLayout.SwipeListener listener = new SwipeListenerAdapter() {
            @Override
            public void onOpen(SwipeLayout l) {
                heard.add("open");
            }
        };
        // Every callback other than onOpen does nothing.
        listener.onStartOpen(layout);
        listener.onSwipeProgress(layout, 0.5f, 1);
        listener.onScrollChanged(layout, 1, 40);
        listener.onOpen(layout);
        listener.onStartClose(layout);
        listener.onClose(layout);
        assertEquals(List.of("open"), heard);
    }
}
