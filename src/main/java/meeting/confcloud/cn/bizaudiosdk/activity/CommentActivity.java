/*
 * Shows a meeting's comments in a pull-to-refresh list that can also load more pages. On start and
 * on each refresh, it first asks the webinar API for the comment count and the mode. When that
 * request completes, it fetches comment pages one request at a time, each signed with an MD5 of
 * secret, millisecond timestamp and meeting number. Webinar mode walks pages down from the last
 * one, and the other mode walks up from page 1. The page cursors, count and mode flag are fields
 * shared by all the callbacks, and every request subscription goes into one CompositeDisposable
 * that is cleared in onDestroy.
 */
package meeting.confcloud.cn.bizaudiosdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.R;
import meeting.confcloud.cn.bizaudiosdk.bean.BeanComment;
import meeting.confcloud.cn.bizaudiosdk.bean.BeanCommentsCount;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.kot.liveBtnVisibleListener;
import meeting.confcloud.cn.bizaudiosdk.utils.BizConfDialogUtil;
import meeting.confcloud.cn.bizaudiosdk.utils.MD5Tool;
import meeting.confcloud.cn.bizaudiosdk.utils.NetworkConnectedUtils;
import meeting.confcloud.cn.bizaudiosdk.utils.PropertiesTools;
import meeting.confcloud.cn.bizaudiosdk.view.SwipeRefreshView;
import meeting.confcloud.cn.bizaudiosdk.webServiceAPI.HttpAPIWebinarApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CommentActivity extends Activity {
    String TAG = "CommentActivity";
    ListView mListView;
    SwipeRefreshView mSwipeRefreshView;

    private CommentAdapter mAdapter;
    private List<BeanComment.DataBean> mList;

    /**
     * Next webinar page to fetch: it is set to the page count, decremented after each page, and 0
     * means nothing is left, which getCommentFormAPI turns into a no-more toast.
     */
    private int mPageCurrently = 0;
    /**
     * Next page for the non-webinar mode, counting up from 1.
     */
    private int mPageCurrentlyBugu = 1;
    /**
     * Number of 20-comment pages; it is assigned only in the webinar branch of the count response.
     */
    private int mPageCount = 0;
    SimpleDateFormat format = new SimpleDateFormat("dd HH:mm");
    private TextView tv_finish;
    /**
     * Total reported by the count API; 0 makes updateListView show the no-comments toast and makes
     * the count callback skip page loading.
     */
    private int mCommentsCount = 0;
    /**
     * Mode flag from the count response that picks which page cursor and which direction are used.
     */
    private boolean iswebinar;
    liveBtnVisibleListener liveBtnVisibleListener = null;
    /**
     * Holds every request subscription so onDestroy can cancel all of them at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        mListView = this.findViewById(R.id.listView);
        ButterKnife.bind(this);
        mList = new LinkedList<>();
        liveBtnVisibleListener = new liveBtnVisibleListener() {
            @Override
            public void isShowLiveBtn(boolean isShow) {

            }
        };
        tv_finish = findViewById(R.id.tv_finish);
        mSwipeRefreshView = findViewById(R.id.srl);
        mSwipeRefreshView.setItemCount(10);

        mSwipeRefreshView.measure(View.MeasureSpec.UNSPECIFIED, View
                .MeasureSpec.UNSPECIFIED);
        // Shows the spinner while the first count request runs; updateListView turns it off when
        // loading ends.
        mSwipeRefreshView.setRefreshing(true);

        mSwipeRefreshView.setItemCount(1);

        //设置进度条的颜色主题
        mSwipeRefreshView.setColorSchemeResources(R.color.zm_notification_background_green, android.R.color.holo_blue_bright,
                R.color.zm_text_blue, android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark, android.R.color.holo_purple);

        mAdapter = new CommentAdapter(mList);
        mListView.setAdapter(mAdapter);
        // The empty layout is shown whenever mList has no rows, for example before the first page
        // arrives.
        mListView.setEmptyView(findViewById(R.id.layout_empty));

        initEvent();

        initData();

    }

    /**
     * Starts a load by requesting the count. When offline, it ends the spinner and shows an alert
     * instead of calling the API.
     */
    private void initData() {
        if (NetworkConnectedUtils.isNetworkConnected(this)) {
            getCommentsCountFromAPI(getBaseUrl(), getWebnarMeetingNo());
        } else {
            updateListView();
            BizConfDialogUtil.showSystemAlertDialog(CommentActivity.this,
                    getResources().getString(R.string.commentscount_failed), getResources().getString(R.string.network_unable_connect));
        }
    }

    private void initEvent() {
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // Clearing first keeps refreshed pages from being appended after the old ones,
               // since page responses only ever add to mList.
               mList.clear();
               mAdapter.notifyDataSetChanged();
               initData();
            }
        });
        mSwipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
    }

    /**
     * Reads the meeting number from the launching intent's MeetingNo extra.
     */
    private String getWebnarMeetingNo() {
        return getIntent().getStringExtra("MeetingNo");
    }

    /**
     * Continues with the cursor of the current mode; it already points at the next page because
     * each page's onComplete moved it.
     */
    private void loadMoreData() {
        if (iswebinar) {
            getCommentFormAPI(getBaseUrl(), getWebnarMeetingNo(), mPageCurrently);
        } else {
            getCommentFormAPI(getBaseUrl(), getWebnarMeetingNo(), mPageCurrentlyBugu);
        }
    }

    /**
     * Builds a Retrofit client for baseurl, signs the request and fetches the count. On success it
     * stores the count and mode and sets the cursors, and its onComplete then starts page loading
     * with the same baseurl and meeting number.
     */
    public void getCommentsCountFromAPI(String baseurl, String meetingNumber) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseurl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        HttpAPIWebinarApi httpDataApi = retrofit.create(HttpAPIWebinarApi.class);
        long timeStamp = (new Date()).getTime();
        // 签名: 密钥|时间戳|会议号 的 MD5
        String appSecretLogin = "APP_SECRET_PLACEHOLDER" + "|" + timeStamp + "|" + meetingNumber;
        String mSign = MD5Tool.getMD5Digest(appSecretLogin);
        Observable<BeanCommentsCount> observable = httpDataApi.commentsCount(
                meetingNumber,
                timeStamp + "",
                mSign
        );
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeanCommentsCount>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking the subscription lets onDestroy cancel the request.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(BeanCommentsCount beanCommentsCount) {
                        // Only status 100 is accepted as success; any other status shows the
                        // server's message in an alert.
                        if (beanCommentsCount != null && 100 == beanCommentsCount.getStatus()) {
                            Log.d(TAG, beanCommentsCount.toString());
                            mCommentsCount = beanCommentsCount.getCount();
                            iswebinar = beanCommentsCount.isIswebinar();
                            // With zero comments the cursors are left as they are, and onComplete
                            // ends loading without any page request.
                            if (mCommentsCount != 0) {
                                if (iswebinar) {
                                    int count = beanCommentsCount.getCount();
                                    // Example: 45 comments gives (45 + 19) / 20 = 3 pages, and
                                    // loading begins at page 3.
                                    mPageCount = (count + 19) / 20;
                                    mPageCurrently = mPageCount;
                                } else {
                                    // Resets the upward cursor so a refresh starts again at page
                                    // 1.
                                    mPageCurrentlyBugu = 1;
                                }
                            }
                        } else {
                            BizConfDialogUtil.showSystemAlertDialog(CommentActivity.this,
                                    getResources().getString(R.string.commentscount_failed), beanCommentsCount.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getCommentsCountFromAPI().onError()" + e.toString());
                        updateListView();
                        BizConfDialogUtil.showSystemAlertDialog(CommentActivity.this,
                                getResources().getString(R.string.commentscount_failed), getResources().getString(R.string.network_request_failed) + e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onNext, so the count and mode stored there decide
                        // whether a page is fetched and which one.
                        if (mCommentsCount == 0) {
                            updateListView();
                        } else {
                            if (iswebinar) {
                                getCommentFormAPI(baseurl, meetingNumber, mPageCurrently);
                            } else {
                                getCommentFormAPI(baseurl, meetingNumber, mPageCurrentlyBugu);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the page numbered num and appends its rows to mList. num 0 means the webinar cursor
     * has passed page 1, so the method only shows the no-more toast and stops the load-more
     * indicator.
     */
    public void getCommentFormAPI(String baseurl, String meetingNumber, int num) {
        if (NetworkConnectedUtils.isNetworkConnected(CommentActivity.this)) {
            if (num == 0) {
                Toast.makeText(this, R.string.no_more, Toast.LENGTH_SHORT).show();
                mSwipeRefreshView.setLoading(false);
                return;
            }
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseurl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            HttpAPIWebinarApi httpDataApi = retrofit.create(HttpAPIWebinarApi.class);
            long timeStamp = (new Date()).getTime();
            // Uses the same signature scheme as the count request, recomputed with a fresh
            // timestamp for every page.
            String appSecretLogin = "APP_SECRET_PLACEHOLDER" + "|" + timeStamp + "|" + meetingNumber;
            String mSign = MD5Tool.getMD5Digest(appSecretLogin);
            Observable<BeanComment> observable = httpDataApi.comments(
                    meetingNumber,
                    timeStamp + "",
                    mSign,
                    num + ""
            );
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BeanComment>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(BeanComment beanComment) {
                            List<BeanComment.DataBean> data = beanComment.getData();
                            if (100 == beanComment.getStatus()) {
                                // A successful but empty page is treated as the end of the data.
                                // Rows are added without notifying the adapter; updateListView
                                // does that when loading stops.
                                if (data != null && data.size() > 0) {
                                    Log.d(TAG, data.toString());
                                    mList.addAll(beanComment.getData());
                                } else {
                                    Toast.makeText(CommentActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                BizConfDialogUtil.showSystemAlertDialog(CommentActivity.this,
                                        getResources().getString(R.string.comments_failed), beanComment.getMessage());
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "getCommentFormAPI().onError()" + e.toString());
                            updateListView();
                            BizConfDialogUtil.showSystemAlertDialog(CommentActivity.this,
                                    getResources().getString(R.string.comments_failed), getResources().getString(R.string.network_request_failed) + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                            // Webinar example with 45 comments: the first load fetches page 3, and
                            // the cursor drops to 2. Because 3 == 2 + 1, page 2 is fetched at
                            // once. The cursor is then 1, the check fails and loading stops. Page
                            // 1 waits for load-more, and a later load-more sees 0.
                            if (iswebinar) {
                                mPageCurrently--;
                                if (mPageCount == mPageCurrently + 1 && mPageCurrently != 0) {
                                    getCommentFormAPI(getBaseUrl(), getWebnarMeetingNo(), mPageCurrently);
                                } else {
                                    updateListView();
                                }
                            } else {
                                // Non-webinar pages are requested one after another until the
                                // cursor passes mPageCount.
                                mPageCurrentlyBugu++;
                                if (mPageCurrentlyBugu > mPageCount) {
                                    updateListView();
                                } else {
                                    getCommentFormAPI(getBaseUrl(), getWebnarMeetingNo(), mPageCurrentlyBugu);
                                }
                            }
                        }
                    });
        } else {
            // When offline, no request is made; the indicators are reset and an alert explains
            // why.
            updateListView();
            BizConfDialogUtil.showSystemAlertDialog(CommentActivity.this,
                    getResources().getString(R.string.visitors_failed), getResources().getString(R.string.network_unable_connect));
        }
    }

    /**
     * Ends every loading state: it pushes mList changes to the list and hides both the refresh
     * spinner and the load-more indicator. With a zero count it also shows the no-comments toast.
     */
    private void updateListView() {
        if (mCommentsCount == 0) {
            Toast.makeText(this, R.string.no_comments, Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshView.isRefreshing()) {
            mSwipeRefreshView.setRefreshing(false);
        }
        mSwipeRefreshView.setLoading(false);
    }

    /**
     * Reads the API base address from the video_api key of config.properties. If loading throws,
     * it prints the trace and returns null.
     */
    private String getBaseUrl() {
        String parturl = null;
        try {
            PropertiesTools.getPropertiesIns(this, "config.properties");
            parturl = PropertiesTools.getStringValue("video_api");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parturl;
    }

    /**
     * Binds each row from mList, the same list the adapter was built with, so rows appended to
     * mList appear after notifyDataSetChanged.
     */
    class CommentAdapter extends ArrayAdapter<BeanComment.DataBean> {

        public CommentAdapter(@NonNull List objects) {
            super(CommentActivity.this, R.layout.layout_item_comment, objects);
        }

        @Override
        public @NonNull
        View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = null;
            // Reuses a recycled row when one is passed in and inflates a new one only otherwise.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.layout_item_comment, null);
            } else {
                view = convertView;
            }
            BeanComment.DataBean beanComment = mList.get(position);
            // The date line is written only when the formatted date is non-empty.
            if (!TextUtils.isEmpty(beanComment.getDateformart())) {
                ((TextView) view.findViewById(R.id.textView4)).setText(beanComment.getDateformart());
            }
            ((TextView) view.findViewById(R.id.textView6)).setText(beanComment.getUsername());
            ((TextView) view.findViewById(R.id.textView5)).setText(beanComment.getMessage());
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests keeps their callbacks from touching the views of a destroyed
        // activity.
        mDisposables.clear();
        super.onDestroy();
    }


}
