/*
 * Collects one property listing on a single form and posts it as a JSON string to a server
 * endpoint chosen by the "Type" intent extra. On start it requests the property-type list and a
 * config of option menus. Confirming a type reshapes the form through setMoreView and requests
 * that type's provide and feature lists. Each wheel picker is a PopupWindow built on every click;
 * its OK button writes display text into a TextView and an id or value into a field of the
 * activity. Photos come back from the camera or gallery screens through the application object and
 * are uploaded at once, and the submit button checks the required fields before addCustomer sends
 * every stored value.
 */
package com.obnotor.house.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.AddPicItemAdapter;
import com.obnotor.house.adapter.PeiTaoAdapter;
import com.obnotor.house.adapter.SelfTeSeAdapter;
import com.obnotor.house.adapter.TeSeAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.PeiTaoAndTeSeInfo;
import com.obnotor.house.bean.PublishHouseConfigInfo;
import com.obnotor.house.bean.WYLXInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.listener.PicListener;
import com.obnotor.house.popu.CameraPopuWindow;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.publish.choosephoto.ChoosePhotoActivity;
import com.obnotor.house.widget.MyGridView;
import com.obnotor.house.widget.WheelView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Overrides the hooks initViews, initData, addListeners and getContentLayoutId. The fields below
 * hold the whole form state, which is shared by the click listeners, the picker popups and the
 * network callbacks.
 */
public class NewPublishHouseActivity extends BaseActivity {

    private TextView shuoming_txt;
    private TextView title_txt;
    private View qc_view;
    private View zixingche_view;
    private View jiegou_view;
    private View jzjg_view;
    private View xingsh_view;
    private View chanzheng_view;
    // 图片
    private List<Bitmap> bitmapList;
    private MyGridView pic_gv;
    private AddPicItemAdapter addPicItemAdapter;
    private Button topbar_left_bt;
    private EditText title_edit;
    private ImageView more_txt;
    private LinearLayout more_btn;
    // 类型
    private RelativeLayout type_layout;
    private TextView type_txt;
    /**
     * Property-type names, kept in the same order as info_wy.getWylx(). popType relies on index i
     * here matching index i there to turn a chosen name back into type_id.
     */
    private List<String> type_list;
    private Context context;
    private RelativeLayout top;
    // 户型
    private RelativeLayout huxing_layout;
    private TextView huxing_txt;
    /**
     * Holds the strings "1" to "9", filled in initData and used as the items of every wheel in the
     * shi, ting and wei pickers.
     */
    private List<String> list_9;
    // 楼层
    private RelativeLayout louceng_layout;
    private TextView louceng_txt;
    /**
     * Holds the strings "1" to "50" for both wheels of popLouCengInit, which parses the chosen
     * items back with Integer.parseInt, so every entry must stay numeric.
     */
    private List<String> list_50;
    // 小区
    private RelativeLayout choose_xiaoqu;
    private EditText xiaoqu_txt;
    // 配套和特色
    private MyGridView grid_peitao;
    private MyGridView grid_tese;
    // 装修
    private RelativeLayout zhaungxiu_layout;
    private TextView zhuangxiu_txt;
    // 朝向
    private RelativeLayout toward_layout;
    private TextView toward_txt;
    // 建筑形式
    private RelativeLayout xingshi_layout;
    private TextView xingshi_txt;
    // 建筑结构
    private RelativeLayout jiegou_layout;
    private TextView jiegou_txt;
    // 产权性质
    private RelativeLayout xingzhi_layout;
    private TextView xingzhi_txt;
    // 付款方式
    private RelativeLayout fukuan_layout;
    private TextView fukuan_txt;
    // 是否有租约
    private RelativeLayout zuyue_layout;
    private TextView zuyue_txt;
    // 税费
    private RelativeLayout shuifei_layout;
    private TextView shuifei_txt;
    // 年代
    private RelativeLayout niandai_layout;
    private TextView niandai_txt;
    // 产证时间
    private RelativeLayout chanzhengtime_layout;
    private TextView chanzhengtime_txt;
    // 有效时间
    private RelativeLayout youxiao_layout;
    private TextView youxiao_txt;
    // 提交按钮
    private Button add_customer;

    /**
     * Each of these ints holds the server id chosen in one picker. They start at 0, and
     * addCustomer sends 0 for any picker that was never confirmed. zuyue_id differs: it holds the
     * wheel index, 0 for "否" and 1 for "是".
     */
    private int youxiao_id;
    private int chanzhengtime_id;
    private int shuifei_id;
    private int zuyue_id;
    private int fukuan_id;
    private int xingzhi_id;
    private int zhuangxiu_id;
    private int toward_id;
    private int xingshi_id;
    private int jiegou_id;
    /**
     * Filled by popNianDaiInit with the parsed year and month numbers themselves, not with menu
     * ids.
     */
    private int niandai_nian_id;
    private int niandai_yue_id;
    /**
     * Server id of the confirmed property type. 0 means none is chosen, and that blocks the huxing
     * and louceng pickers as well as submission. Ids 5 and 7 to 11 change which rows setMoreView
     * shows, and id 8 forces shi to "1" on submit.
     */
    private int type_id;
    private int jzjg_id;

    private String photo_id;
    // 小区id
    private String floorsId;
    // 门牌号
    private EditText edit_fymp_hao;
    private EditText edit_fymp_danyuan;
    private EditText edit_fymp_shi;

    private TextView zixing_danwei;
    private TextView qiche_danwei;

    /**
     * Parsed type response. popType reads ids from its getWylx() list by position, so the list
     * must still line up with type_list when a type is confirmed.
     */
    private WYLXInfo info_wy;
    private View louceng_view;
    private CameraPopuWindow cameraPopuWindow;
    private AppContext myContext;
    private ImageView add_tese;
    private EditText edit_tese;
    private TextView jzjg_txt;

    private PeiTaoAdapter peitao_adapter;
    private TeSeAdapter tese_adapter;
    /**
     * Wheel strings that stay null until a huxing picker is confirmed. popHuxingInit sets all
     * three; popHuXing2 sets only shi, and the submit listener may overwrite shi with "1".
     */
    private String shi;
    private String ting;
    private String wei;
    /**
     * Strings written by popLouCengInit only after its range check passes. addCustomer sends
     * louceng_di as storey and louceng_gong as storeyNum.
     */
    private String louceng_di;
    private String louceng_gong;
    private TextView user_area_front;

    /**
     * publishPhoto appends the ids from each upload response here. The submit listener then
     * replaces this reference with addPicItemAdapter.getIdList() before addCustomer joins the list
     * into one string.
     */
    private List<String> pic_id;
    private List<String> upload_photo_id;
    // 面积
    private EditText area_edit;
    // 售价
    private EditText price_edit;
    // 描述
    private EditText edit_content;
    // 使用面积
    private EditText edit_use_area;
    // 层高
    private EditText edit_cenggao;
    // 自行车库和汽车车库
    private LinearLayout zixingcheku;
    private LinearLayout qicheku;
    /**
     * Tracks whether more_btn is visible. moreContentClickListener flips it along with the arrow
     * image on more_txt.
     */
    private boolean isShow = false;

    private TextView price_front;
    private TextView price_after;
    private RelativeLayout jzjg_txt_layout;
    private CheckBox check_zixingche;
    private CheckBox check_qiche;

    private EditText edit_zixingche_area;
    private EditText edit_zixingche_price;
    private EditText edit_qiche_area;
    private EditText edit_qiche_price;
    private TextView xiaoqu_front;
    /**
     * Picker wheels kept in fields. popType, popZhuangXiu, popHuXing2 and popLouCeng2 all reassign
     * wv_type, and their OK handlers read the field rather than a local, so each handler sees the
     * wheel of the most recently built popup.
     */
    private WheelView wv_type;
    private WheelView wv_di;
    private WheelView wv_gong;
    private WheelView wv_shi;
    private WheelView wv_ting;
    private WheelView wv_wei;
    private MyGridView self_tese;

    private SelfTeSeAdapter self_tese_adapter;
    // 标签集合
    private List<String> self_list = new ArrayList<>();
    /**
     * Listing mode from the "Type" extra, 3 when absent. 3 selects the sell payment menu and
     * PUBLISH_OLD_HOUSE. 4 relabels and hides rows in setZuFang. Every value other than 3 posts to
     * PUBLISH_RENTALS_LISTINGS, and 2 also changes rows and the price unit in setMoreView.
     */
    private int Type;

    private View toward_view;
    private View zhuangxiu_view;
    /**
     * Option menus from loadConfig. The field stays null until that request succeeds, so every
     * config-driven picker calls configMissing before it reads anything here.
     */
    private PublishHouseConfigInfo config_info;


    @Override
    protected void initViews() {
        // Binds every view field. setZuFang, the listeners and the pickers dereference these, so
        // they must be bound before those run.
        this.shuoming_txt = (TextView) findViewById(R.id.shuoming_txt);
        this.title_txt = (TextView) findViewById(R.id.title_txt);
        this.qc_view = findViewById(R.id.qc_view);
        this.zixingche_view = findViewById(R.id.zixingche_view);
        this.jiegou_view = findViewById(R.id.jiegou_view);
        this.jzjg_view = findViewById(R.id.jzjg_view);
        this.xingsh_view = findViewById(R.id.xingsh_view);
        this.chanzheng_view = findViewById(R.id.chanzheng_view);

        pic_gv = (MyGridView) findViewById(R.id.pic_gv);
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
        title_edit = (EditText) findViewById(R.id.title_edit);
        more_txt = (ImageView) findViewById(R.id.more_txt);
        more_btn = (LinearLayout) findViewById(R.id.more_btn);

        type_layout = (RelativeLayout) findViewById(R.id.type_layout);
        type_txt = (TextView) findViewById(R.id.type_txt);

        top = (RelativeLayout) findViewById(R.id.top);

        zixingcheku = (LinearLayout) findViewById(R.id.zixingcheku);
        qicheku = (LinearLayout) findViewById(R.id.qicheku);

        huxing_layout = (RelativeLayout) findViewById(R.id.huxing_layout);
        huxing_txt = (TextView) findViewById(R.id.huxing_txt);

        louceng_layout = (RelativeLayout) findViewById(R.id.louceng_layout);
        louceng_txt = (TextView) findViewById(R.id.louceng_txt);
        // fangxing_view is declared further down, beside tese_text. setMoreView hides and shows it
        // together with huxing_layout.
        fangxing_view = findViewById(R.id.fangxing_view);
        choose_xiaoqu = (RelativeLayout) findViewById(R.id.choose_xiaoqu);
        xiaoqu_txt = (EditText) findViewById(R.id.xiaoqu_txt);
        grid_peitao = (MyGridView) findViewById(R.id.grid_peitao);
        grid_tese = (MyGridView) findViewById(R.id.grid_tese);
        zhaungxiu_layout = (RelativeLayout) findViewById(R.id.zhaungxiu_layout);
        zhuangxiu_txt = (TextView) findViewById(R.id.zhuangxiu_txt);
        toward_layout = (RelativeLayout) findViewById(R.id.toward_layout);
        toward_txt = (TextView) findViewById(R.id.toward_txt);
        xingshi_layout = (RelativeLayout) findViewById(R.id.xingshi_layout);
        xingshi_txt = (TextView) findViewById(R.id.xingshi_txt);
        jiegou_layout = (RelativeLayout) findViewById(R.id.jiegou_layout);
        jiegou_txt = (TextView) findViewById(R.id.jiegou_txt);
        xingzhi_layout = (RelativeLayout) findViewById(R.id.xingzhi_layout);
        xingzhi_txt = (TextView) findViewById(R.id.xingzhi_txt);
        fukuan_layout = (RelativeLayout) findViewById(R.id.fukuan_layout);
        fukuan_txt = (TextView) findViewById(R.id.fukuan_txt);

        zuyue_layout = (RelativeLayout) findViewById(R.id.zuyue_layout);
        zuyue_txt = (TextView) findViewById(R.id.zuyue_txt);
        shuifei_layout = (RelativeLayout) findViewById(R.id.shuifei_layout);
        shuifei_txt = (TextView) findViewById(R.id.shuifei_txt);
        niandai_layout = (RelativeLayout) findViewById(R.id.niandai_layout);
        niandai_txt = (TextView) findViewById(R.id.niandai_txt);
        chanzhengtime_layout = (RelativeLayout) findViewById(R.id.chanzhengtime_layout);
        chanzhengtime_txt = (TextView) findViewById(R.id.chanzhengtime_txt);
        youxiao_layout = (RelativeLayout) findViewById(R.id.youxiao_layout);
        youxiao_txt = (TextView) findViewById(R.id.youxiao_txt);

        add_customer = (Button) findViewById(R.id.add_customer);
        area_edit = (EditText) findViewById(R.id.area_edit);
        price_edit = (EditText) findViewById(R.id.price_edit);

        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_content.setHintTextColor(Color.parseColor("#e1e1e1"));
        edit_use_area = (EditText) findViewById(R.id.edit_use_area);
        edit_cenggao = (EditText) findViewById(R.id.edit_cenggao);
        edit_zixingche_area = (EditText) findViewById(R.id.edit_zixingche_area);
        edit_zixingche_price = (EditText) findViewById(R.id.edit_zixingche_price);
        edit_qiche_area = (EditText) findViewById(R.id.edit_qiche_area);
        edit_qiche_price = (EditText) findViewById(R.id.edit_qiche_price);
        price_front = (TextView) findViewById(R.id.price_front);
        price_after = (TextView) findViewById(R.id.price_after);

        zixing_danwei = (TextView) findViewById(R.id.zixing_danwei);
        qiche_danwei = (TextView) findViewById(R.id.qiche_danwei);
        jzjg_txt_layout = (RelativeLayout) findViewById(R.id.jzjg_txt_layout);
        jzjg_txt = (TextView) findViewById(R.id.jzjg_txt);

        check_zixingche = (CheckBox) findViewById(R.id.check_zixingche);
        check_qiche = (CheckBox) findViewById(R.id.check_qiche);
        edit_fymp_hao = (EditText) findViewById(R.id.edit_fymp_hao);
        edit_fymp_danyuan = (EditText) findViewById(R.id.edit_fymp_danyuan);
        edit_fymp_shi = (EditText) findViewById(R.id.edit_fymp_shi);
        self_tese = (MyGridView) findViewById(R.id.self_tese);
        add_tese = (ImageView) findViewById(R.id.add_tese);
        edit_tese = (EditText) findViewById(R.id.edit_tese);
        xiaoqu_front = (TextView) findViewById(R.id.xiaoqu_front);
        louceng_view = findViewById(R.id.louceng_view);
        user_area_front = (TextView) findViewById(R.id.user_area_front);
        toward_view = findViewById(R.id.toward_view);
        zhuangxiu_view = findViewById(R.id.zhuangxiu_view);
    }

    @Override
    protected void initData() {
        // The application context serves toasts, network checks, adapters and the Intents built by
        // the listeners.
        context = getApplicationContext();
        myContext = (AppContext) getApplication();
        // The mode is read before setZuFang because that method relabels and hides rows when the
        // value is 4.
        Type = getIntent().getIntExtra("Type", 3);
        setZuFang();
        // The lists are created only here, so the pickers, the adapter and the upload callbacks
        // depend on initData having run first.
        bitmapList = new ArrayList<Bitmap>();
        type_list = new ArrayList<String>();
        pic_id = new ArrayList<String>();
        upload_photo_id = new ArrayList<String>();
        list_9 = new ArrayList<String>();
        list_50 = new ArrayList<String>();
        // For example, i runs from 0 to 8 and gives "1" to "9". The loop below runs i from 0 to 49
        // and gives "1" to "50".
        for (int i = 0; i < 9; i++) {
            list_9.add((i + 1) + "");
        }
        for (int i = 0; i < 50; i++) {
            list_50.add((i + 1) + "");
        }
        title_edit.setHint("如地铁周边精装小户型一居30万(<15字)");
        // The adapter receives bitmapList, so appending to it and calling notifyDataSetChanged
        // refreshes the grid. It also receives picListener, whose takePhoto opens the camera
        // popup, along with both id lists.
        addPicItemAdapter = new AddPicItemAdapter(bitmapList, context, picListener, pic_id, upload_photo_id);
        pic_gv.setAdapter(addPicItemAdapter);

        self_tese_adapter = new SelfTeSeAdapter(context, self_list);
        self_tese.setAdapter(self_tese_adapter);

        // Two independent requests. loadType fills type_list and loadConfig fills config_info, and
        // either may finish first. The config pickers guard against a missing config through
        // configMissing.
        loadType();
        loadConfig();
    }

    private void setZuFang() {
        // Type 4 is the rental layout. It sets the price label to rent in 元/月, both garage units
        // to 元, and the title and button texts. It hides the zuyue, shuifei, chanzhengtime,
        // xingshi, jzjg, jiegou and both garage rows together with their divider views. Every
        // other Type keeps the layout as inflated.
        if (Type == 4) {// 出租
            price_front.setText("租        金:");
            title_txt.setText("发布租房");
            shuoming_txt.setText("( 仅作站内备案 , 易房不对任何第三方提供信息 )");
            add_customer.setText("发布租房");
            price_after.setText("元/月");
            zuyue_layout.setVisibility(View.GONE);
            shuifei_layout.setVisibility(View.GONE);
            qiche_danwei.setText("元");
            zixing_danwei.setText("元");

            chanzhengtime_layout.setVisibility(View.GONE);
            chanzheng_view.setVisibility(View.GONE);

            xingshi_layout.setVisibility(View.GONE);
            xingsh_view.setVisibility(View.GONE);

            jzjg_txt_layout.setVisibility(View.GONE);
            jzjg_view.setVisibility(View.GONE);

            jiegou_layout.setVisibility(View.GONE);
            jiegou_view.setVisibility(View.GONE);

            zixingcheku.setVisibility(View.GONE);
            zixingche_view.setVisibility(View.GONE);

            qicheku.setVisibility(View.GONE);
            qc_view.setVisibility(View.GONE);
        }


    }

    // 获取发布房源的配置
    private void loadConfig() {
        // With no network the request is skipped without a message. config_info then stays null
        // until a picker's configMissing call tries again.
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            // The server reads all parameters from a single "data" field holding a JSON string.
            // Here that string is an empty object.
            params.put("data", object.toString());
            HttpUtil.post(Protocol.PUBLISH_CONFIG, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                    try {
                        // Every request in this class handles replies the same way. It decodes the
                        // body as UTF-8 and compares code with the string "200". On a match it
                        // passes data on; otherwise it toasts msg. Encoding and parse errors are
                        // only printed.
                        String str = new String(arg2, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(str);
                        if (object.getString("code").equals("200")) {
                            String jsonData = object.getString("data");
                            doSucessLoadConfig(jsonData);
                        } else {
                            String msg = object.getString("msg");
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
                public void onFailure(int statusCode, Header[] headers, byte[] arg2,
                                      Throwable arg3) {
                    // A failed request gives no toast and no retry, so config_info stays null.
                    System.out.println("code>>" + statusCode + ">>error>>" + arg3);
                }
            });
        }
    }

    private void doSucessLoadConfig(String str) {
        // fastjson maps the data object onto PublishHouseConfigInfo. Each group getter used by the
        // pickers returns an object whose getMenu() list supplies the names and ids.
        config_info = JSON.parseObject(str, PublishHouseConfigInfo.class);
    }

    /**
     * Returns true, with a toast and a new config request, while config_info is not loaded.
     */
    private boolean configMissing() {
        if (config_info == null) {
            CommonUtil.sendToast(context, "配置加载中，请稍后重试");
            // Retrying here means a tap during a slow or failed first load starts another request.
            // The caller returns either way, so a picker opens only on a later tap after the
            // config has arrived.
            loadConfig();
            return true;
        }
        return false;
    }

    // 发布房源的物业类型接口
    private void loadType() {
        if (CommonUtil.checkNetwork(context)) {
            // Unlike loadConfig, this request shows the progress dialog, and both callbacks
            // dismiss it.
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            object.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));
            // Asks for the type list with the fixed id "110". setPeiTao calls the same endpoint
            // with the chosen type_id and reads the reply as provide and feature lists instead.
            object.put("id", "110");
            params.put("data", object.toString());
            HttpUtil.post(Protocol.PUBLISH_WYLX, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                    progressDialog.dismiss();
                    try {
                        String str = new String(arg2, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(str);
                        if (object.getString("code").equals("200")) {
                            String jsonData = object.getString("data");
                            doSucessLoad(jsonData);
                        } else {
                            String msg = object.getString("msg");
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
                public void onFailure(int statusCode, Header[] headers, byte[] arg2,
                                      Throwable arg3) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + arg3);
                }
            });
        }
    }

    /**
     * Called from the photo upload failure path. It toasts the message and closes the dialog that
     * publishPhoto opened.
     */
    private void doFailedLoad(String error) {
        CommonUtil.sendToast(context, error);
        progressDialog.dismiss();
    }

    /**
     * Names are appended and never cleared, so each call adds entries to type_list. A null wylx
     * list leaves the type wheel empty.
     */
    private void doSucessLoad(String str) {
        info_wy = JSON.parseObject(str, WYLXInfo.class);
        if (info_wy.getWylx() != null)
            for (int i = 0; i < info_wy.getWylx().size(); i++) {
                type_list.add(info_wy.getWylx().get(i).getName());
            }
    }

    /**
     * 摄像头Popuwindow
     */
    private PicListener picListener = new PicListener() {

        @Override
        public void takePhoto() {
            // A new popup is built on every call. Its width is two thirds of the top bar; for
            // example, a 1080 px bar gives 720 px. It is shown at the bottom with a 10 px y
            // offset.
            cameraPopuWindow = new CameraPopuWindow(context, itemsOnClick);
            cameraPopuWindow.setWidth(top.getWidth() * 2 / 3);
            cameraPopuWindow.showAtLocation(top, Gravity.BOTTOM, 0, 10);
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_new_publish_house;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode. Result 1 adds photos and result 2 reads the
        // xiaoqu chooser's reply; any other result is ignored.
        switch (resultCode) {
            case 1:
                // The new photos arrive through the application object rather than the Intent.
                // They are appended to the grid and then uploaded by publishPhoto, which reads the
                // same application list.
                bitmapList.addAll(myContext.getAdd_photo_list());
                addPicItemAdapter.notifyDataSetChanged();
                publishPhoto();
                break;
            case 2:
                try {
                    // A null Intent or null extras throws here. The catch then leaves floorsId and
                    // the text unchanged.
                    String xiaoqu_name = data.getExtras().getString("name");
                    floorsId = data.getExtras().getString("id");
                    // floorsId is already updated at this point, even when the name is empty. The
                    // visible name is replaced only when it is non-empty.
                    if (StringUtils.isNotEmpty(xiaoqu_name)) {
                        xiaoqu_txt.setText(xiaoqu_name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void addListeners() {
        // All listener fields are assigned by their declarations when the activity object is
        // constructed, so none of them is null by the time they are attached here.
        pic_gv.setOnItemClickListener(gridItemClickListener);
        topbar_left_bt.setOnClickListener(backClickListener);
        more_txt.setOnClickListener(moreContentClickListener);
        type_layout.setOnClickListener(typeClickListener);
        huxing_layout.setOnClickListener(huxingClickListener);
        louceng_layout.setOnClickListener(loucengClickListener);
        choose_xiaoqu.setOnClickListener(chooseXiaoQuClickListener);
        zhaungxiu_layout.setOnClickListener(zhuangxiuClickListener);
        toward_layout.setOnClickListener(towardClickListener);
        xingshi_layout.setOnClickListener(xingshiClickListener);
        jiegou_layout.setOnClickListener(jiegouClickListener);
        xingzhi_layout.setOnClickListener(xingzhiClickListener);
        fukuan_layout.setOnClickListener(fukuanClickListener);
        zuyue_layout.setOnClickListener(zuyueClickListener);
        shuifei_layout.setOnClickListener(shuifeiClickListener);
        niandai_layout.setOnClickListener(niandaiClickListener);
        chanzhengtime_layout.setOnClickListener(chanzhengTimeClickListener);
        youxiao_layout.setOnClickListener(youxiaoClickListener);
        add_customer.setOnClickListener(addCustomerClickListener);

        jzjg_txt_layout.setOnClickListener(jzjgClickListener);
        add_tese.setOnClickListener(addTeseClickListener);
    }

    // 上传新选的图片，返回的图片id加入pic_id
    private void publishPhoto() {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            // The upload sends uid, Type and the new photos together, with the photos joined into
            // one Base64 string under "pic".
            object.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
            if (myContext.getAdd_photo_list().size() > 0) {
                List<Bitmap> bitmapList = myContext.getAdd_photo_list();
                StringBuffer bitmapStr = new StringBuffer();
                int i = 0;
                // A "|" is added after every element except the last, so three bitmaps give
                // "A|B|C". With an empty list no "pic" key is sent at all.
                for (Bitmap b : bitmapList) {
                    String value = CommonUtil.Bitmap2StrByBase64(b);
                    if (i != bitmapList.size() - 1) {
                        value = value + "|";
                    }
                    bitmapStr.append(value);
                    i++;
                }
                object.put("pic", bitmapStr.toString());
            }
            object.put("type", Type);
            params.put("data", object.toString());
            HttpUtil.post(Protocol.PUBLISH_PHOTO, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                    progressDialog.dismiss();
                    try {
                        String str = new String(arg2, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(str);
                        System.out.println("a>>" + str);
                        if (object.getString("code").equals("200")) {

                            String jsonData = object.getString("data");
                            try {
                                // data is a JSON array of id strings, and each one is appended to
                                // pic_id in order. A malformed array is printed and nothing is
                                // added.
                                JSONArray array = new JSONArray(jsonData);
                                for (int i = 0; i < array.length(); i++) {
                                    pic_id.add(array.getString(i));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            String msg = object.getString("msg");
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
                public void onFailure(int statusCode, Header[] headers, byte[] arg2,
                                      Throwable arg3) {
                    // doFailedLoad toasts and dismisses the dialog. The bitmaps stay in the grid
                    // but get no ids from this request.
                    doFailedLoad("图片上传失败");
                    System.out.println("code>>" + statusCode + ">>error>>" + arg3);
                }
            });
        }
    }

    private OnClickListener itemsOnClick = new OnClickListener() {
        public void onClick(View v) {
            // The paizhao and tuku entries both start their screen with request code 1 and the
            // current photo count as "photoNum". Both close the popup after the new screen starts;
            // cancel only closes it.
            switch (v.getId()) {
                case R.id.cancel:
                    cameraPopuWindow.dismiss();
                    break;
                case R.id.paizhao:
                    Intent intent = new Intent(context, CameraActivity.class);
                    intent.putExtra("photoNum", bitmapList.size());
                    startActivityLeft(intent, 1);
                    cameraPopuWindow.dismiss();
                    break;
                case R.id.tuku:
                    Intent intent2 = new Intent(context, ChoosePhotoActivity.class);
                    intent2.putExtra("photoNum", bitmapList.size());
                    startActivityLeft(intent2, 1);
                    cameraPopuWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    private OnItemClickListener gridItemClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(context, SeeImageActivity.class);
            // The whole bitmapList is shared through the application object, and the tapped
            // position is passed as "currentItem" for the viewer.
            myContext.setSee_image_list(bitmapList);
            intent.putExtra("currentItem", position);
            startActivityLeft(intent);
        }
    };

    private OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    private OnClickListener moreContentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShow) {
                more_txt.setBackgroundResource(R.drawable.tipdown);
                more_btn.setVisibility(View.GONE);
                isShow = false;
            } else {
                more_txt.setBackgroundResource(R.drawable.tipup);
                more_btn.setVisibility(View.VISIBLE);
                isShow = true;
            }
        }
    };
    private OnClickListener typeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh window is built on every click, so isShowing() is false on the new object
            // and the window is shown centred on the clicked row.
            PopupWindow window = popType(type_txt, type_list);
            if (window.isShowing())
                window.dismiss();
            else
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    };

    private OnClickListener huxingClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The huxing and louceng pickers need a type first. Type 7 gets the single-wheel
            // popHuXing2, and every other type gets the three-wheel popHuxingInit.
            if (type_id == 0) {
                CommonUtil.sendToast(context, "请先选择类型");
            } else {
                if (type_id == 7) {
                    PopupWindow window = popHuXing2(huxing_txt, list_9);
                    if (window.isShowing()) {
                        window.dismiss();
                    } else {
                        window.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                } else {
                    PopupWindow window = popHuxingInit(huxing_txt, list_9);
                    if (window.isShowing()) {
                        window.dismiss();
                    } else {
                        window.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                }
            }
        }
    };

    private OnClickListener loucengClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (type_id == 0) {
                CommonUtil.sendToast(context, "请先选择类型");
            } else {
                // Both wheels use list_50, so the second wheel value can go up to 50.
                PopupWindow window = popLouCengInit(louceng_txt, list_50);
                if (window.isShowing()) {
                    window.dismiss();
                } else {
                    window.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    private OnClickListener chooseXiaoQuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request code 2. onActivityResult reads "name" and "id" from the extras when the
            // result code is 2.
            Intent intent = new Intent(context, NewChooseXiaoQuActivity.class);
            startActivityLeft(intent, 2);
        }
    };
    private OnClickListener zhuangxiuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (configMissing()) return;
            // Names and ids are copied into two parallel lists in menu order. popZhuangXiu maps
            // the selected wheel index back through the id list, so both lists must keep the same
            // length and order.
            List<String> zhuangxiu_list = new ArrayList<String>();
            List<Integer> zhuangxiu_id = new ArrayList<>();
            for (int i = 0; i < config_info.getHouseZxzk().getMenu().size(); i++) {
                zhuangxiu_list.add(config_info.getHouseZxzk().getMenu().get(i).getName());
                zhuangxiu_id.add(config_info.getHouseZxzk().getMenu().get(i).getId());
            }
            // which 1 makes the shared picker store the chosen id in zhuangxiu_id.
            PopupWindow window = popZhuangXiu(zhuangxiu_txt, zhuangxiu_list, zhuangxiu_id, 1);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener towardClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (configMissing()) return;
            List<String> toward_list = new ArrayList<String>();
            List<Integer> toward_id = new ArrayList<>();
            for (int i = 0; i < config_info.getToward().getMenu().size(); i++) {
                toward_list.add(config_info.getToward().getMenu().get(i).getName());
                toward_id.add(config_info.getToward().getMenu().get(i).getId());
            }
            // Same parallel-list pattern over getToward(); which 2 writes toward_id.
            PopupWindow window = popZhuangXiu(toward_txt, toward_list, toward_id, 2);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener xingshiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (configMissing()) return;
            List<String> xingshi_list = new ArrayList<String>();
            List<Integer> xingshi_id = new ArrayList<>();

            for (int i = 0; i < config_info.getHouseJzxs().getMenu().size(); i++) {
                xingshi_list.add(config_info.getHouseJzxs().getMenu().get(i).getName());
                xingshi_id.add(config_info.getHouseJzxs().getMenu().get(i).getId());
            }
            // Built from the getHouseJzxs() menu; which 3 writes xingshi_id.
            PopupWindow window = popZhuangXiu(xingshi_txt, xingshi_list, xingshi_id, 3);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener jiegouClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (configMissing()) return;
            List<String> jiegou_list = new ArrayList<String>();
            List<Integer> jiegou_id = new ArrayList<>();
            for (int i = 0; i < config_info.getHouseLcjg().getMenu().size(); i++) {
                jiegou_list.add(config_info.getHouseLcjg().getMenu().get(i).getName());
                jiegou_id.add(config_info.getHouseLcjg().getMenu().get(i).getId());
            }
            // Built from the getHouseLcjg() menu; which 4 writes jiegou_id.
            PopupWindow window = popZhuangXiu(jiegou_txt, jiegou_list, jiegou_id, 4);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener xingzhiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (configMissing()) return;
            List<String> xingzhi_list = new ArrayList<String>();
            List<Integer> xingzhi_id = new ArrayList<>();
            for (int i = 0; i < config_info.getOwnership().getMenu().size(); i++) {
                xingzhi_list.add(config_info.getOwnership().getMenu().get(i).getName());
                xingzhi_id.add(config_info.getOwnership().getMenu().get(i).getId());
            }
            // Built from the getOwnership() menu; which 5 writes xingzhi_id.
            PopupWindow window = popZhuangXiu(xingzhi_txt, xingzhi_list, xingzhi_id, 5);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener fukuanClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (configMissing()) return;
            List<String> fukuan_list = new ArrayList<String>();
            List<Integer> fukuan_id = new ArrayList<>();
            // Type 3 reads the getSellPaymentType() menu and every other Type reads
            // getRentPaymentType(). addCustomer applies the same test to choose between the
            // sellPaymentType and rentPaymentType keys.
            if (Type == 3) {
                for (int i = 0; i < config_info.getSellPaymentType().getMenu().size(); i++) {
                    fukuan_list.add(config_info.getSellPaymentType().getMenu().get(i).getName());
                    fukuan_id.add(config_info.getSellPaymentType().getMenu().get(i).getId());
                }
            } else {
                for (int i = 0; i < config_info.getRentPaymentType().getMenu().size(); i++) {
                    fukuan_list.add(config_info.getRentPaymentType().getMenu().get(i).getName());
                    fukuan_id.add(config_info.getRentPaymentType().getMenu().get(i).getId());
                }
            }

            PopupWindow window = popZhuangXiu(fukuan_txt, fukuan_list, fukuan_id, 6);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener zuyueClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs no config: a fixed two-item list with an empty id list. For which 7,
            // popZhuangXiu stores the wheel index instead of looking up an id.
            List<String> zuyue_list = new ArrayList<String>();
            List<Integer> zuyue_id = new ArrayList<>();
            zuyue_list.add("否");
            zuyue_list.add("是");
            PopupWindow window = popZhuangXiu(zuyue_txt, zuyue_list, zuyue_id, 7);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener shuifeiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (configMissing()) return;
            List<String> shuifei_list = new ArrayList<String>();
            List<Integer> shuifei_id = new ArrayList<>();
            for (int i = 0; i < config_info.getTax().getMenu().size(); i++) {
                shuifei_list.add(config_info.getTax().getMenu().get(i).getName());
                shuifei_id.add(config_info.getTax().getMenu().get(i).getId());
            }
            // Built from the getTax() menu; which 8 writes shuifei_id.
            PopupWindow window = popZhuangXiu(shuifei_txt, shuifei_list, shuifei_id, 8);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener niandaiClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (configMissing()) return;
            List<String> niandai_list = new ArrayList<String>();
            List<String> yue_list = new ArrayList<String>();
            // This dereferences config_info, which stays null until loadConfig succeeds, so every
            // config-driven picker listener returns early while it is missing.
            System.out.println(">>" + config_info.getHousepapersDate().getMenu().size());
            // Year items are the names of the getHousepapersDate() menu, the same menu that
            // chanzhengTimeClickListener uses for ids. Months are "1" to "12". popNianDaiInit
            // parses both back to ints, so every year name other than "请选择" must be numeric.
            for (int i = 0; i < config_info.getHousepapersDate().getMenu().size(); i++) {
                niandai_list.add(config_info.getHousepapersDate().getMenu().get(i).getName());
            }

            for (int i = 0; i < 12; i++) {
                yue_list.add((i + 1) + "");
            }
            PopupWindow window = popNianDaiInit(niandai_txt, niandai_list, yue_list);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private OnClickListener chanzhengTimeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (configMissing()) return;
            List<String> chanzhengtime_list = new ArrayList<String>();
            List<Integer> chanzhengtime_id = new ArrayList<>();
            for (int i = 0; i < config_info.getHousepapersDate().getMenu().size(); i++) {
                chanzhengtime_list.add(config_info.getHousepapersDate().getMenu().get(i).getName());
                chanzhengtime_id.add(config_info.getHousepapersDate().getMenu().get(i).getId());
            }
            // which 10 writes chanzhengtime_id. No caller in this class passes 9.
            PopupWindow window = popZhuangXiu(chanzhengtime_txt, chanzhengtime_list, chanzhengtime_id, 10);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener youxiaoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (configMissing()) return;
            List<String> youxiao_list = new ArrayList<String>();
            List<Integer> youxiao_id = new ArrayList<>();
            for (int i = 0; i < config_info.getValidTime().getMenu().size(); i++) {
                youxiao_list.add(config_info.getValidTime().getMenu().get(i).getName());
                youxiao_id.add(config_info.getValidTime().getMenu().get(i).getId());
            }
            // Built from the getValidTime() menu; which 11 writes youxiao_id.
            PopupWindow window = popZhuangXiu(youxiao_txt, youxiao_list, youxiao_id, 11);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };
    private OnClickListener jzjgClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (configMissing()) return;
            List<String> jzjg_list = new ArrayList<String>();
            List<Integer> jzjg_id = new ArrayList<>();
            for (int i = 0; i < config_info.getHouseJzjg().getMenu().size(); i++) {
                jzjg_list.add(config_info.getHouseJzjg().getMenu().get(i).getName());
                jzjg_id.add(config_info.getHouseJzjg().getMenu().get(i).getId());
            }
            // Built from the getHouseJzjg() menu; which 12 writes jzjg_id.
            PopupWindow window = popZhuangXiu(jzjg_txt, jzjg_list, jzjg_id, 12);
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    // 提交
    private OnClickListener addCustomerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submission uses the adapter's id list, and this assignment replaces the reference
            // that publishPhoto has been appending to.
            pic_id = addPicItemAdapter.getIdList();
            // Checks run in a fixed order: type, xiaoqu text, area, price, description. The first
            // missing value gets a toast and nothing is sent.
            if (type_id == 0) {
                CommonUtil.sendToast(context, "请选择类型");
            } else if (StringUtils.isEmpty(xiaoqu_txt.getText().toString())) {
                CommonUtil.sendToast(context, "请选择小区");
            } else {
                // setMoreView hides huxing_layout for type 8, so shi is fixed to "1" before
                // sending.
                if (type_id == 8) {
                    shi = "1";
                }
                if (StringUtils.isNotEmpty(area_edit.getText().toString())) {
                    if (StringUtils.isNotEmpty(price_edit.getText().toString())) {
                        if (StringUtils.isNotEmpty(edit_content.getText().toString())) {
                            addCustomer();
                        } else {
                            CommonUtil.sendToast(context, "请输入描述内容");
                        }
                    } else {
                        CommonUtil.sendToast(context, "请输入售价");
                    }
                } else {
                    CommonUtil.sendToast(context, "请输入面积");
                }
            }
        }
    };

    private String tese_text;
    private View fangxing_view;

    private OnClickListener addTeseClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            self_tese.setVisibility(View.VISIBLE);
            // At most three labels. With two labels a third is still accepted; once three are
            // present every further tap only toasts. Blank input toasts and adds nothing.
            if (self_list.size() < 3) {
                if (StringUtils.isNotEmpty(edit_tese.getText().toString())) {
                    self_list.add(edit_tese.getText().toString());
                    self_tese_adapter.notifyDataSetChanged();
                    edit_tese.setText("");
                    // For example, ["a b", "c"] prints as "[a b, c]". Removing the brackets and
                    // every space gives "ab,c", which becomes "ab|c". Spaces inside a label are
                    // removed too.
                    tese_text = self_list.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
                } else {
                    CommonUtil.sendToast(context, "请输入内容");
                }
            } else {
                CommonUtil.sendToast(context, "最多添加3个标签");
            }
        }
    };

    public PopupWindow popType(final TextView tv, List<String> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) view.findViewById(R.id.wv_year);
        Display display = getWindowManager().getDefaultDisplay();
        // Wheel width comes from the screen. With a 1080 px display and dip2px(this, 20) returning
        // 60, (1080 - 300) / 5 gives 156, and this wheel gets 156 + 40 = 196 px. The popup is
        // three quarters of the screen width, 810 px here.
        int columnWidth = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        LayoutParams params = new LayoutParams(columnWidth + 40, LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);
        final PopupWindow pop_time = new PopupWindow(view,
                display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup or the back key close it.
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btnOK = (Button) view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = wv_type.getSeletedItem();
                // Looks the chosen name up by position. The loop does not stop at a match, so with
                // duplicate names the last match wins. A name that is not found leaves type_id
                // unchanged.
                for (int i = 0; i < type_list.size(); i++) {
                    if (str.equals(type_list.get(i))) {
                        type_id = info_wy.getWylx().get(i).getId();
                    }
                }
                tv.setText(str);
                tv.setTextColor(Color.BLACK);
                pop_time.dismiss();
                // setMoreView runs on every confirm, but the provide and feature lists are
                // requested only when type_id is non-zero.
                setMoreView();
                if (type_id != 0) {
                    setPeiTao();
                }
            }
        });
        return pop_time;
    }

    private void setMoreView() {

        // Garage rows are hidden for ids 5, 7, 8, 9, 10 and 11. For other ids they stay hidden
        // when Type is 2 or 4, and are shown otherwise.
        if (type_id == 5 || type_id == 7 || type_id == 8 || type_id == 9 || type_id == 10 || type_id == 11) {
            zixingcheku.setVisibility(View.GONE);
            qicheku.setVisibility(View.GONE);
        } else {
            if (Type == 2 || Type == 4) {
                zixingcheku.setVisibility(View.GONE);
                qicheku.setVisibility(View.GONE);
                zixingche_view.setVisibility(View.GONE);
                qc_view.setVisibility(View.GONE);
            } else {
                zixingcheku.setVisibility(View.VISIBLE);
                qicheku.setVisibility(View.VISIBLE);
            }

        }
        // Ids 7 to 11 change the xiaoqu label to "物业名称:" and hide huxing_layout with
        // fangxing_view. With Type 2 they also set the price unit to "元/天/㎡". Other ids restore
        // the label and rows but leave price_after as it was.
        if (type_id == 7 || type_id == 8 || type_id == 9 || type_id == 10 || type_id == 11) {
            xiaoqu_front.setText("物业名称:");
            huxing_layout.setVisibility(View.GONE);

            fangxing_view.setVisibility(View.GONE);
            if (Type == 2) {
                price_after.setText("元/天/㎡");
            }
        } else {
            xiaoqu_front.setText("小        区:");
            huxing_layout.setVisibility(View.VISIBLE);

            fangxing_view.setVisibility(View.VISIBLE);

        }


        // Only ids 9, 10 and 11 hide the louceng row, so types 7 and 8 still use that picker.
        if (type_id == 9 || type_id == 10 || type_id == 11) {
            louceng_layout.setVisibility(View.GONE);
            louceng_view.setVisibility(View.GONE);
        } else {
            louceng_layout.setVisibility(View.VISIBLE);
            louceng_view.setVisibility(View.VISIBLE);

        }


        // The label text switches between "建筑面积:" and "使用面积:". Either way, addCustomer sends the
        // field under useAcreage.
        if (type_id == 10 || type_id == 11) {
            user_area_front.setText("建筑面积:");
        } else {
            user_area_front.setText("使用面积:");
        }


        // Ids 8, 10 and 11 hide toward_layout and its divider.
        if (type_id == 8 || type_id == 10 || type_id == 11) {
            toward_layout.setVisibility(View.GONE);
            toward_view.setVisibility(View.GONE);
            if (Type == 2) {
                zhaungxiu_layout.setVisibility(View.GONE);
                zhuangxiu_view.setVisibility(View.GONE);
            } else {
                zhaungxiu_layout.setVisibility(View.VISIBLE);
                zhuangxiu_view.setVisibility(View.VISIBLE);
            }
            // This check sets zhaungxiu_layout last for these three ids. As a result, 10 and 11
            // end with the row hidden and 8 ends with it shown.
            if (type_id == 10 || type_id == 11) {
                zhaungxiu_layout.setVisibility(View.GONE);
                zhuangxiu_view.setVisibility(View.GONE);
            } else {
                zhaungxiu_layout.setVisibility(View.VISIBLE);
                zhuangxiu_view.setVisibility(View.VISIBLE);
            }
        } else {
            // Other ids show toward_layout again. This path does not change zhaungxiu_layout.
            toward_layout.setVisibility(View.VISIBLE);
            toward_view.setVisibility(View.VISIBLE);
        }
    }

    //获取配套和特色接口
    private void setPeiTao() {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            object.put("brokerid", SharedPreferencesUtil.getSetting(context, "user_id"));
            // Same endpoint as loadType, but the id is the chosen type_id and the reply is parsed
            // as provide and feature lists.
            object.put("id", type_id);
            params.put("data", object.toString());
            HttpUtil.post(Protocol.PUBLISH_WYLX, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                    progressDialog.dismiss();
                    try {
                        String str = new String(arg2, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(str);
                        if (object.getString("code").equals("200")) {
                            String jsonData = object.getString("data");
                            doSucessLoadPeiTao(jsonData);
                        } else {
                            String msg = object.getString("msg");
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
                public void onFailure(int statusCode, Header[] headers, byte[] arg2,
                                      Throwable arg3) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + arg3);
                }
            });
        }
    }

    private void doSucessLoadPeiTao(String str) {
        PeiTaoAndTeSeInfo info = JSON.parseObject(str, PeiTaoAndTeSeInfo.class);
        // Each grid gets a new adapter only when its list is present. If a later type returns
        // null, the grid keeps the earlier adapter, and addCustomer still reads ids from it.
        if (info.getProvide() != null) {
            peitao_adapter = new PeiTaoAdapter(context, info.getProvide());
            grid_peitao.setAdapter(peitao_adapter);
        }
        if (info.getFeature() != null) {
            tese_adapter = new TeSeAdapter(context, info.getFeature());
            grid_tese.setAdapter(tese_adapter);
        }
    }

    public PopupWindow popHuxingInit(final TextView tv, List<String> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.huxing_item, null);
        wv_shi = (WheelView) view.findViewById(R.id.wv_shi);
        Display display = getWindowManager().getDefaultDisplay();
        int columnWidth = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        // The three wheels all use list_9. wv_shi gets columnWidth, and wv_ting and wv_wei are 10
        // px narrower.
        LayoutParams params = new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
        wv_shi.setLayoutParams(params);
        wv_shi.setOffset(1);
        wv_shi.setItems(list);
        final PopupWindow pop_time = new PopupWindow(view,
                display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        wv_ting = (WheelView) view.findViewById(R.id.wv_ting);
        LayoutParams params1 = new LayoutParams(columnWidth - 10,
                LayoutParams.WRAP_CONTENT);
        wv_ting.setLayoutParams(params1);
        wv_ting.setOffset(1);
        wv_ting.setItems(list);
        wv_wei = (WheelView) view.findViewById(R.id.wv_wei);
        LayoutParams params2 = new LayoutParams(columnWidth - 10,
                LayoutParams.WRAP_CONTENT);
        wv_wei.setLayoutParams(params2);
        wv_wei.setOffset(1);
        wv_wei.setItems(list);
        Button btnOK = (Button) view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, wheel picks 3, 2 and 1 display "3室2厅1卫" and store "3", "2" and "1"
                // in shi, ting and wei.
                String str = wv_shi.getSeletedItem() + "室"
                        + wv_ting.getSeletedItem() + "厅" + wv_wei.getSeletedItem()
                        + "卫";
                shi = wv_shi.getSeletedItem();
                ting = wv_ting.getSeletedItem();
                wei = wv_wei.getSeletedItem();
                tv.setText(str);
                tv.setTextColor(Color.parseColor("#020202"));
                pop_time.dismiss();
            }
        });

        LayoutParams params_time = new LayoutParams(dip2px(this, 20),
                wv_shi.itemHeight - 2);
        TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
        TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);

        tv_year.setLayoutParams(params_time);
        tv_month.setLayoutParams(params_time);
        tv_day.setLayoutParams(params_time);
        return pop_time;
    }

    public PopupWindow popLouCengInit(final TextView tv, List<String> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.louceng_item, null);
        // This layout reuses the wv_shi and wv_ting ids: wv_di is the first wheel and wv_gong the
        // second.
        wv_di = (WheelView) view.findViewById(R.id.wv_shi);
        Display display = getWindowManager().getDefaultDisplay();
        int columnWidth = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        LayoutParams params = new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
        wv_di.setLayoutParams(params);
        wv_di.setOffset(1);
        wv_di.setItems(list);
        final PopupWindow pop_time = new PopupWindow(view,
                display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        wv_gong = (WheelView) view.findViewById(R.id.wv_ting);
        LayoutParams params1 = new LayoutParams(columnWidth - 10,
                LayoutParams.WRAP_CONTENT);
        wv_gong.setLayoutParams(params1);
        wv_gong.setOffset(1);
        wv_gong.setItems(list);
        Button btnOK = (Button) view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int louceng_di = Integer.parseInt(wv_di.getSeletedItem());
                int louceng_gong = Integer.parseInt(wv_gong.getSeletedItem());
                // The second value must be at least the first. Picks 5 and 12 are accepted as
                // "第5层，共12层"; picks 12 and 5 toast and keep the popup open. The locals shadow the
                // fields, hence the qualified assignments.
                if (louceng_gong >= louceng_di) {
                    String str = "第" + wv_di.getSeletedItem() + "层，共"
                            + wv_gong.getSeletedItem() + "层";
                    NewPublishHouseActivity.this.louceng_di = wv_di.getSeletedItem();
                    NewPublishHouseActivity.this.louceng_gong = wv_gong.getSeletedItem();
                    tv.setText(str);
                    tv.setTextColor(Color.parseColor("#020202"));
                    pop_time.dismiss();
                } else {
                    CommonUtil.sendToast(context, "当前层数不能大于总层数");
                }
            }
        });

        LayoutParams params_time = new LayoutParams(dip2px(this, 20),
                wv_di.itemHeight - 2);
        TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
        TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_year.setLayoutParams(params_time);
        tv_month.setLayoutParams(params_time);
        return pop_time;
    }

    public PopupWindow popLouCeng2(final TextView tv, List<String> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) view.findViewById(R.id.wv_year);
        Display display = getWindowManager().getDefaultDisplay();
        int columnWidth = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        LayoutParams params = new LayoutParams(columnWidth + 40, LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);
        final PopupWindow pop_time = new PopupWindow(view,
                display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btnOK = (Button) view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = wv_type.getSeletedItem();
                // Writes only louceng_gong and appends "层" to the shown text; louceng_di is not
                // touched.
                louceng_gong = wv_type.getSeletedItem();
                tv.setText(str + "层");
                tv.setTextColor(Color.parseColor("#020202"));
                pop_time.dismiss();
            }
        });
        return pop_time;
    }

    public PopupWindow popHuXing2(final TextView tv, List<String> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);
        wv_type = (WheelView) view.findViewById(R.id.wv_year);
        Display display = getWindowManager().getDefaultDisplay();
        int columnWidth = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        LayoutParams params = new LayoutParams(columnWidth + 40, LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);
        final PopupWindow pop_time = new PopupWindow(view,
                display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btnOK = (Button) view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = wv_type.getSeletedItem();
                // Writes only shi. ting and wei keep whatever popHuxingInit stored earlier, or
                // stay null.
                shi = wv_type.getSeletedItem();
                tv.setText(str + "室");
                tv.setTextColor(Color.parseColor("#020202"));
                pop_time.dismiss();
            }
        });
        return pop_time;
    }

    /**
     * Shared single-wheel picker for every menu. which selects the field to fill: 1 zhuangxiu_id,
     * 2 toward_id, 3 xingshi_id, 4 jiegou_id, 5 xingzhi_id, 6 fukuan_id, 7 zuyue_id, 8 shuifei_id,
     * 10 chanzhengtime_id, 11 youxiao_id, 12 jzjg_id. Any other value only updates the text.
     */
    public PopupWindow popZhuangXiu(final TextView tv, List<String> list, final List<Integer> id, final int which) {

        View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);

        wv_type = (WheelView) view.findViewById(R.id.wv_year);
        Display display = getWindowManager().getDefaultDisplay();

        int columnWidth = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        LayoutParams params = new LayoutParams(columnWidth + 40, LayoutParams.WRAP_CONTENT);
        wv_type.setLayoutParams(params);
        wv_type.setOffset(1);
        wv_type.setItems(list);
        final PopupWindow pop_time = new PopupWindow(view,
                display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btnOK = (Button) view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = wv_type.getSeletedItem();
                if (which == 1) {
                    // id.get(index) requires the id list to parallel the wheel items. An index
                    // past its end throws IndexOutOfBoundsException, which is why which 7, whose
                    // id list is empty, stores the index itself.
                    zhuangxiu_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 2) {
                    toward_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 3) {
                    xingshi_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 4) {
                    jiegou_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 5) {
                    xingzhi_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 6) {
                    fukuan_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 7) {
                    zuyue_id = wv_type.getSeletedIndex();
                } else if (which == 8) {
                    shuifei_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 10) {
                    chanzhengtime_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 11) {
                    youxiao_id = id.get(wv_type.getSeletedIndex());
                } else if (which == 12) {
                    jzjg_id = id.get(wv_type.getSeletedIndex());
                }
                tv.setText(str);
                tv.setTextColor(Color.BLACK);
                pop_time.dismiss();
            }
        });

        return pop_time;
    }


    public PopupWindow popNianDaiInit(final TextView tv, List<String> list1, List<String> list2) {

        View view = LayoutInflater.from(this).inflate(R.layout.niandai_item, null);

        wv_di = (WheelView) view.findViewById(R.id.wv_shi);
        Display display = getWindowManager().getDefaultDisplay();
        int columnWidth = (display.getWidth() - dip2px(this, 20) * 5) / 5;
        LayoutParams params = new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
        wv_di.setLayoutParams(params);
        wv_di.setOffset(1);
        wv_di.setItems(list1);
        final PopupWindow pop_time = new PopupWindow(view,
                display.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        wv_gong = (WheelView) view.findViewById(R.id.wv_ting);
        LayoutParams params1 = new LayoutParams(columnWidth - 10,
                LayoutParams.WRAP_CONTENT);
        wv_gong.setLayoutParams(params1);
        wv_gong.setOffset(1);
        wv_gong.setItems(list2);
        Button btnOK = (Button) view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "请选择" placeholder on the year wheel is refused with a toast. Any other pair
                // must parse as ints: year Y and month "6" give the text "Y年6月" and store Y and 6.
                if (wv_di.getSeletedItem().equals("请选择")) {
                    CommonUtil.sendToast(context, "请选择年份");
                } else {
                    String str = wv_di.getSeletedItem() + "年"
                            + wv_gong.getSeletedItem() + "月";
                    niandai_nian_id = Integer.parseInt(wv_di.getSeletedItem());
                    niandai_yue_id = Integer.parseInt(wv_gong.getSeletedItem());
                    tv.setText(str);
                    tv.setTextColor(Color.parseColor("#020202"));
                    pop_time.dismiss();
                }
            }
        });

        LayoutParams params_time = new LayoutParams(dip2px(this, 20),
                wv_di.itemHeight - 2);
        TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
        TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_year.setLayoutParams(params_time);
        tv_month.setLayoutParams(params_time);
        return pop_time;
    }


    private void addCustomer() {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();

            String uid = SharedPreferencesUtil.getSetting(context, "user_id");
            // For example, pic_id holding "12" and "34" prints as "[12, 34]" and becomes "12,34".
            // An empty list gives an empty string.
            String ids = pic_id.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "");

            object.put("uid", uid);
            object.put("houseWylx", type_id);
            object.put("floorsId", floorsId);
            object.put("communityName", xiaoqu_txt.getText().toString());
            object.put("shi", shi);
            object.put("ting", ting);
            object.put("wei", wei);
            // Both values are null unless popLouCengInit confirmed, and ids 9 to 11 hide that row.
            object.put("storeyNum", louceng_gong);
            object.put("storey", louceng_di);
            object.put("totalPrice", price_edit.getText().toString());
            object.put("acreage", area_edit.getText().toString());
            object.put("title", title_edit.getText().toString());
            object.put("discription", edit_content.getText().toString());
            object.put("ids", ids);
            object.put("houseWylx", type_id);
            object.put("floorsId", floorsId);
            object.put("communityName", xiaoqu_txt.getText().toString());
            object.put("shi", shi);
            object.put("ting", ting);
            object.put("wei", wei);
            object.put("storeyNum", louceng_gong);
            object.put("storey", louceng_di);
            object.put("totalPrice", price_edit.getText().toString());
            object.put("acreage", area_edit.getText().toString());
            object.put("title", title_edit.getText().toString());
            object.put("discription", edit_content.getText().toString());
            // Optional text fields are sent only when non-empty. The picker ints are always sent,
            // as 0 when the picker was never confirmed.
            if (StringUtils.isNotEmpty(edit_use_area.getText().toString())) {
                object.put("useAcreage", edit_use_area.getText().toString());
            }
            object.put("houseZxzk", zhuangxiu_id);
            object.put("toward", toward_id);
            if (StringUtils.isNotEmpty(edit_cenggao.getText().toString())) {
                object.put("cenggao", edit_cenggao.getText().toString());
            }
            object.put("houseJzxs", xingshi_id);
            object.put("houseLcjg", jiegou_id);

            object.put("houseAgey", niandai_nian_id);
            object.put("houseAgem", niandai_yue_id);
            object.put("housepapersDate", chanzhengtime_id);
            object.put("ownership", xingzhi_id);
            object.put("houseJzjg", jzjg_id);
            // The garage checkboxes are sent as booleans whether or not their rows are visible.
            object.put("isfree_g", check_zixingche.isChecked());
            object.put("isfree_p", check_qiche.isChecked());
            object.put("houseFh", edit_fymp_hao.getText().toString());
            object.put("houseUnit", edit_fymp_danyuan.getText().toString());
            object.put("houseShi", edit_fymp_shi.getText().toString());
            object.put("tese_text", self_tese_adapter.getMyFeatureIdId());
            // 配套id
            String provide = peitao_adapter != null ? peitao_adapter.getMyProvideId() : null;
            if (StringUtils.isNotEmpty(provide)) {
                object.put("provide", provide);
            }
            // 特色id
            String feature = tese_adapter != null ? tese_adapter.getMyFeatureIdId() : null;
            if (StringUtils.isNotEmpty(feature)) {
                object.put("feature", feature);
            }
            // 自行车和汽车车库
            if (StringUtils.isNotEmpty(edit_zixingche_area.getText().toString())) {
                object.put("garageaera", edit_zixingche_area.getText().toString());
            }
            if (StringUtils.isNotEmpty(edit_zixingche_price.getText().toString())) {
                object.put("garagemoney", edit_zixingche_price.getText().toString());
            }
            if (StringUtils.isNotEmpty(edit_qiche_area.getText().toString())) {
                object.put("parkingaera", edit_qiche_area.getText().toString());
            }
            if (StringUtils.isNotEmpty(edit_qiche_price.getText().toString())) {
                object.put("parkingmoney", edit_qiche_price.getText().toString());
            }
            // Only one payment key is sent, chosen by the same Type test that fukuanClickListener
            // uses to pick its menu.
            if (Type == 3) {// 二手房
                object.put("sellPaymentType", fukuan_id);
            } else {
                object.put("rentPaymentType", fukuan_id);
            }
            // isLease is the zuyue wheel index, 0 or 1, or 0 when that picker was never opened.
            object.put("isLease", zuyue_id);
            object.put("tax", shuifei_id);
            object.put("validTime", youxiao_id);
            params.put("data", object.toString());
            // Type 3 posts to PUBLISH_OLD_HOUSE. Every other Type, including 2 and 4, posts to
            // PUBLISH_RENTALS_LISTINGS.
            HttpUtil.post(Type == 3 ? Protocol.PUBLISH_OLD_HOUSE : Protocol.PUBLISH_RENTALS_LISTINGS, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
                    progressDialog.dismiss();
                    try {
                        String str = new String(arg2, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(str);
                        if (object.getString("code").equals("200")) {
                            CommonUtil.sendToast(context, "添加成功");
                            // Result 1 is set before back() so the calling screen receives it. On
                            // a non-200 code the msg is toasted and the form stays filled for
                            // another try.
                            setResult(1);
                            back();
                        } else {
                            String msg = object.getString("msg");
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
                public void onFailure(int statusCode, Header[] headers, byte[] arg2,
                                      Throwable arg3) {
                    // A network failure only closes the dialog. No toast is shown, and every field
                    // keeps its value.
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + arg3);
                }
            });
        }
    }
}
