/*
 * Lets a user send a question about one property to the server, with a phone number and, when not
 * logged in, an SMS verification code. initData reads the property id and type from the launching
 * Intent and the saved user id, then shows either the logged-in phone field or the visitor
 * phone-and-code block. Tapping submit collects the fields that match the current login state,
 * checks them with toasts, and posts them as one JSON string under the data parameter. The code
 * button posts the visitor phone to request a code, and a returned code is filled into the code
 * field. Both requests use the shared progress dialog, and a consulting reply with code 200 closes
 * the screen.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class PropertyConsultingActivity extends BaseActivity{

    /**
     * Application context set in initData; toasts and network checks use it, so it stays null
     * until initData has run.
     */
    private Context context;
    private Button backBt, getVercodeBt,submitBt;//发送验证码
    /**
     * Property type from the Intent extra property_type, defaulting to 1, sent to the server as
     * the text field type, for example 1 becomes "1".
     */
    private int type;
    /**
     * Saved user id, or "0" when none is stored; sent as userid.
     */
    private String uid;
    /**
     * Property id from the Intent extra property_id, sent as fid.
     */
    private String propertyId;

    /**
     * Holds the visitor phone and verification code inputs; it is visible only when not logged in.
     */
    private LinearLayout noLoginLl;
    private EditText phoneEt, askEt, vistorPhoneEt, vercodeEt;

    /**
     * Takes the phone from phoneEt when logged in, or from vistorPhoneEt plus vercodeEt otherwise,
     * so verifyCode stays empty for logged-in users and is then left out of the request.
     */
    private View.OnClickListener propertyConsultingListener = new View.OnClickListener() {
        public void onClick(View v) {
            String phone = "", verifyCode = "";
            String content = askEt.getText().toString();
            if (AppConfig.getInstance().isLogin()){
                phone = phoneEt.getText().toString();
            } else {
                phone = vistorPhoneEt.getText().toString();
                verifyCode = vercodeEt.getText().toString();
            }

            if (validatePropertyConsulting(phone, verifyCode, content)) {
                //向服务器提交咨询
                propertyConsulting(phone, content, verifyCode);
            }
        }
    };

    /**
     * 获取验证码监听
     */
    private View.OnClickListener getVercodeListener = new View.OnClickListener() {
        // Sends a request only for a non-empty visitor phone; an empty one just shows a toast and
        // nothing is posted.
        public void onClick(View v) {
            String phone = vistorPhoneEt.getText().toString();
            if (StringUtils.isNotEmpty(phone)) {
                //向服务器获取手机验证码
                getVercode(phone);
            } else {
                CommonUtil.sendToast(context, "手机号不能为空");
            }
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        public void onClick(View v) {
            back();
        }
    };

    /**
     * addListeners and initData dereference these view fields, so this binding has to have run
     * before them.
     */
    protected void initViews() {
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        topbar.setToolbarCentreText("咨询顾问");

        noLoginLl = (LinearLayout)findViewById(R.id.no_login_ll);
        vistorPhoneEt = (EditText)findViewById(R.id.visitor_phone_et);
        vercodeEt = (EditText)findViewById(R.id.vercode_et);
        getVercodeBt = (Button) findViewById(R.id.get_vercode_bt);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        submitBt = (Button)findViewById(R.id.submit_bt);
        askEt = (EditText) findViewById(R.id.ask_et);
    }

    protected int getContentLayoutId() {
        return R.layout.property_consulting;
    }

    protected void addListeners() {
        backBt.setOnClickListener(backListener);
        getVercodeBt.setOnClickListener(getVercodeListener);
        submitBt.setOnClickListener(propertyConsultingListener);
    }

    /**
     * 请求验证码失败后
     * @param msg
     */
    private void doFailedGetVercode(String msg) {
        // Called only from the network failure callback; a non-200 server reply is toasted inside
        // onSuccess instead.
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    /**
     * 请求验证码成功后
     */
    private void doSucessGetVercode(String jsonStr) {
        // jsonStr is the data field of a 200 reply; when it carries random, that value is written
        // into vercodeEt, and without it the field is left unchanged.
        JSONObject json = JSONObject.parseObject(jsonStr);
        if (json.containsKey("random")){
            String random = json.getString("random");
            vercodeEt.setText(random);
        }
    }

    /**
     * 验证咨询信息
     * @return
     */
    private boolean validatePropertyConsulting(String phone, String verifyCode, String content) {
        // Every check runs even after one fails, so an empty phone and empty content give two
        // toasts; the result is true only when all checks pass, and the code is required only when
        // not logged in.
        boolean flag = true;
        if (StringUtils.isEmpty(phone)) {
            CommonUtil.sendToast(context, "手机号不能为空");
            flag = false;
        }
        //验证码验证
        if (!AppConfig.getInstance().isLogin()){
            if (StringUtils.isEmpty(verifyCode)) {
                CommonUtil.sendToast(context, "验证码不能为空");
                flag = false;
            }
        }

        if (StringUtils.isEmpty(content)) {
            CommonUtil.sendToast(context, "内容不能为空");
            flag = false;
        }
        return flag;
    }


    /**
     * 房源咨询失败后
     * @param msg
     */
    private void doFailedPropertyConsulting(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    /**
     * 提交后调用服务器接口，发送楼盘咨询
     */
    private void propertyConsulting(String phone, String content, String verifyCode){
        // Without a network nothing is sent and no dialog is shown.
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject json = new JSONObject();
            json.put("userid", uid);
            json.put("fid", propertyId);
            json.put("type", type + "");
            json.put("content", content);
            json.put("mobile", phone);
            // Logged-in submissions pass an empty code, so randomCode is omitted for them.
            if (StringUtils.isNotEmpty(verifyCode)){
                json.put("randomCode", verifyCode);
            }
            // The server receives a single form field, data, holding the whole JSON object as
            // text.
            params.put("data", json.toString());
            HttpUtil.post(Protocol.PROPERTY_CONSULTING, params, new AsyncHttpResponseHandler(){
                public void onSuccess(int code, Header[] headers, byte[] responseBody) {
                    // The dialog is closed before parsing, so it closes for every reply that
                    // reaches onSuccess.
                    progressDialog.dismiss();
                    try {
                        String content = new String(responseBody, "UTF-8");
                        org.json.JSONObject json = new org.json.JSONObject(content);
                        if (json.getString("code").equals("200")){
                            // The value is not used, but reading it throws JSONException when data
                            // is missing, which turns a 200 reply into the failure toast below.
                            json.getString("data");

                            CommonUtil.sendToast(context, "咨询顾问成功");
                            // A successful consultation leaves this screen.
                            back();
                        } else {
                            String msg = json.getString("msg");
                            CommonUtil.sendToast(context, msg);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        System.out.println("e1>>" + e1);
                        CommonUtil.sendToast(context, "咨询提交失败");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        System.out.println("e2>>" + e2);
                        CommonUtil.sendToast(context, "咨询提交失败");
                    }
                }
                @Override
                public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
                    // HTTP-level failures toast and close the dialog through
                    // doFailedPropertyConsulting.
                    doFailedPropertyConsulting("咨询提交失败");
                    System.out.println("code>>" + code + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * 向服务器获取手机验证码
     */
    private void getVercode(String phone){
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject json = new JSONObject();
            // initData replaces an empty uid with "0", so after it has run this test passes and
            // mobile is included.
            if (StringUtils.isNotEmpty(uid)){
                json.put("mobile", phone);
            }
            params.put("data", json.toString());
            HttpUtil.post(Protocol.GET_VERCODE, params, new AsyncHttpResponseHandler(){
                public void onSuccess(int code, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String content = new String(responseBody, "UTF-8");
                        org.json.JSONObject json = new org.json.JSONObject(content);
                        if (json.getString("code").equals("200")){
                            String data = json.getString("data");
                            // data is handed on as a JSON string and parsed again with fastjson.
                            doSucessGetVercode(data);
                        } else {
                            String msg = json.getString("msg");
                            CommonUtil.sendToast(context, msg);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        System.out.println("e1>>" + e1);
                        CommonUtil.sendToast(context, "获取验证码失败");
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        System.out.println("e2>>" + e2);
                        CommonUtil.sendToast(context, "获取验证码失败");
                    }
                }
                @Override
                public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
                    doFailedGetVercode("获取验证码失败");
                    System.out.println("code>>" + code + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * 初始化页面数据
     */
    protected void initData() {
        context = getApplicationContext();
        type = 1;
        // Replaces the default of 1 with the Intent extra, which itself falls back to 1 when
        // absent.
        type = getIntent().getIntExtra("property_type", 1);
        uid = SharedPreferencesUtil.getSetting(context, "user_id");
        // An empty saved id becomes "0", and that is the userid the server then receives.
        if (StringUtils.isEmpty(uid)) {
            uid = "0";
        }
        propertyId = getIntent().getStringExtra("property_id");

        // Logged-in users see phoneEt and the submit button; otherwise noLoginLl with the visitor
        // phone and code is shown and phoneEt is hidden.
        if (AppConfig.getInstance().isLogin()){
            noLoginLl.setVisibility(View.GONE);
            submitBt.setVisibility(View.VISIBLE);
        } else {
            noLoginLl.setVisibility(View.VISIBLE);
            phoneEt.setVisibility(View.GONE);
        }
    }
}
