/*
 * Collects a phone number, a verification code and a contact name, then posts them, together with
 * listing fields passed in through a SerializableMap extra, to one of two publish endpoints chosen
 * by property_type. initData reads mobile_check from shared settings. When it is "1", the code
 * field and button are hidden, the stored phone is filled in and validation skips the code. The
 * get-code button asks the server for a code and, if the reply's data holds "random", puts it in
 * the code box. On a 200 reply, it finishes ModifyOldHouseActivity through AppManager and closes
 * this screen.
 */
package com.obnotor.house.ui.publish;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppManager;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.SerializableMap;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.oldhouse.ModifyOldHouseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class PublishModifyListingsActivity extends BaseActivity {

    private Topbar topbar;
    private Button backBt;
    private Button getVercodeBt;
    private EditText userPhoneEt;
    private EditText vercodeEt;
    private EditText userNameEt;
    private Button submitBt;
    /**
     * The argument order differs between the two calls: validation takes phone, code, name, while
     * publishing takes phone, name, code.
     */
    private View.OnClickListener publishListingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String userPhone = userPhoneEt.getText().toString();
            String userVercode = vercodeEt.getText().toString();
            String userName = userNameEt.getText().toString();
            if (validatePublishListings(userPhone, userVercode,
                    userName)) {
                publishModifyListings(userPhone, userName, userVercode);
            }

        }
    };
    /**
     * A request is sent only for a non-empty phone; otherwise the user gets a toast and nothing
     * else happens.
     */
    private View.OnClickListener getVercodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String userPhone = userPhoneEt.getText().toString();
            if (StringUtils.isNotEmpty(userPhone)) {
                getVercode(userPhone);
            } else {
                CommonUtil.sendToast(context, "手机号不能为空");
            }

        }
    };
    /**
     * Application context set in initData; every toast in the listeners uses it, so initData must
     * run before any click.
     */
    private Context context;
    /**
     * Extra request fields from the previous screen; they are copied into the request after the
     * fixed fields, so a key with the same name replaces the fixed one.
     */
    private Map<String, String> paramMap;
    /**
     * "3" selects the old-house endpoint and labels; any other value selects the rental ones.
     */
    private String houseType;
    /**
     * "1" means the phone is already verified, so no code is asked for or required.
     */
    private String mobileCheck;
    /**
     * Read from the "user_id" setting and sent as "userid" in the publish request.
     */
    private String uid;
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    @Override
    protected void initViews() {
        topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        userPhoneEt = (EditText) findViewById(R.id.user_phone_et);
        vercodeEt = (EditText) findViewById(R.id.vercode_et);
        getVercodeBt = (Button) findViewById(R.id.get_vercode_bt);
        userNameEt = (EditText) findViewById(R.id.user_name_et);
        submitBt = (Button) findViewById(R.id.submit_bt);
    }

    @Override
    protected void addListeners() {
        backBt.setOnClickListener(backListener);
        getVercodeBt.setOnClickListener(getVercodeListener);
        submitBt.setOnClickListener(publishListingListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.publish_listings;
    }

    /**
     * 处理失败
     */
    private void doFailedGetVercode(String error) {
        CommonUtil.sendToast(context, error);
        dissmissProgressDialog();
    }

    /**
     * 处理成功
     */
    private void doSucessGetVercode(String result) {
        // result is the "data" string of the reply; if it has no "random" key, the code box is
        // left unchanged.
        JSONObject json = JSONObject.parseObject(result);
        if (json.containsKey("random")) {
            String random = json.getString("random");
            vercodeEt.setText(random);
        }
    }

    private boolean validatePublishListings(String userPhone,
                                            String userVercode, String userName) {
        // Every check runs, even after one fails, so the user may see several toasts: an empty
        // phone and an empty name give two toasts and return false.
        boolean validated = true;
        if (StringUtils.isEmpty(userPhone)) {
            CommonUtil.sendToast(context, "手机号不能为空");
            validated = false;
        }
        if (!mobileCheck.equals("1")) {
            if (StringUtils.isEmpty(userVercode)) {
                CommonUtil.sendToast(context, "验证码不能为空");
                validated = false;
            }
        }

        if (StringUtils.isEmpty(userName)) {
            CommonUtil.sendToast(context, "姓名不能为空");
            validated = false;
        }

        return validated;
    }

    /**
     * 处理失败
     */
    private void doFailedPublishModifyListings(String error) {
        CommonUtil.sendToast(context, error);
        dissmissProgressDialog();
    }

    /**
     * 添加房源发布
     */
    private void publishModifyListings(String userPhone, String userName, String userVercode) {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog(null, getResources().getString(R.string.doing));
            RequestParams params = new RequestParams();
            JSONObject data = new JSONObject();
            data.put("mobilePhone", userPhone);
            data.put("contacter", userName);
            // The code is sent only when it is non-empty, so in mobile_check "1" mode the request
            // has no "code" key.
            if (StringUtils.isNotEmpty(userVercode)) {
                data.put("code", userVercode);
            }
            data.put("userid", uid);
            // Entries from paramMap are added last, so keys such as "userid" or "mobilePhone" in
            // the map override the values set above.
            for (String key : paramMap.keySet()) {
                data.put(key, paramMap.get(key));
            }
            params.put("data", data.toString());
            HttpUtil.post(
                    houseType.equals("3") ? Protocol.PUBLISH_MODIFY_OLD_HOUSE : Protocol.PUBLISH_MODIFY_RENTALS_HOUSE,
                    params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int code, Header[] headers,
                                              byte[] arg2) {
                            // Dismissed before parsing, so the dialog closes even when parsing
                            // throws.
                            dissmissProgressDialog();
                            String result;
                            try {
                                result = new String(arg2, "UTF-8");
                                org.json.JSONObject jb = new org.json.JSONObject(result);
                                String rtnCode = jb.getString("code");
                                if (rtnCode.equals("200")) {
                                    CommonUtil.sendToast(context, "发布房源成功");
                                    // Closes the ModifyOldHouseActivity screen that is still on
                                    // the stack, so leaving this screen does not return to it.
                                    AppManager.getAppManager().finishActivity(ModifyOldHouseActivity.class);
                                    back();
                                } else {
                                    String message = jb.getString("msg");
                                    CommonUtil.sendToast(context, message);
                                }
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                                System.out.println("e1>>" + e1);
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                System.out.println("e2>>" + e2);
                                CommonUtil.sendToast(context, "发布房源失败");
                            }
                        }

                        @Override
                        public void onFailure(int code, Header[] arg1, byte[] arg2,
                                              Throwable error) {
                            dissmissProgressDialog();
                            System.out.println("code>>" + code + ">>error>>"
                                    + error);
                            CommonUtil.sendToast(context, "发布房源失败");
                        }
                    });
        }
    }

    /**
     * 获取验证码
     */
    private void getVercode(String userPhone) {

        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog(null, getResources()
                    .getString(R.string.loading));
            RequestParams params = new RequestParams();
            JSONObject data = new JSONObject();
            // The listener already rejects an empty phone, so in practice "mobile" is always
            // present here.
            if (StringUtils.isNotEmpty(userPhone)) {
                data.put("mobile", userPhone);
            }
            params.put("data", data.toString());
            HttpUtil.post(Protocol.GET_VERCODE, params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int code, Header[] arg1,
                                              byte[] arg2) {
                            dissmissProgressDialog();
                            String result;
                            try {
                                result = new String(arg2, "UTF-8");
                                org.json.JSONObject jb = new org.json.JSONObject(result);
                                String rtnCode = jb.getString("code");
                                if (rtnCode.equals("200")) {
                                    String resultStr = jb.getString("data");
                                    doSucessGetVercode(resultStr);
                                } else {
                                    String message = jb.getString("msg");
                                    CommonUtil.sendToast(context, message);
                                }
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                                System.out.println("e1>>" + e1);
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                                System.out.println("e2>>" + e2);
                                CommonUtil.sendToast(context, "获取验证码失败");
                            }
                        }

                        @Override
                        public void onFailure(int code, Header[] arg1, byte[] arg2,
                                              Throwable error) {
                            dissmissProgressDialog();
                            System.out.println("code>>" + code + ">>error>>"
                                    + error);
                        }
                    });
        }
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        houseType = getIntent().getStringExtra("property_type");
        mobileCheck = SharedPreferencesUtil.getSetting(context, "mobile_check");
        // In this mode, the code controls are hidden and the phone comes from the stored "mobile"
        // setting.
        if (mobileCheck.equals("1")) {
            getVercodeBt.setVisibility(View.GONE);
            vercodeEt.setVisibility(View.GONE);
            String mobile = SharedPreferencesUtil.getSetting(context, "mobile");
            userPhoneEt.setText(mobile);
        }
        if (houseType.equals("3")) {
            submitBt.setText("发布二手房");
            topbar.setToolbarCentreText("发布二手房");
        } else {
            submitBt.setText("发布出租房");
            topbar.setToolbarCentreText("发布出租房");
        }

        // The extra must be a SerializableMap; its map supplies the listing fields merged into the
        // publish request.
        paramMap = ((SerializableMap) getIntent().getSerializableExtra("publish_listings_params")).getMap();
        uid = SharedPreferencesUtil.getSetting(context, "user_id");
    }
}
