/*
 * Keeps a list of Item objects and builds the grid from it only when notifyDataSetChanged is
 * called, so setData, addItems and clearData change nothing on screen until then. Each rebuild
 * removes all child views and lays out horizontal rows of four equal-weight cells. Each cell
 * stacks an icon, a title and an optional delete mark, and an IconLoader draws the URL icons.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of icons with a title under each (four a row). An item's icon is a resource id or a URL
 * (drawn by the image loader); it may be tapped, and a deletable item has a "×" that removes it.
 */
public class SnapIconTextGridView extends LinearLayout {
    /**
     * The number of cells per row, which is also the weight sum of each row.
     */
    private static final int COLUMNS = 4;

    /** Draws the URL icons. */
    public interface IconLoader {
        void loadIcon(String url, ImageView imageView);

        void cancelLoad(ImageView imageView);
    }

    /** The same loader under the names the home page uses. */
    public interface ImageLoader extends IconLoader {
        /**
         * Implementers provide loadImage and cancelImage, and the default methods below route the
         * IconLoader calls to them.
         */
        void loadImage(String url, ImageView imageView);

        void cancelImage(ImageView imageView);

        default void loadIcon(String url, ImageView imageView) {
            loadImage(url, imageView);
        }

        default void cancelLoad(ImageView imageView) {
            cancelImage(imageView);
        }
    }

    /**
     * The settings of one cell; an item is clickable and shows its icon unless told otherwise.
     */
    public static class Item {
        public interface OnItemClickListener {
            void onItemClick(View view, Item item);
        }

        /** The same listener under the name the home page uses. */
        public interface ItemClickListener extends OnItemClickListener {
        }

        public interface OnDeleteListener {
            void onDelete(Item item);
        }

        private String title;
        private Object icon;
        private boolean iconVisible = true;
        private boolean clickable = true;
        private boolean creator;
        private boolean deletable;
        private int viewType;
        private int flag;
        private Object data;
        private OnItemClickListener itemClickListener;
        private OnDeleteListener deleteListener;

        public void setTitle(String title) {
            this.title = title;
        }

        /** A String URL or an Integer drawable id. */
        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public void setIconUrl(String url) {
            // Stores the URL as the icon, so it replaces any resource id set before.
            setIcon(url);
        }

        public void setIconVisible(boolean iconVisible) {
            this.iconVisible = iconVisible;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public void setCreator(boolean creator) {
            this.creator = creator;
        }

        public void setDeletable(boolean deletable) {
            this.deletable = deletable;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setItemClickListener(ItemClickListener listener) {
            setOnItemClickListener(listener);
        }

        public void setOnDeleteListener(OnDeleteListener listener) {
            this.deleteListener = listener;
        }
    }

    private final List<Item> items = new ArrayList<>();
    /**
     * May be null; String icons are then not drawn, and only the placeholder color shows.
     */
    private IconLoader iconLoader;

    public SnapIconTextGridView(Context context) {
        this(context, null);
    }

    public SnapIconTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setImageLoader(IconLoader loader) {
        this.iconLoader = loader;
    }

    public void clearData() {
        items.clear();
    }

    public void addItems(List<Item> list) {
        items.addAll(list);
    }

    public void setData(List<Item> list) {
        // Does not rebuild the grid; call notifyDataSetChanged afterwards.
        clearData();
        addItems(list);
    }

    public void notifyDataSetChanged() {
        // All rows are removed, so each call rebuilds the grid fully from items.
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at items 0, 4, 8 and so on; row is always set at i = 0, so it is
            // never null below.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                // Each cell has a weight of 1 out of 4, so a short last row keeps its cells at
                // quarter width: with 6 items, the second row holds 2 cells on its left half.
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(cell(items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View cell(final Item item) {
        // 48 dp in pixels, rounded; at density 3.0 the icon is 144 px square and the top and
        // bottom padding is 144 / 6 = 24 px.
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, size / 6, 0, size / 6);
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setBackgroundColor(0xFFCFD8DC); // the placeholder while (or if) no icon is drawn
        // An Integer is a drawable id and a String goes to the loader; any other value, or null,
        // leaves only the placeholder.
        if (item.icon instanceof Integer) {
            icon.setImageResource((Integer) item.icon);
        } else if (item.icon instanceof String && iconLoader != null) {
            iconLoader.loadIcon((String) item.icon, icon);
        }
        // A GONE icon takes no space, so the title moves up to the top of the cell.
        icon.setVisibility(item.iconVisible ? VISIBLE : GONE);
        cell.addView(icon, new LayoutParams(size, size));
        TextView title = new TextView(getContext());
        title.setText(item.title);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        cell.addView(title);
        if (item.deletable) {
            TextView delete = new TextView(getContext());
            delete.setText("×");
            // The listener gets the item; taking it out of the grid is up to the listener, which
            // then needs notifyDataSetChanged.
            delete.setOnClickListener(v -> {
                if (item.deleteListener != null) {
                    item.deleteListener.onDelete(item);
                }
            });
            cell.addView(delete);
        }
        // With clickable false or no listener set, the cell gets no click listener at all.
        if (item.clickable && item.itemClickListener != null) {
            cell.setOnClickListener(v -> item.itemClickListener.onItemClick(v, item));
        }
        return cell;
    }
}
