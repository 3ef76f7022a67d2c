/*
 * Shows a pull-to-refresh list of feed items in one of three modes (followed, all, favorites),
 * chosen from a drop-down panel under the header title. Every fetch goes through loadFeeds, and
 * its request type decides what happens to the list. The first load from initData and each panel
 * choice send "0", pull-to-refresh and the activity result send "1", and scrolling to the footer
 * sends "2". The HTTP callbacks parse the reply and replace or extend the static feedList, which
 * the adapter displays and FeedReceiver edits in place. State between calls lives in
 * currentFeedType, hasMore, loading, pageNum and firstLoad.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.adapter.FeedAdapter;
import com.neusoft.snap.activities.feed.ReleaseTrendsActivity;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.utils.EventReporter;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FeedListVO;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the click listener for the header and panel views and as the listener for all three
 * loaded animations.
 */
public class FeedListFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {

    /*---------------------JAVA---------------------------*/
    public static ArrayList<FeedListVO> feedList;// 动态列表数据
    private FeedAdapter feedAdapter;// 动态列表适配器
    /**
     * Holds the last page a successful reply returned; onFinish reads its size to decide whether
     * paging ends, so after a failed request it still holds the earlier page.
     */
    private ArrayList<FeedListVO> pageFeeds;// 动态列表某一页的数据
    View view;

    /**
     * The path decides paging in loadFeeds: the followed and all paths page by the last item's
     * feedId, the favorites path by page number.
     */
    private String focusFeedPath = "feed/friends/former"; // 关注动态Action
    private String allFeedPath = "feed/all/former";       // 全部动态Action
    private String favoriteFeedPath = "feed/favorite";    // 我的收藏动态Action

    /**
     * Holds one of the three type codes below; the scroll, refresh and activity-result handlers
     * map it back to a path.
     */
    private String currentFeedType = "2";            // 当前的动态类型

    private final String focusTypeCode = "1";        // 关注动态类型代码
    private final String allTypeCode = "2";          // 全部动态类型代码
    private final String favoriteTypeCode = "3";     // 收藏动态类型代码
    /**
     * Used only for the favorites path.
     */
    private int pageNum = 1;
    /**
     * Cleared when a page returns fewer than 10 items and set again by every request that is not a
     * load-more; while false, reaching the footer starts no request.
     */
    private boolean hasMore = true;                   // 是否有更多数据可以加载
    /**
     * Set at the start of each request and cleared in onFinish; stops the scroll handler from
     * starting a second load-more while one is running.
     */
    private boolean loading = false;                 // 页面是否正在加载数据

    /**
     * One Intent is reused for both launches of the release screen; only its target class is set
     * each time.
     */
    Intent intent = new Intent();                       // 跳转相关
    /*---------------------XML---------------------------*/
    private LinearLayout panelLayout;                // 窗口控件
    private TextView focusFeedText;                  // 关注动态Text
    private TextView favoriteFeedText;               // 我的收藏Text
    private TextView allFeedText;                    // 全部动态Text
    private ImageView headMidArrow;                  // 顶部按钮图标
    private ImageView transparentImage;              // 透明覆盖图片

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerMoreText;                 // "已经加载全部"
    private RelativeLayout progressBarLayout;        // 进度条

    private PullToRefreshListViewGai feedListView;            // 动态列表控件
    private RelativeLayout headLeftLayout;           // 左侧按钮Layout
    private Button feedBackButton;                   // 返回按钮
    private RelativeLayout headRightLayout;          // 右侧按钮Layout
    private Button headRightButton;                  // 右侧按钮
    private RelativeLayout headMidLayout;            // 中间按钮Layout
    private TextView headMidText;                    // 顶部文字
    /*---------------------Object相关---------------------------*/
    private FeedListReponse feedResponse;           // 动态列表相应
    /**
     * Tracks whether the drop-down panel is open; the header toggles it, and each panel choice or
     * overlay tap sets it to false.
     */
    private boolean panelExpanded;                   // 窗口是否是展开状态
    private FeedReceiver feedReceiver;
    private Animation panelShowAnim;                 // 窗口打开动画
    private Animation panelHideAnim;                 // 窗口关闭动画
    private Animation arrowAnim;                     // 箭头翻转动画
    /**
     * True until the first default load succeeds; while true, a starting request shows the
     * full-screen progress layout.
     */
    private boolean firstLoad;                       // 是否是首次加载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.feed_list_fragment, container, false);
        initViews(view);
        // Runs after initViews because loadFeeds writes footerMoreText at once and its callbacks
        // use the list view and progress layout found there.
        initData();
        initAnimations();
        EventReporter.eventCustom("MEDIA_CIRCLE");// 动态自定义事件
        return view;
    }

    /**
     * 初始化界面相关控件
     */
    private void initViews(View view) {
        panelLayout = view.findViewById(R.id.panelLayout);                // 窗口控件
        focusFeedText = view.findViewById(R.id.focusFeedTxt);                 // 关注动态Text
        focusFeedText.setOnClickListener(this);
        favoriteFeedText = view.findViewById(R.id.favoriteFeedTxt);           // 我的收藏Text
        headMidArrow = view.findViewById(R.id.headMidArrow);
        favoriteFeedText.setOnClickListener(this);
        allFeedText = view.findViewById(R.id.allFeedTxt);                     // 全部动态Text
        allFeedText.setOnClickListener(this);
        transparentImage = view.findViewById(R.id.transImg);
        transparentImage.setOnClickListener(this);
        feedListView = view.findViewById(R.id.PullListFeed);           // 动态列表控件
        progressBarLayout = view.findViewById(R.id.progress_bar);       // 进度条

        footerView = LayoutInflater.from(mContext).inflate(R.layout.listview_footer2, null);   // 底部进度条
        footerProgress = footerView.findViewById(R.id.listview_foot_progress);
        footerMoreText = footerView.findViewById(R.id.listview_foot_more);
        // The footer is added here, before the first successful load calls setAdapter, so the
        // scroll handler can locate it by position.
        feedListView.addFooterView(footerView);                                     // 添加底部进度条
        feedListView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 取消ListView上下滑动时的黄色阴影
        feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Forwarded first so the pull-to-refresh view still receives scroll state while
                // this listener is installed.
                feedListView.onScrollStateChanged(view, scrollState);
                // With nothing loaded there is no last feedId to page from, so load-more is
                // skipped.
                if (feedList.size() == 0) {
                    return;
                }
                boolean scrollEnd = false;
                try {
                    // The list is at its end when the footer's position equals the last visible
                    // position; any exception here is treated as not at the end.
                    if (view.getPositionForView(footerView) == view.getLastVisiblePosition()) {
                        scrollEnd = true;
                    }
                } catch (Exception e) {
                    scrollEnd = false;
                }

                if (scrollEnd && hasMore) {                                       // 判断是否滚动到底部
                    // The footer shows the loading text whenever the end is reached with more data
                    // expected, even while a request is running; only the request itself is
                    // guarded by loading.
                    footerMoreText.setText(R.string.load_ing);                    // 正在加载
                    footerProgress.setVisibility(View.VISIBLE);                   // 底部进度条可见
                    if (!loading) {
                        // allTypeCode is passed for its value "2", which loadFeeds reads as load
                        // more; the path follows the current type.
                        if (TextUtils.equals(currentFeedType, focusTypeCode)) {   // 关注动态
                            loadFeeds(allTypeCode, focusFeedPath);

                        } else if (TextUtils.equals(currentFeedType, allTypeCode)) {    // 全部动态
                            loadFeeds(allTypeCode, allFeedPath);

                        } else if (TextUtils.equals(currentFeedType, favoriteTypeCode)) {   // 我的收藏
                            loadFeeds(allTypeCode, favoriteFeedPath);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                feedListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        feedListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // focusTypeCode is passed for its value "1", which loadFeeds reads as refresh, so
                // the list contents are replaced and the existing adapter notified.
                if (TextUtils.equals(currentFeedType, focusTypeCode)) {           // 刷新，关注动态

                    loadFeeds(focusTypeCode, focusFeedPath);
                } else if (TextUtils.equals(currentFeedType, allTypeCode)) {       // 刷新，全部动态

                    loadFeeds(focusTypeCode, allFeedPath);
                } else if (TextUtils.equals(currentFeedType, favoriteTypeCode)) {  // 刷新，我的收藏动态

                    loadFeeds(focusTypeCode, favoriteFeedPath);
                }
            }
        });
        headLeftLayout = view.findViewById(R.id.feedheadLeftLout);      // 左侧按钮Layout
        headLeftLayout.setOnClickListener(this);
        feedBackButton = view.findViewById(R.id.feed_back_btn);                 // 返回按钮
        feedBackButton.setOnClickListener(this);
        headRightLayout = view.findViewById(R.id.headRightLout);        // 右侧按钮
        headRightLayout.setOnClickListener(this);
        headRightButton = view.findViewById(R.id.headRightBtn);                 // 右侧按钮
        headRightButton.setOnClickListener(this);
        headMidLayout = view.findViewById(R.id.headMidLayout);          // 中间按钮Layout
        headMidText = view.findViewById(R.id.headMidTxt);                     // 顶部文字TXT
        headMidLayout.setOnClickListener(this);
    }

    /**
     * 返回宿主Activity
     */
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * 加载窗口相关动画
     */
    private void initAnimations() {
        // 窗口打开动画
        panelShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_feed_panel);
        // All three animations share this fragment as listener; onAnimationEnd tells them apart by
        // identity.
        panelShowAnim.setAnimationListener(this);
        // 窗口收缩动画
        panelHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_feed_panel_disapear);
        panelHideAnim.setAnimationListener(this);
        // 箭头旋转动画
        arrowAnim = AnimationUtils.loadAnimation(mContext, R.anim.arrow_romate);
        arrowAnim.setAnimationListener(this);
    }

    /**
     * 加载页面数据
     */
    private void initData() {
        firstLoad = true;
        // feedList is static, so a new list here replaces the one FeedReceiver and every instance
        // of this class reach through the field.
        feedList = new ArrayList<FeedListVO>();
        pageFeeds = new ArrayList<FeedListVO>();
        currentFeedType = allTypeCode;
        // Starts in the all-feeds mode with a default load, which builds the first adapter.
        loadFeeds("0", allFeedPath);
    }

    /**
     * 动态列表查询
     *
     * @param requestType 加载形式：0：默认，1：刷新，2：加载更多
     * @param path        请求的Action路径
     */
    private void loadFeeds(String requestType, String path) {
    	loading = true;
        // Every request except load more assumes more data may exist again and clears the footer
        // text; a load-more leaves both as they were.
        if (!"2".equals(requestType)) {
            hasMore = true;
            footerMoreText.setText("");
        }
        RequestParams params = new RequestParams();
        if (focusFeedPath.equals(path) || allFeedPath.equals(path)) {

            if ("2".equals(requestType)) {              // 加载更多
                // The last held item's feedId is the paging anchor; feedList is not empty here
                // because the scroll handler returns early on an empty list.
                params.put("feedId", feedList.get(feedList.size() - 1).getFeedId());
            }
        } else if (favoriteFeedPath.equals(path)) {
            // Favorites page by number: load-more increments, a refresh or a default load resets
            // to 1. For example, two load-mores after a refresh send page=2 and then page=3, and
            // the next refresh sends page=1. A load-more that fails takes its increment back.
            if ("2".equals(requestType)) {
                pageNum++;
            } else {
                pageNum = 1;
            }
            params.put("page", String.valueOf(pageNum));
        }

        // A fresh response object for this request; the callbacks below parse into it through this
        // field.
        feedResponse = new FeedListReponse();
        FeedRequest.request(path, params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                // The full-screen progress layout appears only before the first successful default
                // load; later requests show progress in the pull header or footer.
                if (firstLoad) {
                    progressBarLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                feedResponse.parseJson(response);
                Log.d("feed返回的数据", response.toString());
                // Result "0" marks success; any other result leaves the list unchanged.
                if ("0".equals(feedResponse.getResult())) {
                    pageFeeds = feedResponse.getFeedList();
                    if (pageFeeds != null) {
                        // A default load replaces the list and creates a new adapter, which is how
                        // a panel choice switches modes. For example, if favorites returns 7
                        // items, 7 < 10, so the footer shows the all-loaded text, its spinner
                        // hides and hasMore stays false until the next request that is not a
                        // load-more.
                        if ("0".equals(requestType)) {                        // 默认加载
                            feedList.clear();
                            feedList.addAll(pageFeeds);
                            feedAdapter = new FeedAdapter(mContext, feedList, 0);
                            feedListView.setAdapter(feedAdapter);
                            firstLoad = false;
                            if (pageFeeds.size() < 10) {
                                footerMoreText.setText(R.string.already_load_data);
                                footerProgress.setVisibility(View.GONE);
                                hasMore = false;
                            }
                        } else if ("1".equals(requestType)) {                // 刷新
                            // A refresh replaces the contents and only notifies the current
                            // adapter; unlike a default load it skips the page-size check, so
                            // hasMore stays true as loadFeeds set it.
                            feedList.clear();
                            feedList.addAll(pageFeeds);
                            if (feedAdapter != null) {
                                feedAdapter.notifyDataSetChanged();
                            }
                        } else {                                              // 加载更多
                            // Load more appends the new page after the items already held.
                            feedList.addAll(pageFeeds);
                            feedAdapter.notifyDataSetChanged();
                        }
                    }
                } else if ("2".equals(requestType) && favoriteFeedPath.equals(path)) {
                    pageNum--;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Failure shows a short toast and leaves the list and hasMore as they were.
                Toast.makeText(mContext, mContext.getString(R.string.failure), Toast.LENGTH_SHORT).show();
                if ("2".equals(requestType) && favoriteFeedPath.equals(path)) {
                    pageNum--;
                }

            }

            @Override
            public void onFinish() {
                progressBarLayout.setVisibility(View.GONE);
                // Refresh and load-more end the pull view's refresh state; a default load does not
                // call onRefreshComplete.
                if ("1".equals(requestType) || "2".equals(requestType)) {
                    feedListView.onRefreshComplete();
                }
                Log.e("页面数据条数", "tenList: " + (pageFeeds == null ? 0 : pageFeeds.size()));
                if (pageFeeds != null) {
                    // Only a load-more is checked here; default loads do the same check in
                    // onSuccess. Example: a load-more returning 4 items sets hasMore false, so
                    // later scrolls to the footer start no request.
                    if (pageFeeds.size() < 10 && "2".equals(requestType)) {
                        footerMoreText.setText(R.string.already_load_data);
                        footerProgress.setVisibility(View.GONE);
                        hasMore = false;
                    }
                    // loading is reset inside this null check; pageFeeds starts as an empty list
                    // in initData and only a successful reply can replace it.
                    loading = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feed_back_btn) {
            // The back button and its surrounding layout both close the host activity.
            getHostActivity().finish();
        } else if (id == R.id.feedheadLeftLout) {
            getHostActivity().finish();
        } else if (id == R.id.headRightBtn) {
            intent.setClass(getHostActivity(), ReleaseTrendsActivity.class);  //跳转到发布动态界面
            // Request code 1 opens the release screen; onActivityResult ignores the request code
            // and reacts only to result code -10.
            startActivityForResult(intent, 1);
        } else if (id == R.id.headRightLout) {
            intent.setClass(getHostActivity(), ReleaseTrendsActivity.class);  //跳转到发布动态界面
            startActivityForResult(intent, 1);
        } else if (id == R.id.transImg) { // 透明覆盖层，点击隐藏菜单
            // Tapping the overlay closes the panel the same way the header toggle does.
            transparentImage.setVisibility(View.GONE);
            panelLayout.setVisibility(View.GONE);
            headMidArrow.setBackgroundResource(R.drawable.arrow_down);
            panelExpanded = false;
            panelLayout.startAnimation(panelHideAnim);
        } else if (id == R.id.headMidLayout) {      // 中间按钮，点击弹出菜单
            if (!panelExpanded) {
                // Opening shows the overlay with the panel, so a tap outside the panel lands on
                // the overlay and closes it.
                panelLayout.setVisibility(View.VISIBLE);
                panelLayout.startAnimation(panelShowAnim);
                panelExpanded = true;
                transparentImage.setVisibility(View.VISIBLE);
                headMidArrow.setBackgroundResource(R.drawable.arrow_up);
            } else {
                panelLayout.setVisibility(View.GONE);
                panelLayout.startAnimation(panelHideAnim);
                panelExpanded = false;
                transparentImage.setVisibility(View.GONE);
                headMidArrow.setBackgroundResource(R.drawable.arrow_down);
            }
        } else if (id == R.id.focusFeedTxt) {
            // Each panel choice closes the panel, records the new type and issues a default load,
            // so the list and its adapter are rebuilt for that path.
            panelLayout.setVisibility(View.GONE);
            headMidArrow.setBackgroundResource(R.drawable.arrow_down);
            panelLayout.startAnimation(panelHideAnim);
            transparentImage.setVisibility(View.GONE);
            currentFeedType = focusTypeCode;
            loadFeeds("0", focusFeedPath);
            headMidText.setText(getString(R.string.focus_feed));
            panelExpanded = false;
        } else if (id == R.id.favoriteFeedTxt) {
            panelLayout.setVisibility(View.GONE);
            headMidArrow.setBackgroundResource(R.drawable.arrow_down);
            panelLayout.startAnimation(panelHideAnim);
            transparentImage.setVisibility(View.GONE);
            currentFeedType = favoriteTypeCode;
            // For favorites the default load also sets pageNum back to 1.
            loadFeeds("0", favoriteFeedPath);
            headMidText.setText(getString(R.string.favorite_feed));
            panelExpanded = false;
        } else if (id == R.id.allFeedTxt) {
            panelLayout.setVisibility(View.GONE);
            headMidArrow.setBackgroundResource(R.drawable.arrow_down);
            panelLayout.startAnimation(panelHideAnim);
            transparentImage.setVisibility(View.GONE);
            currentFeedType = allTypeCode;
            loadFeeds("0", allFeedPath);
            headMidText.setText(getString(R.string.all_feed));
            panelExpanded = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times; the null check registers the receiver only once per
        // instance, and it stays registered until onDestroy.
        if (feedReceiver == null) {
            Log.e("onStart list", "开始广播");
            registerFeedReceiver();
        } else
            Log.e("onStart list", "广播已存在");


    }


    private void registerFeedReceiver() {
        feedReceiver = new FeedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.feed_detail_back");
        getActivity().registerReceiver(feedReceiver, filter);
    }

    /**
     * Applies changes made on a feed detail screen to the matching row: type 0 copies the comment
     * count, like count, favorite flag and like flag from the extras, type 1 removes the row, and
     * any other type only redraws the list.
     */
    public class FeedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to type 2 and position 0, so a bare broadcast passes the
            // bounds check on a non-empty list and only redraws it.
            int type = intent.getIntExtra("type", 2);
            int position = intent.getIntExtra("position", 0);
            Log.e("=FeedReceiver=type=", "" + type);
            Log.e("=FeedReceiver=position=", "" + position);
            // Keeps get and remove inside the list; for example, position 5 with 5 items returns
            // without change.
            if (feedList == null || position < 0 || position >= feedList.size()) {
                return;
            }
            if (type == 0) {
                feedList.get(position).setCommentAmount(intent.getStringExtra("commentCount"));
                feedList.get(position).setSupportAmount(intent.getStringExtra("zanCount"));
                feedList.get(position).setFavoriteFlag(intent.getStringExtra("favor"));
                feedList.get(position).setSupportFlag(intent.getStringExtra("support"));
            } else if (type == 1) {
                feedList.remove(position);
            }
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {

        Log.e("onDestroy list", "停止广播");
        // Removes the receiver that onStart registered on the same activity.
        getActivity().unregisterReceiver(feedReceiver);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code -10 from the release screen reloads the current mode with request type "1",
        // which keeps the adapter and resets hasMore; each branch sets currentFeedType to the
        // value it already had.
        if (resultCode == -10) {  // 刷新当前类型的动态列表
            if (currentFeedType.equals(allTypeCode)) {
                loadFeeds("1", allFeedPath);
                headMidText.setText("全部动态");
                currentFeedType = allTypeCode;
            } else if (currentFeedType.equals(focusTypeCode)) {
                loadFeeds("1", focusFeedPath);
                headMidText.setText(R.string.focus_feed);
                currentFeedType = focusTypeCode;
            } else if (currentFeedType.equals(favoriteTypeCode)) {
                loadFeeds("1", favoriteFeedPath);
                headMidText.setText(R.string.favorite_feed);
                currentFeedType = favoriteTypeCode;
            }

        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the arrow animation changes the icon here, setting it opposite to panelExpanded;
        // the panel animations end with no action.
        if (animation == arrowAnim) {
            if (!panelExpanded) {
                headMidArrow.setBackgroundResource(R.drawable.arrow_up);
            } else {
                headMidArrow.setBackgroundResource(R.drawable.arrow_down);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
