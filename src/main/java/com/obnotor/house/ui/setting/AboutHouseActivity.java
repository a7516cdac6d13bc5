/*
 * Shows the about page. initData calls loadAbout, which posts an empty JSON object as the data
 * parameter to the about-us endpoint. When the response's code field is the string "200", its data
 * field is parsed into AboutUsResponse, and the content field is Base64-decoded into HTML and
 * loaded into the WebView. Any other code shows the server's msg as a toast. The progress dialog
 * is dismissed on both success and failure.
 */
package com.obnotor.house.ui.setting;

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
import com.obnotor.house.bean.AboutUsResponse;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class AboutHouseActivity extends BaseActivity {

    /**
     * Set to this activity in initData; loadAbout and its response handler use it for the network
     * check and toasts, so it must be assigned before loadAbout runs.
     */
    private Context context;
    private Button backBt;
    private WebView aboutWv;

    private View.OnClickListener back = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();

        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        topbar.setToolbarCentreText(getResources().getString(R.string.abouteasyhouse));
        topbar.getRightBt().setVisibility(View.GONE);
        // The right title text is hidden along with the right button, leaving only the back button
        // and the centre title.
        TextView tv = (TextView) findViewById(R.id.topbar_right_title_tv);
        tv.setVisibility(View.GONE);
        aboutWv = (WebView) findViewById(R.id.about_wv);
    }

    private void doSucessLoadAbout(String data) {
        AboutUsResponse response = JSON.parseObject(data,
                AboutUsResponse.class);
        // A null or empty content leaves the WebView unchanged.
        if (StringUtils.isNotEmpty(response.getContent())) {
            byte[] decode = DatatypeConverter.parseBase64Binary(response
                    .getContent());
            // The decoded bytes become a String with the platform default charset, then load with
            // a null base URL and no history URL.
            String html = new String(decode);
            aboutWv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        }

    }

    private void loadAbout() {
        // Without a network, no dialog is shown and no request is sent.
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();

            RequestParams params = new RequestParams();
            JSONObject json = new JSONObject();
            params.put("data", json.toString());
            HttpUtil.post(Protocol.ABOUT_US, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            progressDialog.dismiss();
                            try {
                                // org.json reads only the envelope fields code, data and msg here;
                                // the data string is handed to fastjson separately.
                                String result = new String(responseBody, "UTF-8");
                                org.json.JSONObject jsonObj = new org.json.JSONObject(
                                        result);
                                String code = jsonObj.getString("code");
                                // Any code other than "200" is treated as an error and its msg
                                // field is shown; a missing msg field throws JSONException, which
                                // is only logged.
                                if (code.equals("200")) {
                                    String data = jsonObj.getString("data");
                                    doSucessLoadAbout(data);
                                } else {
                                    String msg = jsonObj.getString("msg");
                                    CommonUtil.sendToast(context, msg);
                                }

                            } catch (UnsupportedEncodingException e) {

                                e.printStackTrace();
                                System.out.println("e1>>" + e);
                            } catch (JSONException e) {
                                // Malformed JSON or a missing code or data field ends up here; the
                                // dialog is already dismissed, so the user sees no message.
                                e.printStackTrace();
                                System.out.println("e2>>" + e);
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            progressDialog.dismiss();
                            System.out.println("code>>" + statusCode + ">>error>>"
                                    + error);
                        }
                    });

        }

    }

    @Override
    protected void initData() {
        context = this;
        loadAbout();

    }

    @Override
    protected void addListeners() {

        backBt.setOnClickListener(back);
    }

    @Override
    protected int getContentLayoutId() {

        return R.layout.setup_about_easy_house;
    }
}
