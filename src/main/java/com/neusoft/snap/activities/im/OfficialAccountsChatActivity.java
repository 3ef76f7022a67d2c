/*
 * Shows the message list for one official account and keeps it in sync with the local message
 * table and the IM server. onCreate and onNewIntent read the account id, name and type from the
 * intent, join the account's channel and load a first page through loadInitialGroupHistory.
 * Pulling the list down loads older pages: from the local table first, then from the server once
 * the table runs short (historyLoaded). Each loader puts its result in the shared historyMessages
 * list and posts a Handler message: code 0 replaces the shown list and code 1 adds a page. The
 * handler then moves lastMessageTime and cursor, the positions the next page starts from. Closing
 * the screen or switching accounts leaves the channel.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapDialog;
import com.neusoft.nmaf.common.RequestKeyUtils;
import com.neusoft.nmaf.common.StringUtils;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImMessageManager;
import com.neusoft.nmaf.im.ImRequestCallback;
import com.neusoft.nmaf.im.ImRequestManager;
import com.neusoft.nmaf.im.beans.ImResponseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.adapter.MessageAdapter;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountDetailActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.EventReporter;
import com.neusoft.snap.utils.NetworkUtil;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PtrHandlerUtils;
import com.neusoft.snap.views.ptr.PtrHeaderView;
import com.neusoft.snap.vo.MessageVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公众号聊天页面
 */
public class OfficialAccountsChatActivity extends BaseChatActivity {
    /** 目标用户ID**/
    private String chatTargetId = "";
    /** 目标用户名称**/
    private String chatTargetName = "";
    /** 头像 **/
    private String avatar = "";
    /** 公众号类型**/
    private String type = "";
    /** 消息列表**/
    private ListView mListView;
    /** 历史会话标记**/
    private boolean historyFlag = false;
    /** 下拉刷新**/
    private PtrFrameLayout ptrLayout;

    /**
     * Order matters: initView binds the views that initListener and initData use, and initData
     * builds the adapter before any history is posted to the handler. The conversation is marked
     * read on entry, as it is again on back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officail_accounts_chat);
        initView();
        initListener();
        initData();
        ChatListUtils.markAsRead(getTargetId(), getMessageType());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The previous account's channel is left first. setIntent makes initData read the new
        // extras. lastMessageTime is reset so the local query does not continue from the oldest
        // time of the previous conversation.
        endGroupChat();
        setIntent(intent);
        lastMessageTime = 0L;
        initData();
    }

    /**
     * Only binds views, including titleBar, which initListener and initData use, so this must run
     * before them.
     */
    public void initView() {
        //标题栏View
        titleBar = findViewById(R.id.title_bar);
        mListView = findViewById(R.id.mListView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ptrLayout = findViewById(R.id.mlistview_frame);
    }

    public void initListener() {
        // 左上角返回功能
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatListUtils.markAsRead(getTargetId(), getMessageType());
                finish();
            }
        });
        // 右上角查看公众号详情
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfficialAccountDetailActivity.start(getActivity(), getTargetId());
            }
        });

        //下拉刷新
        ptrLayout = findViewById(R.id.mlistview_frame);
        // Tuning values for the pull gesture: a resistance factor, the header-height ratio a pull
        // must pass to trigger, and close durations in milliseconds.
        ptrLayout.setResistance(1.7f);
        ptrLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrLayout.setDurationToClose(200);
        ptrLayout.setDurationToCloseHeader(300);
        ptrLayout.setPullToRefresh(false);
        // With the header kept open while loading, only refreshComplete closes it; the handler's
        // code 1 and the history failure callbacks call it.
        ptrLayout.setKeepHeaderWhenRefresh(true);

        PtrHeaderView ptrHeader = new PtrHeaderView(this);
        ptrLayout.setHeaderView(ptrHeader);
        ptrLayout.addPtrUIHandler(ptrHeader);
        ptrLayout.setPtrHandler(new PtrHandler() {
            // historyLoaded is set once a local query returns a short page. Until then pages come
            // from the local table through refreshChatHistory; afterwards they come straight from
            // the server by cursor.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 拉取单聊／群聊历史消息
                if (historyLoaded) {
                    refreshGroupHistory();
                } else {
                    refreshChatHistory();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when PtrHandlerUtils judges that the list content can
                // be pulled down.
                return PtrHandlerUtils.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    public void showErrorDialog(String msg) {
        final SnapDialog dialog = new SnapDialog(getActivity());
        // Not cancelable, so the confirm button is the way the dialog is closed.
        dialog.setCancelable(false);
        dialog.setContent(msg);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            };
        });
        dialog.show();
    }

    public void initData() {
        // 网络状态
        if (!NetworkUtil.isNetworkAvailable()) {
            String errMsg = getString(R.string.network_error);
            showErrorDialog(errMsg);
        }
        // 得到聊天用户ID，用户名及其类型
        chatTargetId = getIntent().getStringExtra("targetUserId");
        chatTargetName = getIntent().getStringExtra("targetUserName");
        avatar = getIntent().getStringExtra("officail_accounts_avatar");
        type = getIntent().getStringExtra("officail_accounts_type");
        historyFlag = getIntent().getBooleanExtra(
                "officail_accounts_history_flag", false);

        titleBar.setTitle(chatTargetName);
        initTitle();
        // 开启监听聊天群
        startGroupChat();

        // A new adapter is built on each call, bound to the current target id and type over
        // messageList.
        chatAdapter = new MessageAdapter(this, messageList, chatTargetId, type);
        mListView.setAdapter(chatAdapter);
        // The local query starts from lastMessageTime, which callers reset to 0 before a fresh
        // load.
        loadInitialGroupHistory();

        // 事件上报
        EventReporter.report("NEUSOFT_SUBSCRIBE_NUMBER", "subscribeNumberType",
                chatTargetName);

    }

    @Override
    protected void onDestroy() {
        // Cleared so no stale target id or type stays in the static fields of ImConnection after
        // this screen closes.
        ImConnection.currentTargetId = "";
        ImConnection.currentMessageType = "";
        // 关闭群聊
        endGroupChat();
        super.onDestroy();
    }

    /**
     * 获取公众号聊天历史记录
     */
    public void loadInitialGroupHistory() {
        // 初始化聊天内容从本地表里获取
        List<MessageVO> messageVOs = SnapDBManager.getInstance(
                getApplicationContext()).queryMessages(chatTargetId,
                getMessageType(), lastMessageTime);
        // A page shorter than PAGE_SIZE means the local table has no older rows. historyLoaded is
        // set and, when connected, the server is asked for messages before the earliest local one.
        if (messageVOs.size() < SnapDBManager.PAGE_SIZE) {
            historyLoaded = true;
            final List<ReceivedMessageBodyBean> converted = convertMessages(messageVOs);
            // 确保按时间先后排序
            Collections.sort(converted);
            if (converted.size() > 0) {
                // The first element after sorting supplies the cursor. With no local rows the
                // cursor is the literal "now", which the request sends as is.
                cursor = String.valueOf(converted.get(0).getTime());
            } else {
                cursor = "now";
            }
            // Offline, the local rows alone are shown through code 0.
            if (!ImConnection.isConnected()) {
                historyMessages.clear();
                historyMessages.addAll(converted);
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
            } else {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("id", getTargetId());
                params.put("cursor", cursor);
                ImRequestManager.getInstance().sendRequest(
                        Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), params,
                        new ImRequestCallback() {
                            @Override
                            public String getRequestKey() {
                                return RequestKeyUtils.buildKey(
                                        Constant.Topic.MOBILE_GROUP_HISTORY
                                                .getTopicStr(), params);
                            }

                            @Override
                            public void onSuccess(ImResponseBean bean) {
                                // The response key is rebuilt from the same topic and params. A
                                // response for another request, for example one with a different
                                // cursor, fails the comparison and is ignored.
                                if (bean.getKey().equals(
                                        RequestKeyUtils.buildKey(
                                                Constant.Topic.MOBILE_GROUP_HISTORY
                                                        .getTopicStr(), params))) {
                                    try {
                                        ReceivedMessageBodyBean receivedMessageBodyBean = bean.getBody();
                                        historyMessages = receivedMessageBodyBean
                                                .getDatas();
                                        // 存表
                                        for (ReceivedMessageBodyBean message : historyMessages) {
                                            // Each server message is stored locally before
                                            // display, so later local queries can find it.
                                            ImMessageManager.getInstance().saveMessage(message,
                                                    getMessageType(), false);
                                        }
                                        // Local rows are appended after the server rows, and code
                                        // 0 shows the combined list.
                                        historyMessages.addAll(converted);

                                        Message msg = new Message();
                                        msg.what = 0;
                                        mHandler.sendMessage(msg);
                                        // completeRequest is reached only after a matching
                                        // response is parsed and saved. An exception skips both
                                        // the display and this call.
                                        ImRequestManager.getInstance()
                                                .completeRequest(Constant.Topic.MOBILE_GROUP_HISTORY,
                                                        params);

                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String err) {
                            }
                        });
            }
        } else {
            // A full local page may have older rows behind it, so only this page is shown and the
            // server is not asked.
            historyMessages = convertMessages(messageVOs);
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 开启公众号聊天群
     */
    private void startGroupChat() {
        // 发送进入频道的事件
        List<String> param = new ArrayList<String>();
        param.add(chatTargetId);
        ImRequestManager.getInstance().sendRequest(
                Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(), param,
                new ImRequestCallback() {
                    // getRequestKey reads chatTargetId when it is called, not when the request is
                    // sent.
                    @Override
                    public String getRequestKey() {
                        return Constant.Topic.MOBILE_GROUP_CHAT_START
                                .getTopicStr() + chatTargetId;
                    }

                    @Override
                    public void onSuccess(ImResponseBean bean) {
                    }

                    @Override
                    public void onFailure(String err) {
                        ImRequestManager.getInstance().handleFailedRequest(
                                Constant.Topic.MOBILE_GROUP_CHAT_START,
                                chatTargetId);
                    }
                });
    }

    /**
     * 关闭公众号聊天群
     */
    private void endGroupChat() {
        // 发送退出频道的事件
        List<String> param = new ArrayList<String>();
        // chatTargetId is read at call time. onNewIntent calls this before setIntent and initData,
        // so it still holds the account being left.
        param.add(chatTargetId);
        ImRequestManager.getInstance().sendRequest(
                Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr(), param,
                new ImRequestCallback() {
                    @Override
                    public String getRequestKey() {
                        return Constant.Topic.MOBILE_GROUP_CHAT_END
                                .getTopicStr() + chatTargetId;
                    }

                    @Override
                    public void onFailure(String err) {
                        ImRequestManager.getInstance().handleFailedRequest(
                                Constant.Topic.MOBILE_GROUP_CHAT_END,
                                chatTargetId);
                    }

                    @Override
                    public void onSuccess(ImResponseBean bean) {
                    }
                });
    }

    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void eventOnReceivedMsg(UIEvent event) {
        String receivedMsgChatId = (String) event.getData("targetUserId");
        String messageType = (String) event.getData("message_type");
        // 判断是否是当前会话
        if (TextUtils.equals(receivedMsgChatId, getTargetId()) && TextUtils.equals(messageType, getMessageType())) {

            ReceivedMessageBodyBean receivedMessageBodyBean = (ReceivedMessageBodyBean) event
                    .getData("message");
            // A null message body is dropped.
            if (receivedMessageBodyBean != null) {
                chatAdapter.addMessage(receivedMessageBodyBean);
            }
        }
    }

    @Override
    protected void initHandler() {
        // Message codes: 0 shows a fresh load; 10 resets, reruns initData and then shows
        // historyMessages; 1 adds an older page and closes the refresh header; 2 appends one
        // message from msg.obj and scrolls to the bottom.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                    case 10: {
                        // Code 10 clears the list, resets lastMessageTime and reruns initData,
                        // which rejoins the channel, builds a new adapter and starts a new load.
                        // The lines below then fill that new adapter with the current
                        // historyMessages.
                        if (msg.what == 10) {
                            chatAdapter.getMessageList().clear();
                            lastMessageTime = 0;
                            initData();
                        }
                        chatAdapter.getMessageList().clear();
                        chatAdapter.addAll(historyMessages);
                        Collections.sort(historyMessages);
                        // lastMessageTime and cursor come from the element that sorts first, so
                        // the next local query and server request continue from there. An empty
                        // list leaves both unchanged.
                        if (historyMessages.size() > 0) {
                            lastMessageTime = historyMessages.get(0).getTime();
                            cursor = String.valueOf(historyMessages.get(0).getTime());
                        }

                        // scrollToTop chooses between the first row and the last row.
                        if (scrollToTop) {
                            mListView.setSelection(0);
                        } else {
                            mListView.setSelection(mListView.getCount() - 1);
                        }
                        break;

                    }

                    case 1:
                        chatAdapter.addAll(historyMessages);
                        Collections.sort(historyMessages);
                        // Same rule as code 0: the first sorted element moves both paging
                        // positions.
                        if (historyMessages.size() > 0) {
                            lastMessageTime = historyMessages.get(0).getTime();
                            cursor = String.valueOf(historyMessages.get(0).getTime());
                        }
                        ptrLayout.refreshComplete();
                        // The position reduces to historyMessages.size() - 1. For example, 45 rows
                        // after adding a 20-message page gives 45 - 25 - 1 = 19.
                        mListView.setSelection(mListView.getCount()
                                - (mListView.getCount() - historyMessages.size()) - 1);
                        break;
                    case 2:
                        // msg.obj must hold a ReceivedMessageBodyBean, or the cast fails.
                        ReceivedMessageBodyBean receivedMessageBodyBean = (ReceivedMessageBodyBean) msg.obj;
                        chatAdapter.addMessage(receivedMessageBodyBean);
                        mListView.setSelection(mListView.getCount() - 1);
                        break;
                    default:
                        break;

                }
            }
        };

    }

    /**
     * 获取单聊历史记录
     */
    public void refreshChatHistory() {
        // Continues the local query from lastMessageTime, which the handler set from the first
        // sorted message already shown.
        List<MessageVO> messageVOs = SnapDBManager.getInstance(
                getApplicationContext()).queryMessages(chatTargetId,
                getMessageType(), lastMessageTime);
        // A short page ends local history. historyLoaded is set so later pulls go to
        // refreshGroupHistory, and when connected the server supplies the older messages.
        if (messageVOs.size() < SnapDBManager.PAGE_SIZE) {
            historyLoaded = true;
            final List<ReceivedMessageBodyBean> converted = convertMessages(messageVOs);
            Collections.sort(converted);
            // 这里记录就是为了获取服务器上的数据
            if (converted.size() > 0) {
                // With no local rows the cursor keeps its previous value instead of becoming
                // "now".
                cursor = String.valueOf(converted.get(0).getTime());
            }
            if (!ImConnection.isConnected()) {
                // Offline, the rows are converted again rather than reusing the sorted copy; code
                // 1 then adds them.
                historyMessages = convertMessages(messageVOs);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("id", chatTargetId);
                params.put("cursor", cursor);
                // This path uses the MOBILE_CHAT_HISTORY topic, unlike the group-history topic
                // used by the initial load and by refreshGroupHistory.
                ImRequestManager.getInstance().sendRequest(
                        Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), params,
                        new ImRequestCallback() {
                            @Override
                            public String getRequestKey() {
                                return RequestKeyUtils.buildKey(
                                        Constant.Topic.MOBILE_CHAT_HISTORY
                                                .getTopicStr(), params);
                            }

                            @Override
                            public void onSuccess(ImResponseBean bean) {
                                if (bean.getKey().equals(
                                        RequestKeyUtils.buildKey(
                                                Constant.Topic.MOBILE_CHAT_HISTORY
                                                        .getTopicStr(), params))) {
                                    try {
                                        ReceivedMessageBodyBean receivedMessageBodyBean = bean.getBody();
                                        historyMessages = receivedMessageBodyBean
                                                .getDatas();
                                        Collections.sort(historyMessages);
                                        // 存表
                                        for (ReceivedMessageBodyBean message : historyMessages) {
                                            // Each server message gets this account's type before
                                            // saving, so it is stored under the same type that the
                                            // local query and isCurrentChatMessage compare
                                            // against.
                                            message.setType(getMessageType());
                                            ImMessageManager.getInstance().saveMessage(message,
                                                    getMessageType(), false);
                                        }
                                        historyMessages.addAll(converted);

                                        Message msg = new Message();
                                        msg.what = 1;
                                        mHandler.sendMessage(msg);
                                        ImRequestManager.getInstance()
                                                .completeRequest(Constant.Topic.MOBILE_CHAT_HISTORY,
                                                        params);

                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String err) {
                                // On failure the header is closed and a network toast is shown;
                                // historyMessages is left as it was.
                                ptrLayout.refreshComplete();
                                ToastUtil.show(getActivity(), R.string.network_error);
                            }
                        });
            }
        } else if (messageVOs.size() == SnapDBManager.PAGE_SIZE) {
            historyMessages = convertMessages(messageVOs);
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);

        }

    }

    /**
     * 刷新公众号聊天记录
     */
    private void refreshGroupHistory() {
        // Server-only paging: each pull sends the current cursor, which code 1 then moves to the
        // first sorted message of the returned page.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", chatTargetId);
        params.put("cursor", cursor);
        ImRequestManager.getInstance().sendRequest(
                Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), params,
                new ImRequestCallback() {
                    @Override
                    public String getRequestKey() {
                        return RequestKeyUtils.buildKey(
                                Constant.Topic.MOBILE_GROUP_HISTORY
                                        .getTopicStr(), params);
                    }

                    @Override
                    public void onSuccess(ImResponseBean bean) {
                        if (bean.getKey().equals(
                                RequestKeyUtils.buildKey(
                                        Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(),
                                        params))) {
                            try {
                                ReceivedMessageBodyBean receivedMessageBodyBean = bean.getBody();
                                historyMessages = receivedMessageBodyBean
                                        .getDatas();
                                // 存表
                                for (ReceivedMessageBodyBean message : historyMessages) {
                                    // 提前增加type别忘了
                                    message.setType(message.getMessage().getType());
                                    // Recipient is set from the sender before saving, so
                                    // isCurrentChatMessage can match the stored record by either
                                    // field.
                                    message.setRecipient(message.getSender());
                                    message.setRecipientName(message
                                            .getSenderName());
                                    // Saved under the inner message's type rather than
                                    // getMessageType().
                                    ImMessageManager.getInstance().saveMessage(message,
                                            message.getMessage().getType(), false);
                                }
                                // Unlike the local-first paths, no local rows are appended, so the
                                // page shown holds only the server's messages.
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                                ImRequestManager.getInstance()
                                        .completeRequest(Constant.Topic.MOBILE_GROUP_HISTORY,
                                                params);

                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        ptrLayout.refreshComplete();
                        ToastUtil.show(getActivity(), R.string.network_error);
                    }
                });
    }


    @Override
    protected boolean isCurrentChatMessage(ReceivedMessageBodyBean bean) {
        // A message belongs here when its type matches and this account is either its sender or
        // its recipient.
        return StringUtils.equals(bean.getType(), getMessageType())
                && (StringUtils.equals(chatTargetId, bean.getSender())
                || StringUtils.equals(bean.getRecipient(), chatTargetId));
    }

    @Override
    public String getMessageType() {
        // The type comes from the officail_accounts_type extra and is null when that extra is
        // absent.
        return this.type;
    }

    @Override
    public String getTargetId() {
        return this.chatTargetId;
    }

    @Override
    public String getTargetName() {
        return this.chatTargetName;
    }
}
