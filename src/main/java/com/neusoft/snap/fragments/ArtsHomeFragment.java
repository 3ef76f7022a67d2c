/*
 * Home screen fragment that shows a banner carousel, then either a fixed grid of home apps for
 * guests or, after login, micro apps fetched from the REST server and drawn as one titled section
 * per app type. A logged-in load runs loadMicroApps, which parses the response into deptList,
 * deptAppMap and typeNames. showDeptApps then picks the current department's apps, and
 * buildAppGroups turns them into deptApps (type name to grid items). refreshTasksOnUi and
 * renderTaskSections draw those on the UI thread. The config-info and login events re-enter this
 * flow. initViews must run before initData and initListener, because both use the views it finds.
 */
package com.neusoft.snap.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapIconTextGridView.Item;
import com.neusoft.libuicustom.utils.DensityUtils;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.NavigationUtils;
import com.neusoft.nmaf.common.NmafIntent;
import com.neusoft.nmaf.common.StringUtils;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.adapters.AppGridAdapter;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.conference.conflist.ConferenceListActivity;
import com.neusoft.snap.conference.reservation.ReserveConferenceActivity;
import com.neusoft.snap.conference.start.JoinConferenceActivity;
import com.neusoft.snap.pingan.activity.ExpertActivity;
import com.neusoft.snap.pingan.activity.InviteCalenderActivity;
import com.neusoft.snap.pingan.activity.InviteListActivity;
import com.neusoft.snap.pingan.activity.PrefessionalBranchListActivity;
import com.neusoft.snap.pingan.activity.ProductListActivity;
import com.neusoft.snap.pingan.activity.ProjectListActivity;
import com.neusoft.snap.pingan.mail.activities.MailMainActivity;
import com.neusoft.snap.train.activity.ReserveTrainActivity;
import com.neusoft.snap.utils.EventReporter;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.SignUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.bannerview.BannerItem;
import com.neusoft.snap.views.bannerview.ImageCycleView;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PtrHandlerUtils;
import com.neusoft.snap.views.ptr.RotateHeaderView;
import com.neusoft.snap.vo.DeptVO;
import com.neusoft.snap.vo.HomeAppVO;
import com.neusoft.snap.vo.MicroAppVO;
import com.neusoft.snap.yxy.view.YxyTaskActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yongchun.library.utils.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mContext is cast to Activity in refreshTasksOnUi, so this fragment expects to be hosted directly
 * by an Activity context.
 */
public class ArtsHomeFragment extends BaseFragment {
    private TextView noDataText;
    /**
     * Maps a type name to the grid items of the current department. buildAppGroups replaces it on
     * each call and gives every name in typeNames an entry, even an empty list, which
     * renderTaskSections relies on when it reads the size.
     */
    private Map<String, List<Item>> deptApps = new HashMap<>();
    /**
     * Holds distinct type names in first-seen order across all departments of the last successful
     * response. Its order is the order in which sections are drawn.
     */
    private List<String> typeNames = new ArrayList<>();
    private ImageCycleView bannerView;
    private PtrFrameLayout refreshLayout;
    private LinearLayout taskLayout;
    /**
     * Maps a department id to its parsed app list. It is cleared and refilled only when a response
     * returns code "0".
     */
    private Map<String, ArrayList<MicroAppVO>> deptAppMap = new HashMap<>();
    private ArrayList<DeptVO> deptList = new ArrayList<>();
    /**
     * Starts as an empty DeptVO. On each successful response it is replaced by the new object with
     * the same id, or by the first department on a full refresh.
     */
    private DeptVO currentDept = new DeptVO();
    /**
     * Computed once when the class loads, so tokenUrl and COMMUNITY_HOME_URL keep the community
     * URL that ImUrls returned at that moment.
     */
    private static final String baseUrl = ImUrls.getCommunityUrl();
    private static final String tokenUrl = baseUrl + "rest/user/app/token";
    private static final String COMMUNITY_HOME_URL = baseUrl + "home/index";
    /**
     * Set to true when the micro app request succeeds and to false when it fails.
     */
    private boolean dataLoaded = false;
    /**
     * Holds the items last passed to bannerView. onPause and onDestroy use it to decide whether
     * there is playback to stop.
     */
    private ArrayList<BannerItem> bannerList = new ArrayList<>();

    private GridView appGridView;
    private ScrollView homeScrollView;
    /**
     * Backs the home grid. The click listener indexes it by grid position, so the adapter must be
     * built from this same list, as setupAppGrid does.
     */
    private ArrayList<HomeAppVO> homeApps = new ArrayList<>();
    private String[] siteNames = {
            "网上艺术协会",
            "艺术协会组织机构",
            "知识社区",
            "艺术门户网",
            "中华文艺资源",
            "中华文艺人才",
            "中华数字美术馆",
            "艺术书城",
            "研修院",
    };
    private String[] siteTypes = {
            "", "", "", "", "数据库", "数据库", "", ""
    };
    private String[] siteUrls = {
            "http://www.arts-portal.example",
            "http://library.arts-portal.example/mobilepage/index",
            "shequ",
            "http://www.federation.example/",
            "http://resources.arts-portal.example/",
            "http://talent.arts-portal.example/",
            "http://3d.arts-portal.example/",
            "http://cloud.arts-portal.example/co/oapi/forward?appUrl=http%3A%2F%2Fbookstore.arts-portal.example%2F%3Fcode%3D%7BCODE%7D",
            "work",
    };
    private int[] homeIconIds = {
            R.drawable.home_icon_one,
            R.drawable.home_icon_two,
            R.drawable.home_icon_three,
            R.drawable.home_icon_four,
            R.drawable.home_icon_five,
            R.drawable.home_icon_six,
            R.drawable.home_icon_seven,
            R.drawable.home_icon_eight,
            R.drawable.home_icon_night
    };
    /**
     * Fallback banner images, paired by index with bannerTexts in setupBanner. The loop runs to
     * this array's length, so bannerTexts needs at least as many entries (five each here).
     */
    private int[] bannerImageIds = {
            R.drawable.wenlian_banner01,
            R.drawable.wenlian_banner02,
            R.drawable.wenlian_banner03,
            R.drawable.wenlian_banner04,
            R.drawable.wenlian_banner05,
    };
    private String[] bannerTexts = {
            "艺术协会领导看望历史题材美术工程创作者",
            "铸梦中国 展现辉煌新成就 迎接艺术协会第十次全国代表大会召开",
            "艺术协会第十次全国代表大会今年11月下旬在北京召开",
            "国庆67周年“祝福祖国” 天安门迎最美时刻",
            "让“创意”成为写作的一种习惯"
    };
    /**
     * Built in initData and used by every section's image loader. It is null until initData has
     * run.
     */
    private DisplayImageOptions imageOptions;

    /**
     * When config info arrives, this stops any pull-to-refresh spinner and rebuilds the banner,
     * because the session may now hold a server banner list. When logged out, it also rebuilds the
     * guest grid and hides the task area. When logged in, it leaves the task sections as they are.
     */
    @UIEventHandler(UIEventType.GetConfigInfoSuccess)
    public void eventOnGetConfigInfoSuccess(UIEvent event) {
        refreshLayout.refreshComplete();
        setupBanner();
        if (!ImConnection.isLoggedIn()) {
            setupAppGrid();
            if (taskLayout != null) {
                taskLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passed to bannerView with the banner data. It loads each image and opens an item's link when
     * tapped.
     */
    private ImageCycleView.ImageCycleListener bannerListener = new ImageCycleView.ImageCycleListener() {

        // Uses memory and disk caching with RGB_565, which halves per-pixel memory compared with
        // ARGB_8888 and drops transparency.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        @Override
        public void displayImage(String path, ImageView imageView, DisplayImageOptions options) {
            // 轮播图始终使用自身的显示配置
            ImageLoader.getInstance().displayImage(path, imageView, this.options);
        }

        @Override
        public void onImageClick(BannerItem info, int position, View imageView) {
            // Only items with a non-empty link open a page; other taps do nothing.
            if (info.getLinkUrl().isEmpty())
                return;

            // Opens the link in H5AppActivity, with the item's text as a fixed title.
            Intent intentH5Web = new Intent(mContext, H5AppActivity.class);
            intentH5Web.putExtra("H5_TITLE_FIX_FLAG", true);
            intentH5Web.putExtra("H5_TITLE", info.getContent());
            intentH5Web.putExtra("H5_URL", info.getLinkUrl());
            startActivity(intentH5Web);
        }
    };

    /**
     * The order matters: initViews assigns the fields that initData and initListener dereference.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wenlian_home, container, false);
        initViews(view);
        initData();
        initListener();

        return view;
    }

    /**
     * Besides looking up views, this installs a RotateHeaderView as both the refresh header and a
     * UI handler, so the header animates with the pull.
     */
    public void initViews(View ui) {
        bannerView = ui.findViewById(R.id.banner_view);
        refreshLayout = ui.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        RotateHeaderView header = new RotateHeaderView(mContext);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setRefreshOptions(false, false);
        taskLayout = ui.findViewById(R.id.wenlian_layout_task);

        appGridView = ui.findViewById(R.id.noScrollGridView);
        homeScrollView = ui.findViewById(R.id.homeScrollView);
        noDataText = ui.findViewById(R.id.no_data_text);
    }

    /**
     * Wires grid taps to the matching screen and pull-to-refresh to a micro app reload.
     */
    private void initListener() {
        appGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeAppVO app = homeApps.get(position);
                String url = app.getWebUrl();

                // "shequ" is a marker rather than a URL. A logged-in user gets the community token
                // flow; a guest is sent to LoginActivity.
                if (TextUtils.equals(url, "shequ")) {
                    if (ImConnection.isLoggedIn()) {
                        openKnowledgeCommunity((NmafFragmentActivity) getActivity());
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                } else if (url.equals("yxy")) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Any other entry opens as a web page, titled with the title and subtitle
                    // joined.
                    Intent intentH5WebNews = new Intent(mContext, H5AppActivity.class);
                    intentH5WebNews.putExtra("H5_TITLE_FIX_FLAG", true);
                    intentH5WebNews.putExtra("H5_TITLE", app.getTitle() + app.getSubTitle());
                    // The "organization" marker is swapped for the fixed library page URL. Every
                    // other value is used as the page URL unchanged.
                    if (TextUtils.equals(app.getWebUrl(), "organization")) {
                        intentH5WebNews.putExtra("H5_URL", "http://library.arts-portal.example/mobilepage/index");
                    } else {
                        intentH5WebNews.putExtra("H5_URL", app.getWebUrl());
                    }
                    startActivity(intentH5WebNews);
                }
            }
        });
        // A pull-down triggers a full refresh with remainTasks=true, so no loading dialog appears.
        // onFinish ends the spinner through refreshComplete.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrHandlerUtils.canPullDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                loadMicroApps(true, true);
            }
        });
    }

    /** Also CommunityActivity's: the community's token, then its page, opened from the given screen. */
    public static void openKnowledgeCommunity(final NmafFragmentActivity activity) {
        // Requires a logged-in session, because the current user's id and name are read directly.
        String userId = ImSessionManager.getInstance().getCurrentUser().getUserId();
        String userName = ImSessionManager.getInstance().getCurrentUser().getUserName();
        String groupId = "<GROUP_ID>";
        String secretKey = "<SIGN_SECRET>";
        // 签名内容：用户ID + 组ID + {密钥}
        String text = userId + groupId + "{" + secretKey + "}";
        // SignUtils turns the concatenated text into the value sent as the "sign" parameter.
        String sign = SignUtils.sign(text);
        try {
            // The name is URL-encoded before it goes into the params. If encoding fails, the raw
            // name is sent.
            userName = URLEncoder.encode(userName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("groupId", groupId);
        params.put("sign", sign);

        // onStart shows the caller's loading view, and both onSuccess and onFailure hide it, so it
        // never stays up after a reply.
        FeedRequest.post(tokenUrl, params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                activity.showLoading();
            }

            @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                activity.hideLoading();
                try {
                    int code = response.getInt("code");
                    // Only code 0 opens the page. For example, {"code":0,"token":"abc"} opens
                    // COMMUNITY_HOME_URL + "?urlToken=abc". Any other code just closes the loading
                    // view with no message.
                    if (code == 0) {
                        String token = response.getString("token");

                        String url = COMMUNITY_HOME_URL + "?urlToken=" + token;
                        Intent intent = new Intent(activity, H5AppActivity.class);
                        intent.putExtra("H5_URL", url);
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        intent.putExtra("H5_TITLE", "知识社区");
                        intent.putExtra("IS_FROM_HOME", true);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                activity.hideLoading();
            }
        });
    }

    /**
     * Sets the section image options, draws the banner, then chooses between the logged-in task
     * area and the guest grid.
     */
    private void initData() {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // 清除监听
        ImSessionManager.getInstance().setListener(null);
        // The banner is set up whatever the login state, using server items if the session has
        // them.
        setupBanner();
        // When logged in, apps load with isRefreshAll=true, which selects the first department,
        // and with remainTasks=false, which shows the loading dialog. When logged out, the grid
        // comes from session home apps instead.
        if (ImConnection.isLoggedIn()) {
            if (taskLayout != null) {
                taskLayout.setVisibility(View.VISIBLE);
            }
            loadMicroApps(true, false);
        } else {
            setupAppGrid();
            if (taskLayout != null) {
                taskLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isRefreshAll chooses between jumping to the first department and keeping currentDept.
     * remainTasks=true suppresses the loading dialog, which suits pull-to-refresh and login. The
     * request is asynchronous, and rendering happens in onSuccess.
     */
    private void loadMicroApps(final boolean isRefreshAll, final boolean remainTasks) {
        try {
            RequestParams params = new RequestParams();
            params.put("appType", "wyy");

            String url = ImUrls.getRestServerUrl() + "microapp/list";
            // The task area is shown before the reply arrives. Unlike initData, there is no null
            // check here, so initViews must already have run.
            taskLayout.setVisibility(View.VISIBLE);

            if (!remainTasks) {
                showLoading();
            }
            try {
                FeedRequest.getInstance().get(getContext(), url, params, new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // On failure, the "no data" text is shown and previous sections are kept.
                        // The toast is skipped if the fragment has no context.
                        dataLoaded = false;
                        noDataText.setVisibility(View.VISIBLE);
                        if (mContext != null) {
                            Toast.makeText(mContext, "网络获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        dataLoaded = true;
                        super.onSuccess(statusCode, response);
                        Log.e("snap_im_test", "" + response);
                        try {
                            // Only a code of "0" rebuilds the data. Any other code shows a
                            // getdataunsuccess toast and leaves the collections and sections
                            // untouched.
                            if (StringUtils.equals(JsonUtils.getString(response, "code"), "0")) {
                                // All three collections are cleared together, so afterwards they
                                // describe a single response.
                                deptList.clear();
                                typeNames.clear();
                                deptAppMap.clear();
                                String userId = ImSessionManager.getInstance().getUserId();
                                JSONArray resultArray = response.getJSONArray("result");
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject deptJson = resultArray.getJSONObject(i);
                                    String deptId = JsonUtils.getString(deptJson, "orgId");
                                    String deptName = JsonUtils.getString(deptJson, "orgName");
                                    boolean isAdmin = JsonUtils.getBoolean(deptJson, "admin", false);
                                    boolean isPersonalMicroApp = JsonUtils.getBoolean(deptJson, "personal", false);

                                    DeptVO deptVO = new DeptVO(deptId, deptName);
                                    deptVO.setIsAdmin(isAdmin);
                                    deptVO.setIsPersonalMicroApp(isPersonalMicroApp);

                                    // This keeps currentDept pointing at the fresh object, so
                                    // updated admin and personal flags are used. For example, if
                                    // the current id is "d2" and the response has "d2", the new
                                    // DeptVO replaces the old one.
                                    if (StringUtils.equals(currentDept.getDeptId(), deptId)) {
                                        currentDept = deptVO;
                                    }

                                    deptList.add(deptVO);
                                    // A department without an appList still maps to an empty list,
                                    // so later lookups by its id find a list.
                                    JSONArray appArray = JsonUtils.getJSONArray(deptJson, "appList");
                                    ArrayList<MicroAppVO> appList = new ArrayList<>();
                                    if (appArray != null) {
                                        for (int j = 0; j < appArray.length(); j++) {
                                            JSONObject appJson = appArray.getJSONObject(j);
                                            final String appId = JsonUtils.getString(appJson, "appId");
                                            String name = JsonUtils.getString(appJson, "name");
                                            String introduction = JsonUtils.getString(appJson, "introduction");
                                            String urlPath = JsonUtils.getString(appJson, "redirectUri");
                                            String typePriority = JsonUtils.getString(appJson, "typePriority");
                                            String typename = JsonUtils.getString(appJson, "typeName");
                                            String ownState = JsonUtils.getString(appJson, "ownState");
                                            // The logo comes from the app id. For example, appId
                                            // "a1" gives the avatar server URL +
                                            // "avatar/user/a1/middle.jpg".
                                            String logoUrl = ImUrls.getAvatarServerUrl() + "avatar/user/" + appId + "/middle.jpg";
                                            String redirectUri = urlPath.replace("{USERID}", userId);
                                            redirectUri = redirectUri.replace("{TOKEN}", appId);
                                            // A missing tokenType becomes -1.
                                            int tokenType = JsonUtils.getInt(appJson, "tokenType", -1);

                                            MicroAppVO app = new MicroAppVO(appId, name, introduction, logoUrl, redirectUri, typePriority, typename, ownState, tokenType);
                                            appList.add(app);

                                            // A type gets a section only if typePriority is
                                            // non-empty; each name is added once. Apps with an
                                            // empty typePriority still go into appList and
                                            // deptApps, but no section draws them unless another
                                            // app registers the same type name.
                                            if (!TextUtils.isEmpty(typePriority) && !typeNames.contains(typename)) {
                                                typeNames.add(typename);
                                            }
                                        }
                                    }
                                    deptAppMap.put(deptId, appList);
                                }

                                // An empty result list redraws nothing, so the old sections stay
                                // on screen while the collections are already cleared.
                                if (deptList.size() > 0) {
                                    // A full refresh resets to the first department. Otherwise the
                                    // department chosen earlier is redrawn with the new data.
                                    if (isRefreshAll) {
                                        currentDept = deptList.get(0);
                                        showDeptApps(currentDept);
                                        refreshTasksOnUi(true);
                                    } else {
                                        showDeptApps(currentDept);
                                        refreshTasksOnUi(false);
                                    }
                                }
                            } else {
                                ToastUtil.show(mContext, R.string.getdataunsuccess);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The loading dialog is hidden only in the case that showed it.
                        // refreshComplete always runs, ending a pull-to-refresh spinner on both
                        // success and failure.
                        if (!remainTasks) {
                            hideLoading();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Errors thrown while building or sending the request are caught by the inner handler.
            // Anything escaping the outer block is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Binds the guest grid to the home apps held by the session, using an empty list when there
     * are none, and makes the scroll view visible.
     */
    private void setupAppGrid() {

        homeApps = ImSessionManager.getInstance().getHomeApps();
        if (homeApps == null) {
            homeApps = new ArrayList<HomeAppVO>();
        }

        ScreenUtils.getScreenWidth(mContext);
        DensityUtils.dipToPx(mContext, 321);

        AppGridAdapter adapter = new AppGridAdapter(mContext, homeApps);
        appGridView.setAdapter(adapter);
        homeScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Prefers the session's banner list. When that is null or empty, it builds items from local
     * images and captions, one per image, without setting a link.
     */
    private void setupBanner() {
        bannerList = ImSessionManager.getInstance().getBannerList();
        if (bannerList == null || bannerList.isEmpty()) {
            bannerList = new ArrayList();
            for (int i = 0; i < bannerImageIds.length; i++) {
                BannerItem info = new BannerItem();
                info.setImageResId(bannerImageIds[i]);
                info.setContent(bannerTexts[i]);
                bannerList.add(info);
            }
        }
        bannerView.setData(bannerList, bannerListener);
    }

    /**
     * Stops auto-play only when there is at least one banner item.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerList != null && bannerList.size() > 0) {
            bannerView.stopPlay();
        }
    }

    /**
     * Rebuilds the task area from scratch each time: one inflated section per name in typeNames,
     * each followed by a spacer.
     */
    private void renderTaskSections() {
        if (taskLayout != null) {
            taskLayout.removeAllViews();
        }

        // When logged in with no types, only the "no data" text is shown. When logged out with no
        // types, the code falls through, hides that text, and draws nothing.
        if (typeNames.size() == 0 && ImConnection.isLoggedIn()) {
            noDataText.setVisibility(View.VISIBLE);
            return;
        }

        noDataText.setVisibility(View.GONE);
        for (String typeName : typeNames) {
            // The section is inflated with no parent, so the root's layout_* attributes are not
            // applied when it is added.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_task_list, null);
            TextView tv_item_task_list_title = v.findViewById(R.id.tv_item_task_list_title);
            SnapIconTextGridView sitgv_task_list = v.findViewById(R.id.sitgv_item_task_list);

            // Each section's grid loads icons with the shared imageOptions and cancels pending
            // loads for recycled image views.
            sitgv_task_list.setImageLoader(new SnapIconTextGridView.ImageLoader() {
                @Override
                public void loadImage(String url, ImageView imageView) {
                    ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
                }

                @Override
                public void cancelImage(ImageView imageView) {
                    ImageLoader.getInstance().cancelDisplayTask(imageView);
                }
            });

            tv_item_task_list_title.setText(typeName);
            sitgv_task_list.clearData();
            // get(typeName) is safe only because buildAppGroups put a list for every name in
            // typeNames. A type with no apps in this department keeps its grid, but its title is
            // hidden.
            if (deptApps.get(typeName).size() == 0) {
                tv_item_task_list_title.setVisibility(View.GONE);
            }
            sitgv_task_list.setData(deptApps.get(typeName));
            sitgv_task_list.notifyDataSetChanged();

            LinearLayout splitLine = new LinearLayout(mContext);
            // The spacer size and margins are raw pixels, not dp, so the gap varies with screen
            // density.
            LinearLayout.LayoutParams splitLineParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    5
            );
            splitLineParams.setMargins(0, 10, 0, 10);
            splitLine.setLayoutParams(splitLineParams);
            // A fully transparent color, so the spacer only adds vertical spacing.
            splitLine.setBackgroundColor(0x00000000);

            taskLayout.addView(v);
            taskLayout.addView(splitLine);
        }
    }


    /**
     * Network callbacks may arrive off the UI thread, so rendering is posted through the hosting
     * Activity's runOnUiThread.
     */
    private void refreshTasksOnUi(final boolean remainOld) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderTaskSections();
            }
        });
    }

    private void showDeptApps(DeptVO deptVO) {
        // A null department leaves the current sections unchanged.
        if (deptVO == null) {
            return;
        }

        String deptId = deptVO.getDeptId();
        ArrayList<MicroAppVO> appList = deptAppMap.get(deptId);
        buildAppGroups(appList);
    }

    /**
     * Builds a new deptApps map rather than editing the old one. Apps are grouped by type name in
     * response order, and each item gets a click action that routes on the app's redirect URI.
     */
    private void buildAppGroups(ArrayList<MicroAppVO> appList) {
        deptApps = new HashMap<>();
        for (final MicroAppVO app : appList) {
            String typeName = app.getTypeName();
            List<Item> deptArray;
            if (deptApps.get(typeName) == null) {
                deptArray = new ArrayList<>();
            } else {
                deptArray = deptApps.get(typeName);
            }

            Item item = new Item();
            item.setIconVisible(true);
            item.setTitle(app.getName());
            item.setIconUrl(app.getLogoUrl());
            item.setViewType(0);
            item.setClickable(true);
            item.setItemClickListener(new Item.ItemClickListener() {
                @Override
                public void onItemClick(View view, Item item) {
                    // Checks run in order and the first match wins. Marker strings come first,
                    // then the name-and-prefix check, then "organization", then fixed app ids,
                    // then conference paths, and finally a generic web page. For example, an app
                    // whose redirect is "pan" opens the online disk, even if its id matches a
                    // later branch.
                    String urlToOpen = app.getRedirectUri();
                    final String appId = app.getAppId();
                    if (urlToOpen.equals("shequ")) {
                        Intent intent = new Intent(mContext, CommunityActivity.class);
                        intent.putExtra("H5_TITLE", "问答社区");
                        intent.putExtra("H5_COOKIEIM_FLAG", true);
                        startActivity(intent);
                    } else if (urlToOpen.equals("pan")) {
                        Intent intent = new Intent();
                        intent.putExtra(NmafIntent.SHARE_TYPE, "0");
                        intent.putExtra(NmafIntent.H5_TITLE, getString(R.string.my_online_disk));
                        intent.setClass(mContext, OnlineDiskActivity.class);
                        startActivity(intent);
                    } else if (urlToOpen.equals("mail")) {
                        startActivity(new Intent(mContext, MailMainActivity.class));
                    } else if (urlToOpen.equals("creategroup")) {
                        NavigationUtils.startCreateGroup(mContext, null, null);
                    } else if (urlToOpen.equals("feedback")) {
                        Intent intent = new Intent(mContext, FeedbackActivity.class);
                        startActivity(intent);
                    } else if (urlToOpen.equals("invite")) {
                        startActivity(new Intent(mContext, InviteListActivity.class));//项目邀约
                    } else if (urlToOpen.equals("project")) {
                        startActivity(new Intent(mContext, ProjectListActivity.class));//项目管理
                    } else if (urlToOpen.equals("calendar")) {
                        startActivity(new Intent(mContext, InviteCalenderActivity.class));//邀约日历
                    } else if (urlToOpen.equals("profession_team")) {
                        startActivity(new Intent(mContext, PrefessionalBranchListActivity.class));//专家团
                    } else if (urlToOpen.equals("product")) {
                        startActivity(new Intent(mContext, ProductListActivity.class));//产品管理
                    } else if (urlToOpen.equals("quickQA")) {
                        startActivity(new Intent(mContext, ExpertActivity.class));//快速答疑
                    } else if (urlToOpen.equals("yxy")) {
                        YxyTaskActivity.start(mContext);
                    } else if (app.getName().contains("项目申报") && urlToOpen.contains("http://cloud.arts-portal.example/co/oapi/")) {
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", app.getRedirectUri());
                        intent.putExtra("IS_FROM_WL", true);
                        intent.putExtra("snap_webview_clear_cache", true);
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        NavigationUtils.openH5App(mContext, intent);
                    } else if (TextUtils.equals(urlToOpen, "organization")) {
                        // 打开组织机构
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", "http://library.arts-portal.example/mobilepage/index");
                        intent.putExtra("snap_webview_clear_cache", true); // 清除h5 web cache
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        NavigationUtils.openH5App(mContext, intent);
                    } else if (TextUtils.equals(appId, "fbe8ce0a0a6d418285d8eaf82593256c")) {
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", app.getRedirectUri());
                        intent.putExtra("H5_TITLE", "中华文艺资源数据库");
                        intent.putExtra("snap_webview_clear_cache", true); // 清除h5 web cache
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        NavigationUtils.openH5App(mContext, intent);
                    } else if (TextUtils.equals(appId, "43fdf09370cd4e459e5481bfa83af7dc")) {
                        // 中华文艺人才库
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", app.getRedirectUri());
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        intent.putExtra("H5_TITLE", "文艺人才库");
                        intent.putExtra("snap_webview_clear_cache", true); // 清除h5 web cache
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        NavigationUtils.openH5App(mContext, intent);
                    } else if (TextUtils.equals(appId, "4cfbd31dc214434b9cd42cec8de48e32")) {
                        // 艺术书城
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", app.getRedirectUri());
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        intent.putExtra("H5_TITLE", "艺术书城");
                        intent.putExtra("snap_webview_clear_cache", true); // 清除h5 web cache
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        NavigationUtils.openH5App(mContext, intent);
                    } else if (TextUtils.equals(appId, "2e2abd21f04245038a31da0a7295992e")) {
                        // 教育培训平台
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", app.getRedirectUri());
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        intent.putExtra("H5_TITLE", "艺术协会教育培训平台");
                        intent.putExtra("snap_webview_clear_cache", true); // 清除h5 web cache
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        NavigationUtils.openH5App(mContext, intent);
                    } else if (TextUtils.equals(appId, "48922310991d4678a3b827b822ff1188")) {
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", app.getRedirectUri());
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        intent.putExtra("H5_TITLE", "文艺对外传播");
                        intent.putExtra("snap_webview_clear_cache", true); // 清除h5 web cache
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        NavigationUtils.openH5App(mContext, intent);
                    } else if (TextUtils.equals(urlToOpen, "bizConfVideo/reserve")) {
                        Intent intent = new Intent(mContext, ReserveConferenceActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(urlToOpen, "bizConfVideo/list")) {
                        Intent intent = new Intent(mContext, ConferenceListActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(urlToOpen, "bizConfVideo/join")) {
                        Intent intent = new Intent(mContext, JoinConferenceActivity.class);
                        startActivity(intent);
                    } else if (TextUtils.equals(urlToOpen, "bizConfVideo/train/reserve")) {
                        Intent intent = new Intent(mContext, ReserveTrainActivity.class);
                        startActivity(intent);
                    } else {
                        // Any other redirect is opened as an untitled web page, with the cache
                        // cleared and the CO cookie flag set.
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", app.getRedirectUri());
                        intent.putExtra("snap_webview_clear_cache", true); // 清除h5 web cache
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        NavigationUtils.openH5App(mContext, intent);
                    }
                    // Usage is reported and recorded by app name after every branch, native
                    // screens included.
                    EventReporter.report("WORK", "workType", app.getName());
                    NavigationUtils.recordUsage("userApp", app.getName());
                }
            });
            deptArray.add(item);
            deptApps.put(typeName, deptArray);
        }

        // Gives every known type name an entry, empty when this department has no apps of that
        // type, so renderTaskSections can call size() on each.
        for (String typeName : typeNames) {
            List<Item> deptArray;
            if (deptApps.get(typeName) == null) {
                deptArray = new ArrayList<>();
            } else {
                deptArray = deptApps.get(typeName);
            }
            deptApps.put(typeName, deptArray);
        }
    }

    /**
     * After login, this reloads apps as a full refresh without the loading dialog, shows the task
     * area, and hides the guest grid's scroll view.
     */
    @UIEventHandler(UIEventType.LoginSuc)
    public void eventOnLoginSuc(UIEvent event) {
        loadMicroApps(true, true);
        if (taskLayout != null) {
            taskLayout.setVisibility(View.VISIBLE);
        }

        homeScrollView.setVisibility(View.GONE);
    }
}
