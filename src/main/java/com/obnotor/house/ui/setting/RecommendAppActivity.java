/*
 * Shows a list of recommended apps fetched from the server and opens an app's link when its row is
 * tapped. Once context is set, loadRecommendApp posts a request; the response handler parses the
 * JSON reply and, on code "200", hands the data to doSucessLoadRecommendApp, which stores appList
 * and binds it to the list view through an adapter. The item click listener reads the same
 * appList, so row positions line up with adapter positions. addListeners needs backBt and
 * recommendAppLv, which initViews assigns.
 */
package com.obnotor.house.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.RecommendAppAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.AppInfo;
import com.obnotor.house.bean.AppListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

// 推荐应用
public class RecommendAppActivity extends BaseActivity {

	private ListView recommendAppLv;

	/**
	 * Application context set in initData; the load and toast paths use it, so it must be set
	 * before loadRecommendApp runs.
	 */
	private Context context;
	/**
	 * Null until a successful load; the list has no adapter and so no rows to click before then.
	 */
	private List<AppInfo> appList;

	private Button backBt;

	// 返回按钮事件
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			back();

		}

	};

	@Override
	protected void initViews() {
		// The top bar's right title is hidden because this screen only needs the back button and a
		// centre title.
		TextView rightTitleTv = (TextView) this
				.findViewById(R.id.topbar_right_title_tv);
		rightTitleTv.setVisibility(View.GONE);
		Topbar topbar = new Topbar(this.findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("推荐应用");
		recommendAppLv = (ListView) this.findViewById(R.id.recommend_app_lv);
	}

	/**
	 * Used on the JSON parse failure path, where the dialog was already dismissed in onSuccess;
	 * dismissing it again here is harmless.
	 */
	private void doFailedLoadRecommendApp(String error) {
		CommonUtil.sendToast(context, error);
		progressDialog.dismiss();
	}

	/**
	 * dataStr is the "data" member of the reply, parsed into AppListResult; its list becomes
	 * appList, which the click listener indexes by position.
	 */
	private void doSucessLoadRecommendApp(String dataStr) {
		AppListResult appListResult = JSON.parseObject(dataStr,
				AppListResult.class);
		appList = appListResult.getList();
		RecommendAppAdapter adapter = new RecommendAppAdapter(appList, context);
		recommendAppLv.setAdapter(adapter);
	}

	/**
	 * 
	 * 加载推荐应用
	 * 
	 */
	private void loadRecommendApp() {
		// Without a network the method returns silently: no progress dialog and no request.
		if (CommonUtil.checkNetwork(context) == false) {
			return;
		}

		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		// The request body is a single form field "data" holding the JSON text {"id":"1"}.
		data.put("id", "1");

		params.put("data", data.toString());
		HttpUtil.post(Protocol.RECOMMEND_APP, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						progressDialog.dismiss();
						try {
							// 如果不明确使用UTF-8格式，getString()返回得中文会乱码.
							String responseString = new String(responseBody,
									"UTF-8");
							org.json.JSONObject obj = new org.json.JSONObject(responseString);

							// Only the string code "200" counts as success; any other code shows
							// the server's "msg" text as a toast and leaves the list unchanged.
							if (obj.getString("code").equals("200")) {
								String dataStr = obj.getString("data");
								doSucessLoadRecommendApp(dataStr);
							} else {
								String errorStr = obj.getString("msg");
								CommonUtil.sendToast(context, errorStr);
							}

						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
							System.out.println("e1>>" + e1);
						} catch (JSONException e2) {
							e2.printStackTrace();
							System.out.println("e2>>" + e2);
							doFailedLoadRecommendApp("加载推荐应用失败");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Transport failures only dismiss the dialog and log; the user sees no
						// message.
						progressDialog.dismiss();
						System.out.println("code>>" + statusCode + ">>error>>"
								+ error);
					}
				});

	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();
		loadRecommendApp();
	}

	private AdapterView.OnItemClickListener recommendAppListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position indexes appList directly, which matches because the adapter was built from
			// this same list.
			AppInfo appInfo = appList.get(position);
			// Rows with an empty or null URL do nothing when tapped.
			if (StringUtils.isNotEmpty(appInfo.getUrl())) {
				Uri uri = Uri.parse(appInfo.getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		recommendAppLv.setOnItemClickListener(recommendAppListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.recommend_app;
	}

}
