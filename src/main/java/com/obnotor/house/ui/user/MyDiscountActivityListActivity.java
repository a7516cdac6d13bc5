/*
 * Shows two paged lists fetched from the server for the user id stored in shared preferences,
 * activities and discounts, in two tabs that swap which pull-to-refresh list is visible while
 * sharing one empty-state view. Each list keeps its own load flag, next-page number and total-page
 * count. Its search method posts a JSON body with pagesize, offset and userid. Its success handler
 * replaces or appends rows, advances the page and uses the server's total count to decide whether
 * pulling up may fetch more. initData starts by loading the activity list, and item clicks open
 * the matching detail screen.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.ActivityItemAdapter;
import com.obnotor.house.adapter.DiscountItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.activty.ActivityInfo;
import com.obnotor.house.bean.activty.ActivityListResult;
import com.obnotor.house.bean.discount.DiscountInfo;
import com.obnotor.house.bean.discount.DiscountListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.discount.DiscountDetailActivity;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase.Mode;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase.OnRefreshListener2;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class MyDiscountActivityListActivity extends BaseActivity {
	private Button backBt;
	private RelativeLayout activityTabRl;
	private RelativeLayout discountTabRl;
	private PullToRefreshListView activityListLv;
	private PullToRefreshListView discountListLv;
	private View noDataView;

	/**
	 * Values are 1 for a first load, which shows the progress dialog and resets paging, 2 for
	 * pull-down refresh and 3 for pull-up load more; the success handler reads it to decide
	 * between replacing and appending rows.
	 */
	private int loadActivityFlag;// 加载标识
	/**
	 * 1-based page number sent as "offset"; it is advanced after each non-empty result, so it
	 * always names the next page to fetch.
	 */
	private int cutActivityPage;
	/**
	 * Total page count derived from the server's item count; 0 until the first non-empty result
	 * arrives.
	 */
	private int totalActivityPage;
	private int pageActivitySize;
	/**
	 * Read once in initData and sent as "userid" by both the activity and discount requests.
	 */
	private String uid;
	private List<ActivityInfo> activityList;
	private ActivityItemAdapter activityAdapter;

	/**
	 * Set to this in initData before the first request, since searchActivity and the toasts use
	 * it.
	 */
	private Context context;

	/**
	 * Discount-side counterparts of the activity paging fields, with the same meaning of flag
	 * values 1, 2 and 3.
	 */
	private int loadDiscountFlag;
	private int cutDiscountPage;
	private int totalDiscountPage;
	private int pageDiscountSize;
	private List<DiscountInfo> discountList;
	private DiscountItemAdapter discountAdapter;

	@Override
	protected void initViews() {
		// The back button is the Topbar's left button; addListeners wires it later, so initViews
		// must run first.
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("我的优惠活动 ");// 优惠活动

		activityTabRl = (RelativeLayout) findViewById(R.id.activity_tab_rl);
		discountTabRl = (RelativeLayout) findViewById(R.id.discount_tab_rl);

		activityListLv = (PullToRefreshListView) findViewById(R.id.activity_list_lv);
		discountListLv = (PullToRefreshListView) findViewById(R.id.discount_list_lv);
		noDataView = findViewById(R.id.no_data_view);

		TextView rightTitleTv = (TextView) findViewById(R.id.topbar_right_title_tv);
		rightTitleTv.setVisibility(View.GONE);
	}

	/**
	 * Resets both tabs to the normal drawable before pressing one, so exactly one tab looks
	 * pressed; an id matching neither tab leaves both normal.
	 */
	private void setTabBackground(int id) {
		activityTabRl.setBackgroundResource(R.drawable.tab_normal);
		discountTabRl.setBackgroundResource(R.drawable.tab_normal);

		switch (id) {
		case R.id.activity_tab_rl:
			activityTabRl.setBackgroundResource(R.drawable.tab_press);
			break;

		case R.id.discount_tab_rl:
			discountTabRl.setBackgroundResource(R.drawable.tab_press);
			break;
		}
	}

	/**
	 * Rewinds discount paging to page 1 with 10 rows per page; the total stays 0 until a response
	 * supplies a count.
	 */
	private void initDiscountDefaultData() {
		cutDiscountPage = 1;
		totalDiscountPage = 0;
		pageDiscountSize = 10;
	}

	/**
	 * Same reset for the activity list; pull-down calls it before searching so the refresh fetches
	 * page 1.
	 */
	private void initActivityDefaultData() {
		cutActivityPage = 1;
		totalActivityPage = 0;
		pageActivitySize = 10;
	}

	// do failed searchActivity
	private void doFailedSearchActivity(String errorInfo) {
		// The rows already in activityList are not cleared here, so a later tab click still sees a
		// non-empty list and only unhides it rather than reloading.
		CommonUtil.sendToast(context, errorInfo);
		progressDialog.dismiss();
		activityListLv.onRefreshComplete();
		activityListLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	// do sucess searchActivity
	private void doSucessSearchActivity(String result) {
		// An empty first load or refresh result also clears the old rows and hides the list
		// view, while an empty load-more result keeps them.
		ActivityListResult activityListResult = JSON.parseObject(result, ActivityListResult.class);

		if (activityListResult.getList() != null && 0 < activityListResult.getList().size()) {
			activityListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);

			switch (loadActivityFlag) {
			case 1:
			case 2:
				// A first load (1) or pull-down (2) replaces the rows, and a pull-up (3) appends
				// them; any other flag value leaves the rows as they are, though paging still
				// advances below.
				activityList.clear();
				activityList.addAll(activityListResult.getList());

				break;
			case 3:
				activityList.addAll(activityListResult.getList());

				break;
			}

			activityAdapter.notifyDataSetChanged();
			activityListLv.onRefreshComplete();

			// Total number of items on the server, not the size of this page.
			int countSize = activityListResult.getCount();

			cutActivityPage += 1;

			// Ceiling division: with count 25 and page size 10, 25 % 10 is 5, so the total is 2 +
			// 1 = 3; with count 20 it is exactly 2.
			if (countSize % pageActivitySize == 0) {
				totalActivityPage = countSize / pageActivitySize;
			} else {
				totalActivityPage = countSize / pageActivitySize + 1;
			}

			// After the last page loads, cutActivityPage exceeds the total (for example 4 > 3), so
			// only pull-down stays enabled; otherwise pull-up is allowed to fetch the next page.
			if (cutActivityPage > totalActivityPage) {
				activityListLv.setMode(Mode.PULL_FROM_START);
			} else {
				activityListLv.setMode(Mode.BOTH);
			}
		} else {
			if (loadActivityFlag != 3) {
				activityList.clear();
				activityAdapter.notifyDataSetChanged();
			}
			activityListLv.onRefreshComplete();
			activityListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	// search activity
	private void searchActivity() {
		// Without a network this only completes the refresh indicator; the flag and paging stay as
		// the caller left them.
		if (CommonUtil.checkNetwork(context)) {
			// Only a first load shows the dialog and resets paging here; pull-down resets in its
			// listener, and pull-up keeps the already advanced page.
			if (loadActivityFlag == 1) {
				showProgressDialog();
				initActivityDefaultData();
			}

			RequestParams params = new RequestParams();
			JSONObject jsonObj = new JSONObject();
			// pagesize is sent as a string, while offset carries the 1-based page number rather
			// than a row index.
			jsonObj.put("pagesize", pageActivitySize + "");
			jsonObj.put("offset", cutActivityPage);
			jsonObj.put("userid", uid);

			params.put("data", jsonObj.toString());

			HttpUtil.post(Protocol.USER_ACTIVITY, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
					progressDialog.dismiss();

					try {
						String result = new String(responseBytes, "UTF-8");

						// The body is an envelope with "code", "msg" and "data"; getString throws
						// JSONException if a key is missing, which lands in the parse-failure
						// branch below.
						org.json.JSONObject response = new org.json.JSONObject(result);

						// Anything other than code "200" only shows the server's "msg". In that
						// case the refreshing indicator is completed and the views are left
						// unchanged.
						if (response.getString("code").equals("200")) {
							// get data from json
							String data = response.getString("data");

							doSucessSearchActivity(data);
						} else {
							// get error
							String error = response.getString("msg");

							CommonUtil.sendToast(context, error);
							activityListLv.onRefreshComplete();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();

						System.out.println("e1>>" + e1);
					} catch (JSONException e2) {
						e2.printStackTrace();

						System.out.println("e2>>" + e2);
						// Parse failures show a toast and switch to the empty-state view, like a
						// network failure.
						doFailedSearchActivity("数据解析失败");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
					// A network failure closes the dialog, completes the refresh indicator and
					// shows a message.
					progressDialog.dismiss();

					System.out.println("code>>" + statusCode + ">>error>>" + error);
					doFailedSearchActivity("网络请求失败");
				}

			});
		} else {
			activityListLv.onRefreshComplete();
		}
	}

	@Override
	protected void initData() {
		// The activity tab is the default: its flag is set to 1 so the first search shows the
		// dialog, while the discount list stays hidden and unloaded until its tab is clicked.
		initActivityDefaultData();

		context = this;

		activityList = new ArrayList<ActivityInfo>();
		activityAdapter = new ActivityItemAdapter(activityList, context, true);
		activityListLv.setAdapter(activityAdapter);
		loadActivityFlag = 1;

		initDiscountDefaultData();

		discountList = new ArrayList<DiscountInfo>();
		discountAdapter = new DiscountItemAdapter(discountList, context, true);
		discountListLv.setAdapter(discountAdapter);
		discountListLv.setVisibility(View.GONE);

		// Must be read before searchActivity, which copies uid into the request body.
		uid = SharedPreferencesUtil.getSetting(context, "user_id");

		searchActivity();
	}

	// do failed searchDiscount
	private void doFailedSearchDiscount(String errorInfo) {
		CommonUtil.sendToast(context, errorInfo);
		progressDialog.dismiss();
		discountListLv.onRefreshComplete();
		discountListLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	// do sucess searchDiscount
	private void doSucessSearchDiscount(String result) {
		DiscountListResult discountListResult = JSON.parseObject(result, DiscountListResult.class);

		if (discountListResult.getList() != null && 0 < discountListResult.getList().size()) {
			discountListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);

			switch (loadDiscountFlag) {
			case 1:
			case 2:
				discountList.clear();
				discountList.addAll(discountListResult.getList());
				break;
			case 3:
				discountList.addAll(discountListResult.getList());
				break;
			}

			discountAdapter.notifyDataSetChanged();
			discountListLv.onRefreshComplete();
			int countSize = discountListResult.getCount();
			cutDiscountPage += 1;

			if (countSize % pageDiscountSize == 0) {
				totalDiscountPage = countSize / pageDiscountSize;
			} else {
				totalDiscountPage = countSize / pageDiscountSize + 1;
			}

			if (cutDiscountPage > totalDiscountPage) {
				discountListLv.setMode(Mode.PULL_FROM_START);
			} else {
				discountListLv.setMode(Mode.BOTH);
			}
		} else {
			if (loadDiscountFlag != 3) {
				discountList.clear();
				discountAdapter.notifyDataSetChanged();
			}
			discountListLv.onRefreshComplete();
			discountListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	// search Discount
	private void searchDiscount() {
		if (CommonUtil.checkNetwork(context)) {
			if (loadDiscountFlag == 1) {
				showProgressDialog();
				initDiscountDefaultData();
			}

			RequestParams params = new RequestParams();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("pagesize", pageDiscountSize + "");
			jsonObj.put("offset", cutDiscountPage);
			jsonObj.put("userid", uid);

			params.put("data", jsonObj.toString());

			HttpUtil.post(Protocol.USER_DISCOUNT, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
					progressDialog.dismiss();

					try {
						String result = new String(responseBytes, "UTF-8");

						org.json.JSONObject response = new org.json.JSONObject(result);

						if (response.getString("code").equals("200")) {
							// get data from json
							String data = response.getString("data");

							doSucessSearchDiscount(data);
						} else {
							// get error
							String error = response.getString("msg");

							CommonUtil.sendToast(context, error);
							discountListLv.onRefreshComplete();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();

						System.out.println("e1>>" + e1);
					} catch (JSONException e2) {
						e2.printStackTrace();

						System.out.println("e2>>" + e2);
						doFailedSearchDiscount("数据解析失败");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
					progressDialog.dismiss();

					System.out.println("code>>" + statusCode + ">>error>>" + error);
					doFailedSearchDiscount("网络请求失败");

				}

			});
		} else {
			discountListLv.onRefreshComplete();
		}
	}

	@Override
	protected void addListeners() {
		// Each list gets its own refresh and item listeners, so the two paging states never mix.
		backBt.setOnClickListener(backListener);
		activityTabRl.setOnClickListener(activityTabListener);
		discountTabRl.setOnClickListener(discountTabListener);
		activityListLv.setOnRefreshListener(loadActivityListener);
		activityListLv.setOnItemClickListener(activityListener);

		discountListLv.setOnRefreshListener(loadDiscountListener);
		discountListLv.setOnItemClickListener(discountListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.my_discount_activity_list;
	}

	private OnRefreshListener2<ListView> loadDiscountListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Paging is reset before the search, so the refreshed first page replaces the current
			// rows.
			loadDiscountFlag = 2;
			initDiscountDefaultData();
			searchDiscount();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// cutDiscountPage already points at the next page after the previous success, so no
			// reset is done here.
			loadDiscountFlag = 3;
			searchDiscount();
		}
	};

	private OnClickListener backListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			back();
		}
	};

	private OnClickListener activityTabListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			activityListLv.setVisibility(View.VISIBLE);
			discountListLv.setVisibility(View.GONE);

			setTabBackground(view.getId());

			// The list reloads only when it is empty, so after an empty or failed result a later
			// click retries as a first load with the dialog.
			if (activityList.size() == 0) {
				loadActivityFlag = 1;
				searchActivity();
			} else {
				activityListLv.setVisibility(View.VISIBLE);
				// noDataView is shared by both tabs, so it is hidden again in case the other tab
				// left it showing.
				noDataView.setVisibility(View.GONE);
			}
		}
	};

	private OnClickListener discountTabListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			activityListLv.setVisibility(View.GONE);
			discountListLv.setVisibility(View.VISIBLE);

			setTabBackground(v.getId());
			// Mirrors the activity tab: it fetches only when nothing is cached, otherwise it
			// reveals the kept rows.
			if (discountList.size() == 0) {
				loadDiscountFlag = 1;
				searchDiscount();
			} else {
				discountListLv.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
	};

	private OnRefreshListener2<ListView> loadActivityListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadActivityFlag = 2;
			initActivityDefaultData();
			searchActivity();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadActivityFlag = 3;
			searchActivity();
		}
	};

	private OnItemClickListener activityListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			// the list view's header takes position 0
			position = position - 1;

			// After subtracting the header offset, clicking the first row (view position 1) reads
			// index 0 of activityList.
			ActivityInfo activityInfo = activityList.get(position);

			Intent intent = new Intent(context, ActivityDetailActivity.class);
			intent.putExtra("activity_id", activityInfo.getId());
			// The detail screen receives the activity id plus an isUser extra of 1.
			intent.putExtra("isUser", 1);
			startActivityLeft(intent);
		}
	};

	private OnItemClickListener discountListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same header offset as the activity list.
			position = position - 1;
			DiscountInfo discountInfo = discountList.get(position);
			// Only items whose expire value is 0 open the detail screen; clicks on any other value
			// are ignored.
			if (discountInfo.getExpire() == 0) {
				Intent intent = new Intent(context, DiscountDetailActivity.class);
				intent.putExtra("discount_id", discountInfo.getId());

				startActivityLeft(intent);
			}
		}
	};
}
