/*
 * Shows a code image and its id label fetched from the tool.qrCode method. initData stores the
 * context and calls loadBarcode, which posts {"id":2} as the data parameter through HttpUtil. On a
 * "200" code, the data field is parsed as BarcodeListResult and only the first PictureInfo is
 * used. Its url is loaded into the image view through the inherited imageLoader with imageOptions,
 * and its id is written into the title text view. Other codes toast the server msg.
 */
package com.obnotor.house.ui.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.bean.BarcodeListResult;
import com.obnotor.house.bean.PictureInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 条形码
 *
 */
public class BarcodeActivity extends BaseActivity {

    /**
     * Assigned in initData before loadBarcode, so the network check and the toasts in the response
     * handler have a context.
     */
    private Context context;
    private Button backBt;
    private ImageView barcode_iv;
    private TextView barcode_title_tv;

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
        TextView tv = (TextView) findViewById(R.id.topbar_right_title_tv);
        tv.setVisibility(View.GONE);

        topbar.setToolbarCentreText(getResources().getString(R.string.barcode));
        barcode_iv = (ImageView) findViewById(R.id.barcode_iv);
        barcode_title_tv = (TextView) findViewById(R.id.barcode_title_tv);
    }

    private void doSucessLoadBarcode(String data) {
        BarcodeListResult response = JSON.parseObject(data,
                BarcodeListResult.class);

        // A null or empty list leaves both the image and the title as laid out; otherwise every
        // item after the first is ignored.
        if (response.getList() != null && !response.getList().isEmpty()) {
            PictureInfo info = response.getList().get(0);
            // Each field is checked separately, so a missing url still lets the id show, and a
            // missing id still lets the image show.
            if (StringUtils.isNotEmpty(info.getUrl())) {

                imageLoader.displayImage(info.getUrl(), barcode_iv,
                        imageOptions);

            }

            if (StringUtils.isNotEmpty(info.getId())) {
                barcode_title_tv.setText(info.getId());
            }

        }

    }

    private void loadBarcode() {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();

            RequestParams params = new RequestParams();
            JSONObject json = new JSONObject();
            // The id sent is the fixed value 2 on every request.
            json.put("id", 2);
            params.put("data", json.toString());
            HttpUtil.post("tool.qrCode", params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            // The dialog is dismissed before parsing, so a parse failure below
                            // does not leave it on screen.
                            progressDialog.dismiss();
                            try {
                                String result = new String(responseBody, "UTF-8");
                                org.json.JSONObject jsonObj = new org.json.JSONObject(
                                        result);
                                String code = jsonObj.getString("code");
                                // Non-"200" codes show the msg field; if msg is absent, a
                                // JSONException is thrown and only logged.
                                if (code.equals("200")) {
                                    String data = jsonObj.getString("data");
                                    doSucessLoadBarcode(data);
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
                            // A transport failure only dismisses the dialog and prints to stdout;
                            // the screen keeps its layout defaults.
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
        loadBarcode();
    }

    @Override
    protected void addListeners() {
        // backBt is bound in initViews, so this must run after it.
        backBt.setOnClickListener(backListener);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.barcode;
    }

}
