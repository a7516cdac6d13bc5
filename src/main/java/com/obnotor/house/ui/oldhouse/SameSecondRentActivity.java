/*
 * Shows a paginated, filterable list of properties fetched from a server, in one of three modes
 * set by the launching Intent's "type" extra: 1 and 2 build the title from floorName, and any
 * other value shows nearby same-price listings and swaps the source tab for a region tab. initData
 * reads the Intent extras and the cached SystemConfig to fill five filter panels, then calls
 * loadDetail, which posts the current filter fields and page counters as one JSON "data" parameter
 * to the "url" extra; doSucessLoad merges the returned page into the adapter's list and recomputes
 * paging. Each filter tab either toggles its lazily built PopupWindow or, while its option list is
 * still null, fetches the config first and then reopens the tab recorded in popType. Every filter
 * selection resets to page 1 with loadPropertyFlag 2 before reloading.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.MoreXiaoQuSecondHouseAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.CityArea;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.SortChild;
import com.obnotor.house.bean.SortType;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.bean.XiaoQuSecondInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.AreaView;
import com.obnotor.house.widget.LaiYuanView;
import com.obnotor.house.widget.RegionView;
import com.obnotor.house.widget.SortView;
import com.obnotor.house.widget.TotalPriceView;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class SameSecondRentActivity extends BaseActivity {

	// 顶部bar
	private Button topbar_left_bt;
	private TextView top_title;
	// 筛选条件
	private RelativeLayout priceRl, quyu_rl, area_rl, laiyuan_rl, more_rl;
	private TextView price_name_tv, quyu_name_tv, area_name_tv,
			laiyuan_name_tv, more_name_tv;
	// 列表
	private PullToRefreshListView propertyListLv;
	private MoreXiaoQuSecondHouseAdapter propertyAdapter;
	/**
	 * Passed to the adapter's constructor; doSucessLoad edits this list in place and then calls
	 * notifyDataSetChanged, and onItemClick reads entries from it by position.
	 */
	private List<XiaoQuSecondInfo.XiaoQuSecondList> propertyList;
	private XiaoQuSecondInfo result;
	// 没有数据
	private View noDataView;

	private AppContext appContext;
	private Context context;
	/**
	 * Items per request, sent as "pagesize"; initDefaultData sets it to 10.
	 */
	private int pageSize;
	/**
	 * 1-based number of the next page to request, sent as "offset"; doSucessLoad advances it only
	 * after a non-empty page.
	 */
	private int cutPage;
	/**
	 * Page count derived from the server's total count; once cutPage passes it, pull-up loading is
	 * switched off.
	 */
	private int totalPage;
	// latlng 经纬度
	// price 房屋价格
	// type 1:二手房;2:出租;3:周边,后三个普通不传值
	private String sid;
	/**
	 * These "more" filter values are written into every request, and clearSearchMoreFilter resets
	 * all of them except tid.
	 */
	private String wid;
	private String tid;
	private String st;
	private String zid;
	private String latlng;
	private String price;
	private String fid;
	private String id;
	/**
	 * 1 or 2 are used as-is; any other value is treated as the nearby mode, which loadDetail sends
	 * to the server as type 1 together with id, latlng and price.
	 */
	private int type;
	/**
	 * Endpoint for the list request; when type is neither 1 nor 2 it is also compared with
	 * Protocol.XIAOQU_ERSHOU to choose between total-price and rent lists and the detail page
	 * flag.
	 */
	private String url;
	private String floorName;

	/**
	 * 加载楼盘数据的标识位 1.第一次进入默认的标识 2.下拉刷新的标识 3.加载更多的标识
	 */
	private int loadPropertyFlag;

	/**
	 * The source tab's own choice is kept here apart from tid, so that clearSearchMoreFilter can
	 * put it back into tid after a "more" selection.
	 */
	private String priceId;// 传到服务器的价格参数
	private String categoryId; // 传到服务器的面积参数
	private String areaGroupId;// 传到服务器的区域参数
	private String areaChildId;// 传到服务器的区域参数
	private String laiyuanId;// 传到服务器的来源参数

	/**
	 * Each pop flag is 1 while its popup is meant to be shown and -1 while hidden; a tab tap flips
	 * the sign and shows or dismisses to match.
	 */
	private int pricePopFlag;// 价格弹出Pop的标识
	private int categoryPopFlag;// 面积弹出Pop的标识
	private int regionPopFlag;// 区域弹出Pop的标识
	private int LaiYuanPopFlag;// 来源弹出Pop的标识
	private int sortPopFlag;// 更多弹出Pop的标识

	private TotalPriceView priceView;
	private AreaView categoryView;
	public SortView sortView;
	private LaiYuanView laiyuanView;
	public RegionView regionView;

	// 1:价格;2:面积;3:来源;4:更多;5:区域
	private int popType;
	/**
	 * Each popup is created on the first open of its tab and reused after that.
	 */
	private PopupWindow pricePop;
	private PopupWindow categoryPop;
	private PopupWindow regionPop;
	private PopupWindow laiyuanPop;
	private PopupWindow sortPop;
	/**
	 * A null option list means the config has not been loaded yet; the tab listeners check this to
	 * decide between opening the popup and calling loadSystemConfig.
	 */
	public List<HouseBean> priceList;
	public List<HouseBean> categoryList;
	public List<CityArea> regionTypeList;
	public List<SortChild> laiyuanList;
	public List<SortType> sortTypeList;

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		top_title = (TextView) findViewById(R.id.top_title);

		propertyListLv = (PullToRefreshListView) findViewById(R.id.property_list_lv);
		noDataView = findViewById(R.id.no_data_view);

		priceRl = (RelativeLayout) findViewById(R.id.price_rl);
		price_name_tv = (TextView) findViewById(R.id.price_name_tv);
		area_rl = (RelativeLayout) findViewById(R.id.area_rl);
		area_name_tv = (TextView) findViewById(R.id.area_name_tv);
		laiyuan_rl = (RelativeLayout) findViewById(R.id.laiyuan_rl);
		laiyuan_name_tv = (TextView) findViewById(R.id.laiyuan_name_tv);
		more_rl = (RelativeLayout) findViewById(R.id.more_rl);
		more_name_tv = (TextView) findViewById(R.id.more_name_tv);
		quyu_rl = (RelativeLayout) findViewById(R.id.quyu_rl);
		quyu_name_tv = (TextView) findViewById(R.id.quyu_name_tv);

	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		appContext = AppContext.getInstance();
		// type 1:二手房;2:出租;3:周边,后三个普通不传值
		type = getIntent().getIntExtra("type", 1);
		fid = getIntent().getStringExtra("fid");
		id = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");
		latlng = getIntent().getStringExtra("latlng");
		price = getIntent().getStringExtra("price");
		floorName = getIntent().getStringExtra("floorName");

		// Type 1 gives e.g. floorName + "二手房源"; any other value besides 2 hides the source tab and
		// shows the region tab in its place.
		if (type == 1) {
			top_title.setText(floorName + "二手房源");
		} else if (type == 2) {
			top_title.setText(floorName + "出租房源");
		} else {
			top_title.setText("周边同价位房源");
			laiyuan_rl.setVisibility(View.GONE);
			quyu_rl.setVisibility(View.VISIBLE);
		}

		priceView = new TotalPriceView(context);
		categoryView = new AreaView(context);
		laiyuanView = new LaiYuanView(context);
		sortView = new SortView(context);
		regionView = new RegionView(context);

		// Without a cached config every option list stays null, so the first tap on a tab triggers
		// loadSystemConfig.
		if (appContext.getSystemConfig() != null) {
			SystemConfig systemConfig = appContext.getSystemConfig();

			if (systemConfig.getDistrict() != null) {
				regionTypeList = systemConfig.getDistrict();
				regionView.setRegiontTypeList(regionTypeList);
			}

			// Type 1 with a total-price list uses totals, and type 2 with a rent list uses rent
			// and relabels the tab; every other case, including type 1 whose total list is null,
			// falls through to the url check.
			if (type == 1 && systemConfig.getTotalprice() != null) {
				priceList = systemConfig.getTotalprice();
				priceView.setList(priceList);
			} else if (type == 2 && systemConfig.getRentprice() != null) {
				priceList = systemConfig.getRentprice();
				price_name_tv.setText("租金");
				priceView.setList(priceList);
			} else {
				if (url.equals(Protocol.XIAOQU_ERSHOU)) {
					priceList = systemConfig.getTotalprice();
					priceView.setList(priceList);
				} else {
					priceList = systemConfig.getRentprice();
					price_name_tv.setText("租金");
					priceView.setList(priceList);
				}
			}
			if (systemConfig.getAreaRange() != null) {
				categoryList = systemConfig.getAreaRange();
				categoryView.setList(categoryList);
			}

			// The source options are the menu of the third "sellmore" group (index 2); the size
			// check keeps get(2) in range.
			if (systemConfig.getSellmore() != null && systemConfig.getSellmore().size() > 2
					&& systemConfig.getSellmore().get(2).getMenu() != null) {
				laiyuanList = systemConfig.getSellmore().get(2).getMenu();
				laiyuanView.setList(laiyuanList);
			}

			if (systemConfig.getSellmore() != null) {
				sortTypeList = systemConfig.getSellmore();
				sortView.setGroupList(sortTypeList);
			}

		}

		// Without this, pageSize would still be 0 for the first request.
		initDefaultData();

		// 默认第一次进入加载数据标识
		loadPropertyFlag = 1;

		// Created after the paging reset and bound to the list view before loadDetail, so the
		// first response has a list to fill.
		propertyList = new ArrayList<XiaoQuSecondInfo.XiaoQuSecondList>();
		propertyAdapter = new MoreXiaoQuSecondHouseAdapter(propertyList,
				context);
		// 设置Adapter
		propertyListLv.setAdapter(propertyAdapter);

		// 加载房源列表
		loadDetail();
	}

	/**
	 * Resets paging so that the next request asks for page 1; it is called on first entry, on
	 * pull-down and after every filter selection.
	 */
	private void initDefaultData() {
		// 默认初始化到第一页
		cutPage = 1;
		// 默认总页数为0页
		totalPage = 0;
		// 每页显示10条数据
		pageSize = 10;
	}

	/**
	 * Sends one request for page cutPage using every current filter; with no network it only ends
	 * the refresh animation and shows no message.
	 */
	private void loadDetail() {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject dataJson = new JSONObject();
			// The mode is remapped for the server: the nearby mode sends type 1 plus the reference
			// id, coordinates and price, while modes 1 and 2 both send type 2.
			if (type == 3) {
				dataJson.put("type", 1);
				dataJson.put("id", id);
				dataJson.put("latlng", latlng);
				dataJson.put("price", price);

			} else {
				dataJson.put("type", 2);
			}
			dataJson.put("fid", fid);
			dataJson.put("pagesize", pageSize + "");
			// Carries a page number, not an item offset: the third page sends 3.
			dataJson.put("offset", cutPage);

			// 价格
			dataJson.put("pt", priceId);
			// 面积
			dataJson.put("aid", categoryId);

			dataJson.put("sid", sid);

			dataJson.put("wid", wid);
			// 房源来源
			dataJson.put("tid", tid);

			dataJson.put("st", st);

			dataJson.put("zid", zid);

			// Unlike the other filters, the region ids are left out of the JSON entirely when they
			// are null or empty.
			if (StringUtils.isNotEmpty(areaGroupId))
				dataJson.put("did", areaGroupId);
			if (StringUtils.isNotEmpty(areaChildId))
				dataJson.put("pid", areaChildId);

			params.put("data", dataJson.toString());
			// A response counts as successful only when its "code" field reads as the string
			// "200"; the raw "data" string is then parsed by doSucessLoad, and any other code
			// shows the server's "msg".
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] headers, byte[] source) {
					progressDialog.dismiss();
					try {
						String json = new String(source, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(json);
						if (jsonObject.getString("code").equals("200")) {
							String data = jsonObject.getString("data");
							doSucessLoad(data);
						} else {
							String msg = jsonObject.getString("msg");
							propertyListLv.onRefreshComplete();
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>" + e2);
						propertyListLv.onRefreshComplete();
						CommonUtil.sendToast(context, "数据解析失败");
					}
				}

				@Override
				public void onFailure(int code, Header[] headers, byte[] source,
						Throwable e) {
					propertyListLv.onRefreshComplete();
					doFailedLoad("网络请求失败");
					System.out.println("code>>" + code + ">>error>>" + e);
				}
			});
		} else {
			propertyListLv.onRefreshComplete();
		}
	}

	/**
	 * Shows the message first and then closes the progress dialog opened by loadDetail.
	 */
	private void doFailedLoad(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * Paging example: with a count of 25 and pageSize 10, 25 % 10 is 5, so totalPage is 2 + 1 = 3;
	 * after page 1 cutPage becomes 2 and the mode stays BOTH, after page 3 it becomes 4 > 3 and
	 * only pull-down remains. A count of 20 gives exactly 2 pages.
	 */
	private void doSucessLoad(String json) {

		result = JSON.parseObject(json, XiaoQuSecondInfo.class);
		if (result.getList() != null && result.getList().size() > 0) {
			propertyListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Flags 1 and 2 replace the shown rows with this page, and flag 3 appends it to them.
			switch (loadPropertyFlag) {
			case 1:
			case 2:
				propertyAdapter.clearAll();
				propertyList.clear();
				propertyList.addAll(result.getList());
				break;
			case 3:
				propertyList.addAll(result.getList());
				break;
			}
			// 刷新
			propertyAdapter.notifyDataSetChanged();
			// 表示下拉刷新结束
			propertyListLv.onRefreshComplete();

			int totalCount = result.getCount();
			// Incremented before totalPage is computed, so the comparison below tests whether a
			// further page exists.
			cutPage++;
			totalPage = totalCount % pageSize == 0 ? (totalCount / pageSize)
					: ((totalCount / pageSize) + 1);

			// 设置刷新模式
			if (cutPage > totalPage) // 没有更多数据
			{
				propertyListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				propertyListLv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {

			// An empty page during load-more keeps the current rows on screen; only a first load
			// or refresh swaps in the no-data view.
			propertyListLv.onRefreshComplete();
			if (loadPropertyFlag != 3) {
				propertyListLv.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}

		}
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The same back() call is used as for the system back action in BaseActivity.
			back();
		}
	};

	/******************** 加载楼盘listview处理*******************/
	private PullToRefreshBase.OnRefreshListener2<ListView> loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadPropertyFlag = 2;
			initDefaultData();
			loadDetail();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadPropertyFlag = 3;
			loadDetail();
		}
	};

	/**
	 * 将选中房源的id传递到详情页面
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context, OldHouseDetailActivity.class);
			if (type == 1) {
				intent.putExtra("search_house_flag", type);
			} else if (type == 2) {
				intent.putExtra("search_house_flag", type);
			} else {
				if (url.equals(Protocol.XIAOQU_ERSHOU)) {
					intent.putExtra("search_house_flag", 1);
				} else {
					intent.putExtra("search_house_flag", 2);
				}
			}
			// The list position is reduced by one, so the row at position 1 maps to propertyList
			// index 0.
			intent.putExtra("old_house_id", propertyList
					.get(position - 1).getId());
			startActivityLeft(intent);
		}

	};

	/**************************** 价格处理 ********************************/
	private View.OnClickListener priceTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popType = 1;
			hideKeyboard();
			if (priceList != null) {
				openPricePop();
			} else {
				loadSystemConfig();
			}
		}
	};

	private TotalPriceView.OnSelectListener priceSelectListener = new TotalPriceView.OnSelectListener() {
		@Override
		public void getValue(String showText, String value) {
			pricePopFlag = -1;
			price_name_tv.setText(showText);
			price_name_tv.setTextColor(getResources().getColorStateList(
					R.color.red));
			priceId = value;
			if (pricePop != null) {
				pricePop.dismiss();
			}
			loadPropertyFlag = 2;
			initDefaultData();
			loadDetail();
		}
	};

	/**
	 * The first call builds, wires and shows the popup; later calls flip pricePopFlag and show or
	 * dismiss it. An outside touch dismisses it, but if the touch lands on the price tab the flag
	 * is kept at 1, so the tab's own click then flips it to -1 and leaves it closed instead of
	 * reopening it.
	 */
	public void openPricePop() {
		if (pricePop == null) {
			pricePopFlag = 1;
			priceView.findViewById(R.id.close_view).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pricePop.dismiss();
							pricePopFlag = -1;
						}
					});

			pricePop = new PopupWindow(priceView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			pricePop.setFocusable(false);
			pricePop.setOutsideTouchable(true);
			pricePop.setBackgroundDrawable(new BitmapDrawable());
			pricePop.showAsDropDown(priceRl);
			// 自定义touch
			pricePop.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						pricePop.dismiss();
						if (!CommonUtil.isTouchOnView(event, priceRl)) pricePopFlag = -1;

						return true;
					}
					return false;
				}
			});
			pricePop.update();

		} else {
			pricePopFlag *= -1;
			if (pricePopFlag > 0) {
				pricePop.showAsDropDown(priceRl);
				pricePop.update();
			} else {
				pricePop.dismiss();
			}
		}
	}

	/**
	 * Posts an empty JSON object to the config endpoint; with no network nothing happens, and the
	 * tab stays unopened until it is tapped again.
	 */
	private void loadSystemConfig() {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject dataJson = new JSONObject();
			params.put("data", dataJson.toString());
			HttpUtil.post(Protocol.SYSTEM_CONFIG, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] headers,
								byte[] source) {
							progressDialog.dismiss();
							try {
								String json = new String(source, "UTF-8");
								org.json.JSONObject jsonObject = new org.json.JSONObject(json);
								if (jsonObject.getString("code").equals("200")) {
									String data = jsonObject.getString("data");
									doSucessSystemConfig(data);
								} else {
									String msg = jsonObject.getString("msg");
									CommonUtil.sendToast(context, msg);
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
						public void onFailure(int code, Header[] headers,
								byte[] source, Throwable e) {
							progressDialog.dismiss();
							System.out.println("code>>" + code + ">>error>>"
									+ e);
						}
					});
		}
	}

	private void doFailedSystemConfig(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * Stores the parsed config in appContext, refills every option list and view, then reopens the
	 * tab saved in popType. In the price test && binds tighter than ||, so type 1, or the nearby
	 * mode with the Protocol.XIAOQU_ERSHOU url, gets totals; type 2 falls to the rent branch.
	 */
	private void doSucessSystemConfig(String json) {
		SystemConfig systemConfig = JSON.parseObject(json, SystemConfig.class);
		appContext.setSystemConfig(systemConfig);

		// Unlike initData, the rent label is not changed here.
		if ((type == 1 || type == 3 && url.equals(Protocol.XIAOQU_ERSHOU)) && systemConfig.getTotalprice() != null) {
			priceList = systemConfig.getTotalprice();
			priceView.setList(priceList);
		} else if (type != 1 && systemConfig.getRentprice() != null) {
			priceList = systemConfig.getRentprice();
			priceView.setList(priceList);
		}
		if (systemConfig.getAreaRange() != null) {
			categoryList = systemConfig.getAreaRange();
			categoryView.setList(categoryList);
		}
		if (systemConfig.getSellmore() != null) {
			sortTypeList = systemConfig.getSellmore();
			sortView.setGroupList(sortTypeList);
			laiyuanList = systemConfig.getSellmore().get(2).getMenu();
			laiyuanView.setList(laiyuanList);
		}
		if (systemConfig.getDistrict() != null) {
			regionTypeList = systemConfig.getDistrict();
			regionView.setRegiontTypeList(regionTypeList);
		}

		// If popType is still 0, no popup is opened.
		if (popType == 1) {
			openPricePop();
		} else if (popType == 2) {
			openCategoryPop();
		} else if (popType == 3) {
			openLaiYuanPop();
		} else if (popType == 4) {
			openSortPop();
		} else if (popType == 5) {
			openRegionPop();
		}
	}

	/**************************** 面积处理 ********************************/
	private View.OnClickListener categoryTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popType = 2;
			hideKeyboard();
			if (categoryList != null) {
				openCategoryPop();
			} else {
				loadSystemConfig();
			}
		}
	};
	private AreaView.OnSelectListener catetgorySelectListener = new AreaView.OnSelectListener() {
		@Override
		public void getValue(String showText, String value) {
			categoryPopFlag = -1;
			area_name_tv.setText(showText);

			area_name_tv.setTextColor(getResources().getColorStateList(
					R.color.red));
			categoryId = value;
			if (categoryPop != null) {
				categoryPop.dismiss();
			}
			loadPropertyFlag = 2;
			initDefaultData();
			loadDetail();
		}
	};

	/**
	 * Follows the same build-once, sign-flip toggle as openPricePop, anchored below the area tab,
	 * and here close_view is wired only if it exists.
	 */
	public void openCategoryPop() {
		if (categoryPop == null) {
			categoryPopFlag = 1;
			categoryPop = new PopupWindow(categoryView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			categoryPop.setFocusable(false);
			categoryPop.setOutsideTouchable(true);
			categoryPop.setBackgroundDrawable(new BitmapDrawable());
			View viewClose = categoryView.findViewById(R.id.close_view);
			if (null != viewClose) {
				viewClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						categoryPop.dismiss();
						categoryPopFlag = -1;
					}
				});
			}
			categoryPop.showAsDropDown(area_rl);
			// 自定义touch
			categoryPop.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						categoryPop.dismiss();
						if (!CommonUtil.isTouchOnView(event, area_rl)) categoryPopFlag = -1;

						return false;
					}
					return false;
				}
			});
			categoryPop.update();

		} else {
			categoryPopFlag *= -1;
			if (categoryPopFlag > 0) {
				categoryPop.showAsDropDown(area_rl);
				categoryPop.update();
			} else {
				categoryPop.dismiss();
			}
		}
	}

	/**************************** 区域处理 ********************************/
	private View.OnClickListener regionTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popType = 5;
			hideKeyboard();
			if (regionTypeList != null) {
				openRegionPop();
			} else {
				loadSystemConfig();
			}
		}
	};

	private RegionView.OnSelectListener regionSelectListener = new RegionView.OnSelectListener() {

		@Override
		public void getValue(String showText, String childId, String groupId) {
			regionPopFlag = -1;
			quyu_name_tv.setText(showText);
			quyu_name_tv.setTextColor(getResources().getColorStateList(
					R.color.red));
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
			loadPropertyFlag = 2;
			initDefaultData();
			loadDetail();
		}
	};

	/**
	 * Anchored below quyu_rl, which initData makes visible only in the nearby mode.
	 */
	public void openRegionPop() {
		if (regionPop == null) {
			regionPopFlag = 1;
			regionPop = new PopupWindow(regionView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			regionPop.setFocusable(false);
			regionPop.setOutsideTouchable(true);
			regionPop.setBackgroundDrawable(new BitmapDrawable());
			regionView.findViewById(R.id.close_view).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							regionPop.dismiss();
							regionPopFlag = -1;
						}
					});
			regionPop.showAsDropDown(quyu_rl);
			// 自定义touch
			regionPop.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						regionPop.dismiss();
						if (!CommonUtil.isTouchOnView(event, quyu_rl)) regionPopFlag = -1;

						return false;
					}
					return false;
				}
			});
			regionPop.update();

		} else {
			regionPopFlag *= -1;
			if (regionPopFlag > 0) {
				regionPop.showAsDropDown(quyu_rl);
				regionPop.update();
			} else {
				regionPop.dismiss();
			}
		}
	}

	/**************************** 来源处理 ********************************/

	private View.OnClickListener LaiYuanTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popType = 3;
			hideKeyboard();
			if (laiyuanList != null) {
				openLaiYuanPop();
			} else {
				loadSystemConfig();
			}
		}
	};

	private LaiYuanView.OnSelectListener laiyuanSelectListener = new LaiYuanView.OnSelectListener() {
		@Override
		public void getValue(String showText, String value) {
			LaiYuanPopFlag = -1;
			laiyuan_name_tv.setText(showText);
			laiyuan_name_tv.setTextColor(getResources().getColorStateList(
					R.color.red));
			if (more_name_tv.getText().toString().equals("中介房源")
					|| more_name_tv.getText().toString().equals("个人房源")) {
				more_name_tv.setText("更  多");
				more_name_tv.setTextColor(getResources().getColorStateList(
						R.color.gray));
			}
			laiyuanId = value;
			tid = value;
			if (laiyuanPop != null) {
				laiyuanPop.dismiss();
			}
			loadPropertyFlag = 2;
			initDefaultData();
			loadDetail();
		}
	};

	/**
	 * Follows the same build-once, sign-flip toggle as openPricePop, anchored below the source
	 * tab, and close_view is wired only if it exists.
	 */
	public void openLaiYuanPop() {
		if (laiyuanPop == null) {
			LaiYuanPopFlag = 1;
			laiyuanPop = new PopupWindow(laiyuanView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			laiyuanPop.setFocusable(false);
			laiyuanPop.setOutsideTouchable(true);
			laiyuanPop.setBackgroundDrawable(new BitmapDrawable());
			View viewClose = laiyuanView.findViewById(R.id.close_view);
			if (null != viewClose) {
				viewClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						laiyuanPop.dismiss();
						LaiYuanPopFlag = -1;
					}
				});
			}
			laiyuanPop.showAsDropDown(laiyuan_rl);
			// 自定义touch
			laiyuanPop.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						laiyuanPop.dismiss();
						if (!CommonUtil.isTouchOnView(event, laiyuan_rl)) LaiYuanPopFlag = -1;

						return false;
					}
					return false;
				}
			});
			laiyuanPop.update();

		} else {
			LaiYuanPopFlag *= -1;
			if (LaiYuanPopFlag > 0) {
				laiyuanPop.showAsDropDown(laiyuan_rl);
				laiyuanPop.update();
			} else {
				laiyuanPop.dismiss();
			}
		}
	}

	/********************排序*******************************/

	private View.OnClickListener sortTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			popType = 4;
			hideKeyboard();
			if (sortTypeList != null) {
				openSortPop();
			} else {
				loadSystemConfig();
			}

		}
	};
	private SortView.OnSelectListener sortSelectListener = new SortView.OnSelectListener() {

		@Override
		public void getValue(String showText, String value, String moreType) {
			sortPopFlag = -1;
			more_name_tv.setText(showText);
			more_name_tv.setTextColor(getResources().getColorStateList(
					R.color.red));
			if (StringUtils.isNotEmpty(moreType)) {
				// moreType picks which single filter the value goes into. Each case clears the
				// "more" filters first, keeping only the source tab's choice in tid, so at most one
				// of them is sent at a time. An empty moreType changes only the label.
				switch (Integer.valueOf(moreType)) {
				case 2:
					clearSearchMoreFilter();
					wid = value;
					break;
				// Here tid is taken over by this panel: laiyuanId is cleared and the source tab
				// label is reset, so a later clearSearchMoreFilter no longer restores the earlier
				// source choice.
				case 3:
					clearSearchMoreFilter();
					tid = value;
					laiyuanId = null;
					laiyuan_name_tv.setText("来  源");
					laiyuan_name_tv.setTextColor(getResources()
							.getColorStateList(R.color.gray));
					break;
				case 4:
					clearSearchMoreFilter();
					st = value;
					break;
				case 5:
					clearSearchMoreFilter();
					sid = value;
					break;
				case 6:
					clearSearchMoreFilter();
					zid = value;
					break;
				}
			}
			if (sortPop != null) {
				sortPop.dismiss();
			}
			loadPropertyFlag = 2;
			initDefaultData();
			loadDetail();
		}
	};

	/**
	 * Follows the same build-once, sign-flip toggle as openPricePop, anchored below the "more"
	 * tab.
	 */
	public void openSortPop() {
		if (sortPop == null) {
			sortPopFlag = 1;
			sortPop = new PopupWindow(sortView,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			sortPop.setFocusable(false);
			sortPop.setOutsideTouchable(true);
			sortPop.setBackgroundDrawable(new BitmapDrawable());
			sortView.findViewById(R.id.close_view).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sortPop.dismiss();
							sortPopFlag = -1;
						}
					});
			sortPop.showAsDropDown(more_rl);
			// 自定义touch
			sortPop.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						sortPop.dismiss();
						if (!CommonUtil.isTouchOnView(event, more_rl)) sortPopFlag = -1;

						return false;
					}
					return false;
				}
			});
			sortPop.update();

		} else {
			sortPopFlag *= -1;
			if (sortPopFlag > 0) {
				sortPop.showAsDropDown(more_rl);
				sortPop.update();
			} else {
				sortPop.dismiss();
			}
		}
	}

	/**
	 * tid falls back to laiyuanId rather than null: after the source tab picks x and the "more"
	 * panel then sets wid, the request still carries tid = x.
	 */
	private void clearSearchMoreFilter() {
		sid = null;
		wid = null;
		tid = laiyuanId;
		st = null;
		zid = null;
	}


	@Override
	protected void addListeners() {
		// 顶部bar
		topbar_left_bt.setOnClickListener(backClickListener);
		// 房源列表
		propertyListLv.setOnRefreshListener(loadPropertyListener);
		// 列表子项点事件
		propertyListLv.setOnItemClickListener(itemClickListener);
		// 价格
		priceRl.setOnClickListener(priceTabListener);
		priceView.setOnSelectListener(priceSelectListener);
		// 面积
		area_rl.setOnClickListener(categoryTabListener);
		categoryView.setOnSelectListener(catetgorySelectListener);
		// 来源
		laiyuan_rl.setOnClickListener(LaiYuanTabListener);
		laiyuanView.setOnSelectListener(laiyuanSelectListener);
		// 排序
		more_rl.setOnClickListener(sortTabListener);
		sortView.setOnSelectListener(sortSelectListener);
		// 区域
		quyu_rl.setOnClickListener(regionTabListener);
		regionView.setOnSelectListener(regionSelectListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_second_hand_same;
	}

}
