/*
 * Collects feedback text with an optional phone number and email and submits it. initData
 * pre-fills the phone field from the stored mobile setting when AppConfig reports a logged-in
 * user. Tapping commit reads all three fields and runs validateFeedback. If that passes, feedback
 * posts mobile, email, content and, when a stored user_id exists, userid as JSON in the data
 * parameter. A "200" code toasts success and leaves the screen through back(); other codes toast
 * the server msg.
 */
package com.obnotor.house.ui.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 意向反馈
 *
 */
public class FeedbackActivity extends BaseActivity {

    private Context context;
    private Button backBt;
    private Button commitBt;
    private EditText contentEt;
    private EditText emailEt;
    private EditText phoneEt;

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }

    };

    private View.OnClickListener feedbackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The text is read fresh on each tap, so edits made after a failed validation are
            // picked up on the next attempt.
            String email = emailEt.getText().toString();
            String phone = phoneEt.getText().toString();
            String content = contentEt.getText().toString();
            if (validateFeedback(phone, email, content)) {
                feedback(phone, email, content);
            }

        }

    };


    @Override
    protected void initViews() {
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        topbar.setToolbarCentreText("意向反馈");
        TextView tv = (TextView) findViewById(R.id.topbar_right_title_tv);
        tv.setVisibility(View.GONE);

        commitBt = (Button) findViewById(R.id.commit_bt);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        emailEt = (EditText) findViewById(R.id.email_et);
        contentEt = (EditText) findViewById(R.id.feedback_content_et);

    }

    @Override
    protected void initData() {
        context = this;
        // phoneEt must already be bound by initViews; a logged-out user sees an empty phone field
        // they can fill in.
        if (AppConfig.getInstance().isLogin()) {
            String mobile = SharedPreferencesUtil.getSetting(context, "mobile");
            phoneEt.setText(mobile);
        }

    }

    /**
     * Only content is checked: null or empty fails, and so does anything under 11 characters, so a
     * 10-character message is rejected while an 11-character one passes. Phone and email go
     * through as typed, even when empty.
     */
    private boolean validateFeedback(String phoneNo, String email, String content) {
        if (StringUtils.isEmpty(content)) {
            CommonUtil.sendToast(context, "反馈内容不能为空");
            return false;
        }

        if (content.length() < 11) {
            CommonUtil.sendToast(context, "反馈内容不能少于11个字");
            return false;
        }
        return true;

    }

    private void doFailedFeedback(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    private void feedback(String phone, String email, String content) {
        // When offline, a tap does nothing visible: no dialog, no request and no toast.
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();

            RequestParams params = new RequestParams();
            JSONObject json = new JSONObject();

            // Empty phone or email strings are still sent as keys with empty values.
            json.put("mobile", phone);
            json.put("email", email);
            json.put("content", content);
            String userid = SharedPreferencesUtil.getSetting(context, "user_id");
            // userid is added only when the stored user_id setting is non-empty, so anonymous
            // feedback omits the key.
            if (StringUtils.isNotEmpty(userid)) {
                json.put("userid", userid);

            }

            params.put("data", json.toString());
            HttpUtil.post(Protocol.FEED_BACK, params,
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
                                if (code.equals("200")) {

                                    CommonUtil.sendToast(context, "反馈意见成功");
                                    // back() is called only after the success toast, so the
                                    // message is queued before the screen closes.
                                    back();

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
                                // Unlike the encoding error, a JSON error also tells the user the
                                // submission failed.
                                CommonUtil.sendToast(context, "反馈意见失败");
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // A transport failure dismisses the dialog without a toast; the typed
                            // text stays, so the user can tap commit again.
                            progressDialog.dismiss();
                            System.out.println("code>>" + statusCode + ">>error>>"
                                    + error);
                        }
                    });

        }

    }

    @Override
    protected void addListeners() {
        // Both buttons come from initViews, so listeners can only be attached after it has run.
        commitBt.setOnClickListener(feedbackListener);
        backBt.setOnClickListener(backListener);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.feedback;
    }
}
