/*
 * Feeds a ListView with contact rows, each showing an avatar loaded asynchronously from the
 * contact's user id, plus name, position and department text. The owner fills it through
 * replaceData and reads rows back through getDataList. clearData releases everything, after which
 * the adapter is not meant to be shown again.
 */
package com.neusoft.snap.aisearch.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.snap.adapter.ViewHolderUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Owned list: replaceData copies into it instead of keeping the caller's list, and it becomes
	 * null only in clearData.
	 */
	private List<ContactsInfoVO> contactsList;
	private ImageLoader imageLoader;	// 异步图片读取
	private DisplayImageOptions displayOptions;

	public ContactsAdapter(Context context) {
		super();
		this.mContext = context;
		contactsList = new ArrayList<>();
		imageLoader = ImageLoader.getInstance();
		// Avatars are cached in memory and on disk, decoded with a power-of-two sample size and
		// two bytes per pixel to reduce memory; an empty URI or failed load shows the default
		// person icon.
		displayOptions= new DisplayImageOptions.Builder()
				.showStubImage(0)
				.showImageForEmptyUri(R.drawable.icon_default_person_small)
				.showImageOnFail(R.drawable.icon_default_person_small)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public void replaceData(List<ContactsInfoVO> dataList) {
		if(contactsList != null){
			contactsList.clear();
			contactsList.addAll(dataList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return contactsList.size();
	}

	@Override
	public Object getItem(int position) {
		return contactsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids shift whenever replaceData changes the data.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		// Recycled rows are reused as they are and only new ones are inflated; every field is
		// rewritten below so no earlier row's data remains.
		if(contentView == null) {
			contentView = View.inflate(mContext, R.layout.ai_multiple_contacts_item_layout, null);

		}
		ContactsInfoVO singleContactInfo;
		singleContactInfo = contactsList.get(position);
		//想要显示的图片
		final CircleImageView avatarView = (CircleImageView) ViewHolderUtils.findView(contentView, R.id.ai_contact_icon);
		String uri = ImUrls.getAvatarUrl(singleContactInfo.getUserId());
		// The tag records which URL this view currently wants; a recycled view may get a new URL
		// before an earlier load ends, so both listeners drop results whose URI no longer matches.
		avatarView.setTag(uri);
		imageLoader.displayImage(uri,
				avatarView, displayOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if(!imageUri.equals(avatarView.getTag())){
							return;
						}
						avatarView.setImageResource(R.drawable.icon_default_person_small);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(!imageUri.equals(avatarView.getTag())){
							return;
						}
						avatarView.setImageBitmap(loadedImage);
					}
				});

		// 设置名字
		TextView name = (TextView) ViewHolderUtils.findView(contentView, R.id.ai_contact_name);
		// Each text view is set only if the lookup found it, so a row is still built when one is
		// absent.
		if (name != null) {
			name.setText(singleContactInfo.getUserName());
		}
		//设置职位
		TextView position_of_job = (TextView) ViewHolderUtils.findView(contentView, R.id.ai_contact_pos);
		if (position_of_job != null) {
			position_of_job.setText(singleContactInfo.getPos());
		}
		//设置部门信息
		TextView dept = (TextView) ViewHolderUtils.findView(contentView, R.id.ai_contact_dept);
		if (dept != null) {
			dept.setText(singleContactInfo.getDeptInfos());
		}
		return contentView;
	}

	public List<ContactsInfoVO> getDataList(){
		return contactsList;
	}
	/**
	 * After this the list is null, so replaceData does nothing and the adapter must not be
	 * attached again.
	 */
	public void clearData() {
		if(contactsList != null) {
			contactsList.clear();
			contactsList = null;
			mContext = null;
			imageLoader = null;
			displayOptions = null;
		}
	}
}
