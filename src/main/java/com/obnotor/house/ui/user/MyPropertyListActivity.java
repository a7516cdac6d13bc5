/*
 * Shows the signed-in user's saved property lists in tabs and fetches each list from the server
 * page by page. Tapping a tab header or a radio button sets the shared fields type,
 * loadPropertyFlag and the paging counters, then calls searchProperty. searchProperty posts a JSON
 * request and passes the reply's data to doSucessSearchProperty, which fills propertyList. That
 * list is shared by reference with the inner adapter. Row delete buttons call back into the
 * activity, which removes the row locally for browse history or through a server call for the
 * other tabs. Tapping a row opens the property detail screen.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.obnotor.house.bean.property.Property;
import com.obnotor.house.bean.property.PropertyListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.widget.RoundImageView;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class MyPropertyListActivity extends BaseActivity {
	private TextView browseTv, collectTv, whatTv, askTv;
	private RelativeLayout browseRl, collectRl, whatRl, askRl;
	private PullToRefreshListView propertyListLv;
	private Button backBt;
	private UserPropertyItemAdapter propertyAdapter;
	private List<Property> propertyList;
	private View noDataView;
	/**
	 * Paging state that initDefaultData resets to size 10, total 0 and page 1; cutPage is the page
	 * number sent with the next request.
	 */
	private int pageSize;
	private int totalPage;
	private int cutPage;
	/**
	 * Selected list: 0 is browse history from local storage; 1, 2 and 3 are sent to the server as
	 * the type together with the user id.
	 */
	private int type;
	/**
	 * Load mode: 1 is a first or tab load, which shows the progress dialog; 2 is pull-down, which
	 * replaces the list; 3 is pull-up, which appends the next page.
	 */
	private int loadPropertyFlag;
	/**
	 * Copied into the adapter only when a non-empty page arrives, so a tab switch changes
	 * delete-button visibility only once that tab's first results load.
	 */
	private boolean deletePropertyFlag;
	private Context context;
	private String uid;
	/**
	 * Comma-separated ids of browsed properties, read from the "property_id" preference; sent
	 * unchanged as the id for type 0.
	 */
	private String propertyIds;
	/**
	 * Tab index the indicator image sits at; it is the start position of the next slide animation.
	 */
	private int lastIndex;
	/**
	 * Set to 0 in initData, so the indicator moves to its new tab without visible motion.
	 */
	private int duration;
	private ImageView mImageView;
	private RadioGroup radio_group;
	private RadioButton radio_browse;
	/**
	 * A quarter of the screen width, rounded; it is the indicator width and the step between tab
	 * positions.
	 */
	private int item_width;

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	private View.OnClickListener browseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			type = 0;
			loadPropertyFlag = 1;
			deletePropertyFlag = true;
			initDefaultData();
			setSelectTabBackground(v.getId());
			// Slides the indicator from the old tab to the new one; with item_width 270, going
			// from tab 0 to tab 2 moves it from x 0 to x 540.
			Animation translateAnimation = new TranslateAnimation(lastIndex
					* item_width, type * item_width, 0, 0);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(duration);
			mImageView.startAnimation(translateAnimation);
			// Updated after the animation starts, so the next tab switch begins from this tab.
			lastIndex = type;
			searchProperty();
		}
	};

	private View.OnClickListener collectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			type = 1;
			loadPropertyFlag = 1;
			initDefaultData();
			deletePropertyFlag = true;
			setSelectTabBackground(v.getId());
			Animation translateAnimation = new TranslateAnimation(lastIndex
					* item_width, type * item_width, 0, 0);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(duration);
			mImageView.startAnimation(translateAnimation);
			lastIndex = type;
			// Server-backed tabs need the stored user id, so a logged-out user is sent to
			// LoginActivity with request code 0 and the rows already on screen stay.
			if (AppConfig.getInstance().isLogin()) {
				searchProperty();
			} else {
				startActivityLeft(new Intent(context, LoginActivity.class), 0);
			}
		}
	};

	private View.OnClickListener whatListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			type = 2;
			loadPropertyFlag = 1;
			// Delete buttons are hidden for this tab, but only after its first non-empty page
			// passes the flag to the adapter.
			deletePropertyFlag = false;
			setSelectTabBackground(v.getId());
			Animation translateAnimation = new TranslateAnimation(lastIndex
					* item_width, type * item_width, 0, 0);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(duration);
			mImageView.startAnimation(translateAnimation);
			lastIndex = type;
			initDefaultData();
			if (AppConfig.getInstance().isLogin()) {
				searchProperty();
			} else {
				startActivityLeft(new Intent(context, LoginActivity.class), 0);
			}
		}
	};

	private View.OnClickListener askListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only this header sets type 3; the radio group has no case for it.
			type = 3;
			setSelectTabBackground(v.getId());
			loadPropertyFlag = 1;
			initDefaultData();
			Animation translateAnimation = new TranslateAnimation(lastIndex
					* item_width, type * item_width, 0, 0);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(duration);
			mImageView.startAnimation(translateAnimation);
			lastIndex = type;
			deletePropertyFlag = false;
			if (AppConfig.getInstance().isLogin()) {
				searchProperty();
			} else {
				startActivityLeft(new Intent(context, LoginActivity.class), 0);
			}
		}
	};

	private PullToRefreshBase.OnRefreshListener2<ListView> loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resets to page 1, so the reply replaces the list instead of appending to it.
			loadPropertyFlag = 2;
			initDefaultData();
			searchProperty();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Keeps cutPage, which the last success already advanced, so the reply is appended as
			// the next page.
			loadPropertyFlag = 3;
			searchProperty();
		}
	};

	// 新盘点击事件
	private AdapterView.OnItemClickListener propertyListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// One is subtracted from the list-view position before indexing propertyList, so
			// position 1 opens the first property.
			Property property = propertyList.get(position - 1);
			Intent propertyIntent = new Intent(context,
					NewPropertyDetailActivity.class);
			propertyIntent.putExtra("property_id", property.getId());
			startActivityLeft(propertyIntent);
		}
	};

	@Override
	protected void initViews() {
		TextView rightTv = (TextView) findViewById(R.id.topbar_right_title_tv);
		rightTv.setVisibility(View.GONE);
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("我的新房");
		browseRl = (RelativeLayout) findViewById(R.id.browse_rl);
		collectRl = (RelativeLayout) findViewById(R.id.collect_rl);
		whatRl = (RelativeLayout) findViewById(R.id.what_rl);
		askRl = (RelativeLayout) findViewById(R.id.ask_rl);

		browseTv = (TextView) findViewById(R.id.browse_tv);
		collectTv = (TextView) findViewById(R.id.collect_tv);
		whatTv = (TextView) findViewById(R.id.what_tv);
		askTv = (TextView) findViewById(R.id.ask_tv);

		propertyListLv = (PullToRefreshListView) findViewById(R.id.property_list_lv);
		mImageView = (ImageView) findViewById(R.id.img1);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Rounds a quarter of the width to the nearest pixel: with 1081 px, 1081 / 4.0 = 270.25,
		// plus 0.5 gives 270.75, which truncates to 270.
		item_width = (int) ((metrics.widthPixels / 4.0) + 0.5);
		mImageView.getLayoutParams().width = item_width;
		noDataView = findViewById(R.id.no_data_view);
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		radio_browse = (RadioButton) findViewById(R.id.radio_browse);
	}

	/**
	 * Browse history lives only in preferences, so deletion rewrites the stored id string and
	 * drops the row without a network call; for example, removing "7" from "5,7,9" gives "5,,9",
	 * which collapses to "5,9".
	 */
	private void deleteBrowseHouse(String id, int position) {
		propertyIds = SharedPreferencesUtil.getSetting(context, "property_id");
		propertyIds = propertyIds.replaceAll(id, "");
		propertyIds = propertyIds.replaceAll(",,", ",");
		// Removing the last or first id leaves a stray comma; for example, "5,7," becomes "5,7".
		if (propertyIds.endsWith(",")) {
			propertyIds = propertyIds.substring(0, propertyIds.length() - 1);
		}

		if (propertyIds.startsWith(",")) {
			propertyIds = propertyIds.substring(1, propertyIds.length());
		}
		SharedPreferencesUtil
				.setSetting(context, "property_id", propertyIds);
		propertyList.remove(position);
		propertyAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks the server to remove the item, using the uid cached by the last server-backed search;
	 * when offline it does nothing. The row at the position captured when the row was bound is
	 * removed only when the reply code is "200".
	 */
	private void cancelCollectHouse(String id, final int position) {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			json.put("userid", uid);
			json.put("type", "1");
			json.put("id", id);
			params.put("data", json.toString());
			HttpUtil.post(Protocol.CANCEL_COLLECT_HOUSE, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] resonseBody) {
							// The dialog is dismissed before parsing, so a malformed reply is only
							// logged and the row stays.
							progressDialog.dismiss();
							String response;
							try {
								response = new String(resonseBody, "UTF-8");
								org.json.JSONObject jsonObject = new org.json.JSONObject(
										response);
								if (jsonObject.getString("code").equals("200")) {
									propertyList.remove(position);
									propertyAdapter.notifyDataSetChanged();
								} else {
									String error_info = jsonObject
											.getString("msg");
									CommonUtil.sendToast(context, error_info);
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] resonseBody, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>"
									+ error);
						}
					});
		}
	}

	/**
	 * Has the same payload and reply handling as cancelCollectHouse but posts to
	 * "user.delConsult".
	 */
	private void deleteAsk(String id, final int position) {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			json.put("userid", uid);
			json.put("type", "1");
			json.put("id", id);
			params.put("data", json.toString());
			HttpUtil.post("user.delConsult", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] resonseBody) {
					progressDialog.dismiss();
					String response;
					try {
						response = new String(resonseBody, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(
								response);
						if (jsonObject.getString("code").equals("200")) {
							propertyList.remove(position);
							propertyAdapter.notifyDataSetChanged();
						} else {
							String error_info = jsonObject
									.getString("msg");
							CommonUtil.sendToast(context, error_info);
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
				public void onFailure(int statusCode, Header[] headers,
						byte[] resonseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>"
							+ error);
				}
			});
		}
	}

	/**
	 * Rewinds paging to the first page of 10 items; the list contents are left alone.
	 */
	private void initDefaultData() {
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	/**
	 * Greys all four tab labels and then blackens the one matching selectId; an id that matches no
	 * tab leaves all four grey.
	 */
	private void setSelectTabBackground(int selectId) {
		browseTv.setTextColor(getResources().getColor(R.color.gray));
		collectTv.setTextColor(getResources().getColor(R.color.gray));
		whatTv.setTextColor(getResources().getColor(R.color.gray));
		askTv.setTextColor(getResources().getColor(R.color.gray));
		switch (selectId) {
		case R.id.browse_rl:
			browseTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.collect_rl:
			collectTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.what_rl:
			whatTv.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.ask_rl:
			askTv.setTextColor(getResources().getColor(R.color.black));
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// The order matters: context, propertyIds and the adapter must be set before
		// searchProperty, because the request reads the first two and the success callback uses
		// the adapter.
		initDefaultData();
		setSelectTabBackground(R.id.browse_rl);
		context=getApplicationContext();
		type=0;
		propertyList =new ArrayList<Property>();
		deletePropertyFlag = true;
		propertyAdapter = new UserPropertyItemAdapter(propertyList, context);
		propertyListLv.setAdapter(propertyAdapter);
		loadPropertyFlag = 1;
		duration = 0;
		propertyIds = SharedPreferencesUtil.getSetting(context, "property_id");
		searchProperty();
		radio_browse.setChecked(true);
	}

	/**
	 * A non-200 reply shows the server's message and swaps the list for the empty view.
	 */
	private void doFailedSearchProperty(String errorInfo) {
		CommonUtil.sendToast(context, errorInfo);
		progressDialog.dismiss();
		propertyListLv.onRefreshComplete();
		propertyListLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	/**
	 * An empty or missing list in a successful reply shows the empty view, ends the refresh and
	 * leaves paging unchanged.
	 */
	private void doSucessSearchProperty(String response) {
		// The data field is parsed again, this time into the typed list result.
		PropertyListResult newPropertyListResult = JSON.parseObject(response,
				PropertyListResult.class);
		if (newPropertyListResult.getList() != null
				&& newPropertyListResult.getList().size() > 0) {
			propertyListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Modes 1 and 2 replace the contents of propertyList, mode 3 appends to it, and any
			// other value leaves it unchanged.
			switch (loadPropertyFlag) {
			case 1:
			case 2:
				// Only the adapter's cached view map is cleared here; the rows themselves are
				// replaced through the shared propertyList.
				propertyAdapter.clearAll();
				propertyList.clear();
				propertyList.addAll(newPropertyListResult.getList());
				break;
			case 3:
				propertyList.addAll(newPropertyListResult.getList());
				break;
			default:
				break;
			}
			propertyAdapter.deleteProperty(deletePropertyFlag);
			propertyAdapter.notifyDataSetChanged();
			propertyListLv.onRefreshComplete();
			// 设置分页组件
			int totalCount = newPropertyListResult.getCount();
			cutPage += 1;
			// Rounds up to whole pages: a count of 25 with a page size of 10 gives 25 % 10 = 5, so
			// there are 25 / 10 + 1 = 3 pages.
			totalPage = (totalCount % pageSize) == 0 ? (totalCount / pageSize)
					: (totalCount / pageSize) + 1;
			// After the third of 3 pages cutPage becomes 4, which is greater than 3, so pull-up is
			// switched off and only pull-down refresh remains; until then both directions work.
			if (cutPage > totalPage) {
				propertyListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				propertyListLv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			// The paging counters are left untouched here, so a later pull-up asks for the same
			// page again.
			propertyListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			propertyListLv.onRefreshComplete();
		}
	}

	/**
	 * Builds one request from the current type and paging fields, posts it, and routes the reply
	 * to the success or failure helper.
	 */
	private void searchProperty() {
		if (CommonUtil.checkNetwork(context)) {
			// Only first or tab loads show the dialog and reset paging; refresh modes rely on
			// their listeners having set cutPage already.
			if (loadPropertyFlag == 1) {
				showProgressDialog();
				initDefaultData();
			}
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			// pagesize is sent as a string while offset carries the page number as an integer.
			json.put("pagesize", pageSize + "");
			json.put("offset", cutPage);
			String url;
			if (type == 0) {
				json.put("id", propertyIds);
				url = Protocol.USER_BROWSE_PROPERTY;
			} else {
				// The user id is read again from preferences on each server-backed search, and the
				// delete calls reuse it.
				uid = SharedPreferencesUtil.getSetting(context, "user_id");
				json.put("type", type);
				json.put("userid", uid);
				url = Protocol.USER_PROPERTY;
			}
			params.put("data", json.toString());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] resonseBody) {
					progressDialog.dismiss();
					String response;
					try {
						response = new String(resonseBody, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(
								response);
						// Only the string "200" counts as success; any other code goes to the
						// failure helper with the reply's msg.
						if (jsonObject.getString("code").equals("200")) {
							propertyListLv.setVisibility(View.VISIBLE);
							noDataView.setVisibility(View.GONE);
							String data = jsonObject.getString("data");
							doSucessSearchProperty(data);
						} else {
							doFailedSearchProperty(jsonObject.getString("msg"));
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>" + e2);
						// A JSON parse error ends the pull animation, but an encoding error does
						// not.
						propertyListLv.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] resonseBody, Throwable error) {
					// A transport failure only ends the dialog and the refresh; the list and
					// paging are left as they were.
					progressDialog.dismiss();
					propertyListLv.onRefreshComplete();
					System.out.println("code>>" + statusCode + ">>error>>"
							+ error);
				}
			});
		} else {
			// When offline no request is sent; only a pending pull refresh is ended.
			propertyListLv.onRefreshComplete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 from any started activity reloads using the current type, load mode
		// and page.
		if (resultCode == 1) {
			searchProperty();
		}
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		browseRl.setOnClickListener(browseListener);
		collectRl.setOnClickListener(collectListener);
		whatRl.setOnClickListener(whatListener);
		askRl.setOnClickListener(askListener);
		propertyListLv.setOnRefreshListener(loadPropertyListener);
		propertyListLv.setOnItemClickListener(propertyListener);
		radio_group.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * Mirrors the tab header listeners without the indicator animation or label colours, and it
	 * has no case for type 3.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_browse: //最近浏览
				type = 0;
				loadPropertyFlag = 1;
				deletePropertyFlag = true;
				initDefaultData();

				lastIndex = type;
				searchProperty();
				break;
			case R.id.radio_collect: //我的收藏
				type = 1;
				loadPropertyFlag = 1;
				initDefaultData();
				deletePropertyFlag = true;
				lastIndex = type;
				if (AppConfig.getInstance().isLogin()) {
					searchProperty();
				} else {
					startActivityLeft(new Intent(context, LoginActivity.class), 0);
				}
				
				break;
			case R.id.radio_want: //我看中的
				type = 2;
				loadPropertyFlag = 1;
				deletePropertyFlag = false;
				lastIndex = type;
				initDefaultData();

				if (AppConfig.getInstance().isLogin()) {
					searchProperty();
				} else {
					startActivityLeft(new Intent(context, LoginActivity.class), 0);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.my_property_list;
	}

	/**
	 * Binds each Property in the shared list to a row and wires its delete button back to the
	 * outer activity.
	 */
	public class UserPropertyItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<Property> list;
		private Context mContext;
		private boolean deletePropertyFlag;
		private Map<Integer, View> viewMap;

		public UserPropertyItemAdapter(List<Property> list,
				Context mContext) {
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(this.mContext);
			this.list = list;
			this.viewMap = new HashMap<Integer, View>();
		}

		public void clearAll() {
			viewMap.clear();
		}

		/**
		 * Controls whether getView shows the delete button; the activity passes its own flag in
		 * only after each non-empty load.
		 */
		public void deleteProperty(boolean flag) {
			deletePropertyFlag = flag;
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
		public int getCount() {
			return list.size();
		}

		/**
		 * Returns the position rather than the Property, so callers read from propertyList
		 * directly.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, so nothing carries
			// over from a recycled row.
			View layout = inflater.inflate(R.layout.user_property_item, null);
			TextView name_tv = (TextView) layout
					.findViewById(R.id.property_name_tv);
			TextView area_name_tv = (TextView) layout
					.findViewById(R.id.area_name_tv);
			TextView address_name_tv = (TextView) layout
					.findViewById(R.id.address_name_tv);
			TextView price_name_tv = (TextView) layout
					.findViewById(R.id.price_name_tv);
			TextView discount_name_tv = (TextView) layout
					.findViewById(R.id.discount_name_tv);
			
			ImageView activity_statu_iv = (ImageView) layout
					.findViewById(R.id.activity_statu_iv);
			ImageView discount_statu_iv = (ImageView) layout
					.findViewById(R.id.discount_statu_iv);
			ImageView open_statu_iv = (ImageView) layout
					.findViewById(R.id.open_statu_iv);

			final Property bean = list.get(i);
			// Empty fields leave the layout's default text in place.
			if (StringUtils.isNotEmpty(bean.getName())) {
				name_tv.setText(bean.getName());
			}
			if (StringUtils.isNotEmpty(bean.getPrice())) {
				price_name_tv.setText(bean.getPrice());
			}
			if (StringUtils.isNotEmpty(bean.getAddress())) {
				address_name_tv.setText(bean.getAddress());
			}
			if (StringUtils.isNotEmpty(bean.getRegionName())) {
				area_name_tv.setText(bean.getRegionName());
			}
			if (StringUtils.isNotEmpty(bean.getFeaturesTxt())) {
				discount_name_tv.setText(bean.getFeaturesTxt());
			}
			//3表示已开盘
			if(bean.getStaus()==3){
				open_statu_iv.setVisibility(View.VISIBLE);
			}else{
				open_statu_iv.setVisibility(View.GONE);
			}
			// The activity and coupon badges appear only when the flag equals exactly 1.
			if(bean.getHaveHuodong()==1){
				activity_statu_iv.setVisibility(View.VISIBLE);
			}else{
				activity_statu_iv.setVisibility(View.GONE);
			}
			if(bean.getHaveCoupon()==1){
				discount_statu_iv.setVisibility(View.VISIBLE);
			}else{
				discount_statu_iv.setVisibility(View.GONE);
			}
			String logoUrl = bean.getLogo();
			RoundImageView property_pic_iv = (RoundImageView) layout.findViewById(R.id.property_pic_iv);
			// An empty logo falls back to a fixed placeholder image address.
			if (StringUtils.isNotEmpty(logoUrl)) {
				imageLoader.displayImage(logoUrl, property_pic_iv, imageOptions);
			} else {
				imageLoader.displayImage("http://images.example/007/201407/floors_img/217_f_1406689919815_M.jpg", property_pic_iv, imageOptions);
			}
			Button deletePropertyBt = (Button) layout.findViewById(R.id.delete_property_bt);
			// When the flag is false the button is hidden and gets no listener.
			if (deletePropertyFlag) {
				deletePropertyBt.setVisibility(View.VISIBLE);
				deletePropertyBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// type is read from the activity when the button is tapped, not when the
						// row was bound: 0 deletes locally, 2 calls deleteAsk, and any other value
						// cancels a collection.
						if (type == 0) {
							deleteBrowseHouse(bean.getId(), i);
						} else {
							if(type == 2){
								deleteAsk(bean.getId(), i);
							} else {
								cancelCollectHouse(bean.getId(), i);
							}
						}
					}
				});
			} else {
				deletePropertyBt.setVisibility(View.GONE);
			}
			return layout;
		}
	}
}
