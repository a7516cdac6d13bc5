/*
 * Shows the detail page of one listed property, identified by the "id" intent extra. initData
 * posts that id, plus the stored user id when there is one, to the detail endpoint. On a "200"
 * reply the data is parsed into an IntroductionDetailInfo kept in detail_info, and SetDetail,
 * setDiscountInfo and the favourite step spread it across the views, including a tag layout built
 * by autoTextView and a mortgage page in an embedded WebView. The click listeners read detail_info
 * and the shared id field to favourite or unfavourite the property, share it through the Umeng
 * share API, call the sales line, book a viewing, or open the calculator and coupon screens.
 * Sharing is reported in two requests: reportShareStart stores the server's share id in shareID,
 * and reportShareResult sends the outcome against it. Every request wraps its fields as one JSON
 * string under the "data" parameter and is skipped when CommonUtil.checkNetwork is false.
 */
package com.obnotor.house.ui.property;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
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
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.SetPermission;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 项目详情
 */
public class IntroductionDetailActivity extends BaseActivity {

    private DownloadImageView property_pic_iv;// 房源大图

    private SetPermission setPermission;

    private Context context;

    /**
     * Property id from the intent's "id" extra. It is sent with the detail, favourite, share-start
     * and booking requests.
     */
    private String id;// 传递过来的id

    private Button head_back_bt;// 返回
    private ImageView collect_iv;// 房源收藏
    /**
     * True when the property is marked as favourited. It decides whether a tap sends the add or
     * the cancel request, and it flips on each successful favourite reply. It starts false until
     * the detail reply sets it.
     */
    private boolean collectStatu;// 收藏状态

    private RelativeLayout collect_rl;
    private RelativeLayout share_iv;
    private Button share_bt;

    /**
     * Share record id taken from the reportShareStart reply. It is cleared at every share start,
     * and reportShareResult sends nothing while it is null or empty.
     */
    private String shareID;

    private RelativeLayout career_counselor_call;

    private TextView hx_name;// 楼盘名
    private TextView zujin;// 总房价
    private TextView price_value_tv;// 楼盘单价
    private TextView area;// 面积
    private TextView leixing;//楼盘类型
    private TextView huxing;// 户型
    private TextView floorsceng;// 总共多少层

    private TextView zhuangxiu;//装修情况
    private TextView cenggao;//层高
    private TextView jiaofangshijian;//交房时间

    private TextView introduction_txt;// 项目介绍

    private ImageView image_background;//优惠券背景
    private RelativeLayout yuyue_kanfang;//预约看房按钮
    private TextView tv_name;//优惠券楼盘名字
    private TextView tv_allprice;//优惠券总价
    private TextView tv_coupon_type;//优惠券类型
    private TextView tv_payment;//优惠券优惠金额

    private TextView qishui;//契税
    private TextView zongji;//总计
    private TextView qishui_shuoming;//契税说明

    private TextView fangyuan1;
    private TextView fangyuan2;
    private TextView fangyuan3;
    private TextView fangyuan4;
    private TextView fangyuan5;

    private LinearLayout fangyuan_layout1;//房源1布局
    private LinearLayout fangyuan_layout2;
    private LinearLayout fangyuan_layout3;
    private LinearLayout fangyuan_layout4;
    private LinearLayout fangyuan_layout5;

    private TextView youhui_title;//详情页优惠券标题

    private LinearLayout youhuiquan;

    private LinearLayout fangdai;


    /**
     * Parsed detail reply, null until the first successful load, so the listeners that read it
     * check for null first.
     */
    private IntroductionDetailInfo detail_info;

    private WebView cankao_web;

    private LinearLayout fangdai_cankao;//房贷参考

    private LinearLayout cankao_layout;//房贷参考布局

    private LinearLayout container;//户型容器

    private LinearLayout layout_huxing;//户型布局

    private ImageView show_other_property_detail_iv;//更多房源详情

    private  LinearLayout  no_show_view;//更多房源详情布局

    private TextView kaipanshijian;//楼盘列表开盘时间
    private TextView toward;//楼盘列表朝向
    private TextView jianzhuxingshi;// 建筑形式
    private TextView jianzhujiegou; //建筑结构
    private TextView loucengjiegou;//楼层结构

    private LinearLayout huxingjieshao;

    private ScrollView scrollView;


    private ImageLoader loader;
    private DisplayImageOptions options;

    /**
     * Whether the extra-details block no_show_view is expanded. It is toggled together with the
     * arrow icon on each tap.
     */
    private boolean isShow = false;

    /**
     * Right margin after each tag and top margin between tag rows in autoTextView. Both are in
     * pixels, since LayoutParams margins take pixels.
     */
    final int itemMargins = 30;
    final int lineMargins = 15;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_introduction_detail;
    }


    /**
     * Wires click handlers onto views looked up in initViews, so initViews must have run first;
     * otherwise each setOnClickListener call here hits a null field.
     */
    @Override
    protected void addListeners() {
        yuyue_kanfang.setOnClickListener(yuyueClickListener);
        head_back_bt.setOnClickListener(backListener);
        collect_rl.setOnClickListener(collectListener);
        share_iv.setOnClickListener(shareListener);
        share_bt.setOnClickListener(shareListener);
        career_counselor_call.setOnClickListener(callPhoneListener);
        fangdai.setOnClickListener(fangdaiClickListener);
        show_other_property_detail_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap swaps the visibility and the arrow icon: tipdown when collapsed, tipup
                // when expanded.
                if(isShow){//收起
                    no_show_view.setVisibility(View.GONE);
                    show_other_property_detail_iv.setBackgroundResource(R.drawable.tipdown);
                    isShow = false;
                }else{//展开
                    no_show_view.setVisibility(View.VISIBLE);
                    show_other_property_detail_iv.setBackgroundResource(R.drawable.tipup);
                    isShow = true;
                }
            }
        });
        youhuiquan.setOnClickListener(YouHuiClickListener);
        cankao_web.setWebChromeClient(new WebChromeClient());
        fangdai_cankao.setOnClickListener(fangdaicankaoClickListener);
        cankao_web.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView)v;
                webView.requestDisallowInterceptTouchEvent(true);//通知父控件只要有子控件的touch事件，就不要拦截；
                // Returning false leaves the event unconsumed here, so the WebView still scrolls
                // and handles taps itself.
                return false;
            }
        });
    }

    @Override
    protected void initViews() {
        loader = ImageLoader.getInstance();
        // Shared options for the coupon background image. The same placeholder drawable stands in
        // while loading, for an empty URI and on failure, and RGB_565 stores two bytes per pixel
        // without alpha instead of four.
        options = new DisplayImageOptions.Builder()//
                .showImageOnLoading(R.drawable.youhuijuan_moren)
                .showImageForEmptyUri(R.drawable.youhuijuan_moren)
                .showImageOnFail(R.drawable.youhuijuan_moren).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        property_pic_iv = (DownloadImageView) findViewById(R.id.property_pic_iv);
        hx_name = (TextView) findViewById(R.id.hx_name);
        price_value_tv = (TextView) findViewById(R.id.price_value_tv);
        leixing = (TextView) findViewById(R.id.leixing);
        zhuangxiu = (TextView) findViewById(R.id.zhuangxiu);
        cenggao = (TextView) findViewById(R.id.cenggao);
        jiaofangshijian = (TextView) findViewById(R.id.jiaofangshijian);
        image_background = (ImageView) findViewById(R.id.image_background);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_allprice = (TextView) findViewById(R.id.tv_allprice);
        tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        youhuiquan = (LinearLayout) findViewById(R.id.layout_youhui);

        qishui = (TextView) findViewById(R.id.qishui);
        zongji = (TextView) findViewById(R.id.zongji);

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

        huxingjieshao = (LinearLayout)findViewById(R.id.huxingjieshao);

        head_back_bt = (Button) findViewById(R.id.head_back_bt);
        collect_rl = (RelativeLayout) findViewById(R.id.collect_bt);
        share_iv = (RelativeLayout) findViewById(R.id.share_iv);
        share_bt = (Button) findViewById(R.id.share_bt);
        career_counselor_call = (RelativeLayout) findViewById(R.id.career_counselor_call);
        collect_iv = (ImageView) findViewById(R.id.collect_iv);


        fangdai = (LinearLayout) findViewById(R.id.fangdai);

        container = (LinearLayout) findViewById(R.id.container);
        layout_huxing = (LinearLayout) findViewById(R.id.layout_huxing);

        zujin = (TextView) findViewById(R.id.zujin);
        area = (TextView) findViewById(R.id.area);
        huxing = (TextView) findViewById(R.id.huxing);
        floorsceng = (TextView) findViewById(R.id.floorsceng);
        show_other_property_detail_iv = (ImageView) findViewById(R.id.show_other_property_detail_iv);
        no_show_view = (LinearLayout) findViewById(R.id.no_show_view);

        kaipanshijian = (TextView) findViewById(R.id.kaipanshijian);
        toward = (TextView) findViewById(R.id.toward);

        jianzhuxingshi = (TextView) findViewById(R.id.jianzhuxingshi);
        jianzhujiegou = (TextView) findViewById(R.id.jianzhujiegou);
        loucengjiegou = (TextView) findViewById(R.id.loucengjiegou);
        yuyue_kanfang = (RelativeLayout) findViewById(R.id.yuyue_kanfang);

        introduction_txt = (TextView) findViewById(R.id.introduction_txt);

        qishui_shuoming = (TextView) findViewById(R.id.qishui_shuoming);

        youhui_title = (TextView) findViewById(R.id.youhui_title);

        cankao_web = (WebView) findViewById(R.id.cankao_web);

        fangdai_cankao = (LinearLayout) findViewById(R.id.fangdai_cankao);

        cankao_layout = (LinearLayout) findViewById(R.id.cankao_layout);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    protected void initData() {
        // The application context, kept in context, backs the toasts, preference reads and intents
        // below.
        context = getApplicationContext();
        setPermission = new SetPermission(this, context);
        id = getIntent().getStringExtra("id");
        loadIntroductionDetail();// 加载楼盘详情
    }

    /**
     * 加载楼盘详情数据
     */
    private void loadIntroductionDetail() {
        // With no network the method does nothing: no dialog, no toast, and the views keep their
        // layout defaults.
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
            // uid is added only when a user id is stored; requests without a stored id omit it.
            if (StringUtils.isNotEmpty(user_id)) {
                object.put("uid", user_id);
            }
            object.put("id", id);
            params.put("data", object.toString());
            HttpUtil.post(Protocol.INTRODUCTION_DETAIL, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int code, Header[] headers, byte[] response) {
                            // The dialog is dismissed before parsing, so it closes whatever the
                            // reply holds.
                            progressDialog.dismiss();
                            try {
                                // The reply bytes are decoded as UTF-8 into a JSON object that
                                // carries "code", plus "data" on success or "msg" otherwise.
                                String strResponse = new String(response, "UTF-8");
                                org.json.JSONObject o1 = null;
                                String msg = "";
                                o1 = new org.json.JSONObject(strResponse);
                                // A reply without "code" or "data" throws JSONException, which is
                                // only printed, and the page stays unfilled.
                                String resultFlag = o1.getString("code");
                                if (resultFlag.equals("200")) {
                                    String data = o1.getString("data");
                                    doSucessPropertyDetail(data);
                                } else {
                                    msg = o1.getString("msg");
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
                        public void onFailure(int code, Header[] headers,
                                              byte[] response, Throwable error) {
                            progressDialog.dismiss();
                            // On a transport failure only a log line is printed, and the user gets
                            // no message.
                            System.out.println("code>>" + code + ">>error>>" + error);
                        }

                    });
        }
    }

    private void doFailedPropertyDetail(String errorMsg) {
        CommonUtil.sendToast(context, errorMsg);
        progressDialog.dismiss();
    }

    /**
     * 加载楼盘详情 方法
     */
    private void doSucessPropertyDetail(String data) {

        try {
            // Any exception from here on, including a bad number in SetDetail, is only printed.
            // A failure inside SetDetail is caught on its own, so the coupon and favourite steps still run.
            detail_info = JSON.parseObject(data, IntroductionDetailInfo.class);

            // Read before SetDetail runs. setDiscountInfo uses it only when the coupon id is
            // non-empty and not "0".
            IntroductionDetailInfo.IntroductionCouponArr couponInfo = detail_info.getCouponArr();

            //设置详情
            try {
                SetDetail(detail_info);
            } catch (Exception e) {
                System.out.println("e>>" + e);
            }

            //判断是否有优惠券
            if(StringUtils.isNotEmpty(detail_info.getCouponId())){
                // The coupon block shows only for a non-empty id other than "0"; an empty id and
                // "0" both hide it.
                if((detail_info.getCouponId()).equals("0")){
                    youhuiquan.setVisibility(View.GONE);
                }else {
                    setDiscountInfo(couponInfo);//设置优惠券
                }
            }else{
                youhuiquan.setVisibility(View.GONE);
            }

            // Only "1" counts as favourited and any other non-empty value clears it. An empty flag
            // leaves collectStatu and the icon as they were.
            if (StringUtils.isNotEmpty(detail_info.getIsfav())) {
                if(detail_info.getIsfav().equals("1")){
                    collectStatu = true;//被收藏了
                    collect_iv.setBackgroundResource(R.drawable.shoucang_hong);//改变背景图标
                }else{
                    collectStatu = false;//没有被收藏了
                    collect_iv.setBackgroundResource(R.drawable.shoucang_kong);//改变背景图标
                }
            }

        } catch (Exception e) {
            System.out.println("e>>" + e);
        }

    }

    /**
     * Copies each detail field into its view only when the field is non-empty, so empty fields
     * keep the layout's own text; only the total price falls back to "--". The total price and tax
     * rate are parsed as numbers further down, and a value that is not a number throws out of this
     * method, skipping every later step, including the introduction rows.
     */
    private void SetDetail(IntroductionDetailInfo detail_data){

        if (StringUtils.isNotEmpty(detail_data.getLogo())) {
            property_pic_iv.loadPic(detail_data.getLogo());
        }

        if (StringUtils.isNotEmpty(detail_data.getBuildingName())) {
            // The title joins building name, unit and room number with hyphens. Only the building
            // name is checked, so unit and room go in as they are.
            hx_name.setText(detail_data.getBuildingName()+"-"+detail_data.getUnit()+"-"+detail_data.getRoomNumber());
        }
        if (StringUtils.isNotEmpty(detail_data.getTotalPrice())) {
            // The total price is in units of 万 (ten thousand), which is why the tax code below
            // multiplies it by 10000.
            zujin.setText(detail_data.getTotalPrice() + "万");
        }else{
            zujin.setText("--");
        }



        //计算房贷
        if (StringUtils.isNotEmpty(detail_data.getTotalPrice())) {

            // Calculator address: the base comes from the system property house.jsq.url, or else
            // the built-in default, with the total price appended as the total query value. With
            // no total price the whole reference block is hidden instead.
            String url = System.getProperty("house.jsq.url", "http://house-tools.example/app/") + "?method=tool.jsq&city=007&total="+detail_data.getTotalPrice();
            // 启用JavaScript
            cankao_web.getSettings().setJavaScriptEnabled(true);
            // 启用DOM存储
            cankao_web.getSettings().setDomStorageEnabled(true);

            // The settings are applied before loadUrl, so the first page load already runs with
            // JavaScript and DOM storage enabled.
            cankao_web.loadUrl(url);

            WebViewClient client = new WebViewClient(){
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            };
            // Setting any WebViewClient keeps link navigation inside this WebView instead of
            // handing it to another app; the override only calls super.
            cankao_web.setWebViewClient(client);

        }else{
            cankao_layout.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(detail_data.getArea())) {
            area.setText(detail_data.getArea());
        }
        if (StringUtils.isNotEmpty(detail_data.getShi())) {
            // Room counts are shown as shi/ting/wei, for example 3/2/1. Only shi is checked for
            // emptiness.
            huxing.setText(detail_data.getShi() + "/" + detail_data.getTing() + "/" + detail_data.getWei());
        }


        if (StringUtils.isNotEmpty(detail_data.getStoreynum())) {
            floorsceng.setText(detail_data.getStoreynum());
        }

        if (StringUtils.isNotEmpty(detail_data.getUnitPrice())) {
            price_value_tv.setText(detail_data.getUnitPrice());
        }
        if (StringUtils.isNotEmpty(detail_data.getPropertyType())) {
            leixing.setText(detail_data.getPropertyType());
        }

        if (StringUtils.isNotEmpty(detail_data.getOpenTime())) {
            kaipanshijian.setText(detail_data.getOpenTime());
        }

        if (StringUtils.isNotEmpty(detail_data.getHx_toward())) {
            toward.setText(detail_data.getHx_toward());
        }
        if (StringUtils.isNotEmpty(detail_data.getBuildingForm())) {
            jianzhuxingshi.setText(detail_data.getBuildingForm());
        }
        if (StringUtils.isNotEmpty(detail_data.getBuildStructure())) {
            jianzhujiegou.setText(detail_data.getBuildStructure());
        }
        if (StringUtils.isNotEmpty(detail_data.getFloorStructure())) {
            loucengjiegou.setText(detail_data.getFloorStructure());
        }

        if (StringUtils.isNotEmpty(detail_data.getZhuangxiu())) {
            zhuangxiu.setText(detail_data.getZhuangxiu());
        }
        if (StringUtils.isNotEmpty(detail_data.getCenggao())) {
            cenggao.setText(detail_data.getCenggao());
        }
        if (StringUtils.isNotEmpty(detail_data.getDeliverTime())) {
            jiaofangshijian.setText(detail_data.getDeliverTime());
        }

        //设置户型对象
        if (StringUtils.isNotEmpty(detail_data.getHxTs())) {

            String [] infos;
                // introduction_txt shows the first introduction, the same text that goes into
                // fangyuan1 below.
                if (StringUtils.isNotEmpty(detail_data.getHx_introduction())){
                    introduction_txt.setText(detail_data.getHx_introduction());
                }else{
                    introduction_txt.setVisibility(View.GONE);
                }

            // Tags arrive as one space-separated string, so "A B C" gives three tags for
            // autoTextView to lay out.
            infos = detail_data.getHxTs().split(" ");
            autoTextView(infos);
        }else {
            // With no tags the layout block is hidden, and introduction_txt is left untouched.
            layout_huxing.setVisibility(View.GONE);
        }

        if(StringUtils.isNotEmpty(detail_data.getQishuilv()) && !detail_data.getQishuilv().equals("--")){
            // The rate is a fraction and "--" marks it as missing. Multiplying by 100 gives the
            // percent, printed as the raw double, so a rate of "0.015" reads roughly 1.5 in 按…%计算.
            double qishuilv = Double.parseDouble(detail_data.getQishuilv());
            double percent = qishuilv*100;
            qishui_shuoming.setText("按"+percent+"%计算");
        }


        //契税
                if(StringUtils.isNotEmpty(detail_data.getQishuilv())
                        && StringUtils.isNotEmpty(detail_data.getTotalPrice())
                        && !detail_data.getQishuilv().equals("--")
                        && !detail_data.getTotalPrice().equals("--")){
                    String price = detail_data.getTotalPrice();
                    String qishuilvStr = detail_data.getQishuilv();

                    // The total price in 万 becomes yuan: "150" gives 1500000.0.
                    double priceYuan = Double.parseDouble(price)*10000 ;//房款

                    double rate = Double.parseDouble(qishuilvStr);//契税说明

                    // For example, 1500000 × 0.015 = 22500 yuan of tax, shown as "22500.0元"
                    // because a double always prints at least one decimal.
                    double tax = priceYuan*rate;

                    // A BigDecimal is built from the double and rounded half-up to two places, so
                    // 1234.5678 becomes 1234.57. doubleValue drops trailing zeros, so 12.50 prints
                    // as 12.5.
                    double roundedTax = new BigDecimal(tax).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    qishui.setText(roundedTax+"元");
                }

        //总金额
                if(StringUtils.isNotEmpty(detail_data.getTotalPrice())
                        && !detail_data.getTotalPrice().equals("--")
                        && StringUtils.isNotEmpty(detail_data.getQishuilv())
                        && !detail_data.getQishuilv().equals("--")){

                    // Fixed yuan amounts added on top of the tax: 5 + 80 + 500 = 585.
                    double gongxiang = 5.000;//共享面积
                    double guanli = 80.000;//一年物业费
                    double gongzheng = 500.000;//律师费/公正费

                    // The sum is the price in yuan times the rate plus 585, so 150 万 at 0.015
                    // gives 22500 + 585 = 23085.0元. The guard repeats the tax section's checks, so
                    // both lines are set or neither is.
                    double total = Double.parseDouble(detail_data.getTotalPrice())*10000*Double.parseDouble(detail_data.getQishuilv())+gongxiang+guanli+gongzheng;

                    double roundedTotal = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    zongji.setText(roundedTotal+"元");
                }

        // Each of the five introduction rows is hidden on its own when its text is empty.
        if (StringUtils.isNotEmpty(detail_data.getHx_introduction())){
            fangyuan1.setText(detail_data.getHx_introduction());
        }else{
            fangyuan_layout1.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_data.getHx_introduction2())){
            fangyuan2.setText(detail_data.getHx_introduction2());
        }else{
            fangyuan_layout2.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_data.getHx_introduction3())){
            fangyuan3.setText(detail_data.getHx_introduction3());
        }else{
            fangyuan_layout3.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_data.getHx_introduction4())){
            fangyuan4.setText(detail_data.getHx_introduction4());
        }else{
            fangyuan_layout4.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(detail_data.getHx_introduction5())){
            fangyuan5.setText(detail_data.getHx_introduction5());
        }else{
            fangyuan_layout5.setVisibility(View.GONE);
        }

        if(StringUtils.isEmpty(detail_data.getHx_introduction())
                && StringUtils.isEmpty(detail_data.getHx_introduction2())
                && StringUtils.isEmpty(detail_data.getHx_introduction3())
                && StringUtils.isEmpty(detail_data.getHx_introduction4())
                && StringUtils.isEmpty(detail_data.getHx_introduction5())){

            // When all five introductions are empty, the surrounding section is hidden as well.
            huxingjieshao.setVisibility(View.GONE);
        }
    }

    private void autoTextView(String[] infos) {

        // Lays the tag strings out as rows of TextViews in container, starting a new horizontal
        // LinearLayout whenever the next tag does not fit the width left on the current row. The
        // usable width is the container's measured width minus its padding. Each tag's width is
        // its text measured with a Paint at the item layout's text size, plus its left and right
        // compound padding.
        int screenWidth = container.getMeasuredWidth();
        int paddingLeft = container.getPaddingLeft();
        int paddingright = container.getPaddingRight();
        //realScreenWidth为容器除去Padding之后的实际宽度
        int realScreenWidth = screenWidth - paddingright - paddingLeft;
        //remainWidth剩余宽度，单位是像素
        int remainWidth = realScreenWidth;
        //初始化一行与换行时的参数
        LayoutInflater inflater = getLayoutInflater();
        Paint paint = new Paint();
        //先inflate一个标签TextView，用来获取其内边距和字体大小
        TextView textView = (TextView) inflater.inflate(R.layout.item_textview, null);
        int marginRight = itemMargins;
        // The sample view's compound padding stands for the padding of every tag, since all tags
        // inflate the same item_textview layout.
        int padding_left_right = textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
        //设置文本显示布局
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.setMargins(0, 0, marginRight, 0);

        //设置paint字体大小
        paint.setTextSize(textView.getTextSize());

        //LinearLayout为每一行的容器，当容器不够当前item使用时创建新的item_linearLayout

        LinearLayout lineLayout = new LinearLayout(this);
        // The first row uses its own params without a top margin. Later rows share
        // lineLayoutParams, which carries the 15-pixel gap.
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(lineLayout);

        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //第一行不需要设置topMargins，行与行之间加上topMargins即可
        lineLayoutParams.setMargins(0, lineMargins, 0, 0);

        float thisDesire;
        // Example with 600 usable pixels and tags 200, 250 and 180 wide. The first goes in,
        // leaving 600-200-30 = 370, and the second fits, leaving 90. The third does not fit into
        // 90, so row one's last tag loses its right margin and a new row starts, leaving
        // 600-180-30 = 390.
        for (int i = 0; i < infos.length; i++) {
            String info = infos[i];
            //获取当前标签显示内容需要的实际宽度
            thisDesire = paint.measureText(info) + padding_left_right;


            //判断当前lineLayout容器剩余空间是否够设置item的margin，不够则换行添加

            if (remainWidth > thisDesire || lineLayout.getChildCount() == 0) {
                // An empty row always takes the tag, even one wider than the row, so a long tag is
                // never skipped and no row stays empty.
                addItemView(inflater, lineLayout, textViewParams, info);
            } else {
                //不够则重置lineLayout内容最后一个View的layoutParams宽度，然后创建新的lineLayout并且将item添加进去
                resetTextViewMarginsRight(lineLayout);
                lineLayout = new LinearLayout(this);
                lineLayout.setLayoutParams(lineLayoutParams);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                addItemView(inflater, lineLayout, textViewParams, info);
                // The new row is attached to container after its first tag. remainWidth is then
                // reset so that the subtraction below charges that tag against the fresh row.
                container.addView(lineLayout);
                //重置remainWidth为realScreenWidth
                remainWidth = realScreenWidth;
            }

            //计算本行剩余空间
            remainWidth = (int) (remainWidth - thisDesire + 0.5f) - marginRight;
        }
        // The last row also drops the right margin of its final tag.
        resetTextViewMarginsRight(lineLayout);
    }

    private void resetTextViewMarginsRight(ViewGroup lineLayout) {
        // Replaces the last child's params with fresh WRAP_CONTENT ones, which carry zero margins,
        // so the trailing right margin is removed. The row needs at least one child.
        TextView lastTextView = (TextView) lineLayout.getChildAt(lineLayout.getChildCount() - 1);
        LinearLayout.LayoutParams textViewMarginsRight = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lastTextView.setLayoutParams(textViewMarginsRight);
    }

    private void addItemView(LayoutInflater inflater, ViewGroup lineLayout, LinearLayout.LayoutParams textViewParams, String info) {
        // Each tag is a new item_textview inflated without a parent and added with the shared
        // params that hold the right margin.
        TextView item = (TextView) inflater.inflate(R.layout.item_textview, null);
        item.setText(info);
        lineLayout.addView(item, textViewParams);
    }

    /**
     * 设置优惠券信息
     * @param couponInfo
     */
    private void setDiscountInfo(IntroductionDetailInfo.IntroductionCouponArr couponInfo){

        // The coupon background loads through ImageLoader with the placeholder options; an empty
        // URL leaves the view as it is.
        if(StringUtils.isNotEmpty(couponInfo.getBackground())){
            loader.displayImage(couponInfo.getBackground(), image_background, options);
        }

        if(StringUtils.isNotEmpty(couponInfo.getFloorsName())){
            tv_name.setText(couponInfo.getFloorsName());
        }

        // Total price, coupon type and payment are set without checks. The type text goes to both
        // the coupon card and the detail-page title, and the payment reads like "99元购".
        tv_allprice.setText(couponInfo.getAllPrice());
        tv_coupon_type.setText(couponInfo.getCouponType());//优惠券条件
        youhui_title.setText(couponInfo.getCouponType());//详情页优惠券条件
        tv_payment.setText(couponInfo.getPayment()+"元购");

        // The colour applies only to a seven-character string such as "#FF6600". Color.parseColor
        // throws IllegalArgumentException for a seven-character string it cannot read, which
        // escapes to doSucessPropertyDetail's outer catch and skips the favourite step.
        if(couponInfo.getBgcolor() != null && !couponInfo.getBgcolor().equals("") && couponInfo.getBgcolor().length() == 7){
            String colour = couponInfo.getBgcolor();
            tv_name.setTextColor(Color.parseColor(colour));
            tv_allprice.setTextColor(Color.parseColor(colour));
            tv_coupon_type.setTextColor(Color.parseColor(colour));
            tv_payment.setTextColor(Color.parseColor(colour));
        }
    }


    /**
     * 返回按钮
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * 收藏
     */
    private View.OnClickListener collectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When not logged in, the user gets a toast and the login screen, and no request is
            // sent. When logged in, type "2" with the user and property ids goes to the add
            // endpoint if the property is not yet favourited, and to the cancel endpoint
            // otherwise. collectStatu changes only when that reply succeeds.
            if (AppConfig.getInstance().isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userid", SharedPreferencesUtil.getSetting(context, "user_id"));
            params.put("type", "2");
            params.put("id", id);
            String protocol;
            if (!collectStatu) {
                protocol = Protocol.ADD_COLLECT_HOUSE;
            } else {
                protocol = Protocol.CANCEL_COLLECT_HOUSE;
            }
            collect(params, protocol);
            } else {
				CommonUtil.sendToast(context, "请先登录");
				startActivityLeft(new Intent(context,LoginActivity.class));
				return;
			}
        }
    };


    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Sharing needs loaded details with non-empty share content; until then taps do
            // nothing. The thumbnail is the property logo when present, and otherwise the bundled
            // app logo.
            if (detail_info != null && StringUtils.isNotEmpty(detail_info.getShareContent())) {

                UMImage image ;

                if (StringUtils.isNotEmpty(detail_info.getLogo())) {
                    image = new UMImage(IntroductionDetailActivity.this, detail_info.getLogo());//网络图片
                }else{
                    image = new UMImage(IntroductionDetailActivity.this, R.drawable.app_logo);//本地图片
                }
                UMWeb web = new UMWeb(detail_info.getShareUrl());
                web.setTitle(detail_info.getShareTitle());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(detail_info.getShareContent());//描述
                share(IntroductionDetailActivity.this, umShareListener, detail_info.getShareContent(), image, web);
            }
        }
    };


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            // Channel code sent with the share start: QZONE 1, QQ 2, WEIXIN_CIRCLE 3, WEIXIN 4,
            // and 0 for any other platform.
            int channelStatus = 0;
            if(platform == SHARE_MEDIA.QZONE){
                channelStatus = 1;
            }else if (platform == SHARE_MEDIA.QQ){
                channelStatus = 2;
            }else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE){
                channelStatus = 3;
            }else if (platform == SHARE_MEDIA.WEIXIN){
                channelStatus = 4;
            }

            // Cleared before the new start request, so a result that arrives before the start
            // reply is dropped rather than filed under the previous share.
            shareID = null;
            reportShareStart(channelStatus);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(IntroductionDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

            int  status = 1;//分享成功状态代码
            // reportShareResult reports the result against shareID, so it depends on reportShareStart's response
            // having arrived. Success is reported as 1; failure and cancel are both reported as 0.
            reportShareResult(status);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(IntroductionDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

            int  status = 0;//分享失败状态代码
            reportShareResult(status);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(IntroductionDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

            int  status = 0;//分享失败状态代码
            reportShareResult(status);
        }
    };

    /**
     * 拨打电话
     */
    private View.OnClickListener callPhoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing until the details are loaded. After that, the floor telephone number is
            // called only when the permission helper's SetReadPhoneState(1) returns true.
            if (detail_info == null) {
                return;
            }
            String phoneNum = detail_info.getFloorTel();
            if (setPermission.SetReadPhoneState(1)) {
                CommonUtil.callPhone(phoneNum, IntroductionDetailActivity.this);
            }
        }
    };


    /**
     * 按揭计算器
     */
    private View.OnClickListener fangdaiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the calculator screen even before the details load; the "price" extra is added
            // only when a total price is known.
            Intent intent = new Intent(context,CalculatedActivity.class);

            if(detail_info != null && StringUtils.isNotEmpty(detail_info.getTotalPrice())){
                intent.putExtra("price",detail_info.getTotalPrice());
            }

            startActivity(intent);
        }
    };

    /**
     * 预约看房
     */
    private View.OnClickListener yuyueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The stored mobile number pre-fills the booking dialog; an empty one leaves the field
            // blank.
            String mobile = SharedPreferencesUtil.getSetting(context, "mobile");

            showYuyueDialog(mobile);
        }
    };


    /**
     * 点击优惠券跳转到优惠券详情页面
     */
    private View.OnClickListener YouHuiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Needs a non-empty coupon id, which goes to the coupon detail screen as
            // "discount_id".
            if(detail_info != null && StringUtils.isNotEmpty(detail_info.getCouponId())){
                Intent intent = new Intent(context,YouHuiDetailActivity.class);
                intent.putExtra("discount_id", detail_info.getCouponId());
                startActivityLeft(intent);
            }

        }
    };

    /**
     * 房贷参考
     */
    private View.OnClickListener fangdaicankaoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (detail_info == null) {
                return;
            }
            // Unlike the mortgage button above, this one waits for loaded details and also passes
            // "isCankao" = true to the same screen.
            Intent intent = new Intent(context,CalculatedActivity.class);

            if(StringUtils.isNotEmpty(detail_info.getTotalPrice())){
                intent.putExtra("price",detail_info.getTotalPrice());
            }

            intent.putExtra("isCankao",true);

            startActivity(intent);
        }
    };

    /**
     * 收藏房源
     *
     * @param request
     * @param protocol
     */
    public void collect(Map<String, String> request, String protocol) {
        // Copies every map entry into one JSON object sent as "data" to the given endpoint. On a
        // "200" reply doSucessCollect handles the data; otherwise the server's msg is shown.
        if (CommonUtil.checkNetwork(this)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            Set<String> keySet = request.keySet();
            for (String key : keySet) {
                object.put(key, request.get(key));
            }
            params.put("data", object.toString());
            HttpUtil.post(protocol, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int code, Header[] headers, byte[] response) {
                    progressDialog.dismiss();
                    try {
                        String strResponse = new String(response, "UTF-8");
                        org.json.JSONObject o1 = null;
                        String msg = "";
                        o1 = new org.json.JSONObject(strResponse);
                        String resultFlag = o1.getString("code");
                        if (resultFlag.equals("200")) {
                            String data = o1.getString("data");
                            doSucessCollect(data);
                        } else {
                            msg = o1.getString("msg");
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
                public void onFailure(int code, Header[] headers,
                                      byte[] response, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + code + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * 加载收藏数据 方法
     */
    private void doSucessCollect(String data) {
        // The reply's data string is shown as is. collectStatu and the icon then flip together:
        // from false to the red icon and true, from true to the empty icon and false.
        CommonUtil.sendToast(this, data);
        if (!collectStatu) {
            collect_iv.setBackgroundResource(R.drawable.shoucang_hong);//改变背景图标
            collectStatu = true;
        } else {
            collect_iv.setBackgroundResource(R.drawable.shoucang_kong);//改变背景图标
            collectStatu = false;
        }
    }

    /**
     * First of the two share reports. It sends uid (the stored user id, or "0" when none), the
     * property id, the fixed channel "fangyuan" and the platform code. On a "200" reply it keeps
     * the returned data.id in shareID for reportShareResult, and no progress dialog is shown.
     */
    private void reportShareStart(int channelStatus) {
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(user_id)) {
                object.put("uid", user_id);
            } else {
                object.put("uid", "0");
            }
            object.put("id", id);
            object.put("channel", "fangyuan");
            object.put("shareChannel", channelStatus);
            params.put("data", object.toString());
            HttpUtil.post(Protocol.SHARE_ONE, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int code, Header[] headers, byte[] response) {
                            try {
                                String strResponse = new String(response, "UTF-8");
                                org.json.JSONObject o1 = null;
                                String msg = "";
                                o1 = new org.json.JSONObject(strResponse);
                                String resultFlag = o1.getString("code");
                                if (resultFlag.equals("200")) {
                                    String data = o1.getString("data");

                                    org.json.JSONObject obj2 = new org.json.JSONObject(data);
                                        // data is itself a JSON string holding the new share
                                        // record's id.
                                        shareID = obj2.getString("id");

                                    System.out.println("shareId>"+shareID);
                                } else {
                                    msg = o1.getString("msg");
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
                        public void onFailure(int code, Header[] headers,
                                              byte[] response, Throwable error) {
                            System.out.println("code>>" + code + ">>error>>" + error);
                        }

                    });
        }
    }

    /**
     * Second share report. It sends the outcome (1 for success, 0 for failure or cancel) under the
     * stored shareID, and does nothing when no share id has come back yet. A success reply is only
     * logged; an error code shows the server's msg.
     */
    private void reportShareResult(int shareStatus) {
        if (StringUtils.isEmpty(shareID)) {
            return;
        }
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(user_id)) {
                object.put("uid", user_id);
            } else {
                object.put("uid", "0");
            }
            object.put("id", shareID);
            object.put("sharestatus", shareStatus);
            params.put("data", object.toString());
            HttpUtil.post(Protocol.SHARE_TWO, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int code, Header[] headers, byte[] response) {
                            try {
                                String strResponse = new String(response, "UTF-8");
                                org.json.JSONObject o1 = null;
                                String msg = "";
                                o1 = new org.json.JSONObject(strResponse);
                                String resultFlag = o1.getString("code");
                                if (resultFlag.equals("200")) {
                                    msg = o1.getString("msg");
                                    System.out.println("share msg>"+msg);
                                } else {
                                    msg = o1.getString("msg");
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
                        public void onFailure(int code, Header[] headers,
                                              byte[] response, Throwable error) {
                            System.out.println("code>>" + code + ">>error>>" + error);
                        }

                    });
        }

    }

    /**
     * 预约看房dialog
     */
    private void showYuyueDialog(String mobile) {
        // Builds the booking dialog: a phone field pre-filled with the passed number, a prompt row
        // for validation messages, and cancel and confirm controls. Only a valid number closes it
        // through confirm and sends the booking.
        final Dialog alertDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_yuyue,
                null);
        alertDialog.setContentView(view);

        ImageView cancelIv = (ImageView) view.findViewById(R.id.text_cancel);
        TextView okTv = (TextView) view.findViewById(R.id.text_ok);
        TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
        final EditText edit_phone = (EditText) view.findViewById(R.id.edit_phone);
        final LinearLayout tixing_layout = (LinearLayout) view.findViewById(R.id.tixing_layout);
        final TextView tixing_txt = (TextView) view.findViewById(R.id.tixing_txt);

        titleTv.setText("在线订购");

        if(StringUtils.isNotEmpty(mobile)){
            edit_phone.setText(mobile);
        }

        // Validation runs both before and after each edit: beforeTextChanged checks the old text
        // and afterTextChanged the new text, each only when non-empty. The format prompt shows for
        // a number CommonUtil.isMobileNO rejects. INVISIBLE rather than GONE keeps the prompt
        // row's space, so the dialog keeps its height.
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if(StringUtils.isNotEmpty(edit_phone.getText().toString())){

                    if(!CommonUtil.isMobileNO(edit_phone.getText().toString())){
                        tixing_layout.setVisibility(View.VISIBLE);
                        tixing_txt.setText("请输入正确的手机格式");
                    }else{
                        tixing_layout.setVisibility(View.INVISIBLE);
                        tixing_txt.setText("请输入正确的手机格式");
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(StringUtils.isNotEmpty(edit_phone.getText().toString())){

                    if(!CommonUtil.isMobileNO(edit_phone.getText().toString())){
                        tixing_layout.setVisibility(View.VISIBLE);
                        tixing_txt.setText("请输入正确的手机格式");
                    }else{
                        tixing_layout.setVisibility(View.INVISIBLE);
                        tixing_txt.setText("请输入正确的手机格式");
                    }
                }
            }
        });

        cancelIv.setOnClickListener(new View.OnClickListener() { // 取消
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        okTv.setOnClickListener(new View.OnClickListener() { // 确定
            @Override
            public void onClick(View v) {

                String phone = edit_phone.getText().toString();

                // Empty input gets its own message and a non-empty invalid number gets the format
                // message. Only a valid number dismisses the dialog and calls houseIntent with
                // type "2".
                if(phone.equals("")){
                    tixing_layout.setVisibility(View.VISIBLE);
                    tixing_txt.setText("手机号不能为空");
                }else if(!(CommonUtil.isMobileNO(edit_phone.getText().toString()))){
                    tixing_layout.setVisibility(View.VISIBLE);
                    tixing_txt.setText("请输入正确的手机格式");
                }else {
                    tixing_layout.setVisibility(View.INVISIBLE);
                    alertDialog.dismiss();
                    houseIntent(phone, "2");
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Shows the error, closes the progress dialog and leaves the screen through back().
     */
    private void doFailedHouseIntent(String errorMsg) {
        CommonUtil.sendToast(context, errorMsg);
        progressDialog.dismiss();
        back();
    }

    /**
     * 预约来电数据接口
     */
    private void houseIntent(String cellphone, String type) {
        // Posts the property id, phone number and type to the booking endpoint. On "200" a fixed
        // success toast is shown whatever data holds; otherwise the server's msg is shown.
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            object.put("id", id);
            object.put("mobile", cellphone);
            object.put("type", type);
            params.put("data", object.toString());
            HttpUtil.post(Protocol.HOUSE_INTENT, params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int code, Header[] headers,
                                              byte[] response) {
                            progressDialog.dismiss();
                            try {
                                String strResponse = new String(response, "UTF-8");
                                org.json.JSONObject o1 = null;
                                String msg = "";
                                o1 = new org.json.JSONObject(strResponse);
                                String resultFlag = o1.getString("code");
                                if (resultFlag.equals("200")) {
                                    String data = o1.getString("data");
                                    CommonUtil.sendToast(context,"预约成功，稍后客户会与您联系，请耐心等候");
                                } else {
                                    msg = o1.getString("msg");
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
                        public void onFailure(int code, Header[] headers,
                                              byte[] response, Throwable error) {
                            // On a transport failure the progress dialog closes and only a log
                            // line is printed.
                            progressDialog.dismiss();
                            System.out.println("code>>" + code + ">>error>>" + error);
                        }

                    });
        }
    }
}
