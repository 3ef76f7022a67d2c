/*
 * Static helpers that build intents and start screens. Some also send fire-and-forget requests to
 * the server or hand a callback to the member picker.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.artnchina.wenyiyun.R;

import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.group.CreateGroupActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersCallback;
import com.neusoft.snap.activities.im.SelectMembersHelper;
import com.neusoft.nmaf.im.MessageManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.neusoft.snap.activities.search.SearchContactActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening the app's screens from anywhere.
 */
public class NavigationUtils {

    /** Whom a chat is with. */
    public static class ContactCardInfo {
        /**
         * Only userId and name are read, by startChat.
         */
        private String avatarUrl;
        private String userId;
        private String name;
        private String draft;

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDraft(String draft) {
            this.draft = draft;
        }
    }

    /** The left page: the user's own details. */
    public static void openLeftPage(Activity activity) {
        // Opens the contact detail screen for the logged-in user's own id.
        activity.startActivity(new Intent(activity, ContactDetailInfoActivity.class)
                .putExtra("userId", ImSessionManager.getInstance().getUserId()));
    }

    /** Adding a contact: search the users. */
    public static void openAddUser(Activity activity) {
        activity.startActivity(new Intent(activity, SearchContactActivity.class));
    }

    /** Creating a group, with the members already chosen (or none: null). */
    public static void startCreateGroup(Context context, ArrayList<String> memberIds, ArrayList<String> memberNames) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        // memberIds may be null, in which case the extra is null.
        intent.putExtra("memberIds", memberIds);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an activity, such as a service or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startChat(Activity activity, ContactCardInfo info) {
        // The chat is always opened with type "user".
        ChatActivity.start(activity, info.userId, info.name, "user");
    }

    public static void openWebUrl(Activity activity, String url) {
        H5AppActivity.gotoActivity(activity, url, "", false);
    }

    /** Opens a web app: the H5 screen with the extras the intent carries (H5_URL, H5_TITLE...). */
    public static void openH5App(Context context, Intent intent) {
        // setClass replaces any component the intent already named, so the caller's extras always
        // reach H5AppActivity.
        intent.setClass(context, H5AppActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Reports a use of a feature (e.g. "userApp", the app's name) to the server's usage statistics. */
    public static void recordUsage(String type, String name) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("name", name);
        // Fire and forget: the answer is not examined here.
        FeedRequest.post(ImUrls.getRestServerUrl() + "usage/record", params, new JsonResponseHandler());
    }

    /** The letter a name sorts under: the first letter of its pinyin, or "#". */
    public static String getSortLetters(String name) {
        // Only the first character of the pinyin is upper-cased. A null or empty name gives "",
        // which fails the test below.
        String letter = name == null || name.isEmpty() ? "" : PinyinUtils.getPinyin(name).substring(0, 1).toUpperCase();
        // Anything other than one letter from A to Z becomes "#". A pinyin starting with "z" gives
        // "Z"; one starting with "3" gives "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /** Shares an online-disk file or folder through the system's share sheet: its name, and a file's download address. */
    public static void shareFile(Activity activity, String targetId, String targetType, FileVO fileVO) {
        String text = fileVO.getName();
        // The download address is added after a space only when the file has a uid. Otherwise only
        // the name is shared.
        if (!TextUtils.isEmpty(fileVO.getUid())) {
            text += " " + ImUrls.getFileUrl(fileVO.getUid());
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick any app that accepts plain text.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.disk_share)));
    }

    /** Notes a user action in the log. */
    public static void record(String action) {
        Log.i("NavigationUtils", "record " + action);
    }

    /** Forwards a message to the users picked in the member picker (no target given), then opens the chat with the first. */
    public static void forwardMessage(Activity activity, String targetId, String targetType, final ReceivedMessageBodyBean message) {
        // The callback is held statically by SelectMembersHelper until the picker returns. It
        // clears itself first so it runs only once.
        SelectMembersHelper.setCallback(new SelectMembersCallback() {
            @Override
            public void onMembersSelected(List<SelectBaseVO> result, List<Activity> activities) {
                SelectMembersHelper.setCallback(null);
                for (SelectBaseVO vo : result) {
                    // Every picked item must be a ContactsInfoVO. Any other kind makes the cast
                    // throw.
                    ContactsInfoVO user = (ContactsInfoVO) vo;
                    // Each copy carries the original's text and content type, addressed to one
                    // picked user.
                    ReceivedMessageBodyBean copy = MessageManager.getInstance().createMessage(user.getUserId(), user.getUserName(), "user", message.getMessage().getMsg());
                    copy.getMessage().setType(message.getMessage().getType());
                    MessageManager.getInstance().sendMessage(copy);
                }
                if (!result.isEmpty()) {
                    // The chat opens from the first activity in the list, with the first picked
                    // user.
                    ChatActivity.start(activities.get(0), ((ContactsInfoVO) result.get(0)).getUserId(), ((ContactsInfoVO) result.get(0)).getUserName(), "user");
                }
                finishActivities(activities);
            }
        });
        activity.startActivity(new Intent(activity, SelectMembersActivity.class).putExtra("myTitle", activity.getString(R.string.share_forward_title)));
    }
}
