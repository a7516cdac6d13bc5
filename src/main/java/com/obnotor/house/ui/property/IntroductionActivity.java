/*
 * Shows the detail of one floor-plan entry, identified by the "id" intent extra. initData posts
 * that id, plus the stored user id when present, and parses the "data" payload into
 * IntroductionInfo. The result fills the header fields, the wrapped tag rows, the five text
 * sections and the grid of related listings. The click listeners wired in addListeners then act on
 * that loaded state: sharing reports a start record and then its outcome in two requests linked by
 * shareID, the favourite control toggles collectStatu against the add or cancel endpoints, and the
 * booking dialog posts a validated phone number. Every request sends its fields as one JSON string
 * under the "data" parameter, treats a "code" of "200" as success, and otherwise toasts "msg".
 */
package com.obnotor.house.ui.property;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.oldhouse.GridViewForScrollView;
import com.obnotor.house.ui.property.IntroductionInfo.IntroductionFangYuanInfo;
import com.obnotor.house.ui.property.IntroductionInfo.IntroductionHuxingInfo;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.SetPermission;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * Fields hold the views found once in initViews and the state filled in later by network
 * responses; collectStatu and shareID keep changing over the activity's life.
 */
public class IntroductionActivity extends BaseActivity {

    private LinearLayout fangdai;
    private RelativeLayout career_counselor_call, collectBt, collect_rl, share_iv, more_list;
    private Button share_bt, head_back_bt;
    private ImageView collect_iv;
    private DownloadImageView property_pic_iv;
    private TextView fangyuan1, fangyuan2, fangyuan3, fangyuan4, fangyuan5, hx_name, floor_name, price_value_tv, fangxing, all_area, use_area, defanglv, unit_price, introduction_txt;

    private LinearLayout fangyuan_layout1, fangyuan_layout2, fangyuan_layout3, fangyuan_layout4, fangyuan_layout5, layout_huxing, huxingjieshao;
    private Context context;
    /**
     * True when the entry is a favourite. It is set from isfav on load and flipped in
     * doSucessCollect after each successful add or cancel, and it picks which endpoint the next
     * tap calls.
     */
    private boolean collectStatu;
    /**
     * id comes from the launching intent and is sent with the detail, share-start, favourite and
     * booking requests. shareID is the server record id returned by reportShareStart, and onStart
     * clears it to null at each new share.
     */
    private String id, shareID;
    private GridViewForScrollView huxing_grid;
    private SetPermission setPermission;
    private IntroductionInfo introduction_info;
    /**
     * Listings backing huxing_grid. The grid click handler indexes this list by position, so it
     * must stay the same list that was handed to the adapter.
     */
    private List<IntroductionFangYuanInfo> fangyuanInfo;
    private LinearLayout container;
    /**
     * Horizontal gap in pixels after each tag, and vertical gap above each wrapped row;
     * autoTextView uses both.
     */
    final int itemMargins = 30, lineMargins = 15;
    private RelativeLayout yuyue_kanfang;

    @Override
    protected void initViews() {
        collect_iv = (ImageView) findViewById(R.id.collect_iv);
        property_pic_iv = (DownloadImageView) findViewById(R.id.property_pic_iv);
        hx_name = (TextView) findViewById(R.id.hx_name);
        floor_name = (TextView) findViewById(R.id.floor_name);
        container = (LinearLayout) findViewById(R.id.container);
        huxing_grid = (GridViewForScrollView) findViewById(R.id.huxing_grid);
        fangyuan1 = (TextView) findViewById(R.id.fangyuan1);
        fangyuan2 = (TextView) findViewById(R.id.fangyuan2);
        fangyuan3 = (TextView) findViewById(R.id.fangyuan3);
        fangyuan4 = (TextView) findViewById(R.id.fangyuan4);
        fangyuan5 = (TextView) findViewById(R.id.fangyuan5);

        fangyuan_layout1 = (LinearLayout) findViewById(R.id.fangyuan_layout1);
        fangyuan_layout2 = (LinearLayout) findViewById(R.id.fangyuan_layout2);
        fangyuan_layout3 = (LinearLayout) findViewById(R.id.fangyuan_layout3);
        fangyuan_layout4 = (LinearLayout) findViewById(R.id.fangyuan_layout4);
        fangyuan_layout5 = (LinearLayout) findViewById(R.id.fangyuan_layout5);
        huxingjieshao = (LinearLayout) findViewById(R.id.huxingjieshao);

        share_iv = (RelativeLayout) findViewById(R.id.share_iv);
        share_bt = (Button) findViewById(R.id.share_bt);
        career_counselor_call = (RelativeLayout) findViewById(R.id.career_counselor_call);
        fangdai = (LinearLayout) findViewById(R.id.fangdai);
        collectBt = (RelativeLayout) findViewById(R.id.collect_bt);
        collect_rl = (RelativeLayout) findViewById(R.id.collect_bt);
        head_back_bt = (Button) findViewById(R.id.head_back_bt);

        more_list = (RelativeLayout) findViewById(R.id.more_list);

        price_value_tv = (TextView) findViewById(R.id.price_value_tv);
        fangxing = (TextView) findViewById(R.id.fangxing);
        all_area = (TextView) findViewById(R.id.all_area);
        use_area = (TextView) findViewById(R.id.use_area);
        defanglv = (TextView) findViewById(R.id.defanglv);

        layout_huxing = (LinearLayout) findViewById(R.id.layout_huxing);
        yuyue_kanfang = (RelativeLayout) findViewById(R.id.yuyue_kanfang);
        unit_price = (TextView) findViewById(R.id.unit_price);
        introduction_txt = (TextView) findViewById(R.id.introduction_txt);
    }

    @Override
    protected void initData() {
        // The application context is used for toasts, preference reads and network checks, while
        // dialogs, images and new rows are built with the activity itself.
        context = getApplicationContext();
        setPermission = new SetPermission(this, context);

        // 获取本页数据
        this.id = getIntent().getStringExtra("id");
        // Nothing is filled in until this request returns. Without a network connection no request
        // is made and the views keep their layout defaults.
        loadIntroductionDetail();
    }

    /**
     * Posts {"uid","id"} to INTRODUCTION_HUXING. uid is left out entirely for a logged-out user,
     * whereas the share reports send "0" instead. The progress dialog is dismissed on every
     * response, success or failure. On code "200" the "data" string goes to
     * doSucessPropertyDetail, on any other code the server's msg is toasted, and parse errors are
     * only logged.
     */
    private void loadIntroductionDetail() {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject jObject = new JSONObject();
            String userId = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(userId)) {
                jObject.put("uid", userId);
            }
            jObject.put("id", id);
            params.put("data", jObject.toString());

            HttpUtil.post(Protocol.INTRODUCTION_HUXING, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Dismissed before parsing, so the dialog closes even when the body turns out
                    // to be malformed.
                    progressDialog.dismiss();
                    try {
                        String res = new String(responseBody, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(res);
                        // getString throws JSONException when code, data or msg is absent. The
                        // catch below then only logs it, so the user sees no toast.
                        String codes = object.getString("code");
                        if (codes.equals("200")) {
                            String data = object.getString("data");
                            doSucessPropertyDetail(data);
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
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Parses data with fastjson into IntroductionInfo, then fills the header and text sections
     * from hxInfo and the grid from fangyuan. The favourite state is only touched when isfav is
     * non-empty: "1" means favourited and any other value means not. When isfav is empty,
     * collectStatu and the icon keep their previous values.
     */
    private void doSucessPropertyDetail(String data) {
        introduction_info = JSON.parseObject(data, IntroductionInfo.class);
        // SetDetail dereferences this object without a null check, so the payload is expected to
        // carry hxInfo.
        IntroductionHuxingInfo huxingDetailInfo = introduction_info.getHxInfo();
        fangyuanInfo = introduction_info.getFangyuan();
        SetDetail(huxingDetailInfo);
        setFangYuanAdapter(fangyuanInfo);

        if (StringUtils.isNotEmpty(introduction_info.getIsfav())) {
            if (introduction_info.getIsfav().equals("1")) {
                collectStatu = true;
                collect_iv.setBackgroundResource(R.drawable.shoucang_hong);
            } else {
                collectStatu = false;
                collect_iv.setBackgroundResource(R.drawable.shoucang_kong);
            }
        }
    }

    private void doFailedPropertyDetail(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    /**
     * Header fields are written only when their source string is non-empty, so a blank server
     * value leaves whatever text the layout already shows.
     */
    private void SetDetail(IntroductionHuxingInfo huxingDetailInfo) {

        if (StringUtils.isNotEmpty(huxingDetailInfo.getThumb_url())) {
            property_pic_iv.loadPic(huxingDetailInfo.getThumb_url());
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_name())) {
            hx_name.setText(huxingDetailInfo.getHx_name());
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getFloors_name())) {
            floor_name.setText(huxingDetailInfo.getFloors_name());
        }
        // Gated on the maximum house price being non-empty, but the text shown comes from
        // getTotalPrice.
        if (StringUtils.isNotEmpty(huxingDetailInfo.getMax_houseprice())) {
            price_value_tv.setText(huxingDetailInfo.getTotalPrice());
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_shi())) {
            // Joins the room counts with slashes; for example shi "3", ting "2" and wei "1" give
            // "3/2/1". Only shi is checked, so an empty ting or wei shows as an empty slot between
            // slashes.
            fangxing.setText(huxingDetailInfo.getHx_shi() + "/" + huxingDetailInfo.getHx_ting() + "/" + huxingDetailInfo.getHx_wei());
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_jianzhumianji())) {
            all_area.setText(huxingDetailInfo.getHx_jianzhumianji());
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_shiyongmianji())) {
            use_area.setText(huxingDetailInfo.getHx_shiyongmianji());
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getUnitPrice())) {
            unit_price.setText(huxingDetailInfo.getUnitPrice());
        }
        // Unlike the fields above, an empty ratio clears the label. For example, "85%" shows as
        // "(得房率85%)".
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_defanglv())) {
            defanglv.setText("(得房率" + huxingDetailInfo.getHx_defanglv() + ")");
        } else {
            defanglv.setText("");
        }

        // hxTs is a space-separated list of tags. When it is present, each piece becomes a tag
        // view laid out by autoTextView, and the first introduction paragraph is shown beside
        // them. Consecutive spaces produce empty pieces, which become empty tags. Without hxTs,
        // the whole layout_huxing block is hidden.
        if(StringUtils.isNotEmpty(introduction_info.getHxTs())) {
            if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_introduction())) {
                introduction_txt.setText(huxingDetailInfo.getHx_introduction());
            } else {
                introduction_txt.setVisibility(View.GONE);
            }
            autoTextView(introduction_info.getHxTs().split(" "));
        }else{
            layout_huxing.setVisibility(View.GONE);
        }

        // Each of the five paragraphs hides its own row when empty. The first paragraph appears
        // both here in fangyuan1 and in introduction_txt above.
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_introduction())) {
            fangyuan1.setText(huxingDetailInfo.getHx_introduction());
        } else {
            fangyuan_layout1.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_introduction2())) {
            fangyuan2.setText(huxingDetailInfo.getHx_introduction2());
        } else {
            fangyuan_layout2.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_introduction3())) {
            fangyuan3.setText(huxingDetailInfo.getHx_introduction3());
        } else {
            fangyuan_layout3.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_introduction4())) {
            fangyuan4.setText(huxingDetailInfo.getHx_introduction4());
        } else {
            fangyuan_layout4.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(huxingDetailInfo.getHx_introduction5())) {
            fangyuan5.setText(huxingDetailInfo.getHx_introduction5());
        } else {
            fangyuan_layout5.setVisibility(View.GONE);
        }

        // The section's enclosing block is hidden only when all five paragraphs are empty.
        if (StringUtils.isEmpty(huxingDetailInfo.getHx_introduction()) && StringUtils.isEmpty(huxingDetailInfo.getHx_introduction2()) && StringUtils.isEmpty(huxingDetailInfo.getHx_introduction3()) && StringUtils.isEmpty(huxingDetailInfo.getHx_introduction4()) && StringUtils.isEmpty(huxingDetailInfo.getHx_introduction5())) {
            huxingjieshao.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out the tag strings as wrapped horizontal rows inside container, in flow-layout style.
     * Each string is measured with a Paint set to the item layout's text size, plus the item's
     * compound padding, and the loop tracks the width left on the current row. For example, with
     * containerWidth 600, itemPaddings 40 and texts measuring 200, 150 and 180: the first tag
     * leaves 600-240-30=330, the second leaves 330-190-30=110, and the third needs 220, so it
     * starts a new row and leaves 600-220-30=350.
     */
    private void autoTextView(String[] argument) {
        // Relies on container already having been measured. If the width reads as 0, remainWidth
        // goes negative, and every tag after the first starts its own row.
        int containerWidth = container.getMeasuredWidth() - container.getPaddingRight() - container.getPaddingLeft();
        LayoutInflater inflater = getLayoutInflater();
        Paint textPaint = new Paint();
        // This item is inflated only to read the text size and compound padding that every tag
        // will share; it is never added to the layout.
        TextView textView = (TextView) inflater.inflate(R.layout.item_textview, null);
        int itemPaddings = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // All tags are added with this single params object, which carries itemMargins on the
        // right.
        layoutParams.setMargins(0, 0, itemMargins, 0);
        textPaint.setTextSize(textView.getTextSize());

        LinearLayout currentLayout = new LinearLayout(this);
        currentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        currentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The first row is attached before any tag is placed, so the first tag always has a row to
        // join.
        container.addView(currentLayout);

        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Rows after the first get lineMargins of top margin; the first row gets none.
        lineLayoutParams.setMargins(0, lineMargins, 0, 0);

        int remainWidth = containerWidth;
        for (int i = 0; i < argument.length; i++) {
            String str = argument[i];
            float strWidth = textPaint.measureText(str) + itemPaddings;
            // Measured width plus the item's left and right compound padding gives the space one
            // tag needs, and it is placed on the current row only if that is strictly less than
            // what remains, or if the current row is still empty.
            if (remainWidth > strWidth || currentLayout.getChildCount() == 0) {  // 当前行有足够的空间放置改TextView，所以直接加到当前layout后面即可
                addItemView(inflater, currentLayout, layoutParams, str);
            } else {    // 当前行无法再放置当前TextView时，将改行的item的宽度设置成自适应的，然后换行
                // Before moving on, the finished row's last tag gets margin-free params, so no
                // trailing gap is left at the row's end.
                resetTextViewMarginsRight(currentLayout);
                currentLayout = new LinearLayout(this);
                currentLayout.setLayoutParams(lineLayoutParams);
                currentLayout.setOrientation(LinearLayout.HORIZONTAL);
                addItemView(inflater, currentLayout, layoutParams, str);
                container.addView(currentLayout);
                // The new row starts from the full width, and the tag just placed is subtracted
                // below like any other.
                remainWidth = containerWidth;
            }
            // Adds 0.5 before the int cast so the result rounds to the nearest pixel; for example,
            // 600 - 240.3 = 359.7 becomes 360.
            remainWidth = (int) (remainWidth - strWidth + 0.5f);
            remainWidth -= itemMargins;
        }

        // The last row gets the same trailing-margin trim, because the loop only trims the rows it
        // leaves.
        resetTextViewMarginsRight(currentLayout);
    }

    /**
     * Gives the row's last child new WRAP_CONTENT params with no margins, removing the shared
     * right margin for that one view while the other tags keep the shared object. Expects the row
     * to hold at least one TextView.
     */
    private void resetTextViewMarginsRight(ViewGroup currentLayout) {
        int len = currentLayout.getChildCount();
        TextView textView = (TextView) currentLayout.getChildAt(len - 1);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(param);
    }

    /**
     * Inflates a new tag view for each string, without a parent, and attaches it to the row with
     * the caller's params.
     */
    private void addItemView(LayoutInflater inflater, ViewGroup currentLayout, LayoutParams layoutParams, String str) {
        TextView v = (TextView) inflater.inflate(R.layout.item_textview, null);
        v.setText(str);
        currentLayout.addView(v, layoutParams);
    }

    /**
     * Binds the listings to the grid through HuXingGridAdapter; the activity also keeps the same
     * list in fangyuanInfo for click lookups.
     */
    private void setFangYuanAdapter(List<IntroductionFangYuanInfo> fangyuanInfo2) {
        HuXingGridAdapter adapter = new HuXingGridAdapter(context, fangyuanInfo2);
        huxing_grid.setAdapter(adapter);
    }

    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Maps the chosen platform to the channel number sent to the server: QZONE 1, QQ 2,
            // WEIXIN_CIRCLE 3, WEIXIN 4, and any other platform 0.
            int shareChannal = 0;
            if (platform == SHARE_MEDIA.QZONE) {
                shareChannal = 1;
            } else if (platform == SHARE_MEDIA.QQ) {
                shareChannal = 2;
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareChannal = 3;
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                shareChannal = 4;
            }
            // Clears the previous record id first. Until the new start request answers, the result
            // callbacks therefore find shareID empty and send nothing, rather than reporting
            // against an older share.
            shareID = null;
            reportShareStart(shareChannal);
        }

        // The success, error and cancel callbacks all report back on the record registered in
        // onStart, through reportShareResult: 1 for success and 0 for both failure and cancel.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(IntroductionActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            reportShareResult(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(IntroductionActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            reportShareResult(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(IntroductionActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            reportShareResult(0);
        }
    };

    /**
     * Shares only once the detail has loaded and shareContent is non-empty; otherwise taps do
     * nothing. The thumbnail is the floor-plan image when it has a URL and the app logo otherwise.
     * The same image is used as the web thumb and passed again as its own argument to share.
     */
    private OnClickListener shareListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (introduction_info != null && StringUtils.isNotEmpty(introduction_info.getShareContent())) {
                UMImage thumb;
                if (StringUtils.isNotEmpty(introduction_info.getHxInfo().getThumb_url())) {
                    thumb = new UMImage(IntroductionActivity.this, introduction_info.getHxInfo().getThumb_url());
                } else {
                    thumb = new UMImage(IntroductionActivity.this, R.drawable.app_logo);
                }
                UMWeb umWeb = new UMWeb(introduction_info.getShareUrl());
                umWeb.setTitle(introduction_info.getShareTitle());
                umWeb.setThumb(thumb);
                umWeb.setDescription(introduction_info.getShareContent());
                share(IntroductionActivity.this, umShareListener, introduction_info.getShareContent(),
                        thumb, umWeb);
            }
        }
    };

    /**
     * Posts uid, the entry id, channel "huxing" and shareChannel to SHARE_ONE. On code "200" it
     * keeps the returned record id in shareID for reportShareResult. No progress dialog is shown,
     * and a failure is only logged, which leaves shareID null.
     */
    private void reportShareStart(int shareChannal) {
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject jObject = new JSONObject();
            String userId = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(userId)) {
                jObject.put("uid", userId);
            } else {
                // Logged-out users are still reported, with uid "0".
                jObject.put("uid", "0");
            }
            jObject.put("id", id);
            jObject.put("channel", "huxing");
            jObject.put("shareChannel", shareChannal);
            params.put("data", jObject.toString());

            HttpUtil.post(Protocol.SHARE_ONE, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String res = new String(responseBody, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(res);
                        String codes = object.getString("code");
                        if (codes.equals("200")) {
                            String data = object.getString("data");
                            // data arrives as a JSON string of its own, so it is parsed a second
                            // time to reach the id.
                            org.json.JSONObject object2 = new org.json.JSONObject(data);
                            shareID = object2.getString("id");
                            System.out.println("shareId>" + shareID);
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
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Sends the outcome, 1 for success or 0 otherwise, for the record created by reportShareStart,
     * to SHARE_TWO. A "200" response is only logged, and any other code toasts msg.
     */
    private void reportShareResult(int shareSuccess) {
        if (StringUtils.isEmpty(shareID)) {
            return;
        }
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject jObject = new JSONObject();
            String userId = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(userId)) {
                jObject.put("uid", userId);
            } else {
                jObject.put("uid", "0");
            }
            // shareID is the record id set by reportShareStart's response. If that response has not arrived
            // or failed, shareID is empty and nothing is sent.
            jObject.put("id", shareID);
            jObject.put("sharestatus", shareSuccess);
            params.put("data", jObject.toString());

            HttpUtil.post(Protocol.SHARE_TWO, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String res = new String(responseBody, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(res);
                        String codes = object.getString("code");
                        if (codes.equals("200")) {
                            String msg = object.getString("msg");
                            System.out.println("share msg>" + msg);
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
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Dials the floor's phone number from the loaded detail, and ignores taps before the detail
     * has loaded. The call is placed only when SetReadPhoneState(1) returns true.
     */
    private OnClickListener callPhoneListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (introduction_info == null) {
                return;
            }
            final String phone = introduction_info.getHxInfo().getFloorTel();
            if (setPermission.SetReadPhoneState(1)) {
                CommonUtil.callPhone(phone, IntroductionActivity.this);
            }
        }
    };

    /**
     * Opens CalculatedActivity with no extras; it does not depend on the loaded detail.
     */
    private OnClickListener fangdaiClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CalculatedActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Requires login: a logged-out user gets a toast and is sent to LoginActivity. Otherwise the
     * request carries userid, type "7" and the entry id, and collectStatu picks the add endpoint
     * when the entry is not yet a favourite and the cancel endpoint when it is.
     */
    private OnClickListener collectListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (AppConfig.getInstance().isLogin()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", SharedPreferencesUtil.getSetting(context, "user_id"));
                map.put("type", "7");
                map.put("id", id);
                String url;
                if (!collectStatu) {
                    url = Protocol.ADD_COLLECT_HOUSE;
                } else {
                    url = Protocol.CANCEL_COLLECT_HOUSE;
                }

                collect(map, url);
            } else {
                CommonUtil.sendToast(context, "请先登录");
                startActivityLeft(new Intent(context, LoginActivity.class));
            }

        }
    };

    /**
     * Copies every map entry into one JSON object and posts it to the given url. Only a "200"
     * response reaches doSucessCollect, which is the sole place collectStatu changes, so a failed
     * or rejected request leaves the icon and the state as they were.
     */
    public void collect(Map<String, String> map, String url) {
        if (CommonUtil.checkNetwork(this)) {
            showProgressDialog();

            RequestParams params = new RequestParams();
            JSONObject jObject = new JSONObject();
            Iterator<String> it = map.keySet().iterator();
            String key;
            while (it.hasNext()) {
                key = it.next();
                jObject.put(key, map.get(key));
            }

            params.put("data", jObject.toString());

            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String res = new String(responseBody, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(res);
                        String codes = object.getString("code");
                        if (codes.equals("200")) {
                            String data = object.getString("data");
                            doSucessCollect(data);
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
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Toasts the server's data string, then flips both the icon and collectStatu so the next tap
     * calls the opposite endpoint. The flip relies on this response belonging to the endpoint
     * chosen from the state before the tap.
     */
    private void doSucessCollect(String data) {
        CommonUtil.sendToast(this, data);
        if (!collectStatu) {
            collect_iv.setBackgroundResource(R.drawable.shoucang_hong);
            collectStatu = true;
        } else {
            collect_iv.setBackgroundResource(R.drawable.shoucang_kong);
            collectStatu = false;
        }
    }

    private OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            back();

        }

    };

    /**
     * Opens IntroductionDetailActivity for the tapped listing, looking up its id by grid position
     * in fangyuanInfo.
     */
    private OnItemClickListener gridItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

            Intent intent = new Intent(context, IntroductionDetailActivity.class);
            intent.putExtra("id", fangyuanInfo.get(position).getId());
            startActivityLeft(intent);

        }
    };

    /**
     * Opens IntroductionListActivity with this entry's own id, not a listing id.
     */
    private OnClickListener moreClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, IntroductionListActivity.class);
            intent.putExtra("id", id);
            startActivityLeft(intent);

        }
    };

    /**
     * Prefills the booking dialog with the stored "mobile" setting, which may be empty.
     */
    private OnClickListener yuyueClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            String phone = SharedPreferencesUtil.getSetting(context, "mobile");
            showYuyueDialog(phone);

        }
    };

    /**
     * Builds a custom Dialog for booking a viewing. The phone field is checked with
     * CommonUtil.isMobileNO as the user edits it, which shows or hides the warning row. The
     * confirm button dismisses the dialog and sends the booking only when the number passes that
     * check.
     */
    private void showYuyueDialog(String mobile) {
        final Dialog alertDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View convertView = inflater.inflate(R.layout.dialog_yuyue, null);
        alertDialog.setContentView(convertView);

        ImageView text_cancel = (ImageView) convertView.findViewById(R.id.text_cancel);
        TextView text_ok = (TextView) convertView.findViewById(R.id.text_ok);

        final EditText edit_phone = (EditText) convertView.findViewById(R.id.edit_phone);
        final LinearLayout tixing_layout = (LinearLayout) convertView.findViewById(R.id.tixing_layout);
        final TextView tixing_txt = (TextView) convertView.findViewById(R.id.tixing_txt);

        if (StringUtils.isNotEmpty(mobile)) {
            edit_phone.setText(mobile);
        }

        edit_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (StringUtils.isNotEmpty(edit_phone.getText().toString())) {
                    if (CommonUtil.isMobileNO(edit_phone.getText().toString())) {
                        tixing_layout.setVisibility(View.INVISIBLE);
                        tixing_txt.setText("请输入正确的手机格式");
                    } else {
                        tixing_layout.setVisibility(View.VISIBLE);
                        tixing_txt.setText("请输入正确的手机格式");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field is non-empty, a valid number hides the warning with INVISIBLE,
                // which keeps its space so the dialog does not change size, and an invalid one
                // shows it. Clearing the field leaves the warning as it was.
                if (StringUtils.isNotEmpty(edit_phone.getText().toString())) {
                    if (CommonUtil.isMobileNO(edit_phone.getText().toString())) {
                        tixing_layout.setVisibility(View.INVISIBLE);
                        tixing_txt.setText("请输入正确的手机格式");
                    } else {
                        tixing_layout.setVisibility(View.VISIBLE);
                        tixing_txt.setText("请输入正确的手机格式");
                    }
                }
            }
        });

        text_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        text_ok.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = edit_phone.getText().toString();

                // An empty field gets its own message. A non-empty number must pass isMobileNO
                // before the dialog closes and the booking is sent with type "3".
                if (phone.equals("")) {
                    tixing_layout.setVisibility(View.VISIBLE);
                    tixing_txt.setText("手机号不能为空");
                } else if (CommonUtil.isMobileNO(edit_phone.getText().toString())) {

                    tixing_layout.setVisibility(View.INVISIBLE);
                    alertDialog.dismiss();
                    houseIntent(phone, "3");

                } else {
                    tixing_layout.setVisibility(View.VISIBLE);
                    tixing_txt.setText("请输入正确的手机格式");
                }
            }
        });
        
        alertDialog.show();
    }

    /**
     * Posts id, mobile and type to HOUSE_INTENT while the progress dialog shows. On code "200" it
     * reads data, so a response without that field ends in the JSON catch with no toast, and
     * otherwise shows a fixed confirmation. Any other code toasts msg.
     */
    private void houseIntent(String phone, String type) {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();

            RequestParams params = new RequestParams();
            JSONObject jObject = new JSONObject();
            jObject.put("id", id);
            jObject.put("mobile", phone);
            jObject.put("type", type);

            params.put("data", jObject.toString());

            HttpUtil.post(Protocol.HOUSE_INTENT, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String res = new String(responseBody, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(res);
                        String codes = object.getString("code");
                        if (codes.equals("200")) {
                            object.getString("data");
                            CommonUtil.sendToast(context, "预约成功，稍后客户会与您联系，请耐心等候");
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
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    private void doFailedHouseIntent(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
        back();
    }

    /**
     * Both share controls use the same listener, and the favourite tap is attached through
     * collect_rl.
     */
    @Override
    protected void addListeners() {
        share_iv.setOnClickListener(shareListener);
        share_bt.setOnClickListener(shareListener);
        career_counselor_call.setOnClickListener(callPhoneListener);
        fangdai.setOnClickListener(fangdaiClickListener);
        collect_rl.setOnClickListener(collectListener);
        head_back_bt.setOnClickListener(backListener);
        huxing_grid.setOnItemClickListener(gridItemClickListener);
        more_list.setOnClickListener(moreClickListener);
        yuyue_kanfang.setOnClickListener(yuyueClickListener);

    }

    @Override
    protected int getContentLayoutId() {
        // Layout in which initViews looks up every view id.
        return R.layout.activity_huxing_introduction;
    }

}
