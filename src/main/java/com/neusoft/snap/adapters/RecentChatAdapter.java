/*
 * Shows the recent chats from a list of map entries, reading only each entry's value. setData
 * swaps the list without notifying, so the caller must call notifyDataSetChanged afterwards.
 * showAvatar is also used by SearchResultAdapter for its rows. The long-press options only
 * broadcast UIEvents (RecentTopMsg, RecentAllRead) and change nothing in the adapter itself; the
 * rows reflect the result after the next setData and refresh.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.OptionDialog;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.adapter.ViewHolderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The recent chats: avatar, name, last message, time and unread count. A tap opens the chat; a
 * long press pins it on top (or unpins it) or marks it read.
 */
public class RecentChatAdapter extends BaseAdapter {
    /**
     * Shared by every row of every instance; built the first time an avatar address has to be
     * loaded.
     */
    private static DisplayImageOptions avatarOptions;
    private final Activity activity;
    /**
     * Starts empty, so getCount is 0 until setData is called.
     */
    private List<Map.Entry<String, ReceivedMessageBodyBean>> chats = new ArrayList<>();

    public RecentChatAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<Map.Entry<String, ReceivedMessageBodyBean>> chats) {
        this.chats = chats;
    }

    /** An avatar: a resource id written as a number, an image address, or else the default one. */
    public static void showAvatar(ImageView view, String avatar) {
        // Only a string made wholly of digits is taken as a drawable id; a digit string beyond the
        // int range makes parseInt throw.
        if (avatar != null && avatar.matches("\\d+")) {
            view.setImageResource(Integer.parseInt(avatar));
        } else if (!TextUtils.isEmpty(avatar)) {
            // One set of options shows the default person icon while loading, for an empty address
            // and on failure, and keeps loaded images in memory.
            if (avatarOptions == null) {
                avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_person_small)
                        .showImageForEmptyUri(R.drawable.icon_default_person_small)
                        .showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory(true).build();
            }
            ImageLoader.getInstance().displayImage(avatar, view, avatarOptions);
        } else {
            view.setImageResource(R.drawable.icon_default_person_small);
        }
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position).getValue();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.chats_recent_item, parent, false);
        }
        final ReceivedMessageBodyBean chat = chats.get(position).getValue();
        String avatar = chat.getAvatar();
        // A one-to-one ("user") chat without an avatar gets an address built from the user id;
        // other chats without one fall through to the default icon.
        if (TextUtils.isEmpty(avatar) && "user".equals(chat.getType())) {
            avatar = ImUrls.getAvatarUrl(chat.getUserId());
        }
        showAvatar((ImageView) ViewHolderUtils.findView(row, R.id.recent_avatar), avatar);
        ((TextView) ViewHolderUtils.findView(row, R.id.recent_name)).setText(chat.getName());
        ((TextView) ViewHolderUtils.findView(row, R.id.recent_msg)).setText(
                chat.getMessage() == null ? "" : chat.getMessage().getMsg());
        ((TextView) ViewHolderUtils.findView(row, R.id.recent_time)).setText(
                chat.getTime() > 0 ? DateFormat.format("MM-dd HH:mm", chat.getTime()) : "");
        TextView unread = (TextView) ViewHolderUtils.findView(row, R.id.recent_unread);
        unread.setVisibility(chat.getNewMsgCtr() > 0 ? View.VISIBLE : View.GONE);
        // The count is capped for display: 7 shows "7" and 120 shows "99+"; the badge is hidden at
        // 0.
        unread.setText(chat.getNewMsgCtr() > 99 ? "99+" : String.valueOf(chat.getNewMsgCtr()));
        // The background is set on every bind, so a recycled row never keeps the pinned colour of
        // another chat.
        row.setBackgroundResource(chat.getTopFlag() > 0 ? R.color.chats_top_bg : android.R.color.transparent);
        // Both listeners are replaced on each bind, so a recycled row always acts on the chat it
        // now shows.
        row.setOnClickListener(v -> ChatActivity.start(activity, chat.getUserId(), chat.getName(), chat.getType()));
        row.setOnLongClickListener(v -> {
            showOptions(chat);
            return true;
        });
        return row;
    }

    private void showOptions(final ReceivedMessageBodyBean chat) {
        OptionDialog dialog = new OptionDialog(activity);
        // The pinned state is read when the dialog opens; it chooses the option label and the new
        // topFlag, which flips 1 to 0 or 0 to 1, sent with the current time in milliseconds.
        final boolean top = chat.getTopFlag() > 0;
        dialog.addOption(new OptionDialog.Option(activity.getString(top ? R.string.chats_untop : R.string.chats_top), v -> {
            UIEvent event = new UIEvent(UIEventType.RecentTopMsg);
            event.putData("targetUserId", chat.getUserId());
            event.putData("message_type", chat.getType());
            event.putData("topFlag", top ? 0 : 1);
            event.putData("topTime", System.currentTimeMillis());
            UIEventManager.getInstance().broadcast(event);
        }));
        // "Mark read" is offered only when the chat has unread messages.
        if (chat.getNewMsgCtr() > 0) {
            dialog.addOption(new OptionDialog.Option(activity.getString(R.string.chats_mark_read), v -> {
                UIEvent event = new UIEvent(UIEventType.RecentAllRead);
                event.putData("targetUserId", chat.getUserId());
                event.putData("message_type", chat.getType());
                UIEventManager.getInstance().broadcast(event);
            }));
        }
        // init runs after all options are added and before show.
        dialog.init();
        dialog.show();
    }
}
