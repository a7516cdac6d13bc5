/*
 * Shows one buyer's manual entry. initData reads an id and a name from the launching intent, puts
 * the name in the toolbar and posts the id to the detail endpoint. On a "200" reply the data is
 * parsed into a HouseNewsDetail, and its Base64 content is decoded to HTML and loaded into the
 * WebView. initData uses topbar, which initViews creates, so initViews must run before initData.
 */
package com.obnotor.house.ui.tools;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.DatatypeConverter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.news.HouseNewsDetail;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.LogUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 购房手册详情
 *
 */
public class BuyersManualDetailActivity extends BaseActivity {

    /**
     * Application context assigned in initData. It is used for the network check and toasts, and
     * stays null until initData runs.
     */
    private Context context;
    private Topbar topbar;
    private Button backBt;
    private TextView titleTv;
    private WebView webWv;
    /**
     * Holds the most recent parsed response. It is assigned only when the server answers with code
     * "200".
     */
    private HouseNewsDetail detail;

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    @Override
    protected void initViews() {
        // Wraps the included topbar layout. Its left button serves as this screen's back button.
        topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();

        webWv = (WebView) findViewById(R.id.web_wb);
        titleTv = (TextView) findViewById(R.id.title_tv);
        // Nothing in this class makes the title view visible again, so the title set from the
        // response stays hidden and the toolbar shows the intent's name instead.
        titleTv.setVisibility(View.GONE);
    }

    private void doSucessLoadBuyerManualDetail(String responseEntity) {

        // The data string is the JSON text of one detail object, and fastjson maps its fields by
        // name onto HouseNewsDetail.
        detail = JSON.parseObject(responseEntity, HouseNewsDetail.class);
        // A null or empty title leaves the text view unchanged.
        if (StringUtils.isNotEmpty(detail.getTitle())) {
            titleTv.setText(detail.getTitle());
        }

        // content是BASE64编码
        if (StringUtils.isNotEmpty(detail.getContent())) {
            byte[] c = DatatypeConverter.parseBase64Binary(detail.getContent());
            String html = new String(c);
            LogUtil.log("html" + html);
            // A null base URL makes the WebView treat the page as about:blank, so relative paths
            // inside the HTML do not resolve against any server.
            webWv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

    }

    private void doFailedLoadBuyerManualDetail(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    /**
     * 加载购房手册详情
     *
     * @param id 购房手册ID
     */
    private void loadBuyerManualDetail(String id) {
        // When this check fails, no request is sent and no dialog is shown, so the page stays
        // blank.
        if (CommonUtil.checkNetwork(context)) {

            this.showProgressDialog();
            RequestParams params = new RequestParams();

            // For an id of "12" this builds {"id":"12"}, which is sent as the single form field
            // "data".
            JSONObject object = new JSONObject();
            object.put("id", id);
            String result = object.toString();
            params.put("data", result);

            // Every path through both callbacks dismisses the progress dialog. A non-"200" code
            // shows the server's "msg" as a toast and leaves the page empty. Parse errors and request
            // failures are printed and shown as a toast.
            HttpUtil.post(Protocol.BUYERS_MANUAL_DETAIL, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    progressDialog.dismiss();

                    try {
                        String resStr = new String(response, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(resStr);
                        // Android's org.json getString turns a number into text, so a numeric 200
                        // also matches here.
                        if (object.getString("code").equals("200")) {
                            // If data is a nested object, getString returns its JSON text, which
                            // is what the fastjson parse expects.
                            String data = object.getString("data");
                            doSucessLoadBuyerManualDetail(data);
                        } else {
                            String msg = object.getString("msg");
                            CommonUtil.sendToast(context, msg);
                        }

                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        System.out.println("e1>>" + e1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        System.out.println("e2>>" + e2);
                        CommonUtil.sendToast(context, "数据解析失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                    CommonUtil.sendToast(context, "网络请求失败");
                }

            });
        }
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        // These extra keys must match the ones BuyersManualListActivity puts into the intent.
        String id = getIntent().getStringExtra("buyer_manual_id");
        String name = getIntent().getStringExtra("buyer_manual_name");
        topbar.setToolbarCentreText(name);
        loadBuyerManualDetail(id);
    }

    @Override
    protected void addListeners() {
        backBt.setOnClickListener(backListener);
    }

    @Override
    protected int getContentLayoutId() {
        // This layout must contain house_topbar, web_wb and title_tv, because initViews looks up
        // all three.
        return R.layout.buyer_manual_detail;
    }

}
