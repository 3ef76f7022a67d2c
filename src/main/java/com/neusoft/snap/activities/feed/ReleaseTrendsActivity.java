/*
 * Drives a screen for writing and publishing a feed post: text capped at 140 characters, up to
 * nine local images for ordinary posts, an optional feed type picked from a popup, an optional
 * place found by reverse geocoding the device location, a visibility scope picked on another
 * screen, and one mentioned contact. Click handlers, activity results and location callbacks store
 * these choices in fields, and publishFeed later reads them. Sending first uploads and registers
 * each picked image to collect its id. The publish request goes out only once every id is back, or
 * at once when no image is picked.
 */
package com.neusoft.snap.activities.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artnchina.wenyiyun.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.ImageUploadHelper;
import com.neusoft.nmaf.common.NavigationUtils;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.MessageManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.adapters.PositionListAdapter;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.contact.ContactsActivity;
import com.neusoft.snap.utils.EventReporter;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.NetworkUtil;
import com.neusoft.snap.utils.PermissionHelper;
import com.neusoft.snap.utils.PhotoPicker;
import com.neusoft.snap.utils.PublishRequest;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.utils.edit.MentionTopicHelper;
import com.neusoft.snap.views.ImageSelectDialogFragment;
import com.neusoft.snap.vo.FeedListVO;
import com.neusoft.snap.vo.ImageVO;
import com.neusoft.snap.vo.PositionVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lib.permission.core.PermissionRequest;
import com.lib.permission.core.Permissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态发布界面
 */
@SuppressWarnings("unused")
public class ReleaseTrendsActivity extends NmafFragmentActivity implements OnGetGeoCoderResultListener , PhotoPicker.PhotoResultCallback{
	TextView countView;
	Dialog dialog;
	//指示图标显示标志，初始状态为不显示图标
	private int flag = 0;

	//表示动态类别常量
	//普通类动态
	private final int normal = 0;
	// 提问
	private final int typeAsk = 1;
	// 赞
	private final int typeGood = 2;
	// 星
	private final int typeStar = 3;
	// 奖杯
	private final int typeCup = 4;
	// 金钱
	private final int typeMoney = 5;
	// 声音
	private final int typeSound = 6;
	// 推荐
	private final int typeCommend = 7;

	//指示动态类别图标
	private int[] flagIcons = {R.drawable.inputask, R.drawable.popgood,
			R.drawable.popstar, R.drawable.popcup,
			R.drawable.popmoney, R.drawable.popsound};

	private ImageView flagView;
	private SnapTitleBar titleBar;
	/**
	 * Set only when the launching intent carries "groupId". When set, it overrides any chosen
	 * scope in publishFeed, and a successful publish returns result 1 instead of the built feed
	 * item.
	 */
	private String groupId;
	private TextView positionText;
	private TextView scopeText;
	private LinearLayout releasePanel;
	//大图显示面板
	private LinearLayout changePanel;

	//表示定位请求码
	private final int positionRequestCode = 7;
	private final int mentionRequestCode = 8;

	//判断是否有位置信息
	private boolean hasPosition;
	//@信息
	private String atUserId;
	private String atUserName;

	private int imageHeight;
	private int imageWidth;

	private String positionDes;
	//位置信息
	private double latitude, longitude;
	//范围类型
	private String scopeType = "";

	private File imageFile = null;

	private EditText editText;
	//泡泡窗口
	private LinearLayout popWindow;
	//插入的图片
	private ImageView imageView;
	private RelativeLayout progressBar;
	private LinearLayout positionLayout;
	private Button publicButton;
	private Animation openAnimation;
	private Animation closeAnimation;
	private Animation imageCloseAnimation;
	private LocationClient locationClient;
	private LocationReceiver locationListener = new LocationReceiver();
	private RelativeLayout positionDialogProgress;
	//公开范围编号
	private String positionScopeId = null;
	private String scopeName;
	private ListView positionListView;
	private PositionListAdapter positionAdapter;
	/**
	 * Shared by reference with the PositionListAdapter built in showDialog. The reverse-geocode
	 * callback clears and refills this same list, so the adapter only needs notifyDataSetChanged
	 * to show new places.
	 */
	private List<PositionVO> list = new ArrayList<PositionVO>();
	//因为Bdmap定位会定期执行，所以用该变量控制显示，请求定位成功后不再显示
	private boolean needLocate = true; 
	//最近一次定位得到的坐标
	private LatLng currentLocation;

	private GeoCoder geoCoder = null;
	private PoiSearch poiSearch = null;
	
	private ImageLoader previewLoader;
	private ImageSelectDialogFragment mSeleImgDialog;
	/**
	 * Indexed by flag. Indexes 0 and 1 are used directly as endpoint paths. For flags 2 to 6,
	 * publishFeed posts to index 7 and sends the entry at the flag index as "commendLogo".
	 */
	private static final String[] publishUrls = {"microblog/ordinary/publish", "microblog/question/publish",
		"p1", "p3", "p2", "p5", "p4", "microblog/commend/publish"};

	//讨论图片布局
	private SnapWrapLayout imageLayout;
	//发布讨论图片
	private ImageView addPicButton;

	//标示是否是变化图片面板点击
	private boolean changingImage = false;

	/**
	 * Absolute local paths of the picked images, in the order they were added. Each entry has one
	 * matching thumbnail view in imageLayout, and both are added and removed together in
	 * addImageView.
	 */
	private ArrayList<String> selectedPaths;

	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_trends_activity);
		imageLoader = ImageLoader.getInstance();
		selectedPaths = new ArrayList<>();
		init();
	}

	/**
	 * Looks up the views and wires the title bar: the left action goes to exit and the right
	 * action goes to send. It also sets up a single-select image picker dialog that reports back
	 * through onPhotoResult.
	 */
	public void init() {
		imageLayout = findViewById(R.id.exe_discuss_photo_layout);
		addPicButton = findViewById(R.id.comment_add_pic_btn);

		Intent intent = getIntent();
		// Inside a group, the scope is fixed, so the group name is shown in place of the button
		// that opens the scope picker.
		if (intent.hasExtra("groupId")) {

			groupId = intent.getStringExtra("groupId");
			TextView publicTextView = findViewById(R.id.setpublictextview);
			publicTextView.setVisibility(View.VISIBLE);
			publicTextView.setText(intent
					.getStringExtra("groupName"));
			// 发布动态按钮添加眼睛图标
			TextView eyeTextView = findViewById(R.id.feedeye);
			eyeTextView.setVisibility(View.VISIBLE);
		} else {
			Button publicButton = findViewById(R.id.setpublicbutton);
			publicButton.setVisibility(View.GONE);
		}

		flagView = findViewById(R.id.releasetrendsflag);
		popWindow = findViewById(R.id.saygoodpopwin);

		editText = findViewById(R.id.releasetrendsedittext);
		editText.clearFocus();
		countView = findViewById(R.id.releasetrendssize);
		// Limits the text to 140 characters and shows the remaining count. The watcher also clears
		// the stored mention when its name no longer appears in the text.
		editText.addTextChangedListener(new CountTextWatcher(editText, 140,
				countView));
		imageView = findViewById(R.id.releasetrendsimage);
		releasePanel = findViewById(R.id.releasetrendspanel);
		changePanel = findViewById(R.id.releasetrendspanelchange);
		progressBar = findViewById(R.id.progress_bar);
		positionLayout = findViewById(R.id.fasongposition);
		scopeText = findViewById(R.id.fasongweizhi);
		publicButton = findViewById(R.id.setpublicbutton);
		openAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		closeAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		imageCloseAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

		titleBar = findViewById(R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit(v);
			}
		});

		titleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(v);
			}
		});

		mSeleImgDialog = new ImageSelectDialogFragment();
		mSeleImgDialog.setSingleSelect(true);
		mSeleImgDialog.setCallback(this);
		mSeleImgDialog.setCropEnabled(false);

		// Only warns. The screen still opens when external storage is not mounted.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtil.show(this, getResources().getString(R.string.sdcardfail));
		}

		imageHeight = (int) getResources().getDimension(
				R.dimen.release_tends_image_height);
		imageWidth = (int) getResources().getDimension(
				R.dimen.release_tends_image_width);

	}




	/**
	 * 发送动态
	 */
	public void send(View view) {
		// Every send goes through uploadImages, which falls through to publishFeed right away when
		// no image is picked.
		uploadImages();
	}

	/**
	 * Server ids gathered from saveImage responses during one send. publishFeed joins them into
	 * "imgList", and the count tells when all images are registered.
	 */
	private ArrayList<String> uploadedIds = new ArrayList<>();

	/**
	 * Two-step upload. ImageUploadHelper uploads the files, then each returned ImageVO is
	 * registered by its own save-image request. Ids arrive in response order, not in selection
	 * order.
	 */
	private void uploadImages() {
		// With no images, the id list is emptied so publishFeed sends an empty "imgList" and never
		// reuses ids from an earlier attempt.
		if (selectedPaths == null || selectedPaths.isEmpty()) {
			uploadedIds.clear();
			publishFeed(null);
			return;
		}
		// 重新发送时丢弃上一次上传得到的图片编号
		uploadedIds.clear();
		ImageUploadHelper.upload(getActivity(), selectedPaths, new ImageUploadHelper.UploadCallback() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onComplete(ArrayList<String> list) {
				hideLoading();
			}

			@Override
			public void onSuccess(ArrayList<ImageVO> list) {
				for (ImageVO image : list) {
					saveImage(image, list);
				}
			}

			private void saveImage(ImageVO image, final ArrayList<ImageVO> images) {
				RequestParams params = new RequestParams();
				params.put("imgId", image.getImageId());
				params.put("imgName", image.getImgName());
				params.put("imgType", image.getImgType());
				FeedRequest.post(ImUrls.getSaveImageUrl(),
						params, new JsonResponseHandler(){

							@Override
							public void onStart() {
								showLoading();
							}

							@Override
							public void onSuccess(JSONObject response) {
								hideLoading();
								try {
									String id = response.getString("id");
									uploadedIds.add(id);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Publishes on the response that brings the count to the number of
								// uploaded images. For example, with three images, the third
								// successful response triggers publishFeed.
								if (uploadedIds.size() == images.size()) {
									//所有图片上传完毕，再进行发送动态的接口请求
									publishFeed(images);
								}
								Log.d("ReleaseTrends", uploadedIds.toString());
							}

							@Override
							public void onFailure(Throwable throwable, String error) {
								hideLoading();
								ToastUtil.show(ReleaseTrendsActivity.this, getString(R.string.network_error));
							}

						});
			}

			@Override
			public void onError(String message) {
				hideLoading();
				ToastUtil.show(ReleaseTrendsActivity.this, message);
			}
		});
	}

	/**
	 * 打开发布图片工具栏，输入图片
	 */
	public void addPic(View view) {
		// The cap of nine is checked before the picker opens. The picker then allows only the
		// remaining slots, so with four images already picked it gets a max count of 5.
		hideKeyboard();
		if (selectedPaths.size() >= 9) {
			ToastUtil.show(this, String.format(
					getString(R.string.team_group_discuss_pic_limit), 9));
			return;
		}
		// Skips showing the picker when its fragment is already added, so a double tap cannot add
		// it twice.
		if (!mSeleImgDialog.isAdded()) {
			mSeleImgDialog.setMaxCount(9 - selectedPaths.size());
			mSeleImgDialog.show(getSupportFragmentManager(), "change_photo");
		}
	}

	/**
	 * Registers the path and inflates one thumbnail into imageLayout. The path captured by the
	 * closures is the key, so the viewer opens at the path's current index and delete removes its
	 * first equal entry.
	 */
	private void addImageView(final String path) {
		selectedPaths.add(path);
		imageLayout.setVisibility(View.VISIBLE);
		final View itemView = LayoutInflater.from(this).inflate(
				R.layout.discuss_img_layout, imageLayout, false);
		ImageView image = itemView
				.findViewById(R.id.team_send_img);
		final ImageView deleImage = itemView
				.findViewById(R.id.team_send_dele);
		imageLayout.addView(itemView);
		imageLoader.displayImage("file://" + path, image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动图片浏览器
				Intent intent = new Intent(ReleaseTrendsActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("image_urls", toUrlArray(selectedPaths));
				intent.putExtra("position", selectedPaths.indexOf(path));
				startActivity(intent);
			}
		});
		deleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPaths.remove(path);
				imageLayout.removeView(itemView);
				if (imageLayout.getChildCount() == 0) {
					imageLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	//上传发布动态接口请求
	public void publishFeed(final ArrayList<ImageVO> images) {
		//定义内容
		String url = publishUrls[flag];
		// The endpoint is picked from flag. 0 and 1 use their own paths. Any higher flag uses the
		// commend path plus a logo; for example, flag 3 posts to "microblog/commend/publish" with
		// commendLogo "p3".
		PublishRequest request = new PublishRequest();
		if (flag > typeAsk) {
			url = publishUrls[typeCommend];
			request.put("commendLogo", publishUrls[flag]);
		}
		request.getUrlBuilder(ImUrls.getServerUrl()).append(url);
		final String content = editText.getText().toString();
		request.put("content", content);
		// Scope precedence is the group id, then the scope chosen in the scope picker, then
		// "open". The same rule is repeated for the returned feed item below.
		String scopeId = groupId != null ? groupId : (positionScopeId != null ? positionScopeId : "open");
		request.put("scopeId", scopeId);
		// Coordinates and the place name are sent only while hasPosition is true. clearPosition
		// resets that flag but leaves the old numbers in place.
		if (hasPosition) {
			request.put("positionDes", positionDes);
			request.put("longitude", String.valueOf(longitude));
			request.put("latitude", String.valueOf(latitude));
		}
		// Ids are joined with a comma after each one, so ids "a" and "b" give "a,b,", and no ids
		// give "".
		StringBuffer sb = new StringBuffer();
		for (String id : uploadedIds) {
			sb.append(id + ",");
		}
		request.put("imgList", sb.toString());
		request.send(new JsonResponseHandler(){

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					Integer code = response.getInt("code");


					// A "code" of 0 in the body means success. Any other code re-enables editing
					// through etClick and shows a failure toast.
					if (code == 0) {
						NavigationUtils.record("sendFeed");
						ToastUtil.show(ReleaseTrendsActivity.this, getResources().getString(R.string.sendsuccess));
						hideKeyboard();
						if (groupId != null) {
							// 说明是团队空间内的动态发送
							setResult(1);
							finish();
							return;
						}

						// Builds the new post locally from the sent values, with zero comments and
						// likes and a fixed "just now" style time, so the caller can show it
						// without reloading. Only feedId and resourceId come from the response.
						FeedListVO feedListVO = new FeedListVO();
						feedListVO.setFeedId(response.getJSONObject("result").getString("feedId"));
						feedListVO.setResourceId(response.getJSONObject("result").getString("resourceId"));
						feedListVO.setContent(content);
						feedListVO.setCreateTime(getString(R.string.ganggang));
						feedListVO.setCommentAmount("0");
						feedListVO.setSupportAmount("0");
						feedListVO.setScopeId(groupId != null ? groupId : (positionScopeId != null ? positionScopeId : "open"));
						feedListVO.setScopeName(scopeName);
						feedListVO.setScopeType(scopeType);
						SharedPreferences photo = getSharedPreferences("neusoft-photo", Context.MODE_PRIVATE);
						String avatarPath = photo.getString("small", null);
						feedListVO.setUserAvatarUrl(avatarPath);

						feedListVO.setUserId(ImSessionManager.getInstance().getCurrentUser().getUserId());
						feedListVO.setUserName(ImSessionManager.getInstance().getCurrentUser().getUserName());
						// Flags 2 to 6 store their logo string as the commend type, a question
						// stores a feed type instead, and an ordinary post stores an empty commend
						// type.
						if (flag > typeAsk) {
							feedListVO.setCommendType(publishUrls[flag]);
						} else if(flag == typeAsk){
							feedListVO.setFeedType("Microblog_Published_Question");
						} else {
							feedListVO.setCommendType("");
						}
						if (hasPosition) {
							feedListVO.setPositionDes(positionDes);
							feedListVO.setLongitude(String.valueOf(longitude));
							feedListVO.setLatitude(String.valueOf(latitude));
						}
						Intent intent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("feedListVO", feedListVO);
						intent.putExtras(mBundle);
						setResult(-10, intent);
						reportSendStat();
						// at
						if (!TextUtils.isEmpty(atUserId)) {
							ReceivedMessageBodyBean bodyBean = MessageManager.getInstance()
									.createMessage(atUserId, atUserName,
											"user", "我在文艺圈中@了你");
							MessageManager.getInstance().sendMessage(bodyBean);
							UIEvent murEvent = new UIEvent(
									UIEventType.RefreshImList);
							UIEventManager.getInstance().broadcast(murEvent);

						}
						finish();
					} else {
						etClick(null);
						Toast.makeText(ReleaseTrendsActivity.this, getResources().getString(R.string.sendunsuccess), Toast.LENGTH_SHORT).show();
					}

				} catch (com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String error) {
				Log.e("发布失败", error);
				Toast.makeText(ReleaseTrendsActivity.this, getResources().getString(R.string.sendunsuccess), Toast.LENGTH_SHORT).show();
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}

				etClick(null);
			}

			@Override
			public void onFinish() {
				Log.e("发布动态", "onFinish");
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Only question, like and ordinary posts are counted. Flags 3 to 6 send no statistic.
	 */
	private void reportSendStat() {
		if(flag == typeAsk){
			EventReporter.report("MEDIA_CIRCLE_SEND_MESSAGE_COUNT", "messageType", "提问");
		} else if(flag == typeGood){
			EventReporter.report("MEDIA_CIRCLE_SEND_MESSAGE_COUNT", "messageType", "赞");
		} else if(flag == normal){
			EventReporter.report("MEDIA_CIRCLE_SEND_MESSAGE_COUNT", "messageType", "动态");
		}
	}

	/**
	 * 显示大图面板
	 */
	public void showBigImage(View view) {
		// The action popup and the keyboard are hidden first, so they do not overlap the image
		// panel.
		popWindow.setVisibility(View.INVISIBLE);
		hideKeyboard();
		if (!changePanel.isShown()) {
			changePanel.setVisibility(View.VISIBLE);
			changePanel.startAnimation(openAnimation);
		}
	}

	/**
	 * 输入定位
	 */
	public void inputPosition(View view) {
		// Location work starts only after the location permission is granted. The place dialog is
		// shown first so that the reverse-geocode callback can fill its list.
		PermissionRequest.with(getActivity())
				.permissions(Permissions.LOCATION)
				.request(new PermissionRequest.Callback() {
					@Override
					public void onGranted(int requestCode) {
						popWindow.setVisibility(View.INVISIBLE);
						showDialog();
						startLocate();

					}

					@Override
					public void onDenied(int requestCode) {
						showPermissionDeniedDlg(getString(R.string.permission_location_des), false);
					}
				});
	}

	/**
	 * Hands the current scope id to the picker so it can mark it. The answer comes back in
	 * onActivityResult under positionRequestCode.
	 */
	public void setPublic(View view) {
		popWindow.setVisibility(View.INVISIBLE);
		hideKeyboard();
		Intent intent = new Intent();
		intent.putExtra("positionFlag", positionScopeId);
		intent.setClass(this, GetTrendsPositionActivity.class);
		startActivityForResult(intent, positionRequestCode);
	}

	/**
	 * Images are allowed only on ordinary posts. Once a feed type is selected, the picker is
	 * refused with a toast.
	 */
	public void inputPhoto(View view) {
		popWindow.setVisibility(View.INVISIBLE);
		if (flag != normal) {
			Toast.makeText(this, getString(R.string.photocannotinput),
					Toast.LENGTH_SHORT).show();
		} else {
			addPic(view);
		}
	}

	/**
	 * The picked contact arrives in onActivityResult under mentionRequestCode and is inserted into
	 * the text there.
	 */
	public void atSomebody(View view) {
		hideKeyboard();
		popWindow.setVisibility(View.INVISIBLE);

		//切换到@对象的界面
		Intent intent = new Intent();
		intent.setClass(this, ContactsActivity.class);
		startActivityForResult(intent, mentionRequestCode);
	}

	public void inputTopic(View view) {
		popWindow.setVisibility(View.INVISIBLE);
		MentionTopicHelper.insert(editText, 1, null);
	}

	/**
	 * Toggles the popup that holds the feed-type buttons and the other insert actions.
	 */
	public void sayGood(View view) {

		//显示操作动作弹窗，如果已经显示，则隐藏起来，否则，显示起来
		if(popWindow.isShown()){
			popWindow.setVisibility(View.INVISIBLE);
		} else{
			popWindow.setVisibility(View.VISIBLE);
		}
	}

	public void askClick(View view){
		selectFlag(typeAsk);
	}
	
	public void goodClick(View view){
		selectFlag(typeGood);
	}
	
	public void starClick(View view){
		selectFlag(typeStar);
	}

	public void cupClick(View view){
		selectFlag(typeCup);
	}

	public void moneyClick(View view){
		selectFlag(typeMoney);
	}

	public void soundClick(View view){
		selectFlag(typeSound);
	}

	/**
	 * Toggles the feed type. Picking the current type again returns to an ordinary post and hides
	 * the badge. Any other type replaces it and shows its icon from flagIcons at flag minus one,
	 * so like (2) uses index 1.
	 */
	public void selectFlag(int type){
		popWindow.setVisibility(View.INVISIBLE);
		// 显示图标旁边的标志
		if(type == flag){
			// 再次选择当前标志，则取消标志并隐藏标志图片
			flag = normal;
			flagView.setBackgroundDrawable(null);
			flagView.setVisibility(View.GONE);
		} else{
			flag = type;
			// A typed post cannot carry an image, so the single preview image is cleared here. The
			// multi-image list in selectedPaths is not touched.
			if(flag != normal){
				//如果是非普通类动态，则把图片清空
				showPreviewImage(null);
				imageFile = null;
				imageView.setVisibility(View.INVISIBLE);
			}
			flagView.setBackgroundResource(flagIcons[flag-1]);
			flagView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Any non-OK result skips these branches and is forwarded to the picker dialog, as are OK
	 * results with other request codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled here. Request 66 carries a path list under "outputList".
		// positionRequestCode (7) and mentionRequestCode (8) are the scope and contact requests.
		// Everything else goes to the picker dialog.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 66 && data != null) {
				ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
				if (images != null && images.size() > 0) {
					for (String image : images) {
						addImageView(image);
					}
				}
				mSeleImgDialog.dismissAllowingStateLoss();
				return;
			}

			if (positionRequestCode == requestCode) {
				//返回选中的公开范围
				String choseScope = data.getStringExtra("positionFlag");
				if (choseScope == null) {
					return;
				}
				// Once a scope is chosen, the scope button is replaced by the scope label.
				publicButton.setVisibility(View.GONE);
				positionLayout.setVisibility(View.VISIBLE);
				positionScopeId = data.getStringExtra("positionFlag");
				if (positionScopeId.equals("open")) {
					scopeText.setText(getResources().getString(R.string.publicall));
					scopeType = "";
				} else {
					String scopeName = data.getStringExtra("positionName");
					//添加scopetype
					String extrascopeType = data.getStringExtra("scopeType");
					// A missing scope type is stored as "", matching the value used for "open".
					scopeType = extrascopeType == null?"":extrascopeType;
					// When the result has no name, the label keeps the previously stored
					// scopeName.
					if (scopeName != null) {
						this.scopeName = scopeName;
					}
					scopeText.setText(this.scopeName);
				}
				return;

			} else if (mentionRequestCode == requestCode) {
				atUserId = data.getStringExtra("id");
				atUserName = data.getStringExtra("name");
				MentionTopicHelper.insert(editText, 0, atUserName);
				return;
			}
		}
		mSeleImgDialog.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null uri loads an empty address into the image view. The view is made visible either way,
	 * so callers that want it hidden set it invisible afterwards.
	 */
	private void showPreviewImage(Uri uri) {
		if (previewLoader == null) {
			previewLoader = ImageLoader.getInstance();
		}
		previewLoader.displayImage(uri == null ? "" : uri.toString(), imageView);
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回
	 */
	public void exit(View view) {
		//如果是变化图片面板点击，则关闭大图面板
		if(changingImage){
			// The checks run in priority order: a pending image change, then the picker dialog,
			// then the image panel. Only when none applies does the screen close, at once if
			// nothing was entered and after confirmation otherwise.
			changingImage = false;
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(closeAnimation);
		}
		//如果选择图片弹出层显示，则直接退出该弹出层，返回到主页面
		else if(mSeleImgDialog.isVisible()){
			mSeleImgDialog.dismissAllowingStateLoss();
		}
		//如果大图面板显示，则隐藏该面板，否则表示为退出当前界面
		else if(changePanel.isShown()){
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(imageCloseAnimation);
		}else{
			if(isEmpty()){
				hideKeyboard();
				//没东西输入直接返回主界面
				setResult(Activity.RESULT_CANCELED);
				finish();
			}else{
				confirmExit();
			}
		}
	}


	/**
	 * Uses the same order as exit, and also hides the progress overlay first.
	 */
	@Override
	public void onBackPressed() {
		progressBar.setVisibility(View.INVISIBLE);
		if (changingImage) {
			changingImage = false;
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(closeAnimation);
		} else if (mSeleImgDialog.isVisible()) {
			mSeleImgDialog.dismissAllowingStateLoss();
		} else if (changePanel.isShown()) {
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(imageCloseAnimation);
		} else {
			if (isEmpty()) {
				setResult(Activity.RESULT_CANCELED);
				hideKeyboard();
				finish();
			} else {
				hideKeyboard();
				confirmExit();
			}
		}
	}

	/**
	 * Restores the editing state after a failed send or a closed place dialog: it hides the
	 * progress overlay, enables the text box, forces the keyboard, and closes the picker or the
	 * image panel.
	 */
	public void etClick(View view) {
		if(progressBar != null){
			progressBar.setVisibility(View.INVISIBLE);
		}

		editText.setEnabled(true);
		popWindow.setVisibility(View.INVISIBLE);
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		if (mSeleImgDialog.isVisible()) {
			mSeleImgDialog.dismissAllowingStateLoss();
		} else if (changePanel.isShown()) {
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(closeAnimation);
		}
	}

	/**
	 * 隐藏输入框
	 */
	public void hideKeyboard(){
		// Hides the keyboard for both the window and the text box, since either one may hold the
		// input connection.
		InputMethodManager keyboard = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(keyboard != null){
			keyboard.hideSoftInputFromWindow(ReleaseTrendsActivity.this.getWindow().getDecorView().getWindowToken(), 0);
			keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Coming back with the picker still visible closes the picker and leaves the keyboard as it
	 * is. Otherwise the keyboard is toggled with HIDE_NOT_ALWAYS.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//如果切换页面的时候，直接返回页面，则键盘一直会在
		if (mSeleImgDialog.isVisible()) {
			mSeleImgDialog.dismissAllowingStateLoss();
			return;
		}
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
				0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Single-image result from the picker. The image is added the same way as each path from the
	 * multi-select result.
	 */
	@Override
	public void onPhotoResult(final String path) {
		addImageView(path);
		mSeleImgDialog.dismissAllowingStateLoss();
	}

    /**
     * Handles the place list for the chosen location. A null result or a null POI list ends the
     * search with an error toast and closes the dialog.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
	    // 返回后，解析地址，将备选地址信息传给地址列表，并显示
	    if (reverseGeoCodeResult == null) {
		    Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
		    if (dialog != null) {
			    dialog.dismiss();
		    }
		    progressBar.setVisibility(View.GONE);
		    return;
        }
        // Leaving this flag set would let the periodic location updates keep driving the dialog.
        needLocate = false;
	    if (list == null) {
		    list = new ArrayList<>();
	    }else {
		    list.clear();
	    }

	    List<PoiInfo> pois = reverseGeoCodeResult.getPoiList();
	    if (pois == null) {
		    Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
		    if (dialog != null) {
			    dialog.dismiss();
		    }

		    progressBar.setVisibility(View.GONE);
		    return;
        }
		// POIs with no entry or no coordinates are skipped, so the list holds only places that can
		// be sent with a latitude and longitude.
		for (int i = 0; i < pois.size(); i++) {
			PoiInfo info = pois.get(i);
			if (info == null) {
				continue;
			}
			LatLng location = info.location;
			if (location == null) {
				continue;
			}
			PositionVO positionVO = new PositionVO();
			positionVO.setAddress(info.name);
			positionVO.setLatitude(location.latitude);
			positionVO.setLongitude(location.longitude);
			list.add(positionVO);
		}
	    
	    // With nothing usable, the dialog closes. The location client is still stopped below.
	    if (list.size() == 0) {
		    Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
		    if (dialog != null) {
			    dialog.dismiss();
		    }
		    progressBar.setVisibility(View.GONE);
	    }
	    // Stops the periodic updates once a geocode answer arrives. startLocate starts the client
	    // again on the next request.
	    if (locationClient != null) {
		    locationClient.stop();
	    }
	    if (positionAdapter != null) {
		    positionAdapter.notifyDataSetChanged();
	    }
	    if (positionDialogProgress != null) {
		    positionDialogProgress.setVisibility(View.INVISIBLE);
	    }
	    if (progressBar != null) {
		    progressBar.setVisibility(View.INVISIBLE);
	    }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

	/**
	 * Tracks the remaining characters and removes an edit that pushes the text past maxLength. A
	 * maxLength of -1 switches the label to show the plain length instead.
	 */
	public class CountTextWatcher implements TextWatcher {
		private EditText editText = null;
		private int maxLength = -1;
		private TextView countView = null;
		private int start;
		private int end;
		private boolean ignoreChange = true;

		public CountTextWatcher(EditText editText, int maxLength, TextView count) {
			super();
			this.editText = editText;
			this.maxLength = maxLength;
			this.start = -1;
			this.end = -1;
			this.countView = count;
			// Calling updateCount with null sets atUserId and atUserName to "" before any real
			// edit, so later contains checks never get a null name.
			this.updateCount(null);
		}

		/**
		 * Shows maxLength minus the current length; 100 characters show 40. A null argument reads
		 * the text from the box.
		 */
		public void updateCount(Editable s) {
			if (null == editText) {
				return;
			}
			if (null == countView) {
				return;
			}
            // The mention is dropped once the text is empty or the stored name no longer appears
            // in it, so deleting the name also cancels the notice sent on publish.
            if(TextUtils.isEmpty(s) || !s.toString().contains(atUserName)){
                atUserId = "";
                atUserName = "";
            }
			if (-1 == maxLength) {
				countView.setText(String
						.valueOf(null == s ? editText.getEditableText()
								.toString().length() : s.toString().length()));
			} else {
				countView.setText(String
						.valueOf(null == s ? maxLength
								- editText.getEditableText().toString()
								.length() : maxLength - s.toString().length()));
			}
		}

		/**
		 * Records the whole inserted range when the result exceeds the limit. Pasting 5 characters
		 * at offset 138 into 138 characters gives length 143, so start is 138 and end is 142.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (s.length() > maxLength) {
				this.ignoreChange = false;
				this.start = start;
				this.end = start + count - 1;
			} else {
				this.ignoreChange = true;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			// no impl
		}

		/**
		 * Removes the recorded range, start through end inclusive, so the over-limit insert is
		 * dropped in full rather than trimmed to fit. The setText call runs the watcher again on
		 * the shortened text, which updates the count.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if (ignoreChange) {
				updateCount(s);
			} else {
				if (-1 != this.start && -1 != this.end) {
					s.delete(this.start, this.end + 1);
					editText.setText(s);
					editText.setSelection(this.start);
					this.start = -1;
					this.end = -1;
					ignoreChange = true;
				}
			}
		}
	}

	/**
	 * 删除图片
	 */
	public void clearImage(View view) {
		// Removes the single preview image and closes the image panel. selectedPaths is not
		// changed.
		showPreviewImage(null);
		imageFile = null;
		imageView.setVisibility(View.INVISIBLE);
		changePanel.setVisibility(View.GONE);
		changePanel.startAnimation(closeAnimation);
	}

	/**
	 * 改变图片
	 */
	public void changeImage(View view) {
		// Sets the flag so that the next exit or back press takes its first branch, resetting the
		// flag and closing the panel.
		changingImage = true;
		changePanel.setVisibility(View.GONE);
		changePanel.startAnimation(imageCloseAnimation);
	}


	/**
	 * 确认退出
	 */
	public void confirmExit() {
		// Confirming closes the screen without setting a result. Dismissing the dialog keeps the
		// draft.
		final ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setContent(getString(R.string.confirm_cancle_announcement));
		confirmDialog.setTitle(R.string.confirm_tip);
		confirmDialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard();
				confirmDialog.dismiss();
				finish();
			}
		});
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}

	/**
	 * 是否没东西输入
	 */
	public boolean isEmpty(){
		// Whitespace-only text counts as empty. Text, the picked images, the single image file and a
		// chosen position are the only things checked.
		if("".equals(editText.getText().toString().trim()) && selectedPaths.isEmpty() && imageFile == null && !hasPosition){
			// Checked by exit and onBackPressed to decide between closing at once and asking
			// first.
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Closes only one panel per call: the release panel if it is shown, otherwise the image panel.
	 */
	public void closePanel(View view) {
		if (releasePanel.isShown()) {
			releasePanel.setVisibility(View.GONE);
			releasePanel.startAnimation(closeAnimation);
		} else if (changePanel.isShown()) {
			changePanel.setVisibility(View.GONE);
			changePanel.startAnimation(imageCloseAnimation);
		}

    }

	//初始化百度地图定位
	public void startLocate() {

    	// 开启定位
	    if (!NetworkUtil.isNetworkAvailable()) {
		    // Without a network connection, location is not started, and the place dialog stays
		    // open with its progress showing.
		    Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		    return;
        }
	    try {
		    // Only the first call creates and configures the client. Later calls just restart it.
		    if (locationClient == null) {
			    geoCoder = GeoCoder.newInstance();
			    geoCoder.setOnGetGeoCodeResultListener(this);
			    locationClient = new LocationClient(this);
			    locationClient.registerLocationListener(locationListener);
			    LocationClientOption option = new LocationClientOption();
			    option.setOpenGps(true);
			    option.setCoorType("bd09ll");
			    // 返回的定位结果是百度经纬度
			    option.setScanSpan(6 * 1000 * 15);// 设置发起定位请求的间隔时间为90秒
			    locationClient.setLocOption(option);
			    locationClient.requestLocation();
		    }
		    // Runs on every call, so reopening the place dialog restarts updates that the geocode
		    // callback had stopped.
		    locationClient.start();
	    } catch (Exception e) {
		    Toast.makeText(this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
		    if (dialog != null) {
			    dialog.dismiss();
			}
		    progressBar.setVisibility(View.GONE);
	    }
    }

	/**
	 * Releases the map search, location and geocoder objects before the base teardown. The bitmap
	 * shown in the preview view is recycled if it is a BitmapDrawable that is not already
	 * recycled.
	 */
	@Override
	protected void onDestroy() {
		if (poiSearch != null) {
			poiSearch.destroy();
		}
		if (locationClient != null) {
			locationClient.stop();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if(imageView != null){
			Drawable drawable = imageView.getDrawable();
			if(drawable != null && drawable instanceof BitmapDrawable){
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if(bitmap != null && !bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 选择我的位置
	 */
	public void showDialog() {
		// Builds a new dialog on each call, backed by the shared list field. The overlay shown at
		// the end stays until the dialog is dismissed, and any dismissal runs etClick.
		positionText = findViewById(R.id.releaseposition);
		dialog = new Dialog(this,R.style.TipDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.selection_dialog);
		dialog.setCanceledOnTouchOutside(false);
		positionDialogProgress = dialog.findViewById(R.id.progress_barr);
		positionDialogProgress.setVisibility(View.VISIBLE);
		TextView cancelText = dialog.findViewById(R.id.cancel_btn);
		TextView titleText = dialog.findViewById(R.id.selecttitle);
		titleText.setText(getString(R.string.chooseposition));
		positionListView = dialog.findViewById(R.id.positionlistview);
		positionAdapter = new PositionListAdapter(ReleaseTrendsActivity.this, list);
		positionListView.setAdapter(positionAdapter);
		positionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Choosing a place copies its coordinates and name into the fields that
				// publishFeed sends while hasPosition is true.
				hasPosition = true;
				PositionVO positionVO = list.get(pos);
				latitude = positionVO.getLatitude();
				longitude = positionVO.getLongitude();
				positionDes = positionVO.getAddress();
				positionText.setText(positionDes);
				dialog.dismiss();
			}
		});
		cancelText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				progressBar.setVisibility(View.INVISIBLE);
				etClick(null);
		    
			}
		});
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	private String[] toUrlArray(ArrayList<String> paths) {
		if (paths == null || paths.isEmpty()) {
			return null;
		}
		String[] result = new String[paths.size()];
		for (int i = 0, size = paths.size(); i < size; i++) {
			result[i] = "file://" + paths.get(i);
		}
		return result;
	}

	/**
	 * Hides the place from publishing by clearing the flag. The stored coordinates remain but are
	 * not sent.
	 */
	public void clearPosition(View view) {
		hasPosition = false;
		positionText.setText("");
	}


	/**
	 * Receives each periodic fix and starts a reverse geocode for it, whose answer arrives in
	 * onGetReverseGeoCodeResult. A null fix only shows a toast.
	 */
	private class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				// 获取服务异常，则提示
				Toast.makeText(ReleaseTrendsActivity.this, getString(R.string.neterrtogetposition), Toast.LENGTH_SHORT).show();
				return;
			}
			// Cleared on the first non-null fix.
			needLocate = false;
			currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLocation));
			// Double.MIN_VALUE in either coordinate brings up the permission dialog, which closes
			// the place dialog. The geocode request for that fix has already been sent.
			if (location.getLatitude() == Double.MIN_VALUE 
					|| location.getLongitude() == Double.MIN_VALUE) {
				PermissionHelper.showDeniedDialog(ReleaseTrendsActivity.this, new PermissionHelper.Callback() {
					@Override
					public void onClose() {
						dialog.dismiss();
					}
				});
			}

		}

	}

}
