/*
 * Shows a paged list of houses for sale or, when the intent's search_house_flag is not 1, for
 * rent, fetched from the server and narrowed by four filter popups. initData builds the filter
 * views, fills them from the system config cached in AppContext and loads page one. A tab whose
 * list is still null fetches the config first, and doSucessSystemConfig then opens that tab's
 * popup as recorded in popType. Every filter change, search, pull or person/agent switch sets
 * loadPropertyFlag and calls searchProperty, which posts the page number, page size, keywords,
 * each non-empty filter and any stored position. doSucessSearchProperty then replaces or appends
 * rows, advances cutPage and turns pull-up loading off after the last page.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.OldHouseItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.CityArea;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.SortType;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.bean.oldhouse.OldHouse;
import com.obnotor.house.bean.oldhouse.OldHouseListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.publish.NewPublishHouseActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.AreaView;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.RegionView;
import com.obnotor.house.widget.SortView;
import com.obnotor.house.widget.TotalPriceView;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase.Mode;
import com.obnotor.house.widget.pullrefresh.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class OldHouseListActivity extends BaseActivity {

	// 筛选布局
	private LinearLayout linear_search;

	private RelativeLayout rel_title;
	private boolean flag = true;
	private PullToRefreshScrollView pull_refresh_scrollview;
	private RelativeLayout a_search;
	private LinearLayout line_top;
	private int h = 0;
	private LinearLayout line_type;
	private RelativeLayout searchRl;
	private RelativeLayout areaRl;
	private TextView areaNameTv;
	private RelativeLayout typeRl;
	private TextView typeNameTv;
	private RelativeLayout priceRl;
	private TextView priceNameTv;
	private RelativeLayout moreRl;
	private TextView moreNameTv;

	private LinearLayout find_house_xuqiu;
	private LinearLayout find_house_geren;
	private LinearLayout find_house_zhongjie;
	private TextView geren_txt;
	private TextView zhongjie_txt;
	private TextView title_txt;

	private EditText keyEt;
	private Button backBt;
	private MyListView property_list_lv;
	private ImageView publish_house_iv;
	private View noDataView;
	private OldHouseItemAdapter propertyAdapter;
	private List<OldHouse> propertyList;

	/**
	 * Each filter view is built in initData on the application context and shown inside its own
	 * PopupWindow, which is created the first time its tab opens it.
	 */
	public RegionView regionView;
	private AreaView categoryView;
	private TotalPriceView priceView;
	public SortView sortView;

	/**
	 * These stay null until a system config supplies them; while one is null its tab fetches the
	 * config instead of opening a popup.
	 */
	public List<CityArea> regionTypeList;
	public List<HouseBean> priceList;
	public List<HouseBean> categoryList;
	public List<SortType> sortTypeList;
	
	/**
	 * Filter values read by searchProperty; a null or empty one is left out of the request.
	 */
	private String categoryId;
	private String priceId;
	private String areaGroupId;
	private String areaChildId;
	/**
	 * Filters set from the more panel, one at a time; tid is also set by the person/agent switch.
	 */
	private String sid;
	private String wid;
	private String tid;
	private String gerenTid;// 个人/中介切换选中的来源
	private String st;
	private String zid;

	/**
	 * 1 means first load or filter change: searchProperty shows the dialog, resets paging and the
	 * rows are replaced. 2 means search or pull-down: the caller resets paging first, no dialog,
	 * rows replaced. 3 means pull-up: the next page is appended.
	 */
	private int loadPropertyFlag;
	/**
	 * One-based number of the next page to request, sent as offset; raised by one after each page
	 * that returns rows.
	 */
	private int cutPage;
	/**
	 * Page count worked out from the server's total count; once cutPage passes it, pull-up loading
	 * is switched off.
	 */
	private int totalPage;
	private int pageSize;
	/**
	 * Which tab asked for the config: 1 region, 2 price, 3 category, 4 more; that popup opens once
	 * the config arrives.
	 */
	private int popType;
	/**
	 * Like regionPopFlag, pricePopFlag and sortPopFlag: 1 while the popup should be open, -1 after
	 * it is closed, 0 before it first opens. Calling the open method on an existing popup negates
	 * the flag and shows or dismisses to match.
	 */
	private int categoryPopFlag;

	private PopupWindow categoryPop;
	
	/**
	 * 1 for houses for sale, any other value for rent; read from the intent with default 1 and
	 * passed on to the adapter and to the detail, requirement and publish screens.
	 */
	private int searchHouseFlag;
	private int regionPopFlag;
	private int pricePopFlag;
	private int sortPopFlag;

	private AppContext appContext;
	private Context context;

	private PopupWindow regionPop;
	private PopupWindow pricePop;
	private PopupWindow sortPop;

	@Override
	protected void initViews() {
		a_search = (RelativeLayout) findViewById(R.id.a_search);

		title_txt = (TextView) findViewById(R.id.title_txt);
		line_type = (LinearLayout) findViewById(R.id.line_type);
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		line_top = (LinearLayout) findViewById(R.id.line_top);
		searchRl = (RelativeLayout) findViewById(R.id.search_rl);

		rel_title = (RelativeLayout) findViewById(R.id.rel_title);
		areaRl = (RelativeLayout) findViewById(R.id.area_rl);
		areaNameTv = (TextView) findViewById(R.id.area_name_tv);
		typeRl = (RelativeLayout) findViewById(R.id.type_rl);
		typeNameTv = (TextView) findViewById(R.id.type_name_tv);
		priceRl = (RelativeLayout) findViewById(R.id.price_rl);
		priceNameTv = (TextView) findViewById(R.id.price_name_tv);
		moreRl = (RelativeLayout) findViewById(R.id.more_rl);
		moreNameTv = (TextView) findViewById(R.id.more_name_tv);

		find_house_xuqiu = (LinearLayout) findViewById(R.id.find_house_xuqiu);
		find_house_geren = (LinearLayout) findViewById(R.id.find_house_geren);
		find_house_zhongjie = (LinearLayout) findViewById(R.id.find_house_zhongjie);
		geren_txt = (TextView) findViewById(R.id.geren_txt);
		zhongjie_txt = (TextView) findViewById(R.id.zhongjie_txt);

		keyEt = (EditText) findViewById(R.id.key_et);
		backBt = (Button) findViewById(R.id.back_bt);
		property_list_lv = (MyListView) findViewById(R.id.property_list_lv);
		publish_house_iv = (ImageView) findViewById(R.id.publish_house_iv);
		noDataView = findViewById(R.id.no_data_view);
		searchRl = (RelativeLayout) findViewById(R.id.search_rl);
		keyEt = (EditText) findViewById(R.id.key_et);
		linear_search = (LinearLayout) findViewById(R.id.linear_search);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.old_house_list2;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code with result 1 reloads page one from scratch and keeps the current
		// filters.
		if (resultCode == 1) {
			loadPropertyFlag = 2;
			initDefaultData();
			searchProperty();
		}
	}

	@Override
	protected void addListeners() {
		areaRl.setOnClickListener(regionTabListener);
		// These select listeners go on regionView, priceView, categoryView and sortView, which
		// only initData creates, so initData has to run before this method.
		regionView.setOnSelectListener(regionSelectListener);
		priceRl.setOnClickListener(priceTabListener);
		priceView.setOnSelectListener(priceSelectListener);
		typeRl.setOnClickListener(categoryTabListener);
		categoryView.setOnSelectListener(catetgorySelectListener);
		sortView.setOnSelectListener(sortSelectListener);
		moreRl.setOnClickListener(sortTabListener);
		property_list_lv.setOnItemClickListener(propertyListener);
		backBt.setOnClickListener(backListener);
		publish_house_iv.setOnClickListener(publishHouseListener);
		searchRl.setOnClickListener(searchListener);

		// 软键盘回车键触发搜索
		keyEt.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter searches; returning true consumes it, so the field
				// does not handle that key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					loadPropertyFlag = 2;
					initDefaultData();
					searchProperty();
					hideKeyboard();
					return true;
				}
				return false;
			}
		});

		find_house_xuqiu.setOnClickListener(xuqiuClick);
		find_house_geren.setOnClickListener(gereClick);
		find_house_zhongjie.setOnClickListener(zhongjieClick);
		pull_refresh_scrollview.setOnRefreshListener(loadPropertyListener);
	}

	private OnClickListener backListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			back();
		}
	};

	private OnItemClickListener propertyListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows are read from the adapter's own list, which after a replace is the parsed list
			// rather than propertyList.
			OldHouse rowData = propertyAdapter.list.get(position);

			Intent intent = new Intent(context, OldHouseDetailActivity.class);
			intent.putExtra("search_house_flag", searchHouseFlag);
			intent.putExtra("old_house_id", rowData.getId());

			// An agent value of "2" adds isAgent; any other value leaves the extra out.
			if (rowData.getAgent().equals("2")) {
				intent.putExtra("isAgent", true);
			}

			startActivityLeft(intent);
		}
	};

	private OnClickListener publishHouseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (AppConfig.getInstance().isLogin()) {
				Intent intent = new Intent(context, NewPublishHouseActivity.class);
				// The publish screen gets Type 3 when listing for sale and 4 otherwise.
				if (searchHouseFlag == 1)
					intent.putExtra("Type", 3);
				else
					intent.putExtra("Type", 4);
				startActivityLeft(intent, 1);
			} else {
				CommonUtil.sendToast(context, "登陆后方可发布房源");
				Intent intent = new Intent(context, LoginActivity.class);
				startActivityLeft(intent);
			}
		}
	};

	private OnClickListener xuqiuClick = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(context, FindHouseByXuqiu.class);
			intent.putExtra("search_house_flag", searchHouseFlag);
			startActivity(intent);
		}
	};

	private OnClickListener gereClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The person/agent switch sets tid directly without clearing the other "more" filters.
			// Flag 1 restarts paging from the first page and replaces the list.
			loadPropertyFlag = 1;
			tid = "1";
			// gerenTid keeps this choice so clearSearchMoreFilter restores tid to it instead of
			// dropping it.
			gerenTid = tid;
			searchProperty();
			geren_txt.setTextColor(Color.RED);
			zhongjie_txt.setTextColor(Color.BLACK);
		}
	};

	private OnClickListener zhongjieClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			loadPropertyFlag = 1;
			tid = "2";
			gerenTid = tid;
			searchProperty();
			zhongjie_txt.setTextColor(Color.RED);
			geren_txt.setTextColor(Color.BLACK);
		}
	};

	private PullToRefreshBase.OnRefreshListener2 loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down starts over from page one and replaces the rows, without the progress
			// dialog.
			loadPropertyFlag = 2;
			initDefaultData();
			searchProperty();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up requests cutPage, which the previous successful load already moved past the
			// last page shown, and appends the result.
			loadPropertyFlag = 3;
			searchProperty();
		}
	};

	private OnClickListener regionTabListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// popType records this tab so that, when the config must be fetched first,
			// doSucessSystemConfig opens the region popup on arrival; with no network nothing
			// opens.
			popType = 1;
			hideKeyboard();
			if (regionTypeList != null)
				openRegionPop();
			else
				loadSystemConfig();
		}
	};

	private OnClickListener categoryTabListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			popType = 3;
			hideKeyboard();
			if (categoryList != null)
				openCategoryPop();
			else
				loadSystemConfig();
		}
	};

	private OnClickListener sortTabListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			popType = 4;
			hideKeyboard();
			if (sortTypeList != null)
				openSortPop();
			else
				loadSystemConfig();
		}
	};

	private OnClickListener priceTabListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			popType = 2;
			hideKeyboard();
			if (priceList != null)
				openPricePop();
			else
				loadSystemConfig();
		}
	};

	private TotalPriceView.OnSelectListener priceSelectListener = new TotalPriceView.OnSelectListener() {

		public void getValue(String showText, String id) {
			// Setting -1 keeps the toggle in step with the dismiss below, so the next tap on the
			// tab opens the popup again.
			pricePopFlag = -1;
			priceNameTv.setText(showText);
			priceNameTv.setTextColor(getResources().getColorStateList(R.color.red));
			// The id is sent as pt; loadPropertyFlag 1 then restarts from page one with the
			// dialog.
			priceId = id;
			if (pricePop != null) {
				pricePop.dismiss();
			}
			loadPropertyFlag = 1;
			searchProperty();
		}
	};

	private AreaView.OnSelectListener catetgorySelectListener = new AreaView.OnSelectListener() {

		public void getValue(String showText, String id) {
			categoryPopFlag = -1;
			typeNameTv.setText(showText);
			typeNameTv.setTextColor(getResources().getColorStateList(R.color.red));
			categoryId = id;
			if (categoryPop != null) {
				categoryPop.dismiss();
			}
			loadPropertyFlag = 1;
			searchProperty();
		}
	};

	private RegionView.OnSelectListener regionSelectListener = new RegionView.OnSelectListener() {

		public void getValue(String showText, String childId, String groupId) {
			regionPopFlag = -1;
			areaNameTv.setText(showText);
			areaNameTv.setTextColor(getResources().getColorStateList(R.color.red));
			// A null childId means a whole district was chosen: the group id goes out as did and
			// pid is cleared; otherwise both are sent.
			if (childId == null) {
				areaGroupId = groupId;
				areaChildId = null;
			} else {
				areaGroupId = groupId;
				areaChildId = childId;
			}
			if (regionPop != null) {
				regionPop.dismiss();
			}
			loadPropertyFlag = 1;
			searchProperty();
		}
	};

	private SortView.OnSelectListener sortSelectListener = new SortView.OnSelectListener() {

		public void getValue(String showText, String value, String moreType) {

			sortPopFlag = -1;
			moreNameTv.setText(showText);
			moreNameTv.setTextColor(getResources().getColorStateList(R.color.red));
			// moreType picks which single "more" filter the chosen value fills. Each case first
			// clears the other four, so only one of sid, wid, tid, st and zid is ever set from
			// this panel. A moreType outside 2–6 leaves them as they were.
			if (StringUtils.isNotEmpty(moreType)) {

				// moreType must be numeric text here, or Integer.valueOf throws.
				switch (Integer.valueOf(moreType)) {

				case 2: {
					clearSearchMoreFilter();
					wid = value;
					break;
				}

				case 3: {
					clearSearchMoreFilter();
					tid = value;
					break;
				}

				case 4: {
					clearSearchMoreFilter();
					st = value;
					break;
				}

				case 5: {
					clearSearchMoreFilter();
					sid = value;
					break;
				}

				case 6: {
					clearSearchMoreFilter();
					zid = value;
					break;
				}

				default:
					break;
				}
			}

			if (sortPop != null) {
				sortPop.dismiss();
			}
			loadPropertyFlag = 1;
			searchProperty();
		}
	};

	private OnClickListener searchListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Same as pressing Enter in the keyword field: reset paging, replace rows, hide the
			// keyboard.
			loadPropertyFlag = 2;
			initDefaultData();
			searchProperty();
			hideKeyboard();
		}
	};

	public void openRegionPop() {
		// The first call builds the popup, marks it open and shows it under the tab; later calls
		// only negate regionPopFlag, so taps on the tab alternate between showing and dismissing.
		if (regionPop == null) {
			regionPopFlag = 1;
			regionPop = new PopupWindow(regionView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Not focusable, with outside touches on and a background set, so taps outside the
			// popup reach the interceptor below as ACTION_OUTSIDE.
			regionPop.setFocusable(false);
			regionPop.setOutsideTouchable(true);
			regionPop.setBackgroundDrawable(new BitmapDrawable());

			regionView.findViewById(R.id.close_view).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					regionPop.dismiss();
					regionPopFlag = -1;
				}
			});

			regionPop.showAsDropDown(areaRl);

			regionPop.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// A touch outside closes the popup but is not consumed, so the tap still
					// reaches the view underneath. The flag is reset unless the touch is on the
					// popup's own tab, whose tap then leaves it closed.
					if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
						regionPop.dismiss();
						if (!CommonUtil.isTouchOnView(motionEvent, areaRl)) regionPopFlag = -1;
						return false;
					}
					return false;
				}
			});

			regionPop.update();
		} else {
			// If an outside tap away from the tab closed the popup, the flag is already -1, so
			// this makes it 1 and the popup shows again on the next tab tap.
			regionPopFlag = regionPopFlag * -1;
			if (regionPopFlag > 0) {
				regionPop.showAsDropDown(areaRl);
				regionPop.update();
			} else {
				regionPop.dismiss();
			}
		}
	}

	/**
	 * Same build-once-then-toggle scheme as openRegionPop, anchored under the more tab and tracked
	 * by sortPopFlag.
	 */
	public void openSortPop() {
		if (sortPop == null) {

			sortPopFlag = 1;
			sortPop = new PopupWindow(sortView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			sortPop.setFocusable(false);
			sortPop.setOutsideTouchable(true);
			sortPop.setBackgroundDrawable(new BitmapDrawable());

			sortView.findViewById(R.id.close_view).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sortPop.dismiss();
					sortPopFlag = -1;
				}
			});

			sortPop.showAsDropDown(moreRl);

			sortPop.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
						sortPop.dismiss();
						if (!CommonUtil.isTouchOnView(motionEvent, moreRl)) sortPopFlag = -1;
						return false;
					}
					return false;
				}
			});

			sortPop.update();
		} else {
			sortPopFlag = sortPopFlag * -1;
			if (sortPopFlag > 0) {
				sortPop.showAsDropDown(moreRl);
				sortPop.update();
			} else {
				sortPop.dismiss();
			}
		}
	}

	/**
	 * Same scheme as openRegionPop under the category tab, except that the close view is looked up
	 * first and its listener is only set when the view is found.
	 */
	public void openCategoryPop() {
		if (categoryPop == null) {
			categoryPopFlag = 1;
			categoryPop = new PopupWindow(categoryView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			categoryPop.setFocusable(false);
			categoryPop.setOutsideTouchable(true);
			categoryPop.setBackgroundDrawable(new BitmapDrawable());

			View close_view = categoryView.findViewById(R.id.close_view);

			if (close_view != null)
				close_view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						categoryPop.dismiss();
						categoryPopFlag = -1;
					}
				});

			categoryPop.showAsDropDown(typeRl);

			categoryPop.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
						categoryPop.dismiss();
						if (!CommonUtil.isTouchOnView(motionEvent, typeRl)) categoryPopFlag = -1;
						return false;
					}
					return false;
				}
			});

			categoryPop.update();
		} else {
			categoryPopFlag = categoryPopFlag * -1;
			if (categoryPopFlag > 0) {
				categoryPop.showAsDropDown(typeRl);
				categoryPop.update();
			} else {
				categoryPop.dismiss();
			}
		}
	}

	public void openPricePop() {
		if (pricePop == null) {
			pricePopFlag = 1;
			// The close listener is set before pricePop is assigned; it reads the field only when
			// clicked, by which time the popup has been built.
			priceView.findViewById(R.id.close_view).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pricePop.dismiss();
					pricePopFlag = -1;
				}
			});

			pricePop = new PopupWindow(priceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			pricePop.setFocusable(false);
			pricePop.setOutsideTouchable(true);
			pricePop.setBackgroundDrawable(new BitmapDrawable());

			pricePop.showAsDropDown(priceRl);

			pricePop.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pricePop.dismiss();
						if (!CommonUtil.isTouchOnView(motionEvent, priceRl)) pricePopFlag = -1;
						// Unlike the other three popups, this outside touch is reported as
						// consumed.
						return true;
					}
					return false;
				}
			});

			pricePop.update();

		} else {
			pricePopFlag = pricePopFlag * -1;
			if (pricePopFlag > 0) {
				pricePop.showAsDropDown(priceRl);
				pricePop.update();

			} else {
				pricePop.dismiss();
			}
		}
	}

	/**
	 * Restarts paging: the next request is page 1 with 10 rows per page, and no page count is
	 * known yet.
	 */
	private void initDefaultData() {
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	@Override
	protected void initData() {
		searchHouseFlag = getIntent().getIntExtra("search_house_flag", 1);
		if (searchHouseFlag == 1) {
			title_txt.setText("二手房");
		} else {
			title_txt.setText("租房");
		}
		// Views, toasts and settings all use the application context, not the activity.
		context = getApplicationContext();
		appContext = AppContext.getInstance();
		regionView = new RegionView(context);
		priceView = new TotalPriceView(context);
		categoryView = new AreaView(context);
		sortView = new SortView(context);
		
		initDefaultData();

		propertyList = new ArrayList<OldHouse>();
		propertyAdapter = new OldHouseItemAdapter(propertyList, context, searchHouseFlag, this);
		property_list_lv.setAdapter(propertyAdapter);

		hideKeyboard();

		// Only a config already cached in AppContext is used here; without one the lists stay null
		// and the first tab tap fetches it.
		if (appContext.getSystemConfig() != null) {
			SystemConfig systemConfig = appContext.getSystemConfig();

			if (systemConfig.getDistrict() != null) {
				regionTypeList = systemConfig.getDistrict();
				regionView.setRegiontTypeList(regionTypeList);
			}

			// A sale list uses total-price ranges, a rental uses rent ranges and relabels the
			// price tab; a flag other than 1 or 2 leaves priceList null.
			if (searchHouseFlag == 1 && systemConfig.getTotalprice() != null) {
				priceList = systemConfig.getTotalprice();
				priceView.setList(priceList);
			} else if (searchHouseFlag == 2 && systemConfig.getRentprice() != null) {
				priceList = systemConfig.getRentprice();
				priceNameTv.setText("租金");
				priceView.setList(priceList);
			}

			if (systemConfig.getAreaRange() != null) {
				categoryList = systemConfig.getAreaRange();
				categoryView.setList(categoryList);
			}

			if (systemConfig.getSellmore() != null) {
				sortTypeList = systemConfig.getSellmore();
				sortView.setGroupList(sortTypeList);
			}
		}

		// First load with flag 1, so the dialog shows and the empty list is replaced.
		loadPropertyFlag = 1;
		searchProperty();
	}

	private void doFailedSystemConfig(String errorMsg) {
		CommonUtil.sendToast(context, errorMsg);
		progressDialog.dismiss();
	}

	private void doSucessSystemConfig(String sysConfig) {

		// The parsed config is cached in AppContext, so later instances of this screen fill their
		// filters in initData without a request.
		SystemConfig systemConfig = JSON.parseObject(sysConfig, SystemConfig.class);
		appContext.setSystemConfig(systemConfig);

		// Only non-null lists replace what the views hold; a list the server leaves out stays null
		// and its tab fetches again on the next tap.
		if (systemConfig.getDistrict() != null) {
			regionTypeList = systemConfig.getDistrict();
			regionView.setRegiontTypeList(regionTypeList);
		}

		if (searchHouseFlag == 1 && systemConfig.getTotalprice() != null) {
			priceList = systemConfig.getTotalprice();
			priceView.setList(priceList);
		} else if (searchHouseFlag == 2 && systemConfig.getRentprice() != null) {
			priceList = systemConfig.getRentprice();
			priceNameTv.setText("租金");
			priceView.setList(priceList);
		}

		if (systemConfig.getAreaRange() != null) {
			categoryList = systemConfig.getAreaRange();
			categoryView.setList(categoryList);
		}

		if (systemConfig.getSellmore() != null) {
			sortTypeList = systemConfig.getSellmore();
			sortView.setGroupList(sortTypeList);
		}

		// 配置加载后打开触发加载的弹框
		switch (popType) {

		case 1: {
			openRegionPop();
			break;
		}

		case 2: {
			openPricePop();
			break;
		}

		case 3: {
			openCategoryPop();
			break;
		}

		case 4: {
			openSortPop();
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Posts an empty JSON object as data; without network it does nothing, so the pressed tab
	 * stays closed.
	 */
	private void loadSystemConfig() {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();

			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();

			params.put("data", data.toString());
			HttpUtil.post(Protocol.SYSTEM_CONFIG, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] result) {

					// The dialog closes before parsing, whatever the body holds; a code other than
					// "200" only toasts the server's msg.
					progressDialog.dismiss();
					try {
						String resultStr = new String(result, "UTF-8");

						org.json.JSONObject jsonResult = new org.json.JSONObject(resultStr);
						String code = jsonResult.getString("code");
						String message;
						if (code.equals("200")) {
							String data = jsonResult.getString("data");
							doSucessSystemConfig(data);
						} else {

							message = jsonResult.getString("msg");
							CommonUtil.sendToast(context, message);
						}

					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>" + e2);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable error) {

					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	/**
	 * Hides the list and shows the empty view after toasting the message.
	 */
	private void doFailedSearchProperty(String errorMsg) {
		CommonUtil.sendToast(context, errorMsg);
		progressDialog.dismiss();
		property_list_lv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	private void doSucessSearchProperty(String data) {

		OldHouseListResult oldHouseListResult = JSON.parseObject(data, OldHouseListResult.class);

		// An empty or missing list shows the empty view, except on pull-up, where the loaded rows
		// stay. cutPage and the pull mode are left as
		// they were, so a failed next page does not move the paging on.
		if (oldHouseListResult.getList() != null && oldHouseListResult.getList().size() > 0) {
			property_list_lv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			switch (loadPropertyFlag) {
			case 1:
			case 2:
				propertyList.clear();
				propertyList.addAll(oldHouseListResult.getList());
				// The adapter is pointed at the parsed list itself while propertyList gets its
				// rows copied, so on pull-up both are appended to keep them equal.
				propertyAdapter.list = oldHouseListResult.getList();
				break;
			case 3:
				propertyList.addAll(oldHouseListResult.getList());
				propertyAdapter.list.addAll(oldHouseListResult.getList());
				break;
			default:
				break;
			}
			propertyAdapter.notifyDataSetChanged();
			if (loadPropertyFlag == 1 || loadPropertyFlag == 2) {
				// Posted so the scroll runs after the current UI work; it scrolls the view down by
				// a_search's height.
				pull_refresh_scrollview.post(new Runnable() {

					@Override
					public void run() {
						pull_refresh_scrollview.getRefreshableView()
								.smoothScrollTo(0, a_search.getHeight());

					}
				});

			}

			int count = oldHouseListResult.getCount();
			cutPage++;

			// Ceiling division: a count of 25 with pageSize 10 gives 2 remainder 5, so totalPage
			// is 3; a count of 30 gives exactly 3.
			totalPage = (count % pageSize == 0) ? (count / pageSize) : (count / pageSize) + 1;

			// After page 3 of 3, cutPage becomes 4, above totalPage, so only pull-down remains;
			// after page 1 it is 2 and pull-up stays on. A count of 0 with rows returned gives
			// totalPage 0 and stops pull-up.
			if (cutPage > totalPage) {
				pull_refresh_scrollview.setMode(Mode.PULL_FROM_START);
			} else {
				pull_refresh_scrollview.setMode(Mode.BOTH);
			}

		} else if (loadPropertyFlag != 3) {
			property_list_lv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the request from the paging state and filters, posts it to the sale or rental
	 * endpoint chosen by searchHouseFlag, and hands a "200" result to doSucessSearchProperty.
	 */
	private void searchProperty() {
		if (CommonUtil.checkNetwork(context)) {

			// Only flag 1 shows the dialog and resets paging here; flag 2 callers reset before
			// calling, and flag 3 keeps cutPage to fetch the next page.
			if (loadPropertyFlag == 1) {
				showProgressDialog();
				initDefaultData();
			}

			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();

			// pagesize goes as text and offset as a number; keywords are always sent, even when
			// empty.
			data.put("pagesize", pageSize + "");
			data.put("offset", cutPage);
			data.put("keywords", keyEt.getText().toString());

			if (StringUtils.isNotEmpty(areaGroupId)) {
				data.put("did", areaGroupId);
			}
			if (StringUtils.isNotEmpty(areaChildId)) {
				data.put("pid", areaChildId);
			}
			if (StringUtils.isNotEmpty(categoryId)) {
				data.put("aid", categoryId);
			}
			if (StringUtils.isNotEmpty(priceId)) {
				data.put("pt", priceId);
			}

			if (StringUtils.isNotEmpty(sid)) {
				data.put("sid", sid);
			}

			if (StringUtils.isNotEmpty(wid)) {
				data.put("wid", wid);
			}

			if (StringUtils.isNotEmpty(tid)) {
				data.put("tid", tid);
			}

			if (StringUtils.isNotEmpty(st)) {
				data.put("st", st);
			}

			if (StringUtils.isNotEmpty(zid)) {
				data.put("zid", zid);
			}

			// The position stored in settings goes out as "lat,lng" only when both parts are
			// non-empty.
			String lat = SharedPreferencesUtil.getSetting(context, "gps_lat");
			String lng = SharedPreferencesUtil.getSetting(context, "gps_lng");

			if (StringUtils.isNotEmpty(lat) && StringUtils.isNotEmpty(lng)) {
				data.put("latlng", lat + "," + lng);
			}

			params.put("data", data.toString());
			// Any flag other than 1 uses the rental endpoint, matching the rental title set in
			// initData.
			String url = searchHouseFlag == 1 ? Protocol.SEARCH_OLD_HOUSE : Protocol.RENTALS_LIST;
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] result) {

					progressDialog.dismiss();
					try {
						String resultStr = new String(result, "UTF-8");

						org.json.JSONObject jsonResult = new org.json.JSONObject(resultStr);
						String code = jsonResult.getString("code");
						String message;
						if (code.equals("200")) {
							String data = jsonResult.getString("data");
							// The pull indicator is ended before the rows change, on both the
							// "200" and the error-code path.
							pull_refresh_scrollview.onRefreshComplete();
							doSucessSearchProperty(data);
						} else {

							message = jsonResult.getString("msg");
							pull_refresh_scrollview.onRefreshComplete();
							CommonUtil.sendToast(context, message);
						}

					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (JSONException e2) {
						// A body that is not valid JSON, or lacks code, data or msg, ends the pull
						// and shows a generic failure toast.
						pull_refresh_scrollview.onRefreshComplete();
						CommonUtil.sendToast(context, "加载失败");
						e2.printStackTrace();
						System.out.println("e2>>" + e2);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable error) {

					progressDialog.dismiss();
					pull_refresh_scrollview.onRefreshComplete();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		} else {
			// Without network no request is sent; the pull is ended and the rows and paging stay
			// as they were.
			pull_refresh_scrollview.onRefreshComplete();
		}
	}
	
	/**
	 * This clears all filters set by the "more" panel; tid, which the person/agent switch also
	 * sets, goes back to the switch's choice.
	 */
	private void clearSearchMoreFilter() {

		sid = null;
		wid = null;
		tid = gerenTid;
		st = null;
		zid = null;
	}


}
