/*
 * Shows the activity disclaimer held in the shared system configuration. initData first reads the
 * SystemConfig cached on AppContext and, if one exists, renders its huodongstatement field. Only
 * when no config is cached does loadSystemConfig post {"defaultIndex":1} to the system-config
 * endpoint. A "200" response is parsed into SystemConfig, stored on AppContext where initData
 * looks for it on later openings, and its statement is shown. setContent Base64-decodes the
 * statement into HTML for the WebView.
 */
package com.obnotor.house.ui.setting;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.api.DatatypeConverter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 免责声明
 *
 */
public class DisclaimerActivity extends BaseActivity {

    private Context context;
    private Button backBt;
    private WebView detailWv;
    /**
     * Process-wide holder fetched in initData; doSucessSystemConfig writes the downloaded config
     * to it.
     */
    private AppContext appContext;

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            back();

        }

    };

    @Override
    protected void initViews() {
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        topbar.setToolbarCentreText(getResources().getString(R.string.disclaimer));
        detailWv = (WebView) findViewById(R.id.detail_wv);

    }

    private void doSucessSystemConfig(String data) {
        SystemConfig config = JSON.parseObject(data,
                SystemConfig.class);
        // The config is cached before the statement check, so a config with an empty statement is
        // still stored and stops later openings from fetching again.
        appContext.setSystemConfig(config);

        if (StringUtils.isNotEmpty(config.getHuodongstatement())) {
            setContent(config.getHuodongstatement());
        }

    }


    private void loadSystemConfig() {

        // When offline, neither the dialog nor the request starts, and the page stays blank.
        if (CommonUtil.checkNetwork(context)) {

            showProgressDialog();

            RequestParams params = new RequestParams();
            JSONObject json = new JSONObject();
            json.put("defaultIndex", 1);
            params.put("data", json.toString());
            HttpUtil.post(Protocol.SYSTEM_CONFIG, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            progressDialog.dismiss();
                            try {
                                String result = new String(responseBody, "UTF-8");
                                org.json.JSONObject jsonObj = new org.json.JSONObject(
                                        result);
                                String code = jsonObj.getString("code");
                                // Other codes toast msg; a JSON error, including a missing msg, is
                                // only logged and the WebView stays empty.
                                if (code.equals("200")) {
                                    String data = jsonObj.getString("data");
                                    doSucessSystemConfig(data);
                                } else {
                                    String msg = jsonObj.getString("msg");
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
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // On failure nothing is cached, so the next opening of this screen
                            // requests the config again.
                            progressDialog.dismiss();
                            System.out.println("code>>" + statusCode + ">>error>>"
                                    + error);
                        }
                    });

        }

    }

    private void setContent(String content) {
        byte[] decode = DatatypeConverter.parseBase64Binary(content);
        // The decoded bytes are turned into text with the platform default charset before loading
        // with a null base URL.
        String html = new String(decode);
        detailWv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    @Override
    protected void initData() {

        // context must be set before loadSystemConfig, which uses it for the network check and
        // toasts.
        context = this;
        appContext = AppContext.getInstance();
        SystemConfig systemConfig = appContext.getSystemConfig();

        // A cached config with an empty statement shows a blank page and does not trigger a
        // reload.
        if (systemConfig != null) {
            if (StringUtils.isNotEmpty(systemConfig.getHuodongstatement())) {
                setContent(systemConfig.getHuodongstatement());
            }
        } else {
            loadSystemConfig();
        }
    }

    @Override
    protected void addListeners() {
        backBt.setOnClickListener(backListener);

    }

    @Override
    protected int getContentLayoutId() {

        return R.layout.disclaimer;
    }
}
