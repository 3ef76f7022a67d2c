/*
 * Adapts a list of FeedListVO to rows of feed_list_item, reusing convertView and rebuilding the
 * image strip on every bind. getView fills the text fields, hides the place line when it is empty,
 * and turns each image path into an absolute URL. It then adds one square ImageView per URL, each
 * with a tap that opens ImagePagerActivity at that image's index. The list passed to the
 * constructor is kept as the same object, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.vo.FeedListVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The rows of a feed list: author, time, text, place and the post's images; an image opens the
 * image pager on the post's images.
 */
public class FeedAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FeedListVO> feeds;

    public FeedAdapter(Context context, ArrayList<FeedListVO> feeds, int type) {
        this.context = context;
        this.feeds = feeds;
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.feed_list_item, parent, false);
        FeedListVO feed = feeds.get(position);
        ((TextView) view.findViewById(R.id.feed_item_name)).setText(feed.getUserName());
        ((TextView) view.findViewById(R.id.feed_item_time)).setText(feed.getCreateTime());
        ((TextView) view.findViewById(R.id.feed_item_content)).setText(feed.getContent());
        TextView place = view.findViewById(R.id.feed_item_position);
        place.setText(feed.getPositionDes());
        place.setVisibility(TextUtils.isEmpty(feed.getPositionDes()) ? View.GONE : View.VISIBLE);
        LinearLayout images = view.findViewById(R.id.feed_item_images);
        // A recycled row may still hold the images of another post, so the strip is emptied before
        // any are added.
        images.removeAllViews();
        // This list is built fresh for each row and captured by the click listeners, so each tap
        // opens the images of its own post.
        final ArrayList<String> urls = new ArrayList<>();
        if (feed.getImgList() != null) {
            for (String path : feed.getImgList()) {
                // A path such as "upload/a.jpg" becomes the server URL followed by "upload/a.jpg";
                // anything already starting with "http" (https included) is kept unchanged.
                urls.add(path.startsWith("http") ? path : ImUrls.getServerUrl() + path);
            }
        }
        // Images are square at this dimension, with a right margin of a tenth of it; for example,
        // 100 px images get 10 px gaps.
        int size = context.getResources().getDimensionPixelSize(R.dimen.feed_item_image_size);
        for (int i = 0; i < urls.size(); i++) {
            // A final copy of the loop index, so each listener keeps its own position.
            final int index = i;
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            images.addView(image, params);
            ImageLoader.getInstance().displayImage(urls.get(i), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    // The pager receives every URL of the post plus the tapped index, so it opens
                    // on that image and can move through the rest.
                    intent.putExtra("image_urls", urls.toArray(new String[0]));
                    intent.putExtra("position", index);
                    context.startActivity(intent);
                }
            });
        }
        // Posts without images hide the strip entirely instead of leaving an empty row.
        images.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }
}
