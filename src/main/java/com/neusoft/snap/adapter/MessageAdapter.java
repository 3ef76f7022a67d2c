/*
 * Shows a list of ReceivedMessageBodyBean in chats_message_item rows, choosing text, voice, image
 * or link by the type of each message's inner content. addMessage appends one message; addAll
 * merges more and re-sorts by the beans' natural order; both then notify the list. getView aligns
 * the row by comparing the sender with the session user. It then resets every view a recycled row
 * might carry before setting only what the kind needs. The list is the caller's own object,
 * returned by getMessageList, so changes made elsewhere show only after notifyDataSetChanged.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.google.gson.Gson;
import com.neusoft.nmaf.common.NavigationUtils;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.utils.MessageJsonUtil;
import com.neusoft.snap.views.VoicePlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The messages of one chat, oldest first: the sender's name over the text, the user's own on the right.
 * A voice shows its icon and seconds and plays on a tap (VoicePlayer, the chat's folder is its target);
 * an image shows in a bubble and opens full screen; a link shows its title (or URL) and opens it.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * A single Gson instance parses the JSON of every link message.
     */
    private static final Gson GSON = new Gson();
    private final Activity activity;
    private final List<ReceivedMessageBodyBean> messages;
    /**
     * Handed to each VoicePlayer; type, by contrast, sets the "isSecurity" extra of opened images
     * when it equals "security".
     */
    private final String targetId;
    private final String type;

    public MessageAdapter(Activity activity, List<ReceivedMessageBodyBean> messages, String targetId, String type) {
        this.activity = activity;
        this.messages = messages;
        this.targetId = targetId;
        this.type = type;
    }

    public List<ReceivedMessageBodyBean> getMessageList() {
        return messages;
    }

    public void addMessage(ReceivedMessageBodyBean message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    /** Adds messages (a page of older ones or a whole history) and keeps the list in time order. */
    public void addAll(List<ReceivedMessageBodyBean> more) {
        messages.addAll(more);
        // The beans' own ordering decides the order; Collections.sort is stable, so equal keys
        // keep the order in which they were added.
        Collections.sort(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.chats_message_item, parent, false);
        }
        final ReceivedMessageBodyBean message = messages.get(position);
        final boolean mine = TextUtils.equals(message.getSender(), ImSessionManager.getInstance().getUserId());
        ((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);
        ((TextView) ViewHolderUtils.findView(row, R.id.chat_msg_name)).setText(message.getSenderName());
        ReceivedMessageBean content = message.getMessage();
        // A message with no content counts as kind "", which takes none of the branches below and
        // shows empty text.
        String kind = content == null ? "" : content.getType();
        TextView text = (TextView) ViewHolderUtils.findView(row, R.id.chat_msg_text);
        ImageView voice = (ImageView) ViewHolderUtils.findView(row, R.id.chat_msg_voice);
        ImageView image = (ImageView) ViewHolderUtils.findView(row, mine ? R.id.chat_msg_image_right : R.id.chat_msg_image_left);
        // Both image views are hidden first, since a recycled row may have shown the other side's;
        // only the view for this side is shown again, and only for images.
        ViewHolderUtils.findView(row, R.id.chat_msg_image_left).setVisibility(View.GONE);
        ViewHolderUtils.findView(row, R.id.chat_msg_image_right).setVisibility(View.GONE);
        voice.setVisibility("voice".equals(kind) ? View.VISIBLE : View.GONE);
        // The text view stays visible for every kind except image; for voice it holds the length
        // in seconds.
        text.setVisibility("image".equals(kind) ? View.GONE : View.VISIBLE);
        text.setText(content == null ? "" : content.getMsg());
        // Clears a listener left on a recycled row; the voice and link branches set their own.
        text.setOnClickListener(null);
        if ("voice".equals(kind)) {
            voice.setImageResource(mine ? R.drawable.voice_right3 : R.drawable.voice_left3);
            // For example, a voice message of 5 seconds shows 5" next to its icon.
            text.setText(content.getFmfb().getSecond() + "\"");
            // A new player is made on each bind and handed the adapter plus a freshly built list
            // of all voice messages; the same player listens on both the icon and the text.
            VoicePlayer player = new VoicePlayer(activity, this, message, voice, targetId, voices());
            voice.setOnClickListener(player);
            text.setOnClickListener(player);
        } else if ("image".equals(kind)) {
            final ReceivedMessageFileBean file = content.getFmfb();
            // The thumbnail URL is built from the file id; for example, id "abc" gives the server
            // URL followed by "image/thumb/abc".
            final String url = ImUrls.getServerUrl() + "image/thumb/" + file.getId();
            image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, image);
            // The full-screen viewer gets the one thumbnail URL, whether an original exists,
            // whether the user sent it, whether this chat's type is "security", and the message
            // id.
            image.setOnClickListener(v -> activity.startActivity(new Intent(activity, ImagePagerActivity.class)
                    .putExtra("image_urls", new String[]{url}).putExtra("haveOriginal", file.getHaveOriginal())
                    .putExtra("isSend", mine).putExtra("isSecurity", "security".equals(type)).putExtra("mid", message.getId())));
        } else if ("link".equals(kind)) {
            // The link message's msg is JSON; it is parsed into a map whose "url" entry opens on a
            // tap, while linkText builds the text shown.
            final Map<?, ?> link = GSON.fromJson(content.getMsg(), Map.class);
            text.setText(MessageJsonUtil.linkText(link));
            text.setOnClickListener(v -> NavigationUtils.openWebUrl(activity, (String) link.get("url")));
        }
        return row;
    }

    /** The chat's voice messages, those VoicePlayer goes on through. */
    private List<ReceivedMessageBodyBean> voices() {
        // Walks the messages in list order, so the voices come out in the same order as the chat.
        List<ReceivedMessageBodyBean> voices = new ArrayList<>();
        for (ReceivedMessageBodyBean message : messages) {
            if (message.getMessage() != null && "voice".equals(message.getMessage().getType())) {
                voices.add(message);
            }
        }
        return voices;
    }
}
