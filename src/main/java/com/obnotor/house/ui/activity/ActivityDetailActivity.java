/*
 * Shows one event's details, fetched from the server by the id passed in the launching intent, and
 * lets the user share it, call, sign up and open related screens. initViews binds the views and
 * initData reads the intent extras before it calls loadActivityDetail; initData hides bottom_rl,
 * so initViews must run before it. A successful response is parsed into detail, which every
 * section setter and most click listeners then read. Sharing is reported in two posts: the first
 * returns shareID, and the second sends the share result under that id. A result that arrives
 * before shareID is kept in pendingShareStatus until the first post answers.
 */
package com.obnotor.house.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.R;
import com.obnotor.house.adapter.ActivityDetailAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.activty.ActivityDetail;
import com.obnotor.house.bean.property.Property;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.ui.setting.DisclaimerActivity;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.SetPermission;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description: 活动详情
 */
public class ActivityDetailActivity extends BaseActivity {

	/**
	 * Loader and display options for the coupon background image; the same placeholder drawable is
	 * shown while loading, for an empty URI and on failure.
	 */
	private ImageLoader loader;
	private DisplayImageOptions options;
	private RelativeLayout bottom_rl, shareIv;// 底部我要报名和分享功能
	// 顶部信息
	private Button backBt;
	// 优惠价格信息
	private DownloadImageView activityPicIv;

	/**
	 * Coupon card texts; setActivityBaseInfo fills them from the linked coupon and may recolour
	 * them with its bgcolor.
	 */
	private TextView tv_name, tv_allprice, tv_coupon_type, tv_payment,
			youhui_title;
	private ImageView image_background;

	// 底部信息
	private TextView activityTimeTv, activityAddressTv, subscribersTv, discountDescriptionTv,
			activitySubjectTv;
	// 活动详细描述信息
	private LinearLayout descriptionLl, description_youhui,container;
	private TextView descriptionWv;
	// 活动流程
	private LinearLayout flowLl;
	private TextView flowTv;
	// 我要买房及免责条款
	private LinearLayout wantBuyHouseRl, disclaimerRl;
	// 活动须知
	private LinearLayout notificationLl;
	private TextView notificationTv;
	// 活动楼盘及地址
	private MyListView activityFloorLv;
	private LinearLayout activityFloorLl;
	private DownloadImageView mapIv;
	private LinearLayout locationLl;
	private TextView titleTv;
	// 底部报名
	private RelativeLayout activitySignIv;
	private ImageView callPhoneIv;

	/**
	 * Rebuilt on each description parse and holding only the non-empty introduce entries, in
	 * server order.
	 */
	private List<introduceInfo> list_introduce;
	/**
	 * Pixel right margin given to each tag; autoTextView also subtracts it from the row width left
	 * after each tag is placed.
	 */
	final int itemMargins = 30;// item与item的间隔
	/**
	 * Pixel top margin given to every tag row after the first, so the first row sits flush with
	 * the container top.
	 */
	final int lineMargins = 15;// 行与行的间隔
	private SetPermission setPermission;

	/**
	 * Event id from the "activity_id" extra, sent as "id" in the detail, sign-up and share-start
	 * requests.
	 */
	private String id;// 活动详情混动ID
	/**
	 * Null until the detail request succeeds; shareListener and callPhoneListener return early
	 * while it is null.
	 */
	private ActivityDetail detail;// 服务器返回的活动详情
	/**
	 * Read from the "isUser" extra; only the value 1 hides the bottom sign-up bar, and the -1
	 * default leaves it shown.
	 */
	private int isUser = -1;// 为1时隐藏底部报名栏

	private Context context;
	/**
	 * When true, the sign-up dialog opens as soon as the detail has loaded, prefilled with the
	 * stored mobile number.
	 */
	private boolean isShow = false;// 加载完成后是否直接弹出报名框

	/**
	 * Set only from a successful share-start response and cleared at each new share start;
	 * reportShareResult cannot send without it.
	 */
	private String shareID;// 分享的 id， 传给第二个接口使用，二次请求
	/**
	 * Selects the "zxhuodong" share channel instead of "huodong" and adds iszx=1 to the detail
	 * request.
	 */
	private boolean iszx;// 判断是活动 还是 咨询回调
	/**
	 * -1 means no result is waiting; otherwise it holds 0 or 1 until shareID arrives.
	 */
	private int pendingShareStatus = -1;// 分享结果在 shareID 返回前到达时暂存

	@Override
	protected void initViews() {
		// 设置加载图片异步
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.youhuijuan_moren)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.youhuijuan_moren)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.youhuijuan_moren)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();// 构建完成
		bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
		// 顶部信息
		shareIv = (RelativeLayout) super.findViewById(R.id.share_iv);
		backBt = (Button) super.findViewById(R.id.head_back_bt);
		activityPicIv = (DownloadImageView) super.findViewById(R.id.activity_pic_iv);
		image_background = (ImageView) findViewById(R.id.image_background);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_allprice = (TextView) findViewById(R.id.tv_allprice);
		tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		// 底部信息
		discountDescriptionTv = (TextView) super.findViewById(R.id.discount_description_tv);
		activityTimeTv = (TextView) super.findViewById(R.id.activity_time_tv);
		activityAddressTv = (TextView) super.findViewById(R.id.activity_address_tv);
		subscribersTv = (TextView) super.findViewById(R.id.subscribers_tv);
		activitySubjectTv = (TextView) super.findViewById(R.id.activity_subject_tv);
		// 活动描述
		description_youhui = (LinearLayout) findViewById(R.id.description_youhui);
		descriptionLl = (LinearLayout) super.findViewById(R.id.description_ll);
		container = (LinearLayout) super.findViewById(R.id.container);
		descriptionWv = (TextView) super.findViewById(R.id.description_wv);
		// 活动流程
		flowLl = (LinearLayout) super.findViewById(R.id.flow_ll);
		flowTv = (TextView) super.findViewById(R.id.flow_tv);
		// 我要买房及免责条款
		wantBuyHouseRl = (LinearLayout) super.findViewById(R.id.want_buy_house_rl);
		disclaimerRl = (LinearLayout) super.findViewById(R.id.disclaimer_rl);
		// 活动须知
		notificationLl = (LinearLayout) super.findViewById(R.id.notification_ll);
		notificationTv = (TextView) super.findViewById(R.id.notification_tv);

		// 活动楼盘及地址
		activityFloorLv = (MyListView) super.findViewById(R.id.activity_floor_lv);
		activityFloorLl = (LinearLayout) super.findViewById(R.id.activity_floor_ll);
		mapIv = (DownloadImageView) super.findViewById(R.id.map_iv);
		locationLl = (LinearLayout) super.findViewById(R.id.location_ll);
		titleTv = (TextView) super.findViewById(R.id.head_title_tv);
		// Binds the same view id as bottom_rl, so hiding bottom_rl when isUser is 1 also removes
		// this sign-up target.
		activitySignIv = (RelativeLayout) super.findViewById(R.id.bottom_rl);
		callPhoneIv = (ImageView) super.findViewById(R.id.call_phone_iv);
		youhui_title = (TextView) super.findViewById(R.id.youhui_title);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Also hands the result to the share SDK so it can finish shares that it started from this
		// screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	// 分享开始时调用的接口， shareChannel ： 0 其他，1 QQ空间，2 QQ好友，3 微信圈，4 微信好友
	private void reportShareStart(int shareChannel){
		// Clearing both first stops a late result or id from an earlier share from being sent with
		// this one; if the network check then returns, a later result stays pending until the next
		// share start.
		shareID = null;
		pendingShareStatus = -1;
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}	
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		String userId = SharedPreferencesUtil.getSetting(context, "user_id");
		// An empty or missing stored user id is sent as uid "0".
		if (StringUtils.isNotEmpty(userId)) {
			obj.put("uid", userId);
		} else {
			obj.put("uid", "0");
		}
		obj.put("id", id);
		if(iszx){
			obj.put("channel", "zxhuodong");
		}else{
			obj.put("channel", "huodong");
		}
		obj.put("shareChannel", shareChannel);
		params.put("data", obj.toString());
		HttpUtil.post(Protocol.SHARE_ONE, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String json = new String(arg2, "UTF-8");
					org.json.JSONObject jsonObject = new org.json.JSONObject(json);
					String code = jsonObject.getString("code");
					// The server's code is compared as the string "200"; any other code shows the
					// server's msg as a toast.
					if (code.equals("200")) {
						// 处理返回
						String data = jsonObject.getString("data");
						org.json.JSONObject jsonObject1 = new org.json.JSONObject(data);
						// shareID is cleared by each new share start. A result reported before
						// this response arrives is held and sent here.
						shareID = jsonObject1.getString("id");
						 System.out.println("shareId>"+shareID);
						// Sends the result that arrived early, for example a cancel reported
						// before this response; the field is reset first so that
						// reportShareResult's own check cannot store it again.
						if (pendingShareStatus != -1) {
							int status = pendingShareStatus;
							pendingShareStatus = -1;
							reportShareResult(status);
						}
					} else {
						String msg = jsonObject.getString("msg");
						CommonUtil.sendToast(context, msg);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>" + e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>" + e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Only logged, so shareID stays null and any later result is held rather than
				// sent.
				System.out.println("code>>" + arg0 + ">>error>>" + arg3);
			}
		});
	}
	// 分享结果回调 shareStatus 是 ：  0失败或取消， 1成功。
	private void reportShareResult(int shareStatus){
		// Example: the user cancels before the share-start post answers, so status 0 is stored
		// here and sent once shareID is set by that response.
		if (shareID == null) {
			pendingShareStatus = shareStatus;
			return;
		}
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}	
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		String userId = SharedPreferencesUtil.getSetting(context, "user_id");
		if (StringUtils.isNotEmpty(userId)) {
			obj.put("uid", userId);
		} else {
			obj.put("uid", "0");
		}
		// This request identifies the share by shareID from reportShareStart, not by the activity id.
		obj.put("id", shareID);
		obj.put("sharestatus",shareStatus );
		params.put("data", obj.toString());
		HttpUtil.post(Protocol.SHARE_TWO, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String json = new String(arg2, "UTF-8");
					org.json.JSONObject jsonObject = new org.json.JSONObject(json);
					String code = jsonObject.getString("code");
					// On success the server message is only printed; only a non-200 code reaches
					// the user as a toast.
					if (code.equals("200")) {
						// 处理返回
						String msg = jsonObject.getString("msg");
						System.out.println("share msg>"+msg);
					} else {
						String msg = jsonObject.getString("msg");
						CommonUtil.sendToast(context, msg);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>" + e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>" + e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				System.out.println("code>>" + arg0 + ">>error>>" + arg3);
			}
		});
	}
	// 基本信息
	private void setActivityBaseInfo() {
		// 顶部信息
		if (StringUtils.isNotEmpty(detail.getLogo())) {
			activityPicIv.loadPic(detail.getLogo());
		}
		// The coupon card shows only when a linked coupon exists and has a background image;
		// otherwise description_youhui is hidden.
		if(detail.getLinkCouponArr()!=null){
			if (StringUtils.isNotEmpty(detail.getLinkCouponArr().getBackground())) {
				loader.displayImage(detail.getLinkCouponArr().getBackground(), image_background, options);
				if (StringUtils.isNotEmpty(detail.getLinkCouponArr().getOrganization())) {
					tv_name.setText(detail.getLinkCouponArr().getOrganization());
				}
				// The two discount parts are placed one after the other in a single text.
				tv_allprice.setText(detail.getLinkCouponArr().getDiscount_1()
						+ detail.getLinkCouponArr().getDiscount_2());
				tv_coupon_type.setText(detail.getLinkCouponArr().getDiscount_3());
				youhui_title.setText(detail.getLinkCouponArr().getDiscount_3());
				tv_payment.setText(detail.getLinkCouponArr().getPayment() + "元");
				// Recolouring needs exactly seven characters, as in "#FF6600" for
				// Color.parseColor; any other length keeps the layout's colours.
				if (detail.getLinkCouponArr().getBgcolor() != null
						&& !detail.getLinkCouponArr().getBgcolor().equals("")
						&& detail.getLinkCouponArr().getBgcolor().length() == 7) {
					String bgColor = detail.getLinkCouponArr().getBgcolor();
					tv_name.setTextColor(Color.parseColor(bgColor));
					tv_allprice.setTextColor(Color.parseColor(bgColor));
					tv_coupon_type.setTextColor(Color.parseColor(bgColor));
					tv_payment.setTextColor(Color.parseColor(bgColor));
				}
			}else {
				description_youhui.setVisibility(View.GONE);
			}
			
		}else{
			description_youhui.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(detail.getDiscountDescription())) {
			discountDescriptionTv.setText(detail.getDiscountDescription());
		} else {
			// A missing discount description is replaced by placeholder text, but the fields below
			// simply keep the layout's text when empty.
			discountDescriptionTv.setText("暂无描述");
		}
		// 底部信息
		if (StringUtils.isNotEmpty(detail.getStartTime())) {
			activityTimeTv.setText(detail.getStartTime());
		}

		if (StringUtils.isNotEmpty(detail.getAddress())) {
			activityAddressTv.setText(detail.getAddress());
		}

		if (StringUtils.isNotEmpty(detail.getSubscribers())) {
			subscribersTv.setText(detail.getSubscribers());
		}

		if (StringUtils.isNotEmpty(detail.getSubject())) {
			activitySubjectTv.setText(detail.getSubject());
		}

		if (StringUtils.isNotEmpty(detail.getTese())) {
			// Each space-separated word becomes one tag; for example "A B C" gives three tags laid
			// out by autoTextView.
			autoTextView(detail.getTese().split(" "));
		}
	}

	/**
	 * Wraps tags into horizontal rows inside container, opening a new row when a tag no longer
	 * fits the width left. The width comes from container's measured size, so if the container has
	 * not been measured yet (width 0), no tag fits and each one goes on its own row, leaving the
	 * first row empty.
	 */
	private void autoTextView(String[] arrText) {
		int parentLineWidth = container.getMeasuredWidth() - container.getPaddingRight() - container.getPaddingLeft(); // 剩余宽度，用于计算二行间剩余的宽度
		LayoutInflater layoutInflater = getLayoutInflater();

		Paint paint = new Paint();
		// Inflated only to read the padding and text size that real tags will have, so
		// measurements match what addItemView creates.
		TextView rootView = (TextView) layoutInflater.inflate(R.layout.item_textview, null);
		int itemPadding = rootView.getCompoundPaddingLeft() + rootView.getCompoundPaddingRight();
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.setMargins(0, 0, itemMargins, 0);
		paint.setTextSize(rootView.getTextSize()); // 设置字体大小

		// 初始化第一行
		LinearLayout lineLayout = new LinearLayout(this);
		lineLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(lineLayout); // 将第一行添加到容器

		// 第2~行间隔
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lineParams.setMargins(0, lineMargins, 0, 0);

		for (int i = 0; i < arrText.length; i++) {
			String text = arrText[i];
			float textWidth = paint.measureText(text) + itemPadding;
			// Only text plus padding is compared; the tag's right margin is charged afterwards.
			// With 170 left, a tag of 150 still fits and leaves 170 - 150 - 30 = -10, so the next
			// tag wraps.
			if (parentLineWidth > textWidth) { // 同行
				addItemView(layoutInflater, lineLayout, textParams, text);
			} else { // 换行
				// 给前一行的最后一个view reset一下margins
				resetTextViewMarginsRight(lineLayout);

				lineLayout = new LinearLayout(this);
				lineLayout.setLayoutParams(lineParams);
				lineLayout.setOrientation(LinearLayout.HORIZONTAL);
				addItemView(layoutInflater, lineLayout, textParams, text);
				container.addView(lineLayout); // 将新行添加到容器
				parentLineWidth = container.getMeasuredWidth() - container.getPaddingRight() - container.getPaddingLeft();
			}
			parentLineWidth = (int) (parentLineWidth - textWidth + .5f) - itemMargins; // +.5f是为了四舍五入的结果
		}

		// 给最后一行最后一个view reset一下margins
		resetTextViewMarginsRight(lineLayout);
	}

	/**
	 * Gives the last tag of a row fresh wrap-content params with no margins.
	 */
	private void resetTextViewMarginsRight(ViewGroup lineAncestorView) {
		// An empty row is skipped. Every child is assumed to be a TextView from
		// item_textview.
		if (lineAncestorView.getChildCount() == 0) {
			return;
		}
		TextView v = (TextView) lineAncestorView.getChildAt(lineAncestorView.getChildCount() - 1);
		// A new params object is needed because every tag shares the single textParams instance;
		// editing that shared object would strip the margin from all tags.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(p);
	}

	private void addItemView(LayoutInflater inflater, ViewGroup container, LinearLayout.LayoutParams params, String msg) {
		// Inflated with no parent, so the shared params passed in decide its layout inside the
		// row.
		TextView tv = (TextView) inflater.inflate(R.layout.item_textview, null);
		tv.setText(msg);
		container.addView(tv, params);
	}
	// 详细描述
	private void setActivityDescriptionInfo(String json) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(json);
			String introduce = jsonObject.getString("introduce");
			if (StringUtils.isNotEmpty(introduce)) {
				list_introduce = new ArrayList<introduceInfo>();
				JSONArray jsonArray = new JSONArray(introduce);
				String str = "";
				// Empty entries are dropped; for example ["a", "", "b"] keeps two lines.
				for (int i = 0; i < jsonArray.length(); i++) {
					introduceInfo info = new introduceInfo();
					info.setContent(jsonArray.optString(i));
					if (StringUtils.isNotEmpty(jsonArray.optString(i))) {
						list_introduce.add(info);
					}
				}
				// Joins the kept lines with a newline between them and none after the last, so the
				// example becomes "a\nb".
				for (int i = 0; i < list_introduce.size(); i++) {
					if (i == list_introduce.size() - 1) {
						str = str + list_introduce.get(i).getContent();
					} else {
						str = str + list_introduce.get(i).getContent() + "\n";
					}
				}
				descriptionWv.setText(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			descriptionLl.setVisibility(View.GONE);
		}
	}
	// 活动流程
	private void setActivityFlowInfo() {
		if (detail.getProcess() != null) {
			StringBuffer buffer = new StringBuffer();
			int i = 0;
			List<String> flows = detail.getProcess();
			for(String flow: flows){
				if (i != (flows.size() - 1)) {
					flow = flow + "\n";
				}
				buffer.append(flow);
				i++;
			}
			flowTv.setText(buffer.toString());
		} else {
			flowLl.setVisibility(View.GONE);
		}
	}
	// 活动须知
	private void setNotificationInfo() {
		if (detail.getAlert() != null) {
			StringBuffer buffer = new StringBuffer();
			int i = 0;
			List<String> flows = detail.getAlert();
			for(String flow: flows){
				if (i != (flows.size() - 1)) {
					flow = flow + "\n";
				}
				buffer.append(flow);
				i++;
			}
			notificationTv.setText(buffer.toString());
		} else {
			notificationLl.setVisibility(View.GONE);
		}
	}
	// 活动楼盘
	private void setActivityPropertyInfo() {
		// Both lists must be present; the adapter shows floorStr's list, which propertyListener
		// later indexes by row position.
		if (detail.getFloorInfo() != null && detail.getFloorStr() != null) {
			activityFloorLv.setAdapter(new ActivityDetailAdapter(detail.getFloorStr().getList(), context));
		} else {
			activityFloorLl.setVisibility(View.GONE);
		}
	}
	// 地址
	private void setLocationInfo() {
		if (detail.getFloorInfo() != null && !detail.getFloorInfo().isEmpty()
				&& StringUtils.isNotEmpty(detail.getFloorInfo().get(0).getLatlng())) {
			String location = detail.getFloorInfo().get(0).getLatlng();
			String[] loca = location.split(",");
			// Swaps the two parts, so "a,b" is sent as "b,a" in the markers parameter.
			String loc = loca[1] + "," + loca[0];
			// The base URL can be replaced through the "house.map.url" system property; the center
			// parameter is left empty and only the marker is set.
			String url = System.getProperty("house.map.url", "http://api.map.baidu.com/staticimage") + "?"
					+ "width=400&height=200" + "&center=" + "&markers="
					+ loc + "&zoom=16" + "&markerStyles=m,A,0xff0000";
			mapIv.loadPic(url);
		}
	}

	/**
	 * detail must be assigned before the setters run, because they all read it. The click
	 * listeners also read detail and do nothing if they fire before the load succeeds.
	 */
	private void doSucessActivityDetail(String json) {
		detail = JSON.parseObject(json, ActivityDetail.class);
		setActivityBaseInfo();
		setActivityDescriptionInfo(json);
		setActivityFlowInfo();
		setNotificationInfo();
		setActivityPropertyInfo();
		setLocationInfo();
		// Runs after every section is filled, so the dialog opens over a complete page.
		if (isShow) {
			showSignDialog(SharedPreferencesUtil.getSetting(context, "mobile"));
		}				
		
	}

	/**
	 * 活动详情
	 */
	private void loadActivityDetail() {
		// Without a network it returns before showing progress, leaving detail null and the page
		// unfilled.
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		if(iszx){
			obj.put("iszx", 1);
		}		
		params.put("data", obj.toString());
		HttpUtil.post(Protocol.ACTIVITY_DETAIL, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The progress dialog is closed before parsing, so it also goes away when the
				// response cannot be parsed.
				progressDialog.dismiss();
				try {
					String json = new String(arg2, "UTF-8");
					org.json.JSONObject jsonObject = new org.json.JSONObject(json);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						// 处理返回
						String data = jsonObject.getString("data");
						// Passes the "data" text on as JSON; doSucessActivityDetail parses it both
						// into detail and, for the description, directly.
						doSucessActivityDetail(data);						
					} else {
						String msg = jsonObject.getString("msg");
						CommonUtil.sendToast(context, msg);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>" + e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>" + e);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressDialog.dismiss();
				System.out.println("code>>" + arg0 + ">>error>>" + arg3);
			}
		});
	}

	@Override
	protected void initData() {
		// The application context is kept and used for preferences, toasts and intents throughout.
		context = getApplicationContext();
		setPermission = new SetPermission(this, context);
		id = getIntent().getStringExtra("activity_id");
		iszx = getIntent().getBooleanExtra("iszx", false);
		isUser = getIntent().getIntExtra("isUser", -1);
		isShow = getIntent().getBooleanExtra("isShow", false);
		if (isUser == 1) {
			bottom_rl.setVisibility(View.GONE);
		}

		// The request starts only after every extra has been read, because it uses id and iszx and
		// its success path reads isShow.
		loadActivityDetail();
	}

	private OnClickListener shareListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ignores taps until the detail has loaded, because every share field comes from
			// detail.
			if (detail == null) {
				return;
			}
			UMImage image = null;
			// 网络图片的方式分享,这里的图片由活动详情返回，接口里面的字段：logo
			if ((StringUtils.isNotEmpty(detail.getLogo()))) {
				image = new UMImage(ActivityDetailActivity.this, detail.getLogo());
			} else {
				image = new UMImage(ActivityDetailActivity.this, R.drawable.app_logo);
			}
			UMWeb web = new UMWeb(detail.getShareUrl()); // 跳转地址url
			web.setTitle(detail.getShareTitle());
			web.setThumb(image);  //缩略图
			web.setDescription(detail.getShareContent());// 描述
			share(ActivityDetailActivity.this, umShareListener, detail.getShareContent(), image, web);
		}
	};
	
	// 分享时的信息回调
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			// Maps the platform to the channel code given above reportShareStart; any other
			// platform is reported as 0.
			int had = 0;// 0 其他,1 qq空间,2 QQ好友,3微信圈,4 微信好友
			if (share_media == SHARE_MEDIA.QZONE) {
			    had = 1;
			}else if (share_media == SHARE_MEDIA.QQ) {
			   had = 2;
			}else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
			   had = 3;
			 }else if(share_media == SHARE_MEDIA.WEIXIN){
			   had= 4;
			}			
			// Starting a share clears the previous shareID, so the result callbacks below always
			// refer to this share.
			reportShareStart(had);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(ActivityDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			// Success reports 1; onError and onCancel both report 0, and each also shows a toast
			// naming the platform.
			reportShareResult(1);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ActivityDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ActivityDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}
	};

	private OnClickListener callPhoneListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Calls only when a phone number is present and SetReadPhoneState(1) returns true;
			// otherwise the tap does nothing.
			if (detail != null && StringUtils.isNotEmpty(detail.getTelphone())) {
				String phoneNumber = detail.getTelphone();
				if (setPermission.SetReadPhoneState(1)) {
					CommonUtil.callPhone(phoneNumber, ActivityDetailActivity.this);
				}
			}
		}
	};
	
	/**
	 * Builds the sign-up dialog with phone and name fields and a warning row. Only an empty phone
	 * blocks sending, and a phone that fails the format check still goes through. Any name,
	 * including an empty one, is sent as typed.
	 */
	private void showSignDialog(final String mobile) {
		final Dialog alertDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View textEntryView = inflater.inflate(R.layout.dialog_huodong, null);

		alertDialog.setContentView(textEntryView);

		ImageView text_cancel = (ImageView) textEntryView.findViewById(R.id.text_cancel);
		TextView text_ok = (TextView) textEntryView.findViewById(R.id.text_ok);
		final EditText edit_phone = (EditText) textEntryView.findViewById(R.id.edit_phone);
		final EditText edit_name = (EditText) textEntryView.findViewById(R.id.edit_name);
		final LinearLayout tixing_layout = (LinearLayout) textEntryView.findViewById(R.id.tixing_layout);
		final TextView tixing_txt = (TextView) textEntryView.findViewById(R.id.tixing_txt);
		// The stored mobile prefills the field only when it is non-empty.
		if (StringUtils.isNotEmpty(mobile)) {
			edit_phone.setText(mobile);
		}
		edit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Runs on the text before the edit; afterTextChanged repeats the check on the new
				// text, so its result is what stays shown. Empty text leaves the warning as it
				// was.
				if (StringUtils.isNotEmpty(edit_phone.getText().toString())) {
					if (CommonUtil.isMobileNO(edit_phone.getText().toString())) {
						tixing_layout.setVisibility(View.GONE);
						tixing_txt.setText("请输入正确的手机格式");
					} else {
						tixing_layout.setVisibility(View.VISIBLE);
						tixing_txt.setText("请输入正确的手机格式");
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isNotEmpty(edit_phone.getText().toString())) {
					if (CommonUtil.isMobileNO(edit_phone.getText().toString())) {
						tixing_layout.setVisibility(View.GONE);
						tixing_txt.setText("请输入正确的手机格式");
					} else {
						tixing_layout.setVisibility(View.VISIBLE);
						tixing_txt.setText("请输入正确的手机格式");
					}
				}
			}
		});

		// 取消
		text_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		text_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = edit_phone.getText().toString();
				String realName = edit_name.getText().toString();
				// Only exactly empty text is rejected; a phone of spaces or in a bad format goes
				// on to the request.
				if (phone.equals("")) {
					tixing_layout.setVisibility(View.VISIBLE);
					tixing_txt.setText("手机号不能为空");
				} else {
					tixing_layout.setVisibility(View.GONE);
					// The dialog is closed before the request, so when activitySign returns for
					// lack of network, the typed values are lost without a message.
					alertDialog.dismiss();
					activitySign(phone, realName);
				}
			}
		});
		alertDialog.show();

	}

	/**
	 * 活动报名时 上传数据
	 * @param phone
	 * @param realName
	 */
	private void activitySign(final String phone, String realName) {
		// Returns without a message when there is no network.
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("mobile", phone);
		obj.put("realname", realName);
		params.put("data", obj.toString());
		HttpUtil.post(Protocol.ACTIVITY_SIGN, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				progressDialog.dismiss();
				try {
					String json = new String(arg2, "UTF-8");
					org.json.JSONObject jsonObject = new org.json.JSONObject(json);
					String code = jsonObject.getString("code");
					// A 200 code only shows an in-progress toast; nothing on the page changes.
					if (code.equals("200")) {
						// 处理返回
						CommonUtil.sendToast(context,"正在帮您报名中...");
					} else {
						String msg = jsonObject.getString("msg");
						CommonUtil.sendToast(context, msg);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>" + e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>" + e);
					// A response that cannot be parsed is reported to the user as a failed
					// sign-up, the same as a network failure.
					CommonUtil.sendToast(context, "活动报名失败");
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				progressDialog.dismiss();
				System.out.println("code>>" + arg0 + ">>error>>" + arg3);
				CommonUtil.sendToast(context, "活动报名失败");
			}
		});

	}

	private OnClickListener wantBuyHouseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, WantBuyPropertyActivity.class);
			startActivityLeft(intent);
		}
	};

	private OnItemClickListener propertyListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position indexes the same floorStr list that setActivityPropertyInfo handed
			// to the adapter, so row and property match.
			Property property = detail.getFloorStr().getList().get(position);
			Intent intent = new Intent(context, NewPropertyDetailActivity.class);
			intent.putExtra("property_id", property.getId());
			startActivityLeft(intent);
		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			back();
		}
	};
	
	private OnClickListener activitySignListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String mobile = SharedPreferencesUtil.getSetting(context, "mobile");
			showSignDialog(mobile);
		}
	};
	
	 /**
   * 预告免责 声明
   */
	  private OnClickListener disclaimerListener = new OnClickListener() {

	    @Override
	    public void onClick(View view) {
	      Intent intent = new Intent(context, DisclaimerActivity.class);
	      startActivityLeft(intent);
	    }
	  };
	  // 跳转优惠劵详情页
		private OnClickListener youhuiClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the linked coupon's detail only after load and only when that coupon has a
				// non-empty id.
				if (detail != null && StringUtils.isNotEmpty(detail.getLinkCouponArr().getId())) {
					Intent intent = new Intent(context, YouHuiDetailActivity.class);
					intent.putExtra("discount_id", detail.getLinkCouponArr().getId());
					startActivityLeft(intent);
				}
			}
		};
	@Override
	protected void addListeners() {
		// Listeners read detail, which the asynchronous load sets later, so several of them check
		// it and do nothing until it is set.
		shareIv.setOnClickListener(shareListener);
		callPhoneIv.setOnClickListener(callPhoneListener);
		disclaimerRl.setOnClickListener(disclaimerListener);

		activityFloorLv.setOnItemClickListener(propertyListener);
		wantBuyHouseRl.setOnClickListener(wantBuyHouseListener);
		
		backBt.setOnClickListener(backListener);
		// This is the same view as bottom_rl, so tapping the bottom bar opens the sign-up dialog.
		activitySignIv.setOnClickListener(activitySignListener);
		description_youhui.setOnClickListener(youhuiClickListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_detail;
	}

}
