/*
 * Shows the listing entries that belong to one id from the launching Intent, grouped under a row
 * of tabs. initData reads the id, resets paging values and posts the id to the server. A reply
 * whose code is "200" is parsed by doSucessLoad into one NewFangYuanListBean per key of its "list"
 * object, each holding MoreFangYuanList entries. A tab is built per group; the first is
 * highlighted and its entries are bound to the list through setHouseApartmentInfo, which later tab
 * clicks call again. Tapping an entry opens the detail screen with that entry's id, and the parse
 * errors caught along the way swap the list for the empty-state view.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.MoreFangYuanList;
import com.obnotor.house.bean.NewFangYuanListBean;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.MyListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class IntroductionListActivity extends BaseActivity {
	private int cutPage; // 当前页数
	private int totalPage;// 页数总数
	private int loadPropertyFlag; // 列表页可加载标识符
	private int pageSize;// 分页参数，页尺寸
	/**
	 * Application context set in initData; used for the network check, toasts, adapters and the
	 * detail Intent.
	 */
	private Context context;
	private Button head_back_bt;
	private MyListView propertyListLv;
	private LinearLayout btn_layout;
	private View noDataView;
	private MoreListAdapter propertyAdapter;
	/**
	 * Entries of the currently selected tab; reassigned by setHouseApartmentInfo and read by the
	 * item click handler.
	 */
	private List<MoreFangYuanList> propertyList;
	/**
	 * id comes from the Intent's "id" extra and is the only request value; hx_ts comes from the
	 * parsed reply and is handed to every adapter built.
	 */
	private String id, hx_ts;

	/**
	 * One group per key of the reply's "list" object, in the order the key iterator returns them;
	 * tab index i always refers to group index i.
	 */
	private List<NewFangYuanListBean> list_fangyuan;

	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			// The clicked position indexes propertyList directly, so it relies on the adapter
			// shown having been built from that same list.
			Intent intent = new Intent(context, IntroductionDetailActivity.class);
			intent.putExtra("id", propertyList.get(position).getId());
			startActivityLeft(intent);
		}
	};
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_introduction_list;
	}

	@Override
	protected void initViews() {
		propertyListLv = (MyListView) findViewById(R.id.property_list_lv);
		noDataView = findViewById(R.id.no_data_view);
		head_back_bt = (Button) findViewById(R.id.head_back_bt);
		btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// Null when the extra is absent; nothing here checks it before the request is sent.
		id = getIntent().getStringExtra("id");
		initDefaultData();
		loadListDetail();
	}

	private void initDefaultData() {
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	private void loadListDetail() {
		// Without a network connection nothing is requested and no message or empty-state view is
		// shown.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			// The id is wrapped in a JSON object and sent as one form field, e.g.
			// data={"id":"12"}.
			params.put("data", jsonObject.toString());

			// 更多入口
			HttpUtil.post(Protocol.HUXING_LIST_MORE, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Dismissed first so the dialog closes even when parsing below throws.
							progressDialog.dismiss();
							try {
								String content = new String(responseBody,
										"UTF-8");
								org.json.JSONObject res = new org.json.JSONObject(content);
								String code = res.getString("code");
								// Only the exact text "200" counts as success; any other code
								// shows the server's msg as a toast and leaves the list untouched.
								if (code.equals("200")) {
									String json = res.getString("data");
									doSucessLoad(json);
								} else {
									String msg = res.getString("msg");
									CommonUtil.sendToast(context, msg);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>" + e);
								propertyListLv.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A network or HTTP failure only closes the dialog and logs; no toast
							// or empty view appears.
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		}
	}

	private void doSucessLoad(String json) {
		// fastjson reads the reply only to obtain the reward text; the groups themselves are
		// parsed with org.json below.
		IntroductionListInfo introductionInfo = JSON.parseObject(json,IntroductionListInfo.class);
		hx_ts = introductionInfo.getHxTs();
		try {
			org.json.JSONObject res = new org.json.JSONObject(json);
			// Throws JSONException when "list" is missing, which shows the empty-state view; its
			// text is re-parsed below as an object whose keys name groups and whose values are
			// arrays of entries, e.g. {"A":[{"id":"5"}]}.
			String content_str = res.getString("list");

			if (StringUtils.isNotEmpty(content_str)) {
				// 生成list
				list_fangyuan = new ArrayList<NewFangYuanListBean>();
				org.json.JSONObject jo = new org.json.JSONObject(content_str);
				Iterator<?> it = jo.keys();

				while (it.hasNext()) {
					// A fresh list per key, so groups never share entry objects.
					List<MoreFangYuanList> content = new ArrayList<MoreFangYuanList>();
					String key = it.next().toString();
					JSONArray ja = jo.getJSONArray(key);
					NewFangYuanListBean newFangYuanListBean = new NewFangYuanListBean();
					newFangYuanListBean.setKey(key);

					for (int i = 0; i < ja.length(); i++) {
						org.json.JSONObject jso = ja.getJSONObject(i);
						MoreFangYuanList propertyInfo = new MoreFangYuanList();
						Iterator<?> itt = jso.keys();

						// Keys are matched one at a time: unknown keys are ignored and absent ones
						// leave that field unset on the entry.
						while (itt.hasNext()) {
							String key1 = itt.next().toString();
							if (key1.equals("id")) {
								// + "" turns each value into text, so the number 15 becomes "15"
								// and a JSON null becomes the text "null".
								propertyInfo.setId(jso.get(key1) + "");
							}
							
							if (key1.equals("logo")) {
								propertyInfo.setLogo(jso.get(key1) + "");
							}
							
							if (key1.equals("buildingId")) {
								propertyInfo.setBuildingId(jso.get(key1) + "");
							}
							
							if (key1.equals("buildingName")) {
								propertyInfo.setBuildingName(jso.get(key1) + "");
							}
							
							if (key1.equals("area")) {
								propertyInfo.setArea(jso.get(key1) + "");
							}
							
							if (key1.equals("totalPrice")) {
								propertyInfo.setTotalPrice(jso.get(key1) + "");
							}
							
							if (key1.equals("unit")) {
								propertyInfo.setUnit(jso.get(key1) + "");
							}
							
							if (key1.equals("shi")) {
								propertyInfo.setShi(jso.get(key1) + "");
							}
							
							if (key1.equals("ting")) {
								propertyInfo.setTing(jso.get(key1) + "");
							}
							
							if (key1.equals("wei")) {
								propertyInfo.setWei(jso.get(key1) + "");
							}
							
							if (key1.equals("propertyType")) {
								propertyInfo.setPropertyType(jso.get(key1) + "");
							}
							
							if (key1.equals("roomNumber")) {
								propertyInfo.setRoomNumber(jso.get(key1) + "");
							}
							
							if (key1.equals("status")) {
								propertyInfo.setStatus(jso.get(key1) + "");
							}
							if (key1.equals("curFloor")) {
								propertyInfo.setCurFloor(jso.get(key1) + "");
							}
							if (key1.equals("totalFloor")) {
								propertyInfo.setTotalFloor(jso.get(key1) + "");
							}
							if (key1.equals("zhuangxiu")) {
								propertyInfo.setZhuangxiu(jso.get(key1) + "");
							}
							if (key1.equals("louceng")) {
								propertyInfo.setLouceng(jso.get(key1) + "");
							}

						}
						content.add(propertyInfo);
					}
					newFangYuanListBean.setContent(content);
					list_fangyuan.add(newFangYuanListBean);

				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			propertyListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			return;
		}

		try {
			// If list_fangyuan was never assigned, this line throws and the outer catch shows the
			// empty-state view.
			final TextView[] button = new TextView[list_fangyuan.size()];
			for (int i = 0; i < list_fangyuan.size(); i++) {
				button[i] = new TextView(this);
				button[i].setText(list_fangyuan.get(i).getKey());
				button[i].setTextColor(Color.BLACK);
				button[i].setBackgroundColor(Color.WHITE);
				// Padding and minimum sizes are raw pixel values, not dp.
				button[i].setPadding(30, 0, 30, 0);
				button[i].setMinimumWidth(30);
				button[i].setGravity(Gravity.CENTER);
				button[i].setMinimumHeight(30);
				// 设置可选中 默认没有颜色表示未选中
				getResources().getDimension(
						R.dimen.dimen_70_dip);
				// Each tab is a fixed 80 pixels high with weight 1, so the tabs share the row's
				// spare width equally.
				button[i].setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 80, 1.0f));
				// Runs on every pass, but the outcome is that the first tab starts highlighted,
				// matching the setHouseApartmentInfo(0) call below.
				button[0].setTextColor(Color.RED);
				button[0].setBackgroundColor(Color.parseColor("#EEEEEE"));

				btn_layout.addView(button[i]);
				// Copied to a final local so the click handler captures this tab's index.
				final int j = i;
				button[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 如果该项被选中
						// 设置被选中的项目颜色为灰色 其他项目为白色
						button[j].setTextColor(Color.RED);
						button[j].setBackgroundColor(Color.parseColor("#EEEEEE"));
						
						// Resets every other tab, so exactly one tab is highlighted after any
						// click.
						for (int n = 0; n < list_fangyuan.size(); n++) {
							if (n != j) {
								button[n].setTextColor(Color.BLACK);
								button[n].setBackgroundColor(Color.WHITE);
							}
						}
						setHouseApartmentInfo(j);
					}
				});
				
			}

			// Skips the initial selection when "list" held an object with no keys.
			if (list_fangyuan.size() > 0) {
				setHouseApartmentInfo(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			propertyListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);

		}
	}

	private void setHouseApartmentInfo(int position) {
		// A group with an empty key is not shown; the previous adapter and propertyList then stay
		// in place.
		if (StringUtils.isNotEmpty(list_fangyuan.get(position).getKey())) {
			propertyList = list_fangyuan.get(position).getContent();
			// Builds a new adapter on each selection instead of updating the old one, passing the
			// reply's reward text along.
			propertyAdapter = new MoreListAdapter(context, propertyList,hx_ts);
			propertyListLv.setAdapter(propertyAdapter); // 设置适配器页面显示
		}

	}

	/**
	 * Shows the message, closes the dialog and switches to the empty-state view in one step.
	 */
	private void doFailedLoad(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
		propertyListLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void addListeners() {
		// The item listener reads propertyList, which is set only once a group is selected; before
		// that the list has no adapter and no rows to click.
		propertyListLv.setOnItemClickListener(listItemClickListener);
		head_back_bt.setOnClickListener(backListener);
	}
}
