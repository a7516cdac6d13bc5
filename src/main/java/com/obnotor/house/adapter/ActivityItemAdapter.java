/*
 * Shows ActivityInfo rows with times, address, price, subscriber count and logo. Each row has a
 * subscribe button that opens ActivityDetailActivity and a phone button that dials through
 * CommonUtil after a SetPermission check. Each row is built once, with its listeners bound to the
 * ActivityInfo at that index, and reused from viewMap until notifyDataSetChanged clears it. The
 * constructor decides userFlag: the Activity constructor leaves it false, so rows get the
 * subscribe button and the floor list, while the boolean constructor may turn both off.
 */
package com.obnotor.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.activty.ActivityInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.widget.LinearLayoutForListView;
import com.obnotor.house.widget.SetPermission;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Lists ActivityInfo rows, each built once per position and kept in viewMap. The cache is cleared
 * when the data set changes, so a position shows its current row.
 */
public class ActivityItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ActivityInfo> list;
	private Map<Integer, View> viewMap;
	private Context mContext;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	/**
	 * False unless the boolean constructor passes true. getView reads it to drop the subscribe
	 * button and the floor list.
	 */
	private boolean userFlag;
	/**
	 * Gates the phone call. It is null when the boolean constructor got a non-Activity context,
	 * and then the phone button does nothing.
	 */
	private SetPermission setPermission;

	/**
	 * Always builds setPermission from the given activity and leaves userFlag false.
	 */
	public ActivityItemAdapter(List<ActivityInfo> list, Context context,
			Activity activity) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.viewMap = new HashMap<Integer, View>();

		this.setPermission = new SetPermission(activity, context);

		this.imageLoader = ImageLoader.getInstance();
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * A true flag hides the subscribe button and skips the floor list. This constructor creates
	 * setPermission only when the context is an Activity.
	 */
	public ActivityItemAdapter(List<ActivityInfo> list, Context context,
			boolean flag) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.viewMap = new HashMap<Integer, View>();
		this.userFlag = flag;
		if (context instanceof Activity) {
			this.setPermission = new SetPermission((Activity) context, context);
		}

		this.imageLoader = ImageLoader.getInstance();
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void notifyDataSetChanged() {
		// Emptied before super, so the getView calls that follow the notification rebuild rows
		// from the current list instead of returning old views.
		viewMap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A cached row is returned unchanged; the recycled view argument is ignored.
		View convertView = viewMap.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_item, null);
			LinearLayout activitLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.activity_ll);
			ImageView activityPicIv = (ImageView) convertView
					.findViewById(R.id.activity_pic_iv);
			TextView subjectTv = (TextView) convertView
					.findViewById(R.id.activity_subject_tv);
			TextView descriptionTv = (TextView) convertView
					.findViewById(R.id.discount_description_tv);
			TextView timeTv = (TextView) convertView
					.findViewById(R.id.activity_time_tv);
			TextView addressTv = (TextView) convertView
					.findViewById(R.id.activity_address_tv);
			TextView subscribersTv = (TextView) convertView
					.findViewById(R.id.subscribers_tv);
			Button subscriptionBt = (Button) convertView
					.findViewById(R.id.subscription_bt);
			TextView priceTv = (TextView) convertView
					.findViewById(R.id.price);
			Button telBt = (Button) convertView
					.findViewById(R.id.tel_bt);
			RelativeLayout baomingLayout = (RelativeLayout) convertView
					.findViewById(R.id.rel_baoming);
			TextView tese = (TextView) convertView
					.findViewById(R.id.tese);
			TextView startTimeTv = (TextView) convertView
					.findViewById(R.id.time);
			TextView endTimeTv = (TextView) convertView
					.findViewById(R.id.shengyu_time);
			final ActivityInfo activityInfo = list.get(position);
			
			// End time is set only when present. Start time also toggles its view, so startTimeTv
			// is hidden when empty.
			if(StringUtils.isNotEmpty(activityInfo.getEndTime())){
				endTimeTv.setText(activityInfo.getEndTime());
			}
			if(StringUtils.isNotEmpty(activityInfo.getStartTime())){
				startTimeTv.setVisibility(View.VISIBLE);
				startTimeTv.setText(activityInfo.getStartTime());
			}else {
				startTimeTv.setVisibility(View.GONE);
			}
			if(StringUtils.isNotEmpty(activityInfo.getTese())){
				tese.setText(activityInfo.getTese());
			}
			if(StringUtils.isNotEmpty(activityInfo.getAddress())){
				addressTv.setText(activityInfo.getAddress());
			}
			// With no logo no load starts, and activityPicIv keeps what the layout gives it.
			if (StringUtils.isNotEmpty(activityInfo.getLogo())) {
				imageLoader.displayImage(activityInfo.getLogo(), activityPicIv,
						imageOptions);
			}

			if (StringUtils.isNotEmpty(activityInfo.getTitle())) {
				subjectTv.setText(activityInfo.getTitle());
			}

			activityInfo.getExpire();
			if (StringUtils.isNotEmpty(activityInfo.getAct_time())) {
				timeTv.setText(activityInfo.getAct_time());
			}

			if (StringUtils.isNotEmpty(activityInfo.getDiscountDescription())) {
				descriptionTv
						.setText(activityInfo.getDiscountDescription());
			}

			// The subscriber string is shown with a fixed Chinese suffix appended.
			if (StringUtils.isNotEmpty(activityInfo.getSubscribers())) {
				subscribersTv.setText(activityInfo.getSubscribers()
						+ "已报名");
			}
			// Price comes from the first floor entry, so a non-null floor list is read at index 0.
			if (activityInfo.getFloorInfo() != null) {
				priceTv.setText(activityInfo.getFloorInfo().get(0).getPrice());
			} 
			// With userFlag true the subscribe button is hidden, the floor list stays unbound, and
			// no subscribe click is set.
			if (userFlag) {
				subscriptionBt.setVisibility(View.GONE);
			} else {
				
				if (activityInfo.getFloorInfo() != null) {
					LinearLayoutForListView floorLinearLayoutForListView = (LinearLayoutForListView) convertView
							.findViewById(R.id.floor_lv);

					FoorItemAdapter adapter = new FoorItemAdapter(
							activityInfo.getFloorInfo(), mContext);
					// FoorItemAdapter renders this activity's floors inside the row through
					// LinearLayoutForListView.
					floorLinearLayoutForListView.setAdapter(adapter, 1);
				}
				subscriptionBt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the activity detail with its id and isShow set to true. Unlike the
						// phone button, this path does not depend on setPermission.
						Intent intent = new Intent(mContext,
								ActivityDetailActivity.class);
						intent.putExtra("activity_id", activityInfo.getId());
						intent.putExtra("isShow", true);
						mContext.startActivity(intent);
					}
				});
			}
			telBt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dials only when a number exists, setPermission is not null and
					// SetReadPhoneState(1) returns true. If any step fails, the tap does nothing.
					if(StringUtils.isNotEmpty(activityInfo.getTelphone())){
						String phone = activityInfo.getTelphone();
						if (setPermission != null && setPermission.SetReadPhoneState(1)){
							CommonUtil.callPhone(phone, mContext);
						}
					}
				}
			});
			// Cached after all listeners are set, so a row rebuilt after notifyDataSetChanged gets
			// listeners bound to the new ActivityInfo.
			viewMap.put(position, convertView);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
