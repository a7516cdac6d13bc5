/*
 * Compares the installed version with the one the server reports and offers a download when the
 * server supplies a URL. initData shows the local version name and posts it to "tool.version". A
 * "200" reply is parsed into result, which fills the title and the Base64-decoded update notes.
 * The update button then opens AppUpdateDialog with that URL, and the dialog's callbacks only
 * report errors or cancellation as toasts.
 */
package com.obnotor.house.ui.setting;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.DatatypeConverter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.bean.VersionUpdate;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.AppUpdateDialog;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * @对象描述：检测最新版本
 * 
 */
public class UpdateAppActivity extends BaseActivity {
	// 获取控件
	private Button backBt,updateBt;
	private TextView nativeVersionTv, serverVersionTv, updateContentTv;
	// 获取数据
	private Context context;
	/**
	 * Parsed server reply; it stays null until a request succeeds, and until then the update
	 * button does nothing.
	 */
	VersionUpdate result;
	protected void initViews() {
		TextView topbarRightTv = (TextView) findViewById(R.id.topbar_right_title_tv);
		topbarRightTv.setVisibility(View.GONE);
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		String title = "版本更新";
		topbar.setToolbarCentreText(title);

		updateBt = (Button) findViewById(R.id.update_bt);
		nativeVersionTv = (TextView) findViewById(R.id.native_version_tv);
		serverVersionTv = (TextView) findViewById(R.id.server_version_tv);
		updateContentTv = (TextView) findViewById(R.id.update_content_tv);
	}

	// DEFINE CLICKLSTENERS
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	// 更新App监听
	private View.OnClickListener updteAppListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks are ignored until a reply with a non-empty URL has arrived, including after a
			// failed or rejected request.
			if (result != null && StringUtils.isNotEmpty(result.getUrl())) {
				new AppUpdateDialog(context, appUpdateListener, result.getUrl(),false);
			}
		}
	};

	// 更新监听
	private AppUpdateDialog.AppUpdateListener appUpdateListener = new AppUpdateDialog.AppUpdateListener() {
		@Override
		public void updateError(String msg) {
			CommonUtil.sendToast(UpdateAppActivity.this.context, msg);
		}
		@Override
		public void cancelUpdate() {
			CommonUtil.sendToast(context, "您已取消下载");
		}
	};

	@Override
	protected void initData() {
		context = this;
		// The same version name shown here is what versionUpdate sends to the server.
		nativeVersionTv.setText("本地版本"+" : "+CommonUtil.getVersionName(context));
		versionUpdate();
		
	}
	
	private void doSucessVersionUpdate(String str) {
		// Title and content are each optional; an empty field leaves that view with its layout
		// text.
		result = JSON.parseObject(str, VersionUpdate.class);
		if (StringUtils.isNotEmpty(result.getTitle())) {
			serverVersionTv.setText("最新版本"+" : "+result.getTitle());
		}
		if (StringUtils.isNotEmpty(result.getContent())) {
			/*Base64解码*/
			byte[] decodedBytes = DatatypeConverter.parseBase64Binary(result.getContent());
			String content = new String(decodedBytes);
			updateContentTv.setText("升级内容："+Html.fromHtml(content));
		}
		// With no download URL there is nothing to install, so the update button is hidden.
		if (StringUtils.isEmpty(result.getUrl())) {
			updateBt.setVisibility(View.GONE);
		}
	}
	
	private void doFailedVersionUpdate(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}
	
	/**
	 * Posts the installed version name as JSON in the "data" field; without network nothing is
	 * sent and no dialog opens.
	 */
	private void versionUpdate() {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			data.put("version", CommonUtil.getVersionName(context));
			params.put("data", data.toString());
			HttpUtil.post("tool.version", params,new AsyncHttpResponseHandler() {
				@Override
				
				public void onSuccess(int statusCode, Header[] headers,byte[] bytes) {
					progressDialog.dismiss();
					try {
						String str = new String(bytes,"UTF-8");
						org.json.JSONObject jObject = new org.json.JSONObject(str);
						// Only a "code" of "200" is treated as success; any other code shows the
						// server's "msg", and a malformed body is only logged.
						if (jObject.getString("code").equals("200")) {
							String data = jObject.getString("data");
							doSucessVersionUpdate(data);
						}else {
							String msg = jObject.getString("msg");
							CommonUtil.sendToast(UpdateAppActivity.this.context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable e) {
					// On HTTP failure the dialog closes and the error is only printed, so the
					// server version and notes stay empty.
					progressDialog.dismiss();
					System.out.println("code>>"+statusCode+">>error>>"+e);
				}
			});
			
		}

	}

	@Override
	protected void addListeners() {
		updateBt.setOnClickListener(updteAppListener);
		backBt.setOnClickListener(backListener);
	}

	protected int getContentLayoutId() {
		return R.layout.update_app;
	}
}
