/*
 * Loads every review of one property from REPLY_ONLIY and shows the score, the review count and a
 * list that AllReplyAdapter renders. A static reference to the showing instance lets reloadCurrent
 * fetch again from outside. It is set in initData and cleared in onDestroy. The list sits in a
 * scroll view, so after each load its height is set from its children, and it then grows by the
 * heights that AllReplyAdapter broadcasts under the action "setHeight".
 */
package com.obnotor.house.ui.property;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.property.PropertyReplyOne;
import com.obnotor.house.bean.property.ReplyList;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 楼盘的全部点评及其回复（extra property_id）。点赞、回复由 AllReplyAdapter 处理，
 * 回复成功后它调用 reloadCurrent() 重新加载
 */
public class PropertyAllReplyDetailActivity extends BaseActivity {

	/** 正在显示的点评界面，供 reloadCurrent() 使用 */
	private static PropertyAllReplyDetailActivity current;

	/**
	 * Application context, used for the network check, toasts, stored settings and the adapter.
	 */
	private Context context;
	private Button backBt;
	private TextView scoreTv;
	private TextView countTv;
	private ListView replyLv;
	private View noDataView;
	private String propertyId;
	/**
	 * Shared with the adapter and refilled in place, so notifyDataSetChanged is enough for new
	 * rows to show.
	 */
	private List<ReplyList> replyList = new ArrayList<ReplyList>();
	private AllReplyAdapter replyAdapter;

	/**
	 * 点评列表在 ScrollView 中不滚动，AllReplyAdapter 广播每条点评下回复列表的高度，加到点评列表的高度上
	 */
	private BroadcastReceiver setHeightReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ViewGroup.LayoutParams params = replyLv.getLayoutParams();
			// Heights add up rather than replace one another. A list at 600 px that receives 120
			// and then 80 ends at 800 px. A broadcast without "height" adds 0.
			params.height += intent.getIntExtra("height", 0);
			replyLv.setLayoutParams(params);
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_property_all_reply;
	}

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("楼盘点评");
		scoreTv = (TextView) findViewById(R.id.koubei_score_tv);
		countTv = (TextView) findViewById(R.id.koubei_count_tv);
		replyLv = (ListView) findViewById(R.id.reply_lv);
		noDataView = findViewById(R.id.no_data_view);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// Set before the first load so reloadCurrent reaches this instance; a newer instance
		// overwrites it.
		current = this;
		propertyId = getIntent().getStringExtra("property_id");
		replyAdapter = new AllReplyAdapter(context, replyList, propertyId);
		replyLv.setAdapter(replyAdapter);
		IntentFilter filter = new IntentFilter("setHeight");
		// The overload with an export flag exists from Android 13. RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(setHeightReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(setHeightReceiver, filter);
		}
		loadKouBeiDetail();
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in initData; the receiver touches replyLv, which belongs to
		// this screen.
		unregisterReceiver(setHeightReceiver);
		// Cleared only if no newer screen has taken the reference, so closing an older screen does
		// not stop reloads for the one showing.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	/**
	 * 重新加载正在显示的点评界面
	 */
	public static void reloadCurrent() {
		// Does nothing when no review screen is alive.
		if (current != null) {
			current.loadKouBeiDetail();
		}
	}

	private void loadKouBeiDetail() {
		// Without network nothing is sent and the screen keeps what it shows.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			data.put("id", propertyId);
			data.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
			params.put("data", data.toString());
			HttpUtil.post(Protocol.REPLY_ONLIY, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] headers, byte[] responseBody) {
					dissmissProgressDialog();
					try {
						// The body is decoded as UTF-8. Only code "200" leads to parsing data; any
						// other code shows msg as a toast.
						org.json.JSONObject json = new org.json.JSONObject(new String(responseBody, "UTF-8"));
						if (json.getString("code").equals("200")) {
							doSucessLoad(json.getString("data"));
						} else {
							CommonUtil.sendToast(context, json.getString("msg"));
						}
					} catch (UnsupportedEncodingException e) {
						// Decode and JSON errors are only printed. The dialog is already dismissed
						// and the old rows stay.
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
					dissmissProgressDialog();
					System.out.println("code>>" + code + ">>error>>" + error);
				}
			});
		}
	}

	private void doSucessLoad(String data) {
		PropertyReplyOne replyOne = JSON.parseObject(data, PropertyReplyOne.class);
		if (replyOne.getKoubei() != null) {
			// The score is set only when a koubei block is present; otherwise it keeps its
			// previous text.
			scoreTv.setText(replyOne.getKoubei().getIndex() + "分");
		}
		countTv.setText("共" + replyOne.getCount() + "条点评");
		// Clearing first makes every load a full replacement, so a reload after a reply does not
		// duplicate rows.
		replyList.clear();
		if (replyOne.getList() != null) {
			replyList.addAll(replyOne.getList());
		}
		replyAdapter.notifyDataSetChanged();
		// Runs after notifyDataSetChanged so the measured height covers the new rows.
		AllReplyAdapter.setListViewHeightBasedOnChildren(replyLv);
		// An empty or missing list shows the no-data view instead.
		noDataView.setVisibility(replyList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
