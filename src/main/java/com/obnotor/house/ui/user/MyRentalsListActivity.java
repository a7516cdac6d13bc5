/*
 * Shows a paged list of rental houses in one of four views: browsed, collected, consulted and
 * published. Tab clicks and radio-group changes set the shared fields type, loadPropertyFlag,
 * deletePropertyFlag and the paging values, then call searchProperty. searchProperty posts a JSON
 * request built from those fields, and doSucessSearchProperty uses loadPropertyFlag to replace or
 * append rows, then advances the page and sets the pull mode. The browsed view is built from a
 * comma-joined id list kept in settings; the other views send the user id and type. Row delete
 * buttons either edit that local id list or post a delete to the server, and remove the row only
 * on success.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.oldhouse.OldHouse;
import com.obnotor.house.bean.oldhouse.OldHouseListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.oldhouse.OldHouseDetailActivity;
import com.obnotor.house.ui.publish.EditCustomerActivity;
import com.obnotor.house.widget.RoundImageView;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase.Mode;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的租房列表
 */
public class MyRentalsListActivity extends BaseActivity {

	// 上下文
	private Context context;
	// 物业列表
	private PullToRefreshListView propertyListLv;
	/**
	 * The same list instance is handed to the adapter, so every add, clear or remove here changes
	 * what the adapter draws once notifyDataSetChanged is called.
	 */
	private List<OldHouse> propertyList;
	private UserOldHouseItemAdapter propertyAdapter;
	private Button backBt;
	private RelativeLayout browseRl;
	private RelativeLayout collectRl;
	private RelativeLayout askRl;
	private RelativeLayout mineRl;
	private TextView browseTv;
	private TextView collectTv;
	private TextView askTv;
	private TextView mineTv;
	/**
	 * Tab indicator bar; initViews sizes it to one quarter of the screen width and the tab
	 * listeners slide it with a TranslateAnimation.
	 */
	private ImageView mImageView;
	// 当前页
	private int cutPage;
	// 总页数
	private int totalPage;
	// 页大小
	private int pageSize;
	// 搜索类型（0：已浏览，1：已收藏，2：已咨询，3：已发布）
	private int type;
	// 【动画】
	// 标签宽度
	private int item_width;
	// 动画时长
	protected int duration;
	// 上一个动画位置
	protected int lastIndex;
	// 加载物业标记
	private int loadPropertyFlag;
	// 删除属性标记
	private boolean deletePropertyFlag;
	// 无数据显示
	private View noDataView;
	// 保存用户id
	private String uid;

	// 浏览的房子ID
	private String propertyIds;
	/**
	 * Second way to switch views; its listener sets the same state as the tab listeners but does
	 * not recolour labels or move the indicator.
	 */
	private RadioGroup radio_group;
	private RadioButton radio_browse;

	@Override
	protected void initViews() {
		Topbar mTopbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = mTopbar.getLeftBt();
		((TextView) findViewById(R.id.topbar_right_title_tv)).setVisibility(View.GONE);
		mTopbar.setToolbarCentreText("我的租房");
		browseRl = (RelativeLayout) findViewById(R.id.browse_rl);
		collectRl = (RelativeLayout) findViewById(R.id.collect_rl);
		askRl = (RelativeLayout) findViewById(R.id.ask_rl);
		mineRl = (RelativeLayout) findViewById(R.id.mine_rl);
		browseTv = (TextView) findViewById(R.id.browse_tv);
		collectTv = (TextView) findViewById(R.id.collect_tv);
		askTv = (TextView) findViewById(R.id.ask_tv);
		mineTv = (TextView) findViewById(R.id.mine_tv);
		propertyListLv = (PullToRefreshListView) findViewById(R.id.property_list_lv);
		mImageView = (ImageView) findViewById(R.id.img1);
		// 初始化动画
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each of the four tabs gets a quarter of the screen, rounded to the nearest pixel: 1080
        // px gives 270.0 + 0.5, cast to 270; 1082 px gives 270.5 + 0.5, cast to 271.
        item_width = (int) ((dm.widthPixels / 4.0) + 0.5);
		mImageView.getLayoutParams().width = item_width;
		// 无数据显示
		noDataView = findViewById(R.id.no_data_view);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		radio_browse = (RadioButton) findViewById(R.id.radio_browse);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.my_rentals_list;
	}

	@Override
	protected void initData() {
		initDefaultData();
		// The application context is used for inflation, settings, toasts and intents throughout;
		// it must be set before the adapter below is built.
		context = getApplicationContext();
		type = 0;
		duration = 0;
		propertyList = new ArrayList<OldHouse>();
		// The first view is the browsed list (type 0), whose rows show a delete button.
		deletePropertyFlag = true;
		// 适配器
		propertyAdapter = new UserOldHouseItemAdapter(propertyList,context);
		propertyListLv.setAdapter(propertyAdapter);
		// 加载物业标记为首次加载
		loadPropertyFlag = 1;
		// 取出设置里面的浏览ID
		propertyIds = SharedPreferencesUtil.getSetting(context, "rentals_detail_id");
		// 查询物业信息
		searchProperty();
		// Marks the browse option as chosen to match the type 0 data loading above.
		radio_browse.setChecked(true);
	}

	@Override
	protected void addListeners() {
		// 返回按钮点击事件
		backBt.setOnClickListener(backListener);
		// 已浏览标签
		browseRl.setOnClickListener(browseListener);
		// 已收藏标签
		collectRl.setOnClickListener(collectListener);
		// 已发布标签
		mineRl.setOnClickListener(mineListener);
		// 已咨询标签
		askRl.setOnClickListener(askListener);
		// 下拉刷新事件
		propertyListLv.setOnRefreshListener(loadPropertyListener);
		// 列表项点击事件
		propertyListLv.setOnItemClickListener(rentalsItemListener);
		// This listener has no case for the consulted option, so only the tab click can reach type
		// 2.
		radio_group.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * Resets paging to page 1 of unknown total with 10 rows per page; every view switch and
	 * pull-down runs it before a search.
	 */
	private void initDefaultData() {
		// 当前页
		cutPage = 1;
		// 总页数
		totalPage = 0;
		// 页大小
		pageSize = 10;
	}

	/**<p>返回按钮点击事件</p>.*/
	private OnClickListener backListener = new OnClickListener() {

		public void onClick(View v) {
			back();
		}
	};

	/** <p>已浏览标签</p>. */
	private OnClickListener browseListener = new OnClickListener() {

		// No login check here because the browsed view is built from ids stored on the device.
		public void onClick(View v) {
			// 浏览类型
			type = 0;
			// 加载物业标记为首次加载
			loadPropertyFlag = 1;
			deletePropertyFlag = true;
			initDefaultData();
			// 设置高亮
			setSelectTabBackground(v.getId());
			// 动画
			Animation animation = new TranslateAnimation(lastIndex * item_width, type * item_width, 0f, 0f);
			// Keeps the indicator at the end position instead of snapping back to its layout spot.
			animation.setFillAfter(true);
			animation.setDuration(duration);
			mImageView.startAnimation(animation);
			// Saves the slot so the next tab's animation starts from here.
			lastIndex = type;
			// 获取浏览历史的物业信息
			searchProperty();
		}
	};

	/**<p>已收藏标签</p>. */
	private OnClickListener collectListener = new OnClickListener() {

		// Collected rows get a delete button that cancels the collection on the server.
		public void onClick(View v) {
			// 收藏类型
			type = 1;
			// 加载物业标记为首次加载
			loadPropertyFlag = 1;
			initDefaultData();
			deletePropertyFlag = true;
			// 设置高亮
			setSelectTabBackground(v.getId());
			// 动画
			Animation animation = new TranslateAnimation(lastIndex * item_width, type * item_width, 0f, 0f);
			animation.setFillAfter(true);
			animation.setDuration(duration);
			mImageView.startAnimation(animation);
			lastIndex = type;
			// 获取用户收藏的物业信息
			if(AppConfig.getInstance().isLogin()) {
				searchProperty();
			} else {
				// 已收藏标签登录
				startActivityLeft(new Intent(context, LoginActivity.class), 0);
			}
		}
	};

	/**<p>已发布标签</p>. */
	private OnClickListener mineListener = new OnClickListener() {

		// Type 3 also sets the indicator slot, so it moves to x = 3 * item_width, the fourth
		// quarter.
		public void onClick(View v) {
			// 发布类型
			type = 3;
			// 加载物业标记为首次加载
			loadPropertyFlag = 1;
			initDefaultData();
			// Published rows hide the delete button and show the modify button instead.
			deletePropertyFlag = false;
			// 设置高亮
			setSelectTabBackground(v.getId());
			// 动画
			Animation animation = new TranslateAnimation(lastIndex * item_width, type * item_width, 0f, 0f);
			animation.setFillAfter(true);
			animation.setDuration(duration);
			mImageView.startAnimation(animation);
			lastIndex = type;
			// 获取用户发布的物业信息
			if(AppConfig.getInstance().isLogin()) {
				searchProperty();
			} else {
				startActivityLeft(new Intent(context, LoginActivity.class), 0);
			}
		}
	};

	/**<p>已咨询标签</p>. */
	private OnClickListener askListener = new OnClickListener() {

		// Here paging is reset before type is set; the order does not matter because
		// initDefaultData touches only paging fields.
		public void onClick(View v) {
			// 加载物业标记为首次加载
			loadPropertyFlag = 1;
			initDefaultData();
			// 咨询类型
			type = 2;
			// 设置高亮
			setSelectTabBackground(v.getId());
			// 动画
			Animation animation = new TranslateAnimation(lastIndex * item_width, type * item_width, 0f, 0f);
			animation.setFillAfter(true);
			animation.setDuration(duration);
			mImageView.startAnimation(animation);
			lastIndex = type;
			// Consulted rows hide the delete button.
			deletePropertyFlag = false;
			// 获取用户咨询的物业信息
			if(AppConfig.getInstance().isLogin()) {
				searchProperty();
			} else {
				startActivityLeft(new Intent(context, LoginActivity.class), 0);
			}
		}
	};

	/**<p>下拉刷新与上拉加载</p>. */
	private PullToRefreshBase.OnRefreshListener2<ListView> loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉将页重置为1
			loadPropertyFlag = 2;
			initDefaultData();
			searchProperty();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上拉加载下一页
			loadPropertyFlag = 3;
			searchProperty();
		}
	};

	/**<p>物业列表项点击事件</p>*/
	private OnItemClickListener rentalsItemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			// The clicked position is shifted down by one to index propertyList, so position 1
			// opens the first house.
			OldHouse oldHouse = propertyList.get(position - 1);
			Intent intent = new Intent(context, OldHouseDetailActivity.class);
			// 搜索房源标记
			intent.putExtra("search_house_flag", 2);
			intent.putExtra("old_house_id", oldHouse.getId());
			startActivityLeft(intent);
		}
	};

	/**<p>我的租房列表适配器</p>*/
	public class UserOldHouseItemAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * Same list object as the activity's propertyList.
		 */
		private List<OldHouse> list;
		// 缓存视图
		private Map<Integer,View> viewMap;
		// 删除物业标记
		private boolean deletePropertyFlag;

		public UserOldHouseItemAdapter(List<OldHouse> list, Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
			this.list = list;
			viewMap = new HashMap<Integer, View>();
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the house; callers read propertyList directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		// 清除缓存视图
		public void clearAll() {
			viewMap.clear();
		}
		// 删除物业标记
		public void deleteProperty(boolean deletePropertyFlag) {
			this.deletePropertyFlag = deletePropertyFlag;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		@Override
		public void notifyDataSetInvalidated() {
			super.notifyDataSetInvalidated();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so feature labels
			// from an earlier row can never carry over.
			View view = inflater.inflate(R.layout.user_old_house_item, null);
			TextView propertyNameTv = (TextView) view.findViewById(R.id.property_name_tv);
			TextView areaNameTv = (TextView) view.findViewById(R.id.area_name_tv);
			TextView propertyTitleTv = (TextView) view.findViewById(R.id.property_title_tv);
			TextView priceNameTv = (TextView) view.findViewById(R.id.price_name_tv);
			TextView areaTv = (TextView) view.findViewById(R.id.area_tv);
			TextView huxingTv = (TextView) view.findViewById(R.id.huxing_tv);
			TextView isBroker = (TextView) view.findViewById(R.id.is_broker);
			RoundImageView propertyPicIv = (RoundImageView)view.findViewById(R.id.property_pic_iv);
			LinearLayout featuresLl = (LinearLayout)view.findViewById(R.id.features_ll);
			final OldHouse bean = list.get(position);
			//是否是经纪人的盘源
			if (StringUtils.isNotEmpty(bean.getIs_broker())) {
				isBroker.setText(bean.getIs_broker());
			}
			if (StringUtils.isNotEmpty(bean.getFloorsName())) {
				propertyNameTv.setText(bean.getFloorsName());
			}
			if(StringUtils.isNotEmpty(bean.getTotalPrice())) {
				priceNameTv.setText(bean.getTotalPrice());
			}
			if(StringUtils.isNotEmpty(bean.getTitle())) {
				propertyTitleTv.setText(bean.getTitle());
			}
			if(StringUtils.isNotEmpty(bean.getRegionName())) {
				areaNameTv.setText(bean.getRegionName());
			}
			// 删除按钮
			Button deletePropertyBt = (Button) view.findViewById(R.id.delete_property_bt);
			// 修改按钮
			Button mineModifyBt = (Button) view.findViewById(R.id.modify_property_bt);
			// Delete dispatch depends on the activity's type at click time: 0 removes the id
			// locally, 2 deletes the consultation on the server, and any other type cancels the
			// collection.
			if(deletePropertyFlag) {
				deletePropertyBt.setVisibility(View.VISIBLE);
				deletePropertyBt.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(type == 0) {
							// bean and position are captured when the row is drawn, and the
							// deletion methods remove the row at that captured position.
							deleteBrowsRentalsHouse(bean.getId(), position);
						} else if(type == 2) {
							deleteAsk(bean.getId(), position);
						} else {
							// 取消收藏
							cancelCollectHouse(bean.getId(), position);
						}
					}
				});
			} else {
				deletePropertyBt.setVisibility(View.GONE);
			}
			// 我发布的修改按钮显示
			if(type == 3) {
				mineModifyBt.setVisibility(View.VISIBLE);
			} else {
				mineModifyBt.setVisibility(View.GONE);
			}
			mineModifyBt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 修改房源
					Intent intent = new Intent(context,  EditCustomerActivity.class);
					intent.putExtra("id", bean.getId());
					intent.putExtra("Type", 4);
					// Request code 1; onActivityResult reloads whenever the edit screen returns
					// result code 1, whatever the request code.
					startActivityLeft(intent, 1);
				}
			});
			if(StringUtils.isNotEmpty(bean.getUseAera())) {
				areaTv.setText(bean.getUseAera());
			}
			if(StringUtils.isNotEmpty(bean.getShi())) {
				huxingTv.setText(bean.getShi());
			}
			// 图片
			if(StringUtils.isNotEmpty(bean.getThumb())) {
				imageLoader.displayImage(bean.getThumb(), propertyPicIv, imageOptions);
			} else {
				// Rows without a thumbnail fall back to a fixed placeholder image.
				imageLoader.displayImage("http://img.example/007/201407/floors_img/217_f_1406689919815_M.jpg", propertyPicIv, imageOptions);
			}
			// 物业特色
			if(StringUtils.isNotEmpty(bean.getHouseFeature())) {
				// split takes a regex, so the pipe is escaped; "a|b|c" yields three labels.
				String[] featuresStr = bean.getHouseFeature().split("\\|");
				LayoutParams layoutParams;
				for(int i = 0; i < featuresStr.length; i++) {
					int featureWidth = (int) mContext.getResources().getDimension(R.dimen.dimen_43_dip);
					int featureHeight = (int) mContext.getResources().getDimension(R.dimen.dimen_18_dip);
					// Labels size to their text in width and use a fixed 18dip height.
					layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,featureHeight);
					TextView textview = new TextView(mContext);
					textview.setTextSize(12);
					textview.setBackgroundResource(R.drawable.white_boarder);
					textview.setTextColor(mContext.getResources().getColor(R.color.red));
					textview.setGravity(Gravity.CENTER);
					// Only labels after the first get a 5dip left gap, so the row starts flush
					// with the container.
					if(i != 0) {
						layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.dimen_5_dip);
					}
					textview.setLayoutParams(layoutParams);
					textview.setText(featuresStr[i]);
					featuresLl.addView(textview);
				}
			}
			return view;
		}

	}

	/**<p>处理查询物业结果</p>*/
	private void doSucessSearchProperty(String data) {
		// The data string is bound to OldHouseListResult. An empty or missing list shows the
		// no-data view, ends the refresh and leaves the existing rows and paging untouched.
		OldHouseListResult oldHouseListResult = JSON.parseObject(data, OldHouseListResult.class);
		if(oldHouseListResult.getList() != null && oldHouseListResult.getList().size() > 0) {
			// 列表显示
			propertyListLv.setVisibility(View.VISIBLE);
			// 默认视图隐藏
			noDataView.setVisibility(View.GONE);
			// Flags 1 and 2 replace the rows, and flag 3 appends them; any other flag changes no
			// rows but still updates paging.
			switch(loadPropertyFlag) {
				case 1:
				case 2: propertyAdapter.clearAll();
						propertyList.clear();
						propertyList.addAll(oldHouseListResult.getList());
						break;
				case 3: propertyList.addAll(oldHouseListResult.getList());
						break;
			}
			// Pushes the current delete flag to the adapter only when data arrives.
			propertyAdapter.deleteProperty(deletePropertyFlag);
			propertyAdapter.notifyDataSetChanged();
			propertyListLv.onRefreshComplete();
			// 总元素数
			int total = oldHouseListResult.getCount();
			// 当前页+1
			cutPage = cutPage + 1;
			// 总页数（向上取整）
			totalPage =(total % pageSize) == 0 ? (total / pageSize) : (total / pageSize + 1);
			// cutPage is already the next page to fetch: with 3 pages, after page 3 loads cutPage
			// is 4 > 3, so pull-up is turned off; with a count of 0, totalPage is 0 and pull-up is
			// off after the first load.
			if(cutPage > totalPage) { // 下拉到底部不可以加载
				propertyListLv.setMode(Mode.PULL_FROM_START);
			} else {
				propertyListLv.setMode(Mode.BOTH);
			}
		} else {
			// 列表隐藏
			propertyListLv.setVisibility(View.GONE);
			// 默认视图显示
			noDataView.setVisibility(View.VISIBLE);	
			// This branch runs for any flag, so an empty page fetched by pull-up also hides the
			// rows already shown.
			propertyListLv.onRefreshComplete();
		}
	}

	/**<p>查询物业信息</p>*/
	private void searchProperty() {
		// 网络是否畅通
		if(!CommonUtil.checkNetwork(context)) {
			propertyListLv.onRefreshComplete();
			return;
		}
		// Only a first load shows the dialog; pull-down has already reset paging, and pull-up must
		// keep its page.
		if(loadPropertyFlag == 1) {
			// 进度对话框
			showProgressDialog();
			// 默认数据
			initDefaultData();
		}
		// 请求数据
		RequestParams params = new RequestParams();
		// Page size is sent as a string and the 1-based page as a number.
		JSONObject object = new JSONObject();
		// 每页大小
		object.put("pagesize", "" + pageSize);
		// 页码
		object.put("offset", cutPage);
		// 请求地址
		String searchPropertyUrl = "";
		// 我的浏览信息
		if(type == 0) {
			// The browsed view sends the stored comma-joined ids, which are read in initData and
			// rewritten by deleteBrowsRentalsHouse.
			object.put("id", propertyIds);
			searchPropertyUrl = Protocol.BROWSER_RENTALS_HOUSE;
		} else {
			// 用户id
			uid = SharedPreferencesUtil.getSetting(context, "user_id");
			object.put("type", type);
			object.put("userid", uid);
			searchPropertyUrl = Protocol.USER_RENTALS_LIST;
		}
		// The whole request goes as a single form field named data holding the JSON text.
		params.put("data", object.toString());
		HttpUtil.post(searchPropertyUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// 关闭进度对话框
				progressDialog.dismiss();
				try {
					// 消息主体
					String info = new String(responseBody,"UTF-8");
					org.json.JSONObject jsonObject = new org.json.JSONObject(info);
					// The reply carries a string code; "200" hands its data field to
					// doSucessSearchProperty, and anything else toasts msg.
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						// 数据转换成json对象
						String data = jsonObject.getString("data");
						// 处理成功物业查询
						doSucessSearchProperty(data);
					} else {
						String msg = jsonObject.getString("msg");
						CommonUtil.sendToast(context, msg);
						propertyListLv.onRefreshComplete();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>" + e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>" + e);
					// A reply that is not JSON, or lacks code, data or msg, ends up here, and the
					// refresh spinner is stopped.
					propertyListLv.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// 关闭进度对话框
				progressDialog.dismiss();
				// Network or HTTP failures leave the current rows and paging unchanged.
				propertyListLv.onRefreshComplete();
				// 失败信息
				System.out.println("code>>" + statusCode + ">>error>>" + error);
			}
		});
	}

	/** <p>设置选中栏背景</p>. */
	private void setSelectTabBackground(int id) {
		// All four labels go gray first, then the tapped one turns black; an unknown id leaves all
		// gray.
		browseTv.setTextColor(getResources().getColor(R.color.gray));
		collectTv.setTextColor(getResources().getColor(R.color.gray));
		askTv.setTextColor(getResources().getColor(R.color.gray));
		mineTv.setTextColor(getResources().getColor(R.color.gray));
		switch(id) {
		case R.id.browse_rl:
			browseTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.collect_rl:
			collectTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.ask_rl:
			askTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.mine_rl:
			mineTv.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads with whatever type and paging state is current; loadPropertyFlag keeps its last
		// value, so after a pull-up the rows would be appended.
		if(resultCode == 1) {
			// 返回结果为1时重新查询
			searchProperty();
		}
	}

	/**<p>删除浏览历史</p>*/
	private void deleteBrowsRentalsHouse(String id, int position) {
		propertyIds = SharedPreferencesUtil.getSetting(context, "rentals_detail_id");
		// Removes the id and tidies the separators, e.g. "3,15,7" without 15 becomes "3,,7" then
		// "3,7"; without 3 it becomes ",15,7", then the leading comma is stripped to give "15,7".
		propertyIds = propertyIds.replaceAll(id, "");
		propertyIds = propertyIds.replaceAll(",,", ",");
		if (propertyIds.endsWith(",")) {
			propertyIds = propertyIds.substring(0, propertyIds.length()-1);
		}
		if (propertyIds.startsWith(",")) {
			propertyIds = propertyIds.substring(1, propertyIds.length());
		}
		SharedPreferencesUtil.setSetting(context, "rentals_detail_id", propertyIds);
		// Browse history is only local, so the row is removed at once with no server call.
		propertyList.remove(position);
		propertyAdapter.notifyDataSetChanged();
	}

	//取消收藏租房
	private void cancelCollectHouse(String id, final int position) {
		// Offline, nothing happens and no message is shown.
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		object.put("userid", uid);
		// Type "4" is sent as a string with the user id and house id.
		object.put("type", "4");
		object.put("id", id);
		params.put("data", object.toString());
		HttpUtil.post(Protocol.CANCEL_COLLECT_HOUSE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressDialog.dismiss();
				try {
					// 消息主体
					String info = new String(responseBody,"UTF-8");
					org.json.JSONObject jsonObject = new org.json.JSONObject(info);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						// The row is dropped only after the server answers "200".
						propertyList.remove(position);
						propertyAdapter.notifyDataSetChanged();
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
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				progressDialog.dismiss();
				System.out.println("code>>" + statusCode + ">>error>>" + error);
			}
		});
	}
	/**<p>处理查询物业失败</p>*/
	private void doFailedSearchProperty(String msg) {
		// Shows the message, closes the dialog and spinner, and swaps the list for the no-data
		// view.
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
		propertyListLv.onRefreshComplete();
		propertyListLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}
	//删除咨询
	private void deleteAsk(String id, final int position) {
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		object.put("userid", uid);
		object.put("type","3");
		object.put("id", id);
		params.put("data", object.toString());
		// Uses a literal method name rather than a Protocol constant, with type "3".
		HttpUtil.post("user.delConsult", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				progressDialog.dismiss();
				try {
					// 消息主体
					String info = new String(responseBody,"UTF-8");
					org.json.JSONObject jsonObject = new org.json.JSONObject(info);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						// Same rule as cancelling a collection: the row goes only on code "200".
						propertyList.remove(position);
						propertyAdapter.notifyDataSetChanged();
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
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				progressDialog.dismiss();
				System.out.println("code>>" + statusCode + ">>error>>" + error);
			}
		});
	}
	
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Mirrors the tab listeners for browse, collect and published but leaves the label
			// colours and indicator alone; lastIndex is still updated, so the next tab animation
			// starts from the new slot, and other ids change nothing.
			switch (checkedId) {
			case R.id.radio_browse:
				type = 0;
				loadPropertyFlag = 1;
				deletePropertyFlag = true;
				lastIndex = type;
				initDefaultData();
				// 获取浏览历史的物业信息
				searchProperty();
				break;
			case R.id.radio_collect:
				// 收藏类型
				type = 1;
				// 加载物业标记为首次加载
				loadPropertyFlag = 1;
				initDefaultData();
				lastIndex = type;
				deletePropertyFlag = true;
				// 获取用户收藏的物业信息
				if(AppConfig.getInstance().isLogin()) {
					searchProperty();
				} else {
					// 已收藏标签登录
					startActivityLeft(new Intent(context, LoginActivity.class), 0);
				}
				break;
			case R.id.radio_mine:
				type = 3;
				loadPropertyFlag = 1;
				deletePropertyFlag = false;
				initDefaultData();
				lastIndex = type;
				// 获取用户发布的物业信息
				if(AppConfig.getInstance().isLogin()) {
					searchProperty();
				} else {
					startActivityLeft(new Intent(context, LoginActivity.class), 0);
				}
				break;
			}
			
		}
	};
}
