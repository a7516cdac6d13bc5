/*
 * Shows one property's detail page. initData adds the viewed id to a comma-separated preference
 * history, and loadPropertyDetail posts the id and any stored user id to the server.
 * doSucessPropertyDetail parses the reply into a PropertyDetail and hands it to a series of
 * set…Info methods, each of which fills its section or hides it. The parsed detail, the sorted
 * list_huxing groups, the price-trend list, collectStatu and shareID are shared fields that the
 * click listeners wired in addListeners read later, so several listeners assume a detail has
 * already loaded. The other actions are separate POSTs built the same way: a JSON object sent
 * under the "data" parameter and judged by a "code" of "200". They cover liking and replying to
 * forum posts, favouriting, reporting a share's start and outcome, and booking a viewing.
 */
package com.obnotor.house.ui.property;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.adapter.HouseApartmentItemAdapter;
import com.obnotor.house.adapter.PriceThendsTabAdapter;
import com.obnotor.house.adapter.PriceThreadsPageAdapter;
import com.obnotor.house.adapter.PropertyLpldAdapter;
import com.obnotor.house.adapter.PropertyLpzxAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.Bbs;
import com.obnotor.house.bean.CarretCounselor;
import com.obnotor.house.bean.HouseApartment;
import com.obnotor.house.bean.PictureInfo;
import com.obnotor.house.bean.PriceThends;
import com.obnotor.house.bean.property.KoubeiBean;
import com.obnotor.house.bean.property.PropertyDetail;
import com.obnotor.house.common.AnimationUtil;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.popu.EditPopuWindow;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.activity.SubscriptionActivity;
import com.obnotor.house.ui.bbs.CommunityBbsActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.housenews.HouseDynamicActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.SetPermission;
import com.obnotor.house.widget.WrapContentHeightViewPager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 楼盘详情
 */
public class NewPropertyDetailActivity extends BaseActivity {
    /**
     * Declared but not read or written by the code of this activity; the detail expander uses
     * isTip instead.
     */
    protected boolean shopPropertyDetailFlag;
    /**
     * Open state of the "other features" text, flipped on each click of
     * showOtherPropertyFeaturesIv and passed to AnimationUtil.textViewAnimation to choose the
     * animation's direction.
     */
    protected boolean shopPropertyFeaturesFlag;
    /**
     * Right margin in pixels placed after each feature tag by autoTextView; it is also subtracted
     * from the remaining row width after each tag, so layout and width accounting agree.
     */
    final int itemMargins = 30;
    /**
     * Top margin in pixels for each feature-tag row after the first; the first row is created
     * without it.
     */
    final int lineMargins = 15;
    private ScrollView scrollView;
    private LinearLayout houseCalculatorLl;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private TextView tv_name, tv_allprice, tv_coupon_type, tv_payment;
    private TextView tv_startScore, tv_diduan, tv_jiaotong, tv_peitao, tv_guihua, tv_chanpin, tv_huxing, tv_jingguan, tv_kaifashang, tv_wuye, tv_xingjiabi;
    private ImageView image_background;
    private LinearLayout line_star;
    private TextView call_phone;
    private TextView zutuan;
    private LinearLayout btn_layout;
    private TextView tv_huodongtime, tv_huodongtime2;
    private TextView tv_huodongPerson;
    private TextView tv_huodongtitle;
    private TextView tv_huodongPlace;
    private LinearLayout line_huodong;
    private TextView tv_school, tv_gongjiao, tv_yiyuan, tv_shangchao, tv_canyin;
    private LinearLayout layout_huxing;
    /**
     * The reply of the last successful load, parsed by fastjson. Most set…Info methods and
     * listeners dereference it, so they only work after loadPropertyDetail has succeeded.
     */
    private PropertyDetail propertyDetail;
    private List<PictureInfo> list;
    private Context context;
    private LinearLayout container;
    private Button topbar_left_bt;
    private ImageView shareIv;
    private DownloadImageView property_pic_iv;
    private RelativeLayout addressRl;
    private TextView bbsCountTv;
    private TextView propertyNameTv, propertyPriceTv, rangeTv, typeTv, openTv;
    private LinearLayout want_buy;
    private LinearLayout line_lpdianping, line_youhui;
    private LinearLayout dynamicLl;
    private DownloadImageView dynamicPicIv;
    private TextView dynamicTitleTv;
    private LinearLayout dynamicTopRl;
    private RelativeLayout dynamicBodyRl;
    private TextView dynamicContentTv;
    private LinearLayout aroundLl;
    private TextView addressTv;
    private DownloadImageView mapIv;
    private GridView apartmentPicGv;
    private GridView zhuli_gv;
    private LinearLayout propertyParametersLl;
    private TextView openTimeTv, tradTimeTv, buildAreaTv, useAreaTv, rongjilvTv, houseNumTv, parkNumTv, propertyYearsTv, decorationTv, propertyCostsTv, delopersTv, propertyCompanyTv, constructionUnnitTv;
    private LinearLayout otherParameterLl;
    private ImageView showOtherParamterIv;
    private TextView propertyDetailTv;
    private LinearLayout propertyDetailLl;
    private TextView otherPorpertyDetailTv;
    private ImageView showOtherPropertyDetailIv;
    /**
     * Declared but never assigned; the detail text expands through setMaxLines instead of a
     * measured height.
     */
    private int otherPropertyDetailHeight;
    private LinearLayout propertyFeaturesLl;
    private TextView propertyFeaturesTv;
    private TextView otherPorpertyFeaturesTv;
    private ImageView showOtherPropertyFeaturesIv;
    /**
     * Height in pixels of the hidden part of the features text, computed in
     * setPropertyFeaturesInfo as rows × line height + 5dip and used as the animation distance when
     * that part is expanded.
     */
    private int otherPropertyFeaturesHeight;
    private LinearLayout priceThrendsLl;
    private WrapContentHeightViewPager priceThendsPicVp;
    private GridView priceThendsTabGv;
    private LinearLayout bbsLl;
    private LinearLayout samePricePropertyRl;
    private LinearLayout nearPropertyRl;
    private LinearLayout recommendPropertyRl;
    private RelativeLayout samePricePropertyRl2;
    private RelativeLayout nearPropertyRl2;
    private RelativeLayout recommendPropertyRl2;
    private LinearLayout nearLookRl;
    private List<Bbs> bbsList;
    private List<PriceThends> priceThendsList;
    private PriceThendsTabAdapter priceThendsTabAdapter;
    private List<HouseApartment> huxingPicList;
    /**
     * Property id taken from the launching intent's "property_id" extra; it is sent in every
     * request here and passed on to most screens opened from this page.
     */
    private String id;
    /**
     * Server id of the share in progress. It is cleared when a share starts, set from the
     * SHARE_ONE reply, and required by reportShareResult, which does nothing while it is empty.
     */
    private String shareID;
    /**
     * Apartment items of the currently selected room-count tab; huXingItemClickListener indexes
     * into it, so grid positions map to this list.
     */
    private List<HuXingInfo> huxingPicList2;
    /**
     * Apartment groups, one per room-count key of "huxingInfo", sorted ascending by that key; tab
     * i of btn_layout shows group i.
     */
    private List<Huxing> list_huxing;
    /**
     * Expand/collapse state of the overview text: true means the next click expands it, false
     * means the next click collapses it.
     */
    private boolean isTip;
    private TextView youhui_title;

    /**
     * Looks up the view fields by id and builds the shared DisplayImageOptions. Only the review
     * entry's click is wired here; the other listeners are attached in addListeners.
     */
    @Override
    protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        houseCalculatorLl = (LinearLayout) findViewById(R.id.house_calculator_ll);
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        loader = ImageLoader.getInstance();
        // The same placeholder drawable covers loading, an empty URI and a failed decode, so a
        // missing coupon image or avatar still shows a picture. RGB_565 stores 2 bytes per pixel
        // instead of 4 for ARGB_8888, which halves bitmap memory because alpha is dropped.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.youhuijuan_moren)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.youhuijuan_moren)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.youhuijuan_moren)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();
        tv_dianping = (LinearLayout) findViewById(R.id.tv_dianping);
        // A logged-in user opens the review screen with request code 1; returning result code 1
        // makes onActivityResult reload the page. A guest is sent to login instead, with no result
        // expected.
        tv_dianping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (AppConfig.getInstance().isLogin()) {
                    String uid = SharedPreferencesUtil.getSetting(context, "user_id");

                    Intent intent = new Intent(context, LouPanDianPingActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("property_id", id);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivityLeft(intent1);
                }
            }
        });
        line_youhui = (LinearLayout) findViewById(R.id.line_youhui);
        line_star = (LinearLayout) findViewById(R.id.line_star);
        tv_startScore = (TextView) findViewById(R.id.tv_startScore);
        tv_diduan = (TextView) findViewById(R.id.tv_diduan);
        tv_huodongtime2 = (TextView) findViewById(R.id.tv_huodongtime2);
        zutuan = (TextView) findViewById(R.id.zutuan);
        btn_layout = (LinearLayout) findViewById(R.id.btn_layout);

        tv_jiaotong = (TextView) findViewById(R.id.tv_jiaotong);
        tv_peitao = (TextView) findViewById(R.id.tv_peitao);
        tv_guihua = (TextView) findViewById(R.id.tv_guihua);
        tv_chanpin = (TextView) findViewById(R.id.tv_chanpin);
        tv_huxing = (TextView) findViewById(R.id.tv_huxing);
        tv_jingguan = (TextView) findViewById(R.id.tv_jingguan);
        tv_kaifashang = (TextView) findViewById(R.id.tv_kaifashang);
        tv_wuye = (TextView) findViewById(R.id.tv_wuye);
        tv_xingjiabi = (TextView) findViewById(R.id.tv_xingjiabi);
        call_phone = (TextView) findViewById(R.id.call_phone);

        tv_huodongtime = (TextView) findViewById(R.id.tv_huodongtime);
        tv_huodongPerson = (TextView) findViewById(R.id.tv_huodongPerson);
        tv_huodongtitle = (TextView) findViewById(R.id.tv_huodongtitle);
        tv_huodongPlace = (TextView) findViewById(R.id.tv_huodongPlace);
        line_huodong = (LinearLayout) findViewById(R.id.line_huodong);

        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_gongjiao = (TextView) findViewById(R.id.tv_gongjiao);
        tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
        tv_shangchao = (TextView) findViewById(R.id.tv_shangchao);
        tv_canyin = (TextView) findViewById(R.id.tv_canyin);

        layout_huxing = (LinearLayout) findViewById(R.id.layout_huxing);

        image_background = (ImageView) findViewById(R.id.image_background);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_allprice = (TextView) findViewById(R.id.tv_allprice);
        tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
        tv_payment = (TextView) findViewById(R.id.tv_payment);

        container = (LinearLayout) findViewById(R.id.container);
        shareIv = (ImageView) findViewById(R.id.share_iv);//分享
        property_pic_iv = (DownloadImageView) findViewById(R.id.property_pic_iv);//logo
        addressRl = (RelativeLayout) findViewById(R.id.address_rl);
        bbsCountTv = (TextView) findViewById(R.id.bbs_count_tv);
        propertyNameTv = (TextView) findViewById(R.id.property_name_tv);
        propertyPriceTv = (TextView) findViewById(R.id.property_price_tv);
        rangeTv = (TextView) findViewById(R.id.range_tv);
        typeTv = (TextView) findViewById(R.id.type_tv);
        openTv = (TextView) findViewById(R.id.open_tv);
        rl_wantHouse = (LinearLayout) findViewById(R.id.rl_wantHouse);
        want_buy = (LinearLayout) findViewById(R.id.want_buy);//立即预约看房
        line_lpdianping = (LinearLayout) findViewById(R.id.line_lpdianping);

        dynamicLl = (LinearLayout) findViewById(R.id.dynamic_ll);
        dynamicPicIv = (DownloadImageView) findViewById(R.id.dynamic_pic_iv);
        dynamicTitleTv = (TextView) findViewById(R.id.dynamic_title_tv);
        dynamicTopRl = (LinearLayout) findViewById(R.id.dynamic_top_rl);
        dynamicBodyRl = (RelativeLayout) findViewById(R.id.dynamic_body_rl);
        dynamicContentTv = (TextView) findViewById(R.id.dynamic_content_tv);

        aroundLl = (LinearLayout) findViewById(R.id.around_ll);
        addressTv = (TextView) findViewById(R.id.address_tv);
        mapIv = (DownloadImageView) findViewById(R.id.map_iv);
        apartmentPicGv = (GridView) findViewById(R.id.apartment_pic_gv);
        zhuli_gv = (GridView) findViewById(R.id.zhuli_gv);

        propertyParametersLl = (LinearLayout) findViewById(R.id.property_parameters_ll);
        openTimeTv = (TextView) findViewById(R.id.open_time_tv);
        tradTimeTv = (TextView) findViewById(R.id.trad_time_tv);
        buildAreaTv = (TextView) findViewById(R.id.build_area_tv);
        useAreaTv = (TextView) findViewById(R.id.use_area_tv);
        rongjilvTv = (TextView) findViewById(R.id.rongjilv_tv);
        houseNumTv = (TextView) findViewById(R.id.house_num_tv);
        parkNumTv = (TextView) findViewById(R.id.park_num_tv);
        propertyYearsTv = (TextView) findViewById(R.id.property_years_tv);
        decorationTv = (TextView) findViewById(R.id.decoration_tv);
        propertyCostsTv = (TextView) findViewById(R.id.property_costs_tv);
        delopersTv = (TextView) findViewById(R.id.developers_tv);
        propertyCompanyTv = (TextView) findViewById(R.id.property_company_tv);
        constructionUnnitTv = (TextView) findViewById(R.id.construction_unnit_tv);
        otherParameterLl = (LinearLayout) findViewById(R.id.other_parameter_info);
        showOtherParamterIv = (ImageView) findViewById(R.id.show_other_parameter_iv);
        propertyDetailTv = (TextView) findViewById(R.id.property_detail_tv);
        propertyDetailLl = (LinearLayout) findViewById(R.id.property_detail_ll);
        otherPorpertyDetailTv = (TextView) findViewById(R.id.other_property_detail_tv);
        showOtherPropertyDetailIv = (ImageView) findViewById(R.id.show_other_property_detail_iv);
        propertyFeaturesLl = (LinearLayout) findViewById(R.id.property_features_ll);
        propertyFeaturesTv = (TextView) findViewById(R.id.property_features_tv);
        otherPorpertyFeaturesTv = (TextView) findViewById(R.id.other_property_features_tv);
        showOtherPropertyFeaturesIv = (ImageView) findViewById(R.id.show_other_property_features_iv);

        priceThrendsLl = (LinearLayout) findViewById(R.id.price_trends_ll);
        priceThendsPicVp = (WrapContentHeightViewPager) findViewById(R.id.price_thends_pic_vp);
        priceThendsTabGv = (GridView) findViewById(R.id.price_thends_tab_gv);

        bbsLl = (LinearLayout) findViewById(R.id.bbs_ll);
        samePricePropertyRl = (LinearLayout) findViewById(R.id.same_price_property_rl);
        nearPropertyRl = (LinearLayout) findViewById(R.id.near_property_rl);
        recommendPropertyRl = (LinearLayout) findViewById(R.id.recommend_property_rl);
        samePricePropertyRl2 = (RelativeLayout) findViewById(R.id.same_price_property_rl2);
        nearPropertyRl2 = (RelativeLayout) findViewById(R.id.near_property_rl2);
        recommendPropertyRl2 = (RelativeLayout) findViewById(R.id.recommend_property_rl2);
        nearLookRl = (LinearLayout) findViewById(R.id.near_look_rl);

        collectRl = (RelativeLayout) findViewById(R.id.collectRl);
        collect_iv = (ImageView) findViewById(R.id.collect_iv);
        title_txt = (TextView) findViewById(R.id.title_txt);
        yuyue_kanfang = (RelativeLayout) findViewById(R.id.yuyue_kanfang);
        call_layout = (RelativeLayout) findViewById(R.id.call_layout);
        list_lpld = (MyListView) findViewById(R.id.list_lpld);
        property_lpld = (LinearLayout) findViewById(R.id.property_lpld);
        list_news = (MyListView) findViewById(R.id.list_news);
        property_news = (LinearLayout) findViewById(R.id.property_news);

        school_laout = (LinearLayout) findViewById(R.id.school_laout);
        bus_laout = (LinearLayout) findViewById(R.id.bus_laout);
        yiyuan_laout = (LinearLayout) findViewById(R.id.yiyuan_laout);
        market_laout = (LinearLayout) findViewById(R.id.market_laout);
        food_laout = (LinearLayout) findViewById(R.id.food_laout);

        open_time_laout = (LinearLayout) findViewById(R.id.open_time_laout);
        trad_time_laout = (LinearLayout) findViewById(R.id.trad_time_laout);
        build_area_laout = (LinearLayout) findViewById(R.id.build_area_laout);
        use_area_laout = (LinearLayout) findViewById(R.id.use_area_laout);
        rongjilv_laout = (LinearLayout) findViewById(R.id.rongjilv_laout);
        house_num_laout = (LinearLayout) findViewById(R.id.house_num_laout);
        park_num_laout = (LinearLayout) findViewById(R.id.park_num_laout);
        property_years_laout = (LinearLayout) findViewById(R.id.property_years_laout);
        decoration_laout = (LinearLayout) findViewById(R.id.decoration_laout);
        property_costs_laout = (LinearLayout) findViewById(R.id.property_costs_laout);
        developers_laout = (LinearLayout) findViewById(R.id.developers_laout);
        property_company_laout = (LinearLayout) findViewById(R.id.property_company_laout);
        construction_unnit_laout = (LinearLayout) findViewById(R.id.construction_unnit_laout);

        youhui_title = (TextView) findViewById(R.id.youhui_title);
    }

    @Override
    protected void initData() {
        // The application context is used for preferences, toasts, adapters and intents
        // throughout, so it stays valid past this activity's own lifecycle.
        context = this.getApplicationContext();
        // Checked before each phone call; both the activity and the application context are handed
        // to it.
        setPermission = new SetPermission(NewPropertyDetailActivity.this, context);

        // Records the viewing history as a newest-first comma list. Example: stored "12,7" and id
        // "30" give "30,12,7". Ids are not de-duplicated, so opening 30 again stores "30,30,12,7",
        // and the list is not capped here. With nothing stored, the history becomes just the id.
        id = getIntent().getStringExtra("property_id");
        String property_id = SharedPreferencesUtil.getSetting(context, "property_id");
        if (StringUtils.isNotEmpty(property_id)) {
            property_id = id + "," + property_id;
        } else {
            property_id = id;
        }
        SharedPreferencesUtil.setSetting(context, "property_id", property_id);
        // The page is empty until this asynchronous request returns; nothing happens when there is
        // no network.
        loadPropertyDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from the review screen: a review was posted, so the page is loaded again; the
        // sections that add views are emptied first.
        if (resultCode == 1) {
            bbsLl.removeAllViews();
            line_star.removeAllViews();
            btn_layout.removeAllViews();
            container.removeAllViews();
            loadPropertyDetail();
        }
    }

    /**
     * 加载楼盘详情
     */
    private void loadPropertyDetail() {
        // Without a network connection the method returns silently: no dialog is shown and no
        // message is given.
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            String uid = SharedPreferencesUtil.getSetting(context, "user_id");
            // The uid key is left out for guests; an empty string is never sent.
            if (StringUtils.isNotEmpty(uid)) {
                jsonObject.put("uid", uid);
            }
            jsonObject.put("id", id);
            params.put("data", jsonObject.toString());
            HttpUtil.post(Protocol.PROPERTY_DETAIL, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    // The dialog is dismissed before parsing, so a malformed body still clears it;
                    // the parse errors below are only printed.
                    progressDialog.dismiss();
                    try {
                        String result = new String(bytes, "UTF-8");
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        // "code" is compared as a string. A missing "code" or "data" key raises
                        // JSONException and nothing is rendered.
                        if (jsonObject.getString("code").equals("200")) {
                            String data = jsonObject.getString("data");
                            doSucessPropertyDetail(data);
                        } else {
                            String msg = jsonObject.getString("msg");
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
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + i + ">>error>>" + throwable);
                }
            });
        }
    }

    /**
     * Shows the message and closes the progress dialog; no call to it appears in this class.
     */
    private void doFailedPropertyDetail(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    private void doSucessPropertyDetail(String data) {
        // fastjson fills the bean by field name. The same JSON is parsed a second time below with
        // org.json because "huxingInfo" is an object keyed by room count rather than a fixed bean
        // shape.
        propertyDetail = JSON.parseObject(data, PropertyDetail.class);
        if (StringUtils.isNotEmpty(propertyDetail.getLogo())) {
            property_pic_iv.loadPic(propertyDetail.getLogo());//logo
        }
        if (StringUtils.isNotEmpty(propertyDetail.getFloorName())) {
            title_txt.setText(propertyDetail.getFloorName());
        }

        try {
            // Example "huxingInfo": {"3":[{...},{...}],"2":[{...}]} yields two Huxing groups,
            // keyed "3" and "2", with their items. A missing key makes getString throw, and the
            // catch hides the apartment section.
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String huxingInfo = jsonObject.getString("huxingInfo");
            if (StringUtils.isNotEmpty(huxingInfo)) {
                list_huxing = new ArrayList<>();
                org.json.JSONObject jsonObject1 = new org.json.JSONObject(huxingInfo);
                // JSON object key order is not guaranteed, which is why the groups are sorted
                // afterwards rather than kept in arrival order.
                for (Iterator iterator = jsonObject1.keys(); iterator.hasNext(); ) {
                    List<HuXingInfo> list_content = new ArrayList<>();
                    String key = iterator.next().toString();
                    JSONArray jsonArray = jsonObject1.getJSONArray(key);
                    Huxing huxing = new Huxing();
                    huxing.setKey(key);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        org.json.JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        HuXingInfo huXingInfo = new HuXingInfo();
                        // Only the eight listed keys are copied, and others are ignored. The "" +
                        // value concatenation turns numbers into text, so 89.5 becomes "89.5" and
                        // a JSON null becomes "null".
                        for (Iterator iterator1 = jsonObject2.keys(); iterator1.hasNext(); ) {
                            String fieldKey = iterator1.next().toString();
                            if (fieldKey.equals("hx_id")) {
                                huXingInfo.setHx_id("" + jsonObject2.get(fieldKey));
                            }
                            if (fieldKey.equals("hx_shi")) {
                                huXingInfo.setHx_shi("" + jsonObject2.get(fieldKey));
                            }
                            if (fieldKey.equals("thumb_url")) {
                                huXingInfo.setThumb_url("" + jsonObject2.get(fieldKey));
                            }
                            if (fieldKey.equals("hx_name")) {
                                huXingInfo.setHx_name("" + jsonObject2.get(fieldKey));
                            }
                            if (fieldKey.equals("hx_jianzhumianji")) {
                                huXingInfo.setHx_jianzhumianji("" + jsonObject2.get(fieldKey));
                            }
                            if (fieldKey.equals("hx_ting")) {
                                huXingInfo.setHx_ting("" + jsonObject2.get(fieldKey));
                            }
                            if (fieldKey.equals("hx_wei")) {
                                huXingInfo.setHx_wei("" + jsonObject2.get(fieldKey));
                            }
                            if (fieldKey.equals("allhouse")) {
                                huXingInfo.setAllhouse("" + jsonObject2.get(fieldKey));
                            }
                        }
                        list_content.add(huXingInfo);
                    }
                    huxing.setContent(list_content);
                    list_huxing.add(huxing);
                }
                // Groups are sorted by numeric key, so tab order is 1, 2, 3 rather than the
                // iteration order of the server object.
                SortComparator sort = new SortComparator();
                // 按户型室数排序
                Collections.sort(list_huxing, sort);
            } else {
                layout_huxing.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            layout_huxing.setVisibility(View.GONE);
        }

        //楼盘基本信息
        setPropertyBaseInfo();
        // Fills the coupon card from the bean. It is called again below when couponId is set; a
        // null coupon image falls back to the empty-URI placeholder.
        setDiscountInfo();

        //活动
        setGroupInfo();

        //楼盘周边
        setAroundInfo();
        // Forum posts and price trends are only rendered when the lists are present; their
        // sections are otherwise left as laid out.
        if (propertyDetail.getBbsinfo() != null) {
            setBbsInfo(propertyDetail.getBbsinfo());//贴吧
        }
        if (propertyDetail.getPriceTrend() != null) {
            setPriceThrendsInfo(propertyDetail.getPriceTrend());//价格走势
        }

        //优惠券
        if (StringUtils.isNotEmpty(propertyDetail.getCouponId())) {
            setDiscountInfo();
        }

        //团购人数
        if (StringUtils.isNotEmpty(propertyDetail.getBuyTip())) {
            // The group-buy tip and count keep their layout text when the server sends nothing.
            zutuan.setText(propertyDetail.getBuyTip());
        }
        if (StringUtils.isNotEmpty(propertyDetail.getBuyNum())) {
            tv_huodongtime2.setText(propertyDetail.getBuyNum());
        }

        //楼盘动态
        if (StringUtils.isNotEmpty(propertyDetail.getNewsId())) {
            setPropertyDynamicInfo();
        } else {
            dynamicLl.setVisibility(View.GONE);
        }

        //是否收藏 1为收藏，0为未收藏
        if (StringUtils.isNotEmpty(propertyDetail.getIsfav())) {
            // Seeds collectStatu, which collectClickListener later uses to choose add or cancel.
            // An empty isfav leaves both the flag and the icon unchanged.
            if (propertyDetail.getIsfav().equals("1")) {
                collectStatu = true;
                collect_iv.setBackgroundResource(R.drawable.shoucang_hong);
            } else {
                collectStatu = false;
                collect_iv.setBackgroundResource(R.drawable.shoucang_kong);
            }
        }

        try {
            // Builds one tab per group, labelled "<key> 房". Each listener captures its own index
            // j, because the loop variable i is not effectively final.
            final TextView[] button = new TextView[list_huxing.size()];
            for (int i = 0; i < list_huxing.size(); i++) {
                final int j = i;
                button[i] = new TextView(this);
                button[i].setText(list_huxing.get(i).getKey() + " 房");
                button[i].setTextColor(Color.GRAY);
                button[i].setBackgroundColor(Color.WHITE);
                button[i].setPadding(20, 0, 20, 0);
                button[i].setMinimumWidth(30);
                button[i].setGravity(Gravity.RIGHT);
                button[i].setMinimumHeight(30);
                // Marks tab 0 red on every pass so the first group starts selected, matching
                // setHouseApartmentInfo(0) below.
                button[0].setTextColor(Color.RED);
                btn_layout.addView(button[i]);
                button[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking tab j turns it red and every other tab black (tabs start grey),
                        // then rebuilds the grid from group j.
                        button[j].setTextColor(Color.RED);
                        for (int m = 0; m < list_huxing.size(); m++) {//找到需要显示的主力户型
                            if (m != j) {
                                button[m].setTextColor(Color.BLACK);
                            }
                        }
                        setHouseApartmentInfo(j);
                    }
                });
            }
            // An empty group list hides the whole apartment block rather than showing a tab strip
            // with nothing under it.
            if (list_huxing.size() > 0) {
                setHouseApartmentInfo(0);
            } else {
                layout_huxing.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // When list_huxing was never built (no "huxingInfo", or the parse failed) or a group
            // errors, the exception lands here and the block is hidden.
            layout_huxing.setVisibility(View.GONE);
        }

        //楼盘参数
        setPropertyParametersInfo();

        //小区介绍
        setPropertyDetailInfo();
        // The "other features" text and the discount strip both depend on couponId; without it,
        // both layouts are hidden.
        if (StringUtils.isNotEmpty(propertyDetail.getCouponId())) {
            setPropertyFeaturesInfo();//小区特色介绍
        } else {
            line_youhui.setVisibility(View.GONE);
            propertyFeaturesLl.setVisibility(View.GONE);
        }

        //楼盘点评
        if (propertyDetail.getFloorlpmd() != null) {
            // The review list and the news list are hidden when the server omits them. An empty
            // list still shows the section.
            PropertyLpldAdapter propertyLpldAdapter = new PropertyLpldAdapter(context, propertyDetail.getFloorlpmd());
            list_lpld.setAdapter(propertyLpldAdapter);
        } else {
            property_lpld.setVisibility(View.GONE);
        }

        //楼盘资讯
        if (propertyDetail.getNewsList() != null) {
            PropertyLpzxAdapter propertyLpzxAdapter = new PropertyLpzxAdapter(context, propertyDetail.getNewsList());
            list_news.setAdapter(propertyLpzxAdapter);
        } else {
            property_news.setVisibility(View.GONE);
        }

        //楼盘评分
        setStars();
        // Scrolls back to the top once the content has been replaced, which matters after the
        // reload triggered by onActivityResult.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Orders Huxing groups by their key parsed as int, so every key must be a decimal integer
     * string. Example: keys "3", "1", "2" compare as 3-1=2, 1-2=-1 and so on, giving 1, 2, 3.
     * Subtraction is safe for room counts this small.
     */
    public class SortComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            Huxing c1 = (Huxing) arg0;
            Huxing c2 = (Huxing) arg1;
            return Integer.parseInt(c1.key) - Integer.parseInt(c2.key);
        }
    }

    /**
     * Splits the features text into a visible head of about seven rows and a hidden tail. The
     * tail's height is precomputed for the expand animation. With no couponId this is not called.
     */
    private void setPropertyFeaturesInfo() {
        Paint p = new Paint();
        Rect re = new Rect();
        p.setTextSize(propertyFeaturesTv.getTextSize());
        String text = StringUtils.defaultString(propertyDetail.getFeatures());
        // Width budget for seven rows of a 300dip line. Example: 300dip at 3x density is 900px,
        // giving 6300px.
        int width = (int) getResources().getDimension(R.dimen.dimen_300_dip);
        int iRowWidth = width * 7;
        int iOff = 0;
        int lenth = 0;
        // Finds the first prefix wider than seven rows; lenth is one character shorter. If no
        // prefix exceeds the budget, or the text has fewer than two characters, lenth stays 0.
        for (int k = 1; k < text.length(); k++) {
            int iRW = (int) p.measureText(text.substring(0, k));
            if (iRW > iRowWidth) {
                lenth = k - 1;
                break;
            }
        }
        // Average characters per row. Example: lenth 140 gives 20.
        int iSingleL = lenth / 7;

        // The text is split only when it overflows the seven rows; otherwise the whole text is
        // shown and the expand icon is hidden.
        if (lenth != 0 && text.length() !=lenth) {
            String oText = text.substring(0, lenth);
            String pText = text.substring(lenth, text.length());
            p.getTextBounds(pText, 0, pText.length(), re);
            Paint.FontMetrics fm = p.getFontMetrics();
            // 行高 = descent变量 - ascent(负数)
            iOff = (int) (fm.descent - fm.ascent + fm.leading);
            // Head and tail go to two separate TextViews; the tail view starts GONE and is
            // revealed by showOtherPropertyFeatureListener.
            propertyFeaturesTv.setText(oText);
            otherPorpertyFeaturesTv.setText(pText);
            // Rounds the tail's row count up. Example: a 45-character tail at 20 per row gives
            // 45%20=5, so 45/20+1=3 rows.
            int iRow = 0;
            if (pText.length() % iSingleL == 0) {
                iRow = pText.length() / iSingleL;
            } else {
                iRow = pText.length() / iSingleL + 1;
            }
            // Tail height = rows × line height + 5dip. Example: 3 rows of 40px plus 15px gives
            // 135px.
            otherPropertyFeaturesHeight = iRow * iOff + (int) getResources().getDimension(R.dimen.dimen_5_dip);
            otherPorpertyFeaturesTv.setVisibility(View.GONE);
        } else {
            propertyFeaturesTv.setText(text);
            showOtherPropertyFeaturesIv.setVisibility(View.GONE);
        }
    }

    /**
     * 楼盘简介
     */
    private void setPropertyDetailInfo() {
        // The overview is passed through ToSBC before display, and the same is done when it is
        // toggled. The expand icon is shown from five lines up.
        String overview = propertyDetail.getOverview();
        if (StringUtils.isNotEmpty(overview)) {
            propertyDetailTv.setText(ToSBC(overview));
            if (propertyDetailTv.getLineCount() < 5) {
                showOtherPropertyDetailIv.setVisibility(View.GONE);
            } else {
                showOtherPropertyDetailIv.setVisibility(View.VISIBLE);
            }
        }
        // isTip is set from the raw character count, not the line count. Over 200 characters means
        // the first click expands; otherwise the first click collapses to five lines.
        if (overview != null && overview.length() > 200) {
            isTip = true;
        } else {
            isTip = false;
        }

    }

    /**
     * 楼盘参数
     */
    private void setPropertyParametersInfo() {
        // Each parameter shows its value or hides its whole row. isNotEmpty treats null and ""
        // alike, so either one hides the row.
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#909090"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#2b2b2b"));

        if (StringUtils.isNotEmpty(propertyDetail.getOpenTime())) {
            String openTime = propertyDetail.getOpenTime();
            openTimeTv.setText(openTime);
        } else {
            open_time_laout.setVisibility(View.GONE);
        }


        if (StringUtils.isNotEmpty(propertyDetail.getHandTime())) {
            String tradTime = propertyDetail.getHandTime();
            tradTimeTv.setText(tradTime);
        } else {
            trad_time_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getBuildArea())) {
            String buildArea = propertyDetail.getBuildArea();
            buildAreaTv.setText(buildArea);
        } else {
            build_area_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getYongdiArea())) {
            String useArea = propertyDetail.getYongdiArea();
            useAreaTv.setText(useArea);
        } else {
            use_area_laout.setVisibility(View.GONE);
        }


        if (StringUtils.isNotEmpty(propertyDetail.getRongjilv())) {
            rongjilvTv.setText(propertyDetail.getRongjilv());
        } else {
            rongjilv_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getHouseNum())) {
            houseNumTv.setText(propertyDetail.getHouseNum());
        } else {
            house_num_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getParkNum())) {
            parkNumTv.setText(propertyDetail.getParkNum());
        } else {
            park_num_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getPropertyAge())) {
            String propertyAge = propertyDetail.getPropertyAge();
            // Property age is the only parameter rendered as HTML, so markup in that field is
            // interpreted instead of shown as text.
            propertyYearsTv.setText(Html.fromHtml(propertyAge));
        } else {
            property_years_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getDecoration())) {
            String decoration = propertyDetail.getDecoration();
            decorationTv.setText(decoration);
        } else {
            decoration_laout.setVisibility(View.GONE);
        }


        if (StringUtils.isNotEmpty(propertyDetail.getPropertyInfo())) {
            propertyCostsTv.setText(propertyDetail.getPropertyInfo());
        } else {
            property_costs_laout.setVisibility(View.GONE);
        }


        if (StringUtils.isNotEmpty(propertyDetail.getProperty())) {
            String propertyCompany = propertyDetail.getProperty();
            propertyCompanyTv.setText(propertyCompany);
        } else {
            property_company_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getDevelopCompany())) {
            String devloper = propertyDetail.getDevelopCompany();
            delopersTv.setText(devloper);
        } else {
            developers_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getBuildCompany())) {
            String constructionUnnit = propertyDetail.getBuildCompany();
            constructionUnnitTv.setText(constructionUnnit);

        } else {
            construction_unnit_laout.setVisibility(View.GONE);
        }

    }


    /**
     * 主力户型
     */
    private void setHouseApartmentInfo(int j) {

        // Shows group j's items in a one-row horizontal grid. The width is count × (123dip + 7dip
        // spacing) and the column count equals the item count. Example: 3 items at 369px + 21px
        // each give 1170px. huxingPicList2 is replaced here so the item click sees this group.
        if (StringUtils.isNotEmpty(list_huxing.get(j).getKey())) {
            huxingPicList2 = list_huxing.get(j).getContent();
            int spacing = (int) getResources().getDimension(R.dimen.dimen_7_dip);//间距
            int imageWidth = (int) getResources().getDimension(R.dimen.dimen_123_dip);//图片的宽度
            int width = huxingPicList2.size() * (imageWidth + spacing);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // No stretch and a fixed column width keep each picture at 123dip, whatever the grid's
            // parent width.
            HouseApartmentItemAdapter apartmentPicAdapter = new HouseApartmentItemAdapter(huxingPicList2, context);
            zhuli_gv.setLayoutParams(params);
            zhuli_gv.setColumnWidth(imageWidth);
            zhuli_gv.setSelector(R.drawable.transparent_drawable);
            zhuli_gv.setHorizontalSpacing(spacing);
            zhuli_gv.setStretchMode(GridView.NO_STRETCH);
            zhuli_gv.setNumColumns(huxingPicList2.size());
            zhuli_gv.setAdapter(apartmentPicAdapter);
        }
    }


    /**
     * 楼盘动态
     */
    private void setPropertyDynamicInfo() {
        // Only called when newsId is non-empty. Each of title, content and picture is set only
        // when present, so missing parts keep their layout defaults.
        if (StringUtils.isNotEmpty(propertyDetail.getNewsTitle())) {
            dynamicTitleTv.setText(propertyDetail.getNewsTitle());
        }
        if (StringUtils.isNotEmpty(propertyDetail.getNewsContent())) {
            dynamicContentTv.setText(propertyDetail.getNewsContent());
        }
        if (StringUtils.isNotEmpty(propertyDetail.getNewsUrl())) {
            dynamicPicIv.loadPic(propertyDetail.getNewsUrl());
        }
    }

    /**
     * 楼盘价格走势
     */
    private void setPriceThrendsInfo(List<PriceThends> priceThends) {
        // Same one-row grid technique as the apartments: tab width is count × (50dip + 5dip). The
        // tab grid and the ViewPager share priceThendsList, so tab i and page i refer to the same
        // entry.
        this.priceThendsList = priceThends;
        int spacing = (int) getResources().getDimension(R.dimen.dimen_5_dip);
        int imageWidth = (int) getResources().getDimension(R.dimen.dimen_50_dip);
        int width = priceThendsList.size() * (imageWidth + spacing);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        priceThendsTabGv.setLayoutParams(params);
        priceThendsTabGv.setNumColumns(priceThendsList.size());
        // The tab adapter is kept in a field because both the tab click and the page-change
        // listener update its checked name.
        priceThendsTabAdapter = new PriceThendsTabAdapter(priceThendsList, context);
        priceThendsTabGv.setAdapter(priceThendsTabAdapter);
        priceThendsPicVp.setAdapter(new PriceThreadsPageAdapter(priceThendsList, context, 1));
    }


    /**
     * 楼盘论坛
     */
    private void setBbsInfo(List<Bbs> propertyBbs) {
        // Inflates one row per post into bbsLl; null entries are skipped. Rows are appended, which
        // is why onActivityResult empties bbsLl before reloading.
        this.bbsList = propertyBbs;
        for (int i = 0; i < propertyBbs.size(); i++) {
            View bbsItemView = LayoutInflater.from(context).inflate(R.layout.property_dp_item, null);
            LinearLayout line_pinglun = (LinearLayout) bbsItemView.findViewById(R.id.line_pinglun);
            ImageView bbs_head = (ImageView) bbsItemView.findViewById(R.id.head_iv);
            TextView author_name = (TextView) bbsItemView.findViewById(R.id.author_name_tv);
            TextView bbs_publish_time = (TextView) bbsItemView.findViewById(R.id.publish_time_tv);
            TextView bbs_subject = (TextView) bbsItemView.findViewById(R.id.bbs_subject_tv);
            LinearLayout zan = (LinearLayout) bbsItemView.findViewById(R.id.zan);
            LinearLayout pinglun_layout = (LinearLayout) bbsItemView.findViewById(R.id.pinglun_layout);
            final TextView zan_txt = (TextView) bbsItemView.findViewById(R.id.zan_txt);
            TextView tv_pinglun = (TextView) bbsItemView.findViewById(R.id.tv_pinglun);
            final Bbs bbs = propertyBbs.get(i);
            if (bbs != null) {
                if (StringUtils.isNotEmpty(bbs.getHeaderImg())) {
                    loader.displayImage(bbs.getHeaderImg(), bbs_head, options);
                }
                author_name.setText(bbs.getAuthor());
                bbs_publish_time.setText(bbs.getDateline());
                bbs_subject.setText(bbs.getMessage());
                // The "" concatenation converts the like count to text, since setText with an int
                // would be read as a resource id.
                zan_txt.setText(bbs.getZan() + "");
                tv_pinglun.setText(bbs.getReplies());

                // Liking requires login; the row's own zan_txt is passed so the server's new count
                // lands on this post.
                zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppConfig.getInstance().isLogin()) {
                            String uid = SharedPreferencesUtil.getSetting(context, "user_id");
                            zanTie(bbs.getPid(), uid, zan_txt);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityLeft(intent);
                        }

                    }
                });

                pinglun_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap creates a new popup stored in the popu field; the success
                        // callback dismisses whichever popup that field holds.
                        popu = new EditPopuWindow(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uid = SharedPreferencesUtil.getSetting(context, "user_id");
                                // Reads the text from EditPopuWindow.edit_content, a static field,
                                // rather than from this popup instance. No login check is made, so
                                // the stored user_id is sent as it is.
                                String et = EditPopuWindow.edit_content.getText().toString();
                                if (CommonUtil.checkNetwork(context)) {
                                    showProgressDialog(null, getResources().getString(R.string.loading));
                                    RequestParams params = new RequestParams();
                                    JSONObject jsonObject = new JSONObject();

                                    // The reply carries the property id plus the post's pid, tid,
                                    // fid and author id, so the server can attach it to the right
                                    // thread.
                                    jsonObject.put("id", id);
                                    jsonObject.put("pid", bbs.getPid());
                                    jsonObject.put("tid", bbs.getTid());
                                    jsonObject.put("fid", bbs.getFid());
                                    jsonObject.put("authorid", bbs.getAuthorid());
                                    jsonObject.put("uid", uid);
                                    jsonObject.put("content", et);
                                    params.put("data", jsonObject.toString());
                                    HttpUtil.post(Protocol.BBS_REPLY, params, new AsyncHttpResponseHandler() {

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            dissmissProgressDialog();
                                            try {
                                                String result = new String(responseBody, "UTF-8");
                                                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                                                if (jsonObject.getString("code").equals("200")) {
                                                    // The popup closes only on code 200; on an error it
                                                    // stays open with the typed text and the server
                                                    // message is toasted.
                                                    popu.dismiss();
                                                    CommonUtil.sendToast(context, "回复成功");
                                                } else {
                                                    String msg = jsonObject.getString("msg");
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
                                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                            dissmissProgressDialog();
                                            System.out.println("code>>" + i + ">>error>>" + throwable);
                                        }

                                    });
                                }
                            }
                        });
                        popu.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
                        popu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        // The popup is anchored at the bottom of the window through shareIv, and
                        // the soft keyboard is opened for the text field.
                        popu.showAtLocation(shareIv, Gravity.BOTTOM, 0, 0);
                        showKeyboard();
                    }
                });

                line_pinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the reply detail requires login; the Bbs bean is passed as a
                        // Serializable with the property id.
                        if (AppConfig.getInstance().isLogin()) {
                            String uid = SharedPreferencesUtil.getSetting(context, "user_id");
                            Intent intent = new Intent(context, PropertyReplyDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BBSList", bbs);
                            intent.putExtras(bundle);
                            intent.putExtra("property_id", id);
                            startActivityLeft(intent);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityLeft(intent);
                        }
                    }
                });
                bbsLl.addView(bbsItemView);
            }
        }
    }

    /**
     * Posts a like for post pid and, on code 200, writes the server's returned "num" into zan_txt,
     * so the shown count comes from the server and not from a local increment.
     */
    private void zanTie(String pid, String uid, final TextView zan_txt) {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog(null, getResources().getString(R.string.loading));
            RequestParams params = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", pid);
            jsonObject.put("uid", uid);
            jsonObject.put("id", id);
            params.put("data", jsonObject.toString());
            HttpUtil.post(Protocol.zantie, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dissmissProgressDialog();
                    try {
                        String result = new String(responseBody, "UTF-8");
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        if (jsonObject.getString("code").equals("200")) {
                            String data = jsonObject.getString("data");
                            Log.d("点赞json", data);
                            try {
                                org.json.JSONObject object = new org.json.JSONObject(data);
                                // optInt gives 0 when "num" is missing or not numeric, so the
                                // count would read 0 rather than throw.
                                int num = object.optInt("num");
                                zan_txt.setText(num + "");
                                CommonUtil.sendToast(context, "点赞成功");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String msg = jsonObject.getString("msg");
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
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    dissmissProgressDialog();
                    System.out.println("code>>" + i + ">>error>>" + throwable);
                }

            });
        }
    }


    /**
     * 楼盘周边
     */
    private void setAroundInfo() {
        // Address text and a static map image. latlng must hold two comma-separated parts, and
        // they are swapped: "a,b" becomes markers "b,a".
        if (StringUtils.isNotEmpty(propertyDetail.getAddress())) {
            addressTv.setText(propertyDetail.getAddress());//地址
        }
        if (StringUtils.isNotEmpty(propertyDetail.getLatlng())) {
            String latlng = propertyDetail.getLatlng();
            String[] latlngParts = latlng.split(",");
            String markers = latlngParts[1] + "," + latlngParts[0];
            int zoom = 14;
            int width = 400;
            int height = 200;
            String markerStyle = "A,0xff0000";

            // The base URL can be overridden with the "house.map.url" system property. The image
            // is 400×200 at zoom 14 with one marker in the given style.
            String url = System.getProperty("house.map.url", "http://api.map.baidu.com/staticimage") + "?width=" + width + "&height=" + height + "&center=" + "&markers=" + markers + "&zoom=" + zoom + "&markerStyles=m," + markerStyle;
            mapIv.loadPic(url);
        }
    }

    /**
     * 楼盘活动
     */
    private void setGroupInfo() {
        // The activity block is shown only when huodongId is non-empty; otherwise the
        // whole line is hidden.
        if (StringUtils.isNotEmpty(propertyDetail.getHuodongId())) {
            // The signup count is wrapped as "已报名：N人"; a null count prints as "null".
            tv_huodongtime.setText(propertyDetail.getHuodongtime());
            tv_huodongPerson.setText("已报名：" + propertyDetail.getHuodongPerson() + "人");
            tv_huodongtitle.setText(propertyDetail.getHuodongtitle());
            tv_huodongPlace.setText(propertyDetail.getHuodongPlace());
        } else {
            line_huodong.setVisibility(View.GONE);
        }
    }


    /**
     * Draws five stars from koubei.index, filled for positions below the score. Example: index "3"
     * gives 3 star layouts and 2 star_bai layouts; any index of 5 or more fills all five. The
     * index must be an integer string for parseInt.
     */
    private void setStars() {
        if (propertyDetail.getKoubei() != null) {
            KoubeiBean koubeiBean = propertyDetail.getKoubei();
            View view;
            if (StringUtils.isNotEmpty(koubeiBean.getIndex())) {
                tv_startScore.setText(koubeiBean.getIndex() + "分");
                int xuanzhong = Integer.parseInt(koubeiBean.getIndex());
                for (int i = 0; i < 5; i++) {
                    if (i < xuanzhong) {
                        view = LayoutInflater.from(this).inflate(R.layout.star, null);
                    } else {
                        view = LayoutInflater.from(this).inflate(R.layout.star_bai, null);
                    }
                    // Stars are appended to line_star, so it has to be emptied before a second
                    // call, as onActivityResult does.
                    line_star.addView(view);
                }
            }
            // These ten ratings are set without empty checks; TextView shows a null as empty text.
            tv_diduan.setText(koubeiBean.getQuwei());
            tv_jiaotong.setText(koubeiBean.getJiaotong());
            tv_peitao.setText(koubeiBean.getZhoubian());
            tv_guihua.setText(koubeiBean.getXiangmu());
            tv_chanpin.setText(koubeiBean.getJianzhu());
            tv_huxing.setText(koubeiBean.getNeibu());
            tv_jingguan.setText(koubeiBean.getJingguan());
            tv_kaifashang.setText(koubeiBean.getKaifa());
            tv_wuye.setText(koubeiBean.getWuye());
            tv_xingjiabi.setText(koubeiBean.getXingjia());
        }
    }

    /**
     * Fills the coupon card. Its text colours are changed only when coupon_color is exactly 7
     * characters long, as in "#FF8800", which Color.parseColor accepts.
     */
    private void setDiscountInfo() {
        loader.displayImage(propertyDetail.getCouponImg(), image_background, options);
        if (StringUtils.isNotEmpty(propertyDetail.getFloorName())) {
            tv_name.setText(propertyDetail.getFloorName());
        }
        tv_allprice.setText(propertyDetail.getAllprice());
        tv_coupon_type.setText(propertyDetail.getCoupon_type());
        youhui_title.setText(propertyDetail.getCoupon_type());
        // Payment is shown with the "元购" suffix; a null payment prints as "null元购".
        tv_payment.setText(propertyDetail.getPayment() + "元购");

        if (propertyDetail.getCoupon_color() != null && !propertyDetail.getCoupon_color().equals("") && propertyDetail.getCoupon_color().length() == 7) {
            String color = propertyDetail.getCoupon_color();
            tv_name.setTextColor(Color.parseColor(color));//楼盘名称
            tv_allprice.setTextColor(Color.parseColor(color));//楼盘钱数
            tv_coupon_type.setTextColor(Color.parseColor(color));
            tv_payment.setTextColor(Color.parseColor(color));
        }

    }


    /**
     * Header fields are set only when present. The nearby-facility rows (school, bus, hospital,
     * supermarket, restaurant) are hidden when empty.
     */
    private void setPropertyBaseInfo() {
        if (StringUtils.isNotEmpty(propertyDetail.getAreaRange())) {
            rangeTv.setText(propertyDetail.getAreaRange());
        }
        if (StringUtils.isNotEmpty(propertyDetail.getBbsnum())) {
            String bbsNum = "业主论坛(" + propertyDetail.getBbsnum() + "贴) >";
            bbsCountTv.setText(bbsNum);
        }
        if (StringUtils.isNotEmpty(propertyDetail.getPrice())) {
            propertyPriceTv.setText(propertyDetail.getPrice());
        }
        if (StringUtils.isNotEmpty(propertyDetail.getFloorName())) {
            propertyNameTv.setText(propertyDetail.getFloorName());
        }
        if (StringUtils.isNotEmpty(propertyDetail.getPropertyTypelist())) {
            // The server separates types with "|", which is a regex metacharacter and has to be
            // escaped. Example: "住宅|商铺" becomes "住宅 商铺".
            String propertyStyle = propertyDetail.getPropertyTypelist().replaceAll("\\|", " ");
            typeTv.setText(propertyStyle);
        }
        if (StringUtils.isNotEmpty(propertyDetail.getOpenTime())) {
            openTv.setText(propertyDetail.getOpenTime());
        }
        if (StringUtils.isNotEmpty(propertyDetail.getFeatures())) {
            String features = propertyDetail.getFeatures();
            // Features are split on single spaces into tags. Two spaces in a row produce an empty
            // string, which still becomes an empty tag.
            String str[] = features.split(" ");
            autoTextView(str);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getEducation())) {
            tv_school.setText(propertyDetail.getEducation());
        } else {
            school_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getBus())) {
            tv_gongjiao.setText(propertyDetail.getBus());
        } else {
            bus_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getHospital())) {
            tv_yiyuan.setText(propertyDetail.getHospital());
        } else {
            yiyuan_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getSupermarket())) {
            tv_shangchao.setText(propertyDetail.getSupermarket());
        } else {
            market_laout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(propertyDetail.getRestaurant())) {
            tv_canyin.setText(propertyDetail.getRestaurant());
        } else {
            food_laout.setVisibility(View.GONE);
        }
    }


    /**
     * Flow layout: tags are placed left to right in horizontal rows inside container, and a new
     * row starts when a tag no longer fits in the remaining width. The whole layout depends on
     * container having been measured; a measured width of 0 puts each tag on its own row.
     */
    private void autoTextView(String[] str) {//str为字符串数组
        int totalWidth = container.getMeasuredWidth() - container.getPaddingRight() - container.getPaddingLeft();

        LayoutInflater layoutInflater = getLayoutInflater();
        TextView textView;
        Paint measureTextViewPaint = new Paint();
        textView = (TextView) layoutInflater.inflate(R.layout.item_textview, null);
        // A measuring TextView is inflated only to read the item layout's padding and text size,
        // so measured widths match the real tags.
        int itemPaddings = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();  //计算textView左右两边的内边距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object carrying the right margin is shared by all tags;
        // resetTextViewMarginsRight replaces it on each row's last tag.
        params.setMargins(0, 0, itemMargins, 0);
        measureTextViewPaint.setTextSize(textView.getTextSize());  //为了测量准确，需要将textSize加上

        LinearLayout currentLineLayout = new LinearLayout(this);
        currentLineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The first row is added without a top margin, unlike the later rows built from
        // linearLayoutLayoutParams.
        container.addView(currentLineLayout);

        LinearLayout.LayoutParams linearLayoutLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutLayoutParams.setMargins(0, lineMargins, 0, 0);

        int currentLineWidth = totalWidth;//当前剩的长度
        for (int i = 0; i < str.length; i++) {//把字符串数组中的每个字符串拿出来

            String string1 = str[i];
            float txtWidth = measureTextViewPaint.measureText(string1) + itemPaddings;  //string1所占宽度
            // Strictly greater: a tag exactly as wide as the remaining space goes to a new row.
            if (currentLineWidth > txtWidth) {//当剩的长度 >要显示的长度
                addItemView(layoutInflater, currentLineLayout, params, string1);
            } else {
                // Before starting a new row, the margin on the finished row's last tag is removed.
                // The new row is added to container after its first tag.
                resetTextViewMarginsRight(currentLineLayout);
                currentLineLayout = new LinearLayout(this);
                currentLineLayout.setLayoutParams(linearLayoutLayoutParams);
                currentLineLayout.setOrientation(LinearLayout.HORIZONTAL);

                addItemView(layoutInflater, currentLineLayout, params, string1);
                container.addView(currentLineLayout);
                currentLineWidth = totalWidth;  //重置剩余的长度
            }
            // Remaining width drops by the tag width (rounded) plus itemMargins. Example:
            // totalWidth 600 and a 100.3px tag leave (int)(600-100.3+0.5)-30=470. On a new row the
            // width is first reset to 600.
            currentLineWidth = (int) (currentLineWidth - txtWidth + 0.5f) - itemMargins;  //currentLineWidth减去txtWidth
        }
        // The last row is never closed by the loop, so its trailing margin is removed here.
        resetTextViewMarginsRight(currentLineLayout);//在resetTextViewMarginsRight中，将最后一个子item的右边距消除
    }

    /**
     * Replaces the last child's layout params with plain WRAP_CONTENT, which removes the
     * itemMargins right margin so the row reserves no trailing gap. This expects the row's
     * children to be TextViews; a row without children is left as it is.
     */
    private void resetTextViewMarginsRight(ViewGroup linearLayout) {  //将最后一个item的右边距消除
        int lastIndex = linearLayout.getChildCount() - 1;
        if (lastIndex < 0) {
            return;
        }
        TextView localTextView = (TextView) linearLayout.getChildAt(lastIndex);
        localTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inflates one tag from item_textview and appends it with the shared params; the caller
     * decides which row it goes into.
     */
    private void addItemView(LayoutInflater layoutInflater, ViewGroup linearLayout, LinearLayout.LayoutParams params, String string) {
        TextView textView;
        textView = (TextView) layoutInflater.inflate(R.layout.item_textview, null);//设置tv布局文件
        textView.setText(string);
        linearLayout.addView(textView, params);
    }

    /**
     * 分享开始时上报分享渠道
     */
    private void reportShareStart(int channel) {
        // Reports a share's start to SHARE_ONE with the property id, the fixed channel "house" and
        // the platform number from umShareListener. The reply's id becomes shareID.
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            String uid = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(uid)) {
                jsonObject.put("uid", uid);
            } else {
                // Guests are reported with uid "0" instead of leaving the key out.
                jsonObject.put("uid", "0");
            }
            jsonObject.put("id", id);
            jsonObject.put("channel", "house");
            jsonObject.put("shareChannel", channel);
            params.put("data", jsonObject.toString());
            HttpUtil.post(Protocol.SHARE_ONE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String result = new String(responseBody, "UTF-8");
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        if (jsonObject.getString("code").equals("200")) {
                            String data = jsonObject.getString("data");
                            org.json.JSONObject jsonObject1 = new org.json.JSONObject(data);
                            // The returned id is kept in shareID and later sent by reportShareResult to
                            // report the share's outcome.
                            shareID = jsonObject1.getString("id");
                            System.out.println("shareId>" + shareID);

                        } else {
                            String msg = jsonObject.getString("msg");
                            // Only a non-200 reply is shown to the user; on a transport failure,
                            // shareID stays null.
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * 分享完成后的处理
     */
    private void reportShareResult(int shareStatu) {
        // Without a shareID from the start report there is nothing to attach the outcome to. This
        // includes a share that finishes before the SHARE_ONE reply arrives.
        if (StringUtils.isEmpty(shareID)) {
            return;
        }
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            String uid = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(uid)) {
                jsonObject.put("uid", uid);
            } else {
                jsonObject.put("uid", "0");
            }
            // Sends the shareID from this share's reportShareStart response. Status is 1 on success and
            // 0 on error or cancel.
            jsonObject.put("id", shareID);
            // shareStatu is 1 for success and 0 for error or cancel, as passed by umShareListener.
            jsonObject.put("sharestatus", shareStatu);
            params.put("data", jsonObject.toString());
            HttpUtil.post(Protocol.SHARE_TWO, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String result = new String(responseBody, "UTF-8");
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        if (jsonObject.getString("code").equals("200")) {
                            String msg = jsonObject.getString("msg");
                            System.out.println("share msg>" + msg);
                        } else {
                            String msg = jsonObject.getString("msg");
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }


    /**
     * 收藏 取消收藏
     */
    public void collect(Map<String, String> map, final String url) {
        // Posts a favourite add or cancel; the caller picks the endpoint. Every map entry is
        // copied into the JSON payload as given.
        if (CommonUtil.checkNetwork(this)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            for (String item : map.keySet()) {
                jsonObject.put(item, map.get(item));
            }
            params.put("data", jsonObject.toString());
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String result = new String(responseBody, "UTF-8");
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        if (jsonObject.getString("code").equals("200")) {
                            String msg = jsonObject.getString("msg");
                            // Only a 200 reply flips the local favourite state. Errors leave the
                            // icon as it was, so the icon follows the server's accepted state.
                            doSucessCollect(msg);
                        } else {
                            String msg = jsonObject.getString("msg");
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Toggles collectStatu and the heart icon together, so the next click sends the opposite
     * request.
     */
    private void doSucessCollect(String msg) {
        CommonUtil.sendToast(this, msg);
        if (!collectStatu) {
            collect_iv.setBackgroundResource(R.drawable.shoucang_hong);
            collectStatu = true;
        } else {
            collect_iv.setBackgroundResource(R.drawable.shoucang_kong);
            collectStatu = false;
        }
    }

    /**
     * Layout resource whose ids initViews looks up.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.new_property_detail;
    }

    /**
     * Attaches the listeners kept in fields. Those fields are assigned by instance initialisers
     * when the activity is constructed, so they already exist here. Several of them read
     * propertyDetail, which is null until the detail has loaded.
     */
    @Override
    protected void addListeners() {
        topbar_left_bt.setOnClickListener(backClickListener);//返回
        dynamicBodyRl.setOnClickListener(houseNewsDetailListener);//楼盘动态
        shareIv.setOnClickListener(shareListener);//分享
        dynamicTopRl.setOnClickListener(houseDynamicListener);//楼盘动态
        bbsCountTv.setOnClickListener(propertyBbsListener);//业主论坛
        houseCalculatorLl.setOnClickListener(houseCalculatedListener);//房贷计算器
        addressRl.setOnClickListener(propertyMapListener);//查看地图
        mapIv.setOnClickListener(propertyMapListener);//查看地图
        apartmentPicGv.setOnItemClickListener(huxingPicListener);//单个户型信息
        priceThendsTabGv.setOnItemClickListener(priceThendsTabListener);//价格走势 图片切换
        priceThendsPicVp.setOnPageChangeListener(priceThendsPicPageChangeListener);//价格走势 图片viewpager的监听下标
        showOtherPropertyDetailIv.setOnClickListener(showOtherPropertyDetailListener);//更多楼盘简介
        showOtherPropertyFeaturesIv.setOnClickListener(showOtherPropertyFeatureListener);//更多小区特色
        showOtherParamterIv.setOnClickListener(showOtherParameterListener);//更多参数信息
        line_huodong.setOnClickListener(activitySignListener);//参加活动
        samePricePropertyRl.setOnClickListener(samePricePropertyListener);//同价楼盘
        // The two views in each pair share one listener, so either copy of the link opens the same
        // list.
        samePricePropertyRl2.setOnClickListener(samePricePropertyListener);//同价楼盘
        nearPropertyRl.setOnClickListener(nearPropertyListener);//周边楼盘
        nearPropertyRl2.setOnClickListener(nearPropertyListener);//周边楼盘
        recommendPropertyRl.setOnClickListener(recommendPropertyListener);//推荐楼盘
        recommendPropertyRl2.setOnClickListener(recommendPropertyListener);//推荐楼盘
        nearLookRl.setOnClickListener(browsePropertyListener);//楼盘浏览
        line_lpdianping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (AppConfig.getInstance().isLogin()) {
                    String uid = SharedPreferencesUtil.getSetting(context, "user_id");

                    Intent intent = new Intent(context, PropertyAllReplyDetailActivity.class);
                    intent.putExtra("property_id", id);
                    startActivityLeft(intent);
                } else {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivityLeft(intent1);
                }

            }
        });

        zhuli_gv.setOnItemClickListener(huXingItemClickListener);

        line_youhui.setOnClickListener(YouHuiClickListener);
        property_pic_iv.setOnClickListener(topImageClickListener);
        collectRl.setOnClickListener(collectClickListener);
        yuyue_kanfang.setOnClickListener(yuyueClickListener);

        call_layout.setOnClickListener(freeCallListener);
        list_news.setOnItemClickListener(zixunClickListener);
    }

    private RelativeLayout collectRl;
    private ImageView collect_iv;
    /**
     * Local mirror of the server favourite state, seeded from isfav and flipped only after a
     * successful add or cancel.
     */
    private boolean collectStatu;
    private TextView title_txt;
    private RelativeLayout yuyue_kanfang, call_layout;
    private MyListView list_lpld, list_news;
    private LinearLayout property_lpld, property_news;
    private LinearLayout rl_wantHouse;
    /**
     * Most recent reply popup; reply success callbacks dismiss through this field.
     */
    private EditPopuWindow popu;
    private LinearLayout tv_dianping;
    /**
     * Row containers hidden when their value is empty, one per nearby facility and per property
     * parameter.
     */
    private LinearLayout school_laout, bus_laout, yiyuan_laout, market_laout, food_laout, open_time_laout, trad_time_laout, build_area_laout, use_area_laout, rongjilv_laout, house_num_laout, park_num_laout, property_years_laout, decoration_laout, property_costs_laout, developers_laout, property_company_laout, construction_unnit_laout;

    /**
     * Created in initData; a call is placed only when its SetReadPhoneState(1) returns true.
     */
    private SetPermission setPermission;


    /**
     * Adapter for consultant rows that builds each row once and caches it by position. getView
     * ignores convertView, so all rows stay in memory for the adapter's lifetime.
     */
    public class CarrerCounselorItemAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private Map<Integer, View> viewMap;
        private List<CarretCounselor> list;

        public CarrerCounselorItemAdapter(List<CarretCounselor> list, Context mContext) {
            this.mContext = mContext;
            inflater = LayoutInflater.from(this.mContext);
            this.list = list;
            viewMap = new HashMap<>();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetInvalidated() {
            super.notifyDataSetInvalidated();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A cached row is returned as it is, so bean changes after the first display are not
            // redrawn.
            View view = viewMap.get(position);
            if (view == null) {
                view = inflater.inflate(R.layout.career_counselor_item, null);

                TextView carrerNameTv = (TextView) view.findViewById(R.id.carrer_name_tv);
                TextView carrierSubjectTv = (TextView) view.findViewById(R.id.carrier_subject_tv);
                DownloadImageView headIv = (DownloadImageView) view.findViewById(R.id.head_iv);
                ImageView phoneIv = (ImageView) view.findViewById(R.id.phone_iv);
                ImageView wxIv = (ImageView) view.findViewById(R.id.wx_iv);
                LinearLayout consultingLl = (LinearLayout) view.findViewById(R.id.property_consulting_ll);

                final CarretCounselor bean = list.get(position);
                if (StringUtils.isNotEmpty(bean.getName())) {
                    carrerNameTv.setText(bean.getName());
                }
                if (StringUtils.isNotEmpty(bean.getIntroduction())) {
                    carrierSubjectTv.setText(bean.getIntroduction());
                }
                if (StringUtils.isNotEmpty(bean.getPersonalPhoto())) {
                    headIv.loadPic(bean.getPersonalPhoto());
                }

                // onTouch runs for each touch event of a gesture, not once per tap. Returning
                // false leaves the event to the view's normal handling. A call is only placed when
                // the consultant has a mobile number.
                phoneIv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (StringUtils.isNotEmpty(bean.getMobile())) {
                            String mobile = bean.getMobile();

                            if (setPermission.SetReadPhoneState(1)) {
                                CommonUtil.callPhone(mobile, mContext);
                            }

                        }
                        return false;
                    }
                });
                // Opens the consulting screen for this property on touch; like the phone handler,
                // it runs per touch event and returns false.
                consultingLl.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Intent intent = new Intent(mContext, PropertyConsultingActivity.class);
                        intent.putExtra("property_id", id);
                        startActivityLeft(intent);
                        return false;
                    }
                });
                viewMap.put(position, view);
            }
            return view;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position itself rather than the bean, so callers of getItem receive an
         * Integer.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    // 拨打咨询电话
    private View.OnClickListener freeCallListener = new View.OnClickListener() {
        // Uses the sales phone from the loaded detail; does nothing before the detail has loaded
        // or when no number is given.
        @Override
        public void onClick(View v) {
            if (propertyDetail != null && StringUtils.isNotEmpty(propertyDetail.getSalesTel())) {
                System.out.println(">>" + propertyDetail.getSalesTel());
                String phone = propertyDetail.getSalesTel();
                if (setPermission.SetReadPhoneState(1)) {
                    CommonUtil.callPhone(phone, NewPropertyDetailActivity.this);
                }
            }
        }
    };

    //返回
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // back is provided outside this class.
            back();
        }
    };


    //楼盘资讯
    private View.OnClickListener houseNewsDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the news item in the dynamic block by its newsId and category name.
            Intent intent = new Intent(context, HouseNewsDetailActivity.class);
            intent.putExtra("house_news_id", propertyDetail.getNewsId());
            intent.putExtra("house_news_category", propertyDetail.getNewsCatName());
            startActivityLeft(intent);
        }
    };

    //分享
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sharing requires share content. The thumbnail is the logo URL when present,
            // otherwise the bundled app logo, and the web card carries the share URL, title and
            // description.
            if (propertyDetail != null && StringUtils.isNotEmpty(propertyDetail.getShareContent())) {
                UMImage image;
                if (StringUtils.isNotEmpty(propertyDetail.getLogo())) {
                    image = new UMImage(NewPropertyDetailActivity.this, propertyDetail.getLogo());
                } else {
                    image = new UMImage(NewPropertyDetailActivity.this, R.drawable.app_logo);//资源文件
                }
                UMWeb web = new UMWeb(propertyDetail.getShareUrl());
                web.setTitle(propertyDetail.getShareTitle());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(propertyDetail.getShareContent());//描述
                share(NewPropertyDetailActivity.this, umShareListener, propertyDetail.getShareContent(), image, web);
            }
        }
    };

    // 楼盘分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Maps platforms to report numbers: QZONE 1, QQ 2, WEIXIN_CIRCLE 3, WEIXIN 4, any
            // other 0.
            int platformNum = 0;
            if (platform == SHARE_MEDIA.QZONE) {
                platformNum = 1;
            } else if (platform == SHARE_MEDIA.QQ) {
                platformNum = 2;
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platformNum = 3;
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                platformNum = 4;
            }
            // Clearing shareID first keeps a previous share's id from being reported with this
            // share's outcome.
            shareID = null;
            reportShareStart(platformNum);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Each outcome is toasted with the platform name and then reported: 1 for success, 0
            // below for error or cancel.
            Toast.makeText(NewPropertyDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            reportShareResult(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewPropertyDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            reportShareResult(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewPropertyDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            reportShareResult(0);
        }
    };


    //楼盘动态
    private View.OnClickListener houseDynamicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the full news list for this property, titled with the floor name.
            Intent intent = new Intent(context, HouseDynamicActivity.class);
            intent.putExtra("property_id", id);
            intent.putExtra("property_name", propertyDetail.getFloorName());
            startActivityLeft(intent);
        }
    };

    //业主论坛
    private View.OnClickListener propertyBbsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the owners' forum only when the property has a bbsid.
            if (StringUtils.isNotEmpty(propertyDetail.getBbsid())) {
                Intent intent = new Intent(context, CommunityBbsActivity.class);
                intent.putExtra("bbs_fid", propertyDetail.getBbsid());
                intent.putExtra("bbs_fname", propertyDetail.getFloorName());
                startActivityLeft(intent);
            }
        }
    };

    //房贷计算器
    private View.OnClickListener houseCalculatedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CalculatedActivity.class);
            startActivityLeft(intent);
        }
    };

    //查看地图
    private View.OnClickListener propertyMapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    //单个户型信息
    private AdapterView.OnItemClickListener huxingPicListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the picture viewer at the clicked position, with huxingPicList passed as a
            // parcelable list.
            Intent intent = new Intent(context, PictureDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("pic_list", (ArrayList) huxingPicList);
            bundle.putInt("pic_index", position);
            bundle.putString("property_name", propertyDetail.getFloorName());
            intent.putExtras(bundle);
            startActivityLeft(intent);
        }
    };


    private View.OnClickListener careerCounselorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the consulting screen for this property.
            Intent intent = new Intent(context, PropertyConsultingActivity.class);
            intent.putExtra("property_id", id);
            startActivityLeft(intent);
        }
    };

    //价格走势 图片切换
    private AdapterView.OnItemClickListener priceThendsTabListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tab click: marks the tab checked by name and scrolls the pager to the same index
            // with animation.
            PriceThends priceThends = priceThendsList.get(position);
            priceThendsTabAdapter.setCheckName(priceThends.getName());
            priceThendsPicVp.setCurrentItem(position, true);
        }
    };

    //价格走势 图片viewpager的监听下标
    private ViewPager.OnPageChangeListener priceThendsPicPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping the pager updates the tab highlight, keeping tab and page in step in both
            // directions.
            PriceThends priceThends = priceThendsList.get(position);
            priceThendsTabAdapter.setCheckName(priceThends.getName());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //更多楼盘简介
    private View.OnClickListener showOtherPropertyDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView detailTv = (TextView) findViewById(R.id.other_property_detail_tv);
            if (isTip) {
                // Expand: up to 100 lines, arrow up; collapse: back to 5 lines, arrow down. The
                // text is set again in both cases and isTip is flipped.
                propertyDetailTv.setMaxLines(100);
                propertyDetailTv.setText(ToSBC(propertyDetail.getOverview()));
                showOtherPropertyDetailIv.setImageResource(R.drawable.tipup);
                isTip = false;
            } else {
                propertyDetailTv.setMaxLines(5);
                propertyDetailTv.setText(ToSBC(propertyDetail.getOverview()));
                showOtherPropertyDetailIv.setImageResource(R.drawable.tipdown);
                isTip = true;
            }
        }
    };

    //更多小区特色
    private View.OnClickListener showOtherPropertyFeatureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The icon is hidden after the first click, so the features tail can be expanded once
            // and not collapsed again from here.
            TextView tv = (TextView) findViewById(R.id.other_property_features_tv);
            shopPropertyFeaturesFlag = !shopPropertyFeaturesFlag;
            showOtherPropertyFeaturesIv.setVisibility(View.GONE);
            tv.startAnimation(AnimationUtil.textViewAnimation(tv, shopPropertyFeaturesFlag, 300, otherPropertyFeaturesHeight));
        }
    };

    //更多参数信息
    private View.OnClickListener showOtherParameterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the extra-parameter block and swaps the arrow between up and down.
            if (otherParameterLl.getVisibility() == View.GONE) {
                otherParameterLl.setVisibility(View.VISIBLE);
                showOtherParamterIv.setBackgroundResource(R.drawable.tipup);
            } else {
                otherParameterLl.setVisibility(View.GONE);
                showOtherParamterIv.setBackgroundResource(R.drawable.tipdown);
            }
        }
    };

    //参加活动
    private View.OnClickListener activitySignListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the activity detail only when a huodongId was sent.
            if (StringUtils.isNotEmpty(propertyDetail.getHuodongId())) {//参加活动
                Intent intent = new Intent(context, ActivityDetailActivity.class);
                intent.putExtra("activity_id", propertyDetail.getHuodongId());
                startActivityLeft(intent);
            }
        }
    };

    //同价楼盘
    private View.OnClickListener samePricePropertyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same list screen is used for all four variants and told which one to show by
            // "property_type". The price is added only when present.
            Intent intent = new Intent(context, PropertyTypeActivity.class);
            intent.putExtra("property_type", "same_price_property");
            intent.putExtra("property_id", id);
            if (StringUtils.isNotEmpty(propertyDetail.getPrice())) {
                intent.putExtra("property_price", propertyDetail.getPrice());
            }
            startActivityLeft(intent);
        }
    };
    //推荐楼盘
    private View.OnClickListener recommendPropertyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The recommended variant sends only the type and the property id.
            Intent intent = new Intent(context, PropertyTypeActivity.class);
            intent.putExtra("property_type", "recommend_property");
            intent.putExtra("property_id", id);
            startActivityLeft(intent);
        }
    };
    //周边楼盘
    private View.OnClickListener nearPropertyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The nearby variant adds latlng when present so the list can be based on location.
            Intent intent = new Intent(context, PropertyTypeActivity.class);
            intent.putExtra("property_type", "near_property");
            intent.putExtra("property_id", id);
            if (StringUtils.isNotEmpty(propertyDetail.getLatlng())) {
                intent.putExtra("latlng", propertyDetail.getLatlng());
            }
            startActivityLeft(intent);
        }
    };
    //楼盘浏览
    private View.OnClickListener browsePropertyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The browse variant sends no property id.
            Intent intent = new Intent(context, PropertyTypeActivity.class);
            intent.putExtra("property_type", "浏览楼盘");
            startActivityLeft(intent);
        }
    };

    //我想要买房
    private View.OnClickListener wantHouseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the subscription screen for this property.
            Intent intent = new Intent(context, SubscriptionActivity.class);
            intent.putExtra("property_id", id);
            startActivityLeft(intent);
        }
    };
    //主力户型
    private AdapterView.OnItemClickListener huXingItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the introduction for the clicked apartment using the hx_id from the current
            // tab's list.
            Intent intent1 = new Intent(NewPropertyDetailActivity.this, IntroductionActivity.class);
            intent1.putExtra("id", huxingPicList2.get(position).getHx_id());
            startActivityLeft(intent1);
        }
    };
    //优惠
    private View.OnClickListener YouHuiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //判断是否为空
            if (propertyDetail != null && StringUtils.isNotEmpty(propertyDetail.getCouponId())) {
                // Opens the coupon detail only when a couponId is present.
                Intent intent = new Intent(context, YouHuiDetailActivity.class);
                intent.putExtra("discount_id", propertyDetail.getCouponId());
                startActivityLeft(intent);
            }
        }
    };

    //图片
    private View.OnClickListener topImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the image gallery for this property.
            Intent intent = new Intent(context, NewHouseImageActivity.class);
            intent.putExtra("property_id", id);
            startActivityLeft(intent);
        }
    };
    //收藏
    private View.OnClickListener collectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //判断是否登录
            if (AppConfig.getInstance().isLogin()) {
                // Favourite requests use "userid" (not "uid") and type "1". collectStatu chooses
                // the add or cancel endpoint.
                Map<String, String> map = new HashMap<>();
                String uid = SharedPreferencesUtil.getSetting(context, "user_id");
                map.put("userid", uid);
                map.put("type", "1");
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
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityLeft(intent);
            }

        }
    };

    //预约
    private View.OnClickListener yuyueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The stored mobile number, if any, prefills the booking dialog.
            String phone = SharedPreferencesUtil.getSetting(context, "mobile");
            showYuyueDialog(phone);
        }
    };
    //资讯点击事件
    private AdapterView.OnItemClickListener zixunClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(context, HouseNewsDetailActivity.class);
            intent.putExtra("house_news_id", propertyDetail.getNewsList().get(position).getNewsId());
            startActivityLeft(intent);
        }
    };

    /**
     * 加载提示对话框 预约看房
     */
    private void showYuyueDialog(String phoneHintStr) {
        // Booking dialog: shows a warning row while the typed number fails CommonUtil.isMobileNO
        // and only submits a valid number, which calls houseIntent with type "1".
        final Dialog alertDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_yuyue, null);
        alertDialog.setContentView(view);

        ImageView text_cancel = (ImageView) view.findViewById(R.id.text_cancel);
        TextView text_ok = (TextView) view.findViewById(R.id.text_ok);
        final EditText edit_phone = (EditText) view.findViewById(R.id.edit_phone);
        final LinearLayout tixing_layout = (LinearLayout) view.findViewById(R.id.tixing_layout);
        final TextView tixing_txt = (TextView) view.findViewById(R.id.tixing_txt);

        if (StringUtils.isNotEmpty(phoneHintStr)) {
            edit_phone.setText(phoneHintStr);
        }

        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Checks the text before each change and again after it. An empty field leaves the
                // warning row as it was.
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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

        text_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        text_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phoneNum = edit_phone.getText().toString();
                // Empty input shows the empty-number message. A valid number closes the dialog
                // before the request is sent; an invalid one keeps the dialog open with the format
                // warning.
                if (phoneNum.equals("")) {
                    tixing_layout.setVisibility(View.VISIBLE);
                    tixing_txt.setText("手机号不能为空");
                } else {
                    if (CommonUtil.isMobileNO(phoneNum)) {
                        tixing_layout.setVisibility(View.INVISIBLE);
                        alertDialog.dismiss();
                        //预约网络请求
                        houseIntent(phoneNum, "1");
                    } else {
                        tixing_layout.setVisibility(View.VISIBLE);
                        tixing_txt.setText("请输入正确的手机格式");
                    }
                }
            }
        });
        alertDialog.show();
    }

    /**
     * 处理预约看房的下载失败
     */
    private void doFailedHouseIntent(String msg) {
        // Toasts the message, closes the progress dialog and leaves the screen through back; no
        // call to it appears in this class.
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
        back();
    }

    /**
     * 预约看房的网络请求
     */
    private void houseIntent(String mobile, String type) {
        // Posts the booking with the property id, mobile and type. A 200 reply only shows a toast,
        // and any other code shows the server message; no state here is changed.
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("mobile", mobile);
            jsonObject.put("type", type);
            params.put("data", jsonObject.toString());
            HttpUtil.post(Protocol.HOUSE_INTENT, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    progressDialog.dismiss();
                    try {
                        String result = new String(responseBody, "UTF-8");
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        if (jsonObject.getString("code").equals("200")) {
                            CommonUtil.sendToast(context, "正在帮您预约中...");
                        } else {
                            String msg = jsonObject.getString("msg");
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
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + i + ">>error>>" + throwable);
                }
            });
        }
    }

}
