package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.utils.TipDialogUtils;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.common.NavigationUtils;
import com.neusoft.nmaf.common.StringUtils;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.adapters.ChatSearchAdapter;
import com.neusoft.snap.adapters.ContactSearchAdapter;
import com.neusoft.snap.adapters.RecentChatAdapter;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.qrcode.QrcodeResultActivity;
import com.neusoft.snap.activities.search.SearchChatRecordActivity;
import com.neusoft.snap.activities.search.SearchContactActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.search.group.GroupSearchAdapter;
import com.neusoft.snap.search.group.GroupSearchContract;
import com.neusoft.snap.search.group.GroupSearcher;
import com.neusoft.snap.search.group.SearchGroupActivity;
import com.neusoft.snap.utils.ClickUtils;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.utils.CardUtils;
import com.neusoft.snap.utils.MessageJsonUtil;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtil;
import com.neusoft.snap.utils.PinyinUtils;
import com.neusoft.snap.utils.badge.BadgeHelper;
import com.neusoft.snap.views.popup.MainMenuPopup;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.neusoft.snap.vo.TalkGroupVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lib.permission.core.PermissionConstants;
import com.lib.permission.core.PermissionRequest;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近消息列表
 */
public class RecentChatListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 当前显示的Activity
     */
    private Activity mActivity;
    /**
     * 根布局
     */
    private View view;
    /**
     * 最近消息列表
     */
    private static ConcurrentHashMap<String, ReceivedMessageBodyBean> recentChatMap;
    private static List<Map.Entry<String, ReceivedMessageBodyBean>> sortedEntries;

    private static RecentChatListFragment instance;

    /**
     * 最近消息列表的展示列表
     */
    private ListView mListView;
    /**
     * 最近消息列表的适配器
     */
    private RecentChatAdapter chatListAdapter;
    /**
     * 搜索view布局
     */
    private LinearLayout searchLayout;
    /**
     * 标识每个搜索结果类型的完成状态。
     */
    private int completedSearches = 0;
    private int searchHits = 0;
    private static TextView noResultView;
    private int expectedSearchTypes = 3;

    /**
     * 搜索的框
     */
    private EditText mEditText;
    /**
     * 最近聊天布局
     */
    private View searchChatLayout;
    private ListView chatListView;
    private RelativeLayout moreChatLayout;
    private TextView chatTip;
    /**
     * 搜索聊天的结果列表集合
     */
    private List<ReceivedMessageBodyBean> chatSearchResults = new ArrayList<>();
    /**
     * 搜索联系人布局
     */
    private View searchContactLayout;
    private ListView contactListView;
    private RelativeLayout moreContactsLayout;
    private TextView contactTip;
    /**
     * 搜索联系人的结果
     */
    private List<ContactsInfoVO> contactSearchResults = new ArrayList<>();
    /**
     * 搜索群组布局
     */
    private View searchGroupLayout;
    private ListView groupListView;
    private View moreGroupLayout;
    private TextView groupTip;
    /**
     * 搜索群组的结果
     */
    private List<TalkGroupVO> groupSearchResults = new ArrayList<>();
    /**
     * 搜索文字
     */
    private String searchKeyword;


    private RefreshHandler refreshHandler = new RefreshHandler(this);

    private View emptyContainer;
    private View mainContainer;

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout rightRightLayout;
    private TextView titleView;
    private MainMenuPopup menuPopup;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    private void openQrcodeScanner() {
        PermissionRequest.with(getActivity())
                .permission(PermissionConstants.CAMERA)
                .callback(new PermissionRequest.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        Intent intent = new Intent(mActivity, QrcodeCaptureActivity.class);
                        startActivityForResult(intent, 10);
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        TipDialogUtils.showTipDialog(mActivity, getString(R.string.permission_camera_des), false);
                    }
                });
    }

    public static void updateUnreadBadge() {
        //未读计数
        Integer unreadCount = ChatListUtils.getUnreadCount(recentChatMap);
        BadgeHelper.updateBadge(SnapApplication.getAppContext(), null, unreadCount);
        if (unreadCount > 0) {
            if (unreadCount > 9 && unreadCount <= 99) {
                MainTabActivity.unreadCountView.setBackgroundResource(R.drawable.im_unread_bg);
                MainTabActivity.unreadCountView.setText("" + unreadCount);
            } else if (unreadCount > 99) {
                MainTabActivity.unreadCountView.setBackgroundResource(R.drawable.im_unread_99_bg);
                MainTabActivity.unreadCountView.setText("99+");
            } else {
                MainTabActivity.unreadCountView.setBackgroundResource(R.drawable.red_circle);
                MainTabActivity.unreadCountView.setText("" + unreadCount);
            }
            MainTabActivity.unreadCountView.setVisibility(View.VISIBLE);
        } else {
            MainTabActivity.unreadCountView.setText("");
            MainTabActivity.unreadCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 通知最近列表变更
     *
     * @param hostAct
     * @param renewMap 是否重新排序列表，否的话仅刷新显示
     */
    private void refreshList(final Activity hostAct, final boolean renewMap) {
        //更新所有未读计数
        updateUnreadBadge();

        new Thread() {
            public void run() {
                if (renewMap) {
                    //对recentChatList所有内容进行维护
                    sortedEntries = ChatListUtils.sortEntries(recentChatMap);
                }

                //刷新最近消息列表
                if (hostAct != null) {
                    hostAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //未读信息列表
                            if (chatListAdapter != null) {
                                // The new order reaches the adapter here, on the UI thread, with its notice.
                                if (renewMap) {
                                    chatListAdapter.setData(sortedEntries);
                                }
                                chatListAdapter.notifyDataSetChanged();
                            }

                            updateEmptyState();
                        }
                    });
                }

            }
        }.start();
    }

    public static ConcurrentHashMap<String, ReceivedMessageBodyBean> getRecentChatMap() {
        return recentChatMap;
    }

    public void refreshRecentList() {
        scheduleRefresh();
    }

    public static void refreshIfVisible() {
        if (instance != null) {
            instance.scheduleRefresh();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;

        view = inflater.inflate(R.layout.im_list_main_fragment, container, false);
        initTopBar();
        initView();
        loadRecentChats();
        return view;
    }

    private void updateEmptyState() {
        if (chatListAdapter != null) {
            if (chatListAdapter.getCount() > 0) {
                emptyContainer.setVisibility(View.GONE);
                mainContainer.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.VISIBLE);
                mainContainer.setVisibility(View.GONE);
            }
        }

    }

    private void loadRecentChats(){
        List<RecentChatVO> chatVOs = SnapDBManager.getInstance(SnapApplication.getAppContext()).queryRecentChats();
        ArrayList<ReceivedMessageBodyBean> list = new ArrayList<ReceivedMessageBodyBean>();
        //所有临时会话从RecentChatVO转成ReceivedMessageBodyBean加入list
        buildChatList(list, chatVOs);
        //将list的最新消息存入map,置入到最近消息列表中

        fillMap(recentChatMap, list);
        sortedEntries = ChatListUtils.sortEntries(recentChatMap);
        chatListAdapter.setData(sortedEntries);
        postRefresh(false);
        hideLoading();

    }

    /**
     * 初始化页面控件，并赋予相应的方法
     */
    private void initView() {
        //搜索框
        mEditText = view.findViewById(R.id.imSearchEdt);
        //改变搜索框的内容时会使搜索的列表发生变化
        mEditText.addTextChangedListener(searchTextWatcher);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //获取搜索内容
                    String searchStr = mEditText.getText().toString();
                    //执行搜索
                    performSearch(searchStr);

                    return true;
                }
                return false;
            }
        });

        //各种view及点击事件
        emptyContainer = view.findViewById(R.id.containerEmpty);
        emptyContainer.setVisibility(View.GONE);
        TextView tvYourWelcome = emptyContainer.findViewById(R.id.imlist_welcome_you);
        if (ImSessionManager.getInstance().getCurrentUser() != null) {
            String yourWelcome = getString(R.string.imlist_welcome_you, ImSessionManager.getInstance().getCurrentUser().getUserName());
            tvYourWelcome.setText(yourWelcome);
        }

        mainContainer = view.findViewById(R.id.containerMain);
        mainContainer.setVisibility(View.GONE);
        //最近列表
        mListView = view.findViewById(R.id.imList);
        //搜索结果列表
        searchLayout = view.findViewById(R.id.imSearchView);
        //获取搜索布局
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.im_search_header, null);
        //把搜索聊天布局加入搜索View中
        searchChatLayout = headerView.findViewById(R.id.search_chat_layout);
        //显示聊天搜索记录搜索
        chatListView = headerView.findViewById(R.id.im_search_chat_listview);
        chatTip = headerView.findViewById(R.id.chat_tip);
        //查看更多聊天记录
        moreChatLayout = headerView.findViewById(R.id.im_search_more_chat_rl);
        moreChatLayout.setOnClickListener(this);

        //联系人列表
        searchContactLayout = headerView.findViewById(R.id.search_contact_layout);
        contactListView = headerView.findViewById(R.id.im_search_contact_listview);
        //查看更多联系人
        moreContactsLayout = headerView.findViewById(R.id.im_search_more_contacts_rl);
        //联系人提示布局
        contactTip = headerView.findViewById(R.id.contact_tip);
        moreContactsLayout.setOnClickListener(this);

        //群组列表
        searchGroupLayout = headerView.findViewById(R.id.search_group_layout);
        groupListView = headerView.findViewById(R.id.im_search_group_listview);
        moreGroupLayout = headerView.findViewById(R.id.im_search_more_group_rl);
        //群组提示布局
        groupTip = headerView.findViewById(R.id.group_tip);
        moreGroupLayout.setOnClickListener(this);
        searchLayout.addView(headerView);

        //加载最近聊天列表适配器
        chatListAdapter = new RecentChatAdapter(mActivity);
        //加载最近聊天布局到listview控件
        mListView.setAdapter(chatListAdapter);
        //滑动时暂停加载图片
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
        //最近列表数组
        recentChatMap = new ConcurrentHashMap<>(30);
        //搜索不到结果提示语
        noResultView = view.findViewById(R.id.search_no_result);
    }

    /**
     * 顶部标题栏
     */
    private void initTopBar() {
        leftLayout = view.findViewById(R.id.left_layout);
        rightLayout = view.findViewById(R.id.right_layout);
        rightRightLayout = view.findViewById(R.id.rightRight_layout);
        titleView = view.findViewById(R.id.title);

        leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigationUtils.openLeftPage(mActivity);
            }
        });

        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (ClickUtils.isFastDoubleClick())
                    return;
                if (mEditText != null) {
                    InputMethodManager imm = (InputMethodManager) mEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                menuPopup = new MainMenuPopup(mActivity);
                menuPopup.showAt(v, 0, -138);

                bindMenuActions(menuPopup);
            }
        });

        rightRightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NavigationUtils.ContactCardInfo contactCardInfo = new NavigationUtils.ContactCardInfo();
                String userId = ImSessionManager.getInstance().getUserId();
                String userName = ImSessionManager.getInstance().getUserName();
                contactCardInfo.setAvatarUrl(ImUrls.getAvatarUrl(userId));
                contactCardInfo.setUserId(userId);
                contactCardInfo.setName(userName);
                contactCardInfo.setDraft("");
                NavigationUtils.startChat(mActivity, contactCardInfo);
            }
        });

        // 首先启动的时候直接链接websocket，连接时显示“连接中...”
        if (ImConnection.isConnecting()) {
            titleView.setText(getResources().getString(R.string.websocket_connectting));
        }
    }

    private void bindMenuActions(final MainMenuPopup menu) {
        LinearLayout menuLayout = menuPopup.getContent().findViewById(R.id.all_menu_layout);
        ImageView menuCloseIv = menuPopup.getContent().findViewById(R.id.im_menu_close_iv);
        TextView menuUserTv = menuPopup.getContent().findViewById(R.id.im_menu_user_tv);
        TextView menuQrTv = menuPopup.getContent().findViewById(R.id.im_menu_qr);
        TextView menuGroupTv = menuPopup.getContent().findViewById(R.id.im_menu_group_tv);

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.dismiss();
                }
            }
        });

        menuCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.dismiss();
                }
            }
        });
        menuUserTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.dismiss();
                }
                NavigationUtils.openAddUser(mActivity);
            }
        });

        menuQrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.dismiss();
                }
                openQrcodeScanner();
            }
        });

        menuGroupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu != null) {
                    menu.dismiss();
                }
                NavigationUtils.startCreateGroup(mActivity, null, null);
            }
        });
    }

    private void buildChatList(List<ReceivedMessageBodyBean> list, List<RecentChatVO> chatVOs) {
        try {
            //把所有临时会话加入list
            for (RecentChatVO vo : chatVOs) {
                ReceivedMessageBodyBean msgBean = MessageJsonUtil.toReceivedMessage(vo);
                list.add(msgBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //把公告加入list
        ReceivedMessageBodyBean notice = new ReceivedMessageBodyBean();

        notice.setUserId(MessageJsonUtil.getAnnouncementId());
        notice.setName(getString(R.string.msg_announcement));
        notice.setAvatar("2131232218");
        notice.setType(MessageJsonUtil.getAnnouncementId());
        list.add(notice);

        //把待办加入list
        ReceivedMessageBodyBean toDoNotice = new ReceivedMessageBodyBean();

        toDoNotice.setUserId(MessageJsonUtil.getTodoId());
        toDoNotice.setName(getString(R.string.msg_to_do));
        toDoNotice.setAvatar("2131232252");
        toDoNotice.setType(MessageJsonUtil.getTodoId());
        list.add(toDoNotice);
        //把增强加入list
        ReceivedMessageBodyBean enhancedNotice = new ReceivedMessageBodyBean();

        enhancedNotice.setUserId(MessageJsonUtil.getEnhancedId());
        enhancedNotice.setName(getString(R.string.msg_enhanced));
        enhancedNotice.setAvatar("2131232235");
        enhancedNotice.setType(MessageJsonUtil.getEnhancedId());
        list.add(enhancedNotice);
    }

    protected void fillMap(ConcurrentHashMap<String, ReceivedMessageBodyBean> map, List<ReceivedMessageBodyBean> list) {
        map.clear();
        for (ReceivedMessageBodyBean item : list) {
            map.put(item.getUserId() + item.getType(), item);
        }
    }

    @UIEventHandler(UIEventType.OfficialAccountsRenameMsg)
    public void eventOnOfficailAccountsRename(UIEvent event) {
        String userId = event.getString("id");
        String officialName = event.getString("OFFICIAL_ACCOUNT_NAME");
        String userOA = userId + "public_account_0";
        if (recentChatMap.containsKey(userOA)) {
            recentChatMap.get(userOA).setName(officialName);
            postRefresh(true);
        }

    }

    @UIEventHandler(UIEventType.OfficialAccountsFollowStatusMsg)
    public void eventOnOfficailAccountsFollowStatus(UIEvent event) {
        String userId = event.getString("id");
        String followStatus = event.getString("OFFICIAL_ACCOUNT_FOLLOW_STATUS");
        if (TextUtils.equals("0", followStatus)) {
            String userOA = userId + "public_account_1";
            if (recentChatMap.containsKey(userOA)) {
                recentChatMap.remove(userOA);
                scheduleRefresh();
            } else {
                userOA = userId + "public_account_0";
                if (recentChatMap.containsKey(userOA)) {
                    recentChatMap.remove(userOA);
                    scheduleRefresh();
                }
            }
        }
    }

    @UIEventHandler(UIEventType.RecentAllRead)
    public void eventOnRecentAllReadMsg(UIEvent event) {
        String targetUserId = (String) event.getData("targetUserId");
        String messageType = (String) event.getData("message_type");

        String key = null;
        if (messageType.equals("discussionGroup")) {
            key = targetUserId + "group";
            if (recentChatMap.get(key) != null) {
                if (recentChatMap.get(key).getNewMsgCtr() > 0) {
                    ChatListUtils.markAllRead(targetUserId, "group");
                }
            } else {
                if (recentChatMap.get(targetUserId + "teamGroup") != null
                        && recentChatMap.get(targetUserId + "teamGroup").getNewMsgCtr() > 0) {
                    ChatListUtils.markAllRead(targetUserId, "teamGroup");
                }
            }
        } else {
            key = targetUserId + messageType;
            if (recentChatMap.get(key) != null && recentChatMap.get(key).getNewMsgCtr() > 0) {
                ChatListUtils.markAllRead(targetUserId, messageType);
            }
        }

    }

    @UIEventHandler(UIEventType.RecentTopMsg)
    public void eventOnRecentTopMsg(UIEvent event) {

        String targetUserId = (String) event.getData("targetUserId");
        String messageType = (String) event.getData("message_type");
        int topFg = event.getInt("topFlag");
        long topTime = event.getLong("topTime");

        // 更改相应条目的置顶状态
        String key = targetUserId + messageType;
        ReceivedMessageBodyBean item = null;
        for (Map.Entry<String, ReceivedMessageBodyBean> map : sortedEntries) {
            if (TextUtils.equals(map.getKey(), key)) {
                item = map.getValue();
                break;
            }
        }

        if (item != null) {
            item.setTopFlag(topFg);
            item.setTopTime(topTime);

            // 更改数据库中的置顶状态
            SnapDBManager dbManager = SnapDBManager.getInstance(mActivity);

            dbManager.updateTopFlag(item.getUserId(),
                    item.getType(), item.getTopFlag(), item.getTopTime());

            // 刷新列表内容
            refreshRecentList();
        }

    }

    /**
     * 群组退出，刷新最近列表
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        String exitReason = (String) event.getData("group_exit_reason_msg");
        String curId = (String) event.getData("groupId");
        String groupType = (String) event.getData("GROUP_TYPE");
        String key = curId + groupType;
        if (recentChatMap != null && recentChatMap.containsKey(key)) {
            recentChatMap.remove(key);
            postRefresh(true);
        }
    }

    /**
     * 群成员变化
     */
    @UIEventHandler(UIEventType.GroupMemChangeMsg)
    public void eventOnGroupMemberChange(UIEvent event) {
        // 内容修改状态
        scheduleRefresh();
    }

    @UIEventHandler(UIEventType.GroupNameChangeMsg)
    public void eventOnGroupNameChange(UIEvent event) {

        String curId = (String) event.getData("groupId");
        String newName = (String) event.getData("group_new_name");
    }

    @UIEventHandler(UIEventType.ReceivedGroupMsg)
    public void eventOnReceiveGroupMsg(UIEvent event) {

        String targetUserId = (String) event.getData("targetUserId");
        String messageType = (String) event.getData("message_type");
        ReceivedMessageBodyBean messageBody = (ReceivedMessageBodyBean) event.getData("message");
        boolean unpushMsg = (Boolean) event.getData("unpushMsg");

        if (messageBody == null) {
            return;
        }

        //如果是未推送消息 不更新ui
        if (unpushMsg) {
            return;
        }

        String senderName = messageBody.getRecipientName();

        // 更改相应条目为最新信息
        String key = targetUserId + messageType;
        if (!recentChatMap.containsKey(key)) {
            //如果是撤回消息，不刷新列表
            if (TextUtils.equals(messageBody.getMessage().getSubType(), "recall")) {
                return;
            }

            ReceivedMessageBodyBean newItem = new ReceivedMessageBodyBean();

            newItem.setSender(messageBody.getSender());
            newItem.setUserId(targetUserId);
            newItem.setType(messageType);
            newItem.setAvatar(messageBody.getAvatar());
            newItem.setMessage(MessageJsonUtil.buildDisplayMessage(messageBody));
            newItem.setTime(messageBody.getTime());
            newItem.setDiscussionGroupId(messageBody.getDiscussionGroupId());
            newItem.setDiscussionGroupName(messageBody.getDiscussionGroupName());
            newItem.setName(senderName);
            newItem.setCreatorId(messageBody.getCreatorId());
            newItem.setLocalMsgStatus(0);
            //记录艾特的消息
            if (messageBody.isAtMe()) {
                newItem.setSenderName(messageBody.getSenderName());
                newItem.setReferUserIdList(messageBody.getReferUserIdList());
            }
            newItem.setNewMsgCtr(messageBody.getNewMsgCtr());

            recentChatMap.put(key, newItem);

            // 内容修改状态
            postRefresh(true);
        } else {
            ReceivedMessageBodyBean item = recentChatMap.get(key);
            //创建时间，群头像会变化
            item.setDiscussionGroupId(messageBody.getDiscussionGroupId());
            item.setDiscussionGroupName(messageBody.getDiscussionGroupName());
            item.setCreatorId(messageBody.getCreatorId());
            item.setAvatar(messageBody.getAvatar());


            if (item.getTime() <= messageBody.getTime()) {
                item.setMessage(MessageJsonUtil.buildDisplayMessage(messageBody));
            }


            item.setSenderName(messageBody.getSenderName());
            //记录艾特的消息
            if (messageBody.isAtMe()) {
                item.setSenderName(messageBody.getSenderName());
                item.setReferUserIdList(messageBody.getReferUserIdList());
            }
            item.setTime(Math.max(item.getTime(), messageBody.getTime()));
            item.setLocalMsgStatus(0);

            item.setName(senderName);
            int newMsgCtr = item.getNewMsgCtr();
            item.setNewMsgCtr(resolveNewMsgCount(messageBody, newMsgCtr));
            //如果撤回最近列表的消息，就更新最近列表
            Boolean needReorder = true;
            if (!TextUtils.equals(messageBody.getMessage().getSubType(), "recall")) {
                if (sortedEntries != null && sortedEntries.size() > 0
                        && TextUtils.equals(key, sortedEntries.get(0).getKey())) {
                    needReorder = false;
                }
            }
            postRefresh(needReorder);
        }
    }

    /**
     * 新群组消息
     */
    @UIEventHandler(UIEventType.NewGroupMsg)
    public void eventOnNewGroupMsg(UIEvent event) {
        String targetUserId = (String) event.getData("targetUserId");
        String messageType = (String) event.getData("message_type");
        ReceivedMessageBodyBean messageBody = (ReceivedMessageBodyBean) event.getData("message");
        if (messageBody == null) {
            return;
        }

        String key = targetUserId + messageType;
        if (recentChatMap != null && !recentChatMap.containsKey(key)) {
            recentChatMap.put(key, messageBody);
            // 更新UI，内容修改状态
            scheduleRefresh();
        }
    }

    /**
     * 接收到密聊消息
     *
     * @param event
     */
    @UIEventHandler(UIEventType.ReceivedSecurityMsg)
    public void eventOnReceivedSecurityMsg(UIEvent event) {

        String targetUserId = (String) event.getData("targetUserId");

        ReceivedMessageBodyBean messageBody = (ReceivedMessageBodyBean) event.getData("message");
        if (messageBody == null) {
            return;
        }

        String userName = "";
        if (TextUtils.equals(ImSessionManager.getInstance().getUserId(),
                messageBody.getSender())) {
            userName = messageBody.getRecipientName();
        } else {
            userName = messageBody.getSenderName();
        }
        //解析消息
        ReceivedMessageBodyBean messageInfo = new ReceivedMessageBodyBean();
        messageInfo.setSecurityFlag(messageBody.getSecurityFlag());
        messageInfo.setMessage(MessageJsonUtil.buildDisplayMessage(messageBody));
        messageInfo.setNewMsgCtr(messageBody.getNewMsgCtr());
        messageInfo.setUserId(targetUserId);
        messageInfo.setName(userName);
        messageInfo.setType("security");
        messageInfo.setTime(messageBody.getTime());
        messageInfo.setAvatar(messageBody.getAvatar());
        messageInfo.setLocalMsgStatus(0);
        // 更改相应条目为最新信息
        String key = targetUserId + "security";
        if (!recentChatMap.containsKey(key)) {
            recentChatMap.put(key, messageInfo);
            // 更新UI，内容修改状态
            scheduleRefresh();
        } else {
            ReceivedMessageBodyBean item = recentChatMap.get(key);
            item.setMessage(MessageJsonUtil.buildDisplayMessage(messageBody));
            item.setSenderName(messageBody.getSenderName());
            item.setTime(messageBody.getTime());
            item.setLocalMsgStatus(0);
            item.setName(userName);
            item.setNewMsgCtr(messageBody.getNewMsgCtr());
            Boolean needReorder = true;
            if (sortedEntries != null && sortedEntries.size() > 0
                    && key.equals(sortedEntries.get(0).getKey())) {
                needReorder = false;
            }

            postRefresh(needReorder);
        }
    }

    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void eventOnReceivedSingleMsg(UIEvent event) {
        try {
            String targetUserId = (String) event.getData("targetUserId");
            String messageType = (String) event.getData("message_type");
            boolean unpushMsg = event.getBoolean("unpushMsg");
            ReceivedMessageBodyBean messageBody = (ReceivedMessageBodyBean) event.getData("message");
            if (messageBody == null) {
                return;
            }

            //如果是未推送消息 不更新ui
            if (unpushMsg) {
                return;
            }
            String userName = "";
            if (TextUtils.equals(ImSessionManager.getInstance().getUserId(),
                    messageBody.getSender())) {
                userName = messageBody.getRecipientName();
            } else {
                userName = messageBody.getSenderName();
            }
            // 更改相应条目为最新信息
            String key = targetUserId + messageType;
            if (!recentChatMap.containsKey(key)) {
                //如果是撤回消息，不刷新列表
                if (TextUtils.equals(messageBody.getMessage().getSubType(), "recall")) {
                    return;
                }

                //解析消息
                ReceivedMessageBodyBean messageInfo = new ReceivedMessageBodyBean();

                messageInfo.setSecurityFlag(messageBody.getSecurityFlag());
                messageInfo.setSender(messageBody.getSender());
                messageInfo.setMessage(MessageJsonUtil.buildDisplayMessage(messageBody));
                messageInfo.setNewMsgCtr(messageBody.getNewMsgCtr());
                messageInfo.setUserId(targetUserId);
                messageInfo.setName(userName);
                messageInfo.setType(messageType);
                messageInfo.setTime(messageBody.getTime());
                messageInfo.setAvatar(messageBody.getAvatar());
                messageInfo.setLocalMsgStatus(0);

                if (MessageJsonUtil.isWorkMsg(messageBody)) {
                    messageInfo.setAvatar("2131232273");
                    messageInfo.setSenderName(getResources().getString(R.string.msg_work_name));
                    messageInfo.setName(getResources().getString(R.string.msg_work_name));
                } else if (MessageJsonUtil.isMeetingMsg(messageBody)) {
                    messageInfo.setAvatar("2131232247");
                    messageInfo.setSenderName(getResources().getString(R.string.msg_meeting_name));
                    messageInfo.setName(getResources().getString(R.string.msg_meeting_name));
                } else if (MessageJsonUtil.isMailMsg(messageBody)) {
                    messageInfo.setAvatar("2131232245");
                    messageInfo.setSenderName(getResources().getString(R.string.msg_mail_name));
                    messageInfo.setName(getResources().getString(R.string.msg_mail_name));
                } else if (MessageJsonUtil.isTaskMsg(messageBody)) {
                    messageInfo.setAvatar("2131232267");
                    messageInfo.setSenderName(getResources().getString(R.string.msg_task_name));
                    messageInfo.setName(getResources().getString(R.string.msg_task_name));
                } else if (TextUtils.equals("public_account", messageType)) {
                    messageInfo.setAvatar("2131230963");
                    messageInfo.setSenderName(getResources().getString(R.string.official_accounts_dynamic));
                    messageInfo.setName(getResources().getString(R.string.official_accounts_dynamic));
                    messageInfo.getMessage().setMsg(messageBody.getSenderName() + ":" + messageBody.getMessage().getMsg());
                }
                recentChatMap.put(key, messageInfo);
                // 更新UI，内容修改状态
                scheduleRefresh();
            } else {

                ReceivedMessageBodyBean item = recentChatMap.get(key);
                if (item.getTime() <= messageBody.getTime()) {
                    item.setMessage(MessageJsonUtil.buildDisplayMessage(messageBody));
                }

                item.setSenderName(messageBody.getSenderName());
                item.setTime(Math.max(item.getTime(), messageBody.getTime()));
                item.setLocalMsgStatus(0);
                item.setName(userName);
                int newMsgCtr = item.getNewMsgCtr();
                item.setNewMsgCtr(resolveNewMsgCount(messageBody, newMsgCtr));
                if (MessageJsonUtil.isWorkMsg(messageBody)) {
                    item.setAvatar("2131232273");
                    item.setSenderName(getResources().getString(R.string.msg_work_name));
                    item.setName(getResources().getString(R.string.msg_work_name));
                } else if (MessageJsonUtil.isMeetingMsg(messageBody)) {
                    item.setAvatar("2131232247");
                    item.setSenderName(getResources().getString(R.string.msg_meeting_name));
                    item.setName(getResources().getString(R.string.msg_meeting_name));
                } else if (MessageJsonUtil.isMailMsg(messageBody)) {
                    item.setAvatar("2131232245");
                    item.setSenderName(getResources().getString(R.string.msg_mail_name));
                    item.setName(getResources().getString(R.string.msg_mail_name));
                } else if (MessageJsonUtil.isTaskMsg(messageBody)) {
                    item.setAvatar("2131232267");
                    item.setSenderName(getResources().getString(R.string.msg_task_name));
                    item.setName(getResources().getString(R.string.msg_task_name));
                } else if (TextUtils.equals("public_account", messageType)) {
                    item.setAvatar("2131230963");
                    item.setSenderName(getResources().getString(R.string.official_accounts_dynamic));
                    item.setName(getResources().getString(R.string.official_accounts_dynamic));
                    item.getMessage().setMsg(messageBody.getSenderName() + ":" + messageBody.getMessage().getMsg());
                }
                //如果撤回最近列表的消息，就更新最近列表
                Boolean needReorder = true;
                if (!TextUtils.equals(messageBody.getMessage().getSubType(), "recall")) {
                    if (sortedEntries != null && sortedEntries.size() > 0
                            && key.equals(sortedEntries.get(0).getKey())) {
                        needReorder = false;
                    }
                }
                postRefresh(needReorder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int resolveNewMsgCount(ReceivedMessageBodyBean messageBody, int newMsgCtr) {
        if (TextUtils.equals(messageBody.getMessage().getType(), "system")
                && TextUtils.equals(messageBody.getMessage().getSubType(), "recall")) {
            return newMsgCtr;
        }
        return messageBody.getNewMsgCtr();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imSearchEdt:
                break;
            case R.id.btn_add_talk:
                break;
            case R.id.im_search_more_chat_rl:
                //点击查看更多聊天
                if (mActivity != null) {
                    //启动搜索聊天记录功能
                    Intent intent = new Intent(mActivity, SearchChatRecordActivity.class);
                    intent.putExtra("searchStr", searchKeyword);
                    intent.putExtra("msg_list", (Serializable) chatSearchResults);
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.im_search_more_contacts_rl:
                if (mActivity != null) {
                    Intent intent = new Intent(mActivity, SearchContactActivity.class);
                    intent.putExtra("searchStr", searchKeyword);
                    intent.putExtra("msg_list", (Serializable) contactSearchResults);
                    mActivity.startActivity(intent);
                }
                break;
            case R.id.im_search_more_group_rl:
                if (mActivity != null) {
                    SearchGroupActivity.start(mActivity, searchKeyword, groupSearchResults);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    String ret = data.getStringExtra("result");
                    if (StringUtils.contains(ret, "WEBIM")) {
                        Intent intent = new Intent(mActivity, QrcodeLoginResultActivity.class);
                        intent.putExtra("qrCodeStr", ret);
                        startActivity(intent);
                        return;
                    }
                    if (StringUtils.contains(ret, "WEBIM,http")) {
                        Intent intent = new Intent(mActivity, QrcodeLoginResultActivity.class);
                        intent.putExtra("qrCodeStr", ret);
                        startActivity(intent);
                        return;
                    }
                    if (StringUtils.startsWith(ret, "http://")
                            || StringUtils.startsWith(ret, "https://")) {
                        NavigationUtils.openWebUrl(mActivity, ret);
                        return;
                    }
                    if (StringUtils.contains(ret, "QRCard")
                            || StringUtils.contains(ret, "GroupQRCard")) {
                        CardUtils.handleQrCard(mActivity, ret);
                        return;
                    }
                    Intent intent = new Intent(mActivity, QrcodeResultActivity.class);
                    intent.putExtra("qrCodeStr", ret);
                    startActivityForResult(intent, 11);
                }
                break;
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        int actionCmd = data.getIntExtra("cmd", -1);
                        if (actionCmd == 1) {
                            openQrcodeScanner();
                        }
                    }
                }
                break;
        }
    }


    /**
     * 所有搜索都完成后，如果都没有结果则显示无结果提示
     *
     * @param completedSearches
     * @param searchHits
     */
    private synchronized void updateSearchEmptyState(int completedSearches, int searchHits) {
        if (completedSearches == expectedSearchTypes && contactSearchResults != null
                && groupSearchResults != null
                && chatSearchResults != null) {
            if (contactSearchResults.isEmpty() && groupSearchResults
                    .isEmpty() && chatSearchResults.isEmpty()) {
                noResultView.setVisibility(View.VISIBLE);
            } else noResultView.setVisibility(View.GONE);
        }
    }

    /**
     * 执行搜索聊天记录
     *
     * @param searchStr
     */
    private void searchChatRecords(String searchStr) {
        chatSearchResults.clear();
        //搜索聊天记录
        chatSearchResults = MessageJsonUtil.toReceivedMessages(
                SnapDBManager.getInstance(SnapApplication.getAppContext()).searchMessages(searchStr));
        if (StringUtils.equals(searchStr, mEditText.getText().toString())) {
            if (chatSearchResults != null && chatSearchResults.size() == 0) {
                updateSearchEmptyState(++completedSearches, ++searchHits);
            }
            if (chatSearchResults != null && chatSearchResults.size() > 0) {
                noResultView.setVisibility(View.GONE);
                searchChatLayout.setVisibility(View.VISIBLE);
                chatTip.setVisibility(View.VISIBLE);
                //加载最近聊天适配器
                ChatSearchAdapter chatSearchAdapter = new ChatSearchAdapter(mActivity, chatSearchResults, searchStr);
                //聊天记录不超过3条，通过适配器显示聊天记录全部内容
                if (chatSearchResults.size() > 3) {
                    //设置子条数据
                    List<ReceivedMessageBodyBean> chatResults = chatSearchResults.subList(0, 3);
                    //聊天内容重新赋值
                    chatSearchAdapter.setData(chatResults, searchStr);
                    //查看更多聊天记录布局显示
                    moreChatLayout.setVisibility(View.VISIBLE);
                } else {
                    moreChatLayout.setVisibility(View.GONE);
                }
                //加载到聊天记录listview列表
                chatListView.setAdapter(chatSearchAdapter);
            } else {
                searchChatLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 执行搜索方法
     *
     * @param searchStr
     */
    private void performSearch(final String searchStr) {
        searchKeyword = searchStr;
        completedSearches = 0;
        searchHits = 0;
        noResultView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(searchStr)) {
            //显示最近聊天消息列表
            mListView.setVisibility(View.VISIBLE);
            //搜索结果隐藏
            searchLayout.setVisibility(View.GONE);
            scheduleRefresh();
        } else {
            //显示搜索结果
            mListView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            //搜索聊天记录
            searchChatRecords(searchStr);

            //离线状态不搜索联系人和群组
            if (!NetworkUtil.isNetworkAvailable()) {
                completedSearches = expectedSearchTypes;
                updateSearchEmptyState(completedSearches, searchHits);
                //搜索不到联系人信息,群组隐藏
                searchContactLayout.setVisibility(View.GONE);
                searchGroupLayout.setVisibility(View.GONE);
            } else {
                RequestParams params = new RequestParams();
                params.put("q", searchStr);
                params.put("_", "" + System.currentTimeMillis());

                ImConnection.getHttpClient().get(ImUrls.getSearchUserUrl(), params, new JsonResponseHandler() {
                    //搜索联系人成功
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);

                        //只处理当前搜索内容的结果
                        if (StringUtils.equals(searchStr, mEditText.getText().toString())) {
                            try {
                                if (TextUtils.equals("0", response.getString("code"))) {
                                    JSONArray usersArray = response.getJSONArray("users");
                                    contactSearchResults.clear();
                                    for (int i = 0; i < usersArray.length(); i++) {
                                        ContactsInfoVO vo = new ContactsInfoVO();
                                        JSONObject obj = (JSONObject) usersArray.get(i);
                                        vo.setUserId(obj.getString("id"));
                                        String userName = obj.getString("name");
                                        vo.setUserName(userName);
                                        vo.setPos(JsonUtils.optString(obj, "position"));
                                        vo.setDeptInfos(JsonUtils.optString(obj, "dept"));
                                        String headLetter = "";
                                        if (StringUtils.isNotEmpty(userName)) {
                                            headLetter = PinyinUtils.getPinyin(userName).substring(0, 1).toUpperCase();
                                        }
                                        // 正则表达式，判断首字母是否是英文字母
                                        if (headLetter.matches("[A-Z]")) {
                                            vo.setSortLetters(headLetter.toUpperCase());
                                        } else {
                                            vo.setSortLetters("#");
                                        }
                                        contactSearchResults.add(vo);
                                    }
                                    if (mActivity == null) return;
                                    ContactSearchAdapter contactSearchAdapter = new ContactSearchAdapter(mActivity, false);

                                    if (contactSearchResults != null && contactSearchResults.size() > 0) {
                                        updateSearchEmptyState(++completedSearches, ++searchHits);
                                        searchContactLayout.setVisibility(View.VISIBLE);
                                        contactTip.setVisibility(View.VISIBLE);
                                        noResultView.setVisibility(View.GONE);
                                        if (contactSearchResults.size() > 3) {
                                            //设置子条数据
                                            List<ContactsInfoVO> chatResults = contactSearchResults.subList(0, 3);
                                            //联系人内容重新赋值
                                            contactSearchAdapter.setData(chatResults, searchStr);
                                            //查看更多联系人布局显示
                                            moreContactsLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            contactSearchAdapter.setData(contactSearchResults, searchStr);
                                            moreContactsLayout.setVisibility(View.GONE);
                                        }
                                        //加载到联系人记录listview列表
                                        contactListView.setAdapter(contactSearchAdapter);
                                    } else {
                                        updateSearchEmptyState(++completedSearches, searchHits);
                                        searchContactLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    updateSearchEmptyState(++completedSearches, searchHits);
                                }
                            } catch (JSONException e) {
                                updateSearchEmptyState(++completedSearches, searchHits);
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String responseString) {
                        // 从最新的searchText进行搜索
                        if (TextUtils.equals(searchStr, mEditText.getText().toString())) {
                            updateSearchEmptyState(++completedSearches, searchHits);
                        }
                    }
                });
                //搜索群组
                new GroupSearcher().search(1, searchStr, new GroupSearchContract.GroupSearchCallback() {
                    @Override
                    public void onGroupsLoaded(List<TalkGroupVO> data) {
                        // a result for an older keyword leaves the current one as it is
                        if (!TextUtils.equals(searchStr, mEditText.getText().toString())) {
                            return;
                        }
                        groupSearchResults.clear();
                        if (data != null && mActivity != null) {
                            GroupSearchAdapter groupSearchAdapter = new GroupSearchAdapter(mActivity, false);

                            groupSearchResults = data;
                            updateSearchEmptyState(++completedSearches, ++searchHits);
                            if (data.size() > 0) {
                                searchGroupLayout.setVisibility(View.VISIBLE);
                                groupTip.setVisibility(View.VISIBLE);
                                noResultView.setVisibility(View.GONE);
                                if (groupSearchResults.size() > 3) {
                                    groupSearchAdapter.setData(data.subList(0, 3), searchStr);
                                    //查看更多群组布局显示
                                    moreGroupLayout.setVisibility(View.VISIBLE);
                                } else {
                                    groupSearchAdapter.setData(data, searchStr);
                                    moreGroupLayout.setVisibility(View.GONE);
                                }
                                //加载到群记录listview列表
                                groupListView.setAdapter(groupSearchAdapter);
                            } else {
                                searchGroupLayout.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onSearchFailed(String error) {
                        if (TextUtils.equals(searchStr, mEditText.getText().toString())) {
                            updateSearchEmptyState(++completedSearches, searchHits);
                        }
                    }
                });
            }
        }


    }

    /**
     * 输入字符变化监听
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        /**
         * 存在输入框内字符发生变化的时候调用
         * @param s
         * @param start
         * @param before
         * @param count
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //把输入框输入的信息调用搜索方法
            performSearch(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 在主线程中刷新最近消息列表
     */
    private static class RefreshHandler extends Handler {

        // If you instantiate a class within a Fragment, it creates a Fragment Leak
        WeakReference<RecentChatListFragment> fragmentRef;

        RefreshHandler(RecentChatListFragment refreshHostFragment) {
            super();
            fragmentRef = new WeakReference<>(refreshHostFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RecentChatListFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    Boolean needReorder = (Boolean) msg.obj;
                    if (needReorder == null) {
                        needReorder = true;
                    }

                    fragment.refreshList(fragment.mActivity, needReorder);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    private void scheduleRefresh() {
        postRefresh(true);
    }

    private void postRefresh(Boolean needReorder) {
        if (!refreshHandler.hasMessages(1, needReorder)) {
            Message msg = refreshHandler.obtainMessage(1, needReorder);
            refreshHandler.sendMessage(msg);
        }
    }

    /**
     * 网络变化时的状态刷新
     */
    @UIEventHandler(UIEventType.WebSocketStartConn)
    public void startConnWebSocket(UIEvent event) {
        if (titleView != null) {
            titleView.setText(getResources().getString(R.string.websocket_connectting));
        }
    }

    @UIEventHandler(UIEventType.WebSocketConnSuccess)
    public void eventOnWebSocketConnSuccess(UIEvent event) {
        if (titleView != null) {
            titleView.setText(getResources().getString(R.string.msg_receiving));
        }
    }

    /**
     * 接收未推送消息
     */
    @UIEventHandler(UIEventType.GetUnPushedMsg)
    public void eventOnGetUnPushedMsg(UIEvent event) {
        if (titleView != null) {
            titleView.setText(getResources().getString(R.string.tab_session));
        }
    }

    /**
     * 刷新最近消息列表
     */
    @UIEventHandler(UIEventType.RefreshRecentMsg)
    public void eventOnRefreshRecent(UIEvent event) {
        refreshRecentList();
    }

    /**
     * 清空消息
     */
    @UIEventHandler(UIEventType.ClearChatLog)
    public void eventOnClearChatLog(UIEvent event) {
        String chatId = event.getString("targetId");
        String chatType = event.getString("messageType");
        String mapKey = chatId + chatType;
        ReceivedMessageBodyBean chat = recentChatMap.get(mapKey);
        if (chat != null && chat.getMessage() != null) {
            chat.getMessage().setMsg("");
            chat.getMessage().setSubType("");
            if (chat.getMessage().getFmfb() != null) {
                chat.getMessage().getFmfb().setExt("");
            }
        }
        scheduleRefresh();
    }

    /**
     * 刷新这条消息的最后一条消息
     */
    @UIEventHandler(UIEventType.RefreshRecentChatLastMsg)
    public void eventOnRefreshRecentChatLastMsg(UIEvent event) {
        String chatId = event.getString("targetId");
        String chatType = event.getString("messageType");
        ReceivedMessageBodyBean lastMsgBean = (ReceivedMessageBodyBean) event.getData("lastMsg");
        String mapKey = chatId + chatType;
        ReceivedMessageBodyBean chat = recentChatMap.get(mapKey);
        if (chat != null && lastMsgBean != null) {
            chat.setLocalMsgStatus(lastMsgBean.getLocalMsgStatus());
            chat.setMessage(lastMsgBean.getMessage());
            chat.setTime(lastMsgBean.getTime());
        } else if (chat != null) {
            chat.getMessage().setMsg("");
        }
        scheduleRefresh();

    }

    /**
     * 清空单条最近消息
     */
    @UIEventHandler(UIEventType.ClearChatRecent)
    public void eventOnClearChatRecent(UIEvent event) {
        String chatId = event.getString("targetId");
        String chatType = event.getString("messageType");
        String mapKey = chatId + chatType;
        recentChatMap.remove(mapKey);
        scheduleRefresh();
    }

    /**
     * 消息发送失败，重新加载列表
     */
    @UIEventHandler(UIEventType.SendMsgFail)
    public void eventOnSendMsgFail(UIEvent event) {
        loadRecentChats();
    }

    /**
     * 刷新消息
     */
    @UIEventHandler(UIEventType.RefreshImList)
    public void eventOnRefreshImList(UIEvent event) {
        loadRecentChats();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }
}
