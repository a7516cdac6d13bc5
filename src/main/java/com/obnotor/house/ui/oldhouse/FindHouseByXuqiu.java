/*
 * Collects a housing request (region, price, layout, tags, name and phone) and posts it.
 * searchHouseFlag, read from the launching intent, chooses the endpoint for both the tag load and
 * the post: 1 uses Protocol.FIND_HOUSE_XUQIU and any other value uses
 * Protocol.FIND_HOUSE_XUQIU_ZUFANG. On start the screen loads the "houseFeature" map, sorts it by
 * numeric key and shows it in a BiaoQianAdapter grid sized for four columns. Region, price and
 * layout are picked in child screens started for a result, and onActivityResult stores their ids
 * in did/pid, pt and huxing. The post button checks the required values, sends them together with
 * the static tese, and finishes on a "200" reply.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * @ClassName: 找房-需求
 */
public class FindHouseByXuqiu extends BaseActivity {

    private Context context;

    private Button back_bt, post_need;
    private EditText edit_name, edit_phone;
    private GridView grid_biaoqian;
    private LinearLayout choose_quyu, choose_price, choose_huxing;
    private TextView quyu_txt, price_txt, huxing_txt;

    /**
     * Tag entries from the reply, sorted by key. The grid adapter is built on this list, and it
     * stays null if loading fails.
     */
    private List<AList> features;

    private BiaoQianAdapter grid_adapter;

    /**
     * did and pid come from the region pick, pt from the price pick and huxing from the layout
     * pick. Each stays null until its matching result arrives.
     */
    private String did, pid, pt, huxing;

    /**
     * tese is static and is set from outside this class. It is checked before posting, and
     * cleared when the screen starts, so an earlier form's tags are not sent again.
     */
    public static String tese;
    /**
     * Read once from the launching intent. It is 0 when the extra is absent, which selects the
     * rental endpoint and "rentSecond".
     */
    private int searchHouseFlag;

    @Override
    protected void initViews() {
        super.initViews();
        grid_biaoqian = (GridView) findViewById(R.id.grid_biaoqian);

        back_bt = (Button) findViewById(R.id.back_bt);
        choose_quyu = (LinearLayout) findViewById(R.id.choose_quyu);
        quyu_txt = (TextView) findViewById(R.id.quyu_txt);
        price_txt = (TextView) findViewById(R.id.price_txt);
        choose_price = (LinearLayout) findViewById(R.id.choose_price);
        choose_huxing = (LinearLayout) findViewById(R.id.choose_huxing);
        huxing_txt = (TextView) findViewById(R.id.huxing_txt);
        post_need = (Button) findViewById(R.id.post_need);

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
    }

    @Override
    protected void initData() {
        super.initData();
        this.context = getApplicationContext();
        searchHouseFlag = getIntent().getIntExtra("search_house_flag", 0);
        tese = null;
        loadDetail();
    }

    private void loadDetail() {
        showProgressDialog();
        // The stored user id is posted as {"uid": ...} in the "data" field. A "200" reply passes
        // its "data" value to getBiaoQian; any other code shows the server's "msg".
        String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
        RequestParams params = new RequestParams();
        JSONObject data_obj = new JSONObject();
        data_obj.put("uid", user_id);
        params.put("data", data_obj.toString());

        String url = searchHouseFlag == 1 ? Protocol.FIND_HOUSE_XUQIU : Protocol.FIND_HOUSE_XUQIU_ZUFANG;

        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // The dialog is closed before parsing, so a bad reply cannot leave it open;
                // decoding and JSON errors are only printed.
                progressDialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    org.json.JSONObject json_current = new org.json.JSONObject(response);
                    String code = json_current.getString("code");
                    if (code.equals("200")) {
                        String data = json_current.getString("data");
                        getBiaoQian(data);
                    } else {
                        String msg = json_current.getString("msg");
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
                progressDialog.dismiss();
                System.out.println("code>>" + statusCode + ">>error>>" + error);
            }

        });
    }

    /**
     * 获取标签
     */
    private void getBiaoQian(String result) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            // The reply is parsed as text at each level: data, then "list", then the
            // "houseFeature" object, whose keys are tag ids and whose values are labels.
            String list = jsonObject.getString("list");

            org.json.JSONObject ob1 = new org.json.JSONObject(list);
            String houseFeature = ob1.getString("houseFeature");

            features = new ArrayList<AList>();
            org.json.JSONObject ob2 = new org.json.JSONObject(houseFeature);
            // JSONObject gives no defined key order, which is why the list is sorted by key
            // afterwards.
            Iterator<String> it = ob2.keys();
            while (it.hasNext()) {
                AList face = new AList();
                String key = it.next().toString();
                face.setContent(ob2.getString(key));
                // Every tag is loaded with type "0".
                face.setType("0");
                face.setKey(key);
                features.add(face);
            }

            SortComparator comparator = new SortComparator();
            // Sorting by integer value puts keys "10", "2", "1" in the order 1, 2, 10, where
            // string order would give "1", "10", "2".
            Collections.sort(features, comparator);
            setGridView();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the grid's height so all rows show at once. It sums the height of the first cell in
     * each row of four and adds 20 pixels. For 9 cells it measures cells 0, 4 and 8; at 40 pixels
     * each the height becomes 3 × 40 + 20 = 140. It returns without change when the grid or its
     * adapter is null, and it needs the grid to already have layout params.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        if (listView == null)
            return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // one item per row of four columns
        for (int i = 0; i < listAdapter.getCount(); i = i + 4) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each cell reports the height it wants.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + 20;
        listView.setLayoutParams(params);
    }

    /**
     * One tag cell: key is the id from the reply, Content is its label, and type is a string state
     * that starts as "0".
     */
    public class AList {
        private String Content;
        private String type;
        private String key;

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Orders AList items by their keys parsed as int. A key that is not a decimal integer makes
     * parseInt throw NumberFormatException, which the JSONException catch in getBiaoQian does not
     * handle.
     */
    public class SortComparator implements Comparator {
        public int compare(Object arg0, Object arg1) {
            AList f1 = (AList) arg0;
            AList f2 = (AList) arg1;
            return Integer.parseInt(f1.key) - Integer.parseInt(f2.key);
        }
    }

    private void setGridView() {
        // 构造适配器
        grid_adapter = new BiaoQianAdapter(context, features);
        // 设置数据
        grid_biaoqian.setAdapter(grid_adapter);

        // This runs after setAdapter because the height is measured from the adapter's own views.
        setListViewHeightBasedOnChildren(grid_biaoqian);
        progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cases are chosen by resultCode, not requestCode: 1 is a region pick, 2 a price pick and
        // 3 a layout pick. A cancelled child returns RESULT_CANCELED (0), which matches no case,
        // so earlier choices are kept and data is never read.
        switch (resultCode) {
        case 1:
            quyu_txt.setText(data.getStringExtra("name"));
            // did and pid are the parent region and sub-region ids from ChooseQuYuActivity; pid is
            // "0" when the region had no sub-regions.
            did = data.getStringExtra("did");
            pid = data.getStringExtra("pid");
            break;
        case 2:
            price_txt.setText(data.getStringExtra("price"));
            pt = data.getStringExtra("pt");
            break;
        case 3:
            huxing_txt.setText(data.getStringExtra("huxing"));
            huxing = data.getStringExtra("huxing_id");
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();

        back_bt.setOnClickListener(back);
        choose_quyu.setOnClickListener(QuYuClickListener);
        choose_price.setOnClickListener(PriceClickListener);
        choose_huxing.setOnClickListener(HuxingClickListener);
        post_need.setOnClickListener(PostNeedClickListener);
    }

    private View.OnClickListener back = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            /* 返回 */
            FindHouseByXuqiu.this.finish();
            FindHouseByXuqiu.this.overridePendingTransition(
                    R.anim.back_push_left_in, R.anim.back_push_left_out);
        }
    };

    private View.OnClickListener QuYuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            /* 选择区域 */
            Intent intent = new Intent(context, ChooseQuYuActivity.class);
            // The request code 1 does not drive the handling; onActivityResult dispatches on the
            // result code the child sets.
            startActivityForResult(intent, 1);
        }
    };

    private View.OnClickListener PriceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            /* 选择价格 */
            Intent intent = new Intent(context, ChoosePriceActivity.class);
            // The price screen receives the same search_house_flag extra this screen was started
            // with.
            intent.putExtra("search_house_flag", searchHouseFlag);
            startActivityForResult(intent, 2);
        }
    };

    private View.OnClickListener HuxingClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            /* 选择户型 */
            Intent intent = new Intent(context, ChooseHuXingActivity.class);
            startActivityForResult(intent, 3);
        }
    };

    private View.OnClickListener PostNeedClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            /* 发布需求 */
            if (StringUtils.isNotEmpty(did) && StringUtils.isNotEmpty(pt)
                    && StringUtils.isNotEmpty(edit_name.getText().toString())
                    && StringUtils.isNotEmpty(edit_phone.getText().toString())
                    && StringUtils.isNotEmpty(tese)) {
                showProgressDialog();

                RequestParams params = new RequestParams();
                JSONObject data_obj = new JSONObject();
                // Flag 1 marks the post with "houseSecond" and any other value with "rentSecond",
                // matching the endpoint chosen below.
                if (searchHouseFlag == 1) {
                    data_obj.put("houseSecond", "1");
                } else {
                    data_obj.put("rentSecond", "1");
                }
                data_obj.put("huxing", huxing);
                data_obj.put("did", did);
                data_obj.put("pt", pt);
                data_obj.put("pid", pid);
                data_obj.put("username", edit_name.getText().toString());
                data_obj.put("mobilephone", edit_phone.getText().toString());
                data_obj.put("fangTese", tese);
                params.put("data", data_obj.toString());

                String url = searchHouseFlag == 1 ? Protocol.FIND_HOUSE_XUQIU : Protocol.FIND_HOUSE_XUQIU_ZUFANG;

                HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            byte[] responseBody) {
                        progressDialog.dismiss();
                        try {
                            String response = new String(responseBody, "UTF-8");
                            org.json.JSONObject json_current = new org.json.JSONObject(response);
                            String code = json_current.getString("code");
                            // On "200" the screen closes. Otherwise the server's "msg" is shown
                            // and the form keeps its values for another try.
                            if (code.equals("200")) {
                                doSuccessPostNeed();
                            } else {
                                String msg = json_current.getString("msg");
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
                        progressDialog.dismiss();
                        System.out.println("code>>" + statusCode + ">>error>>"
                                + error);
                    }

                });
            } else {
                // Shown when any required value is missing; nothing is sent.
                CommonUtil.sendToast(context, "请填写所有需求");
            }
        }
    };

    /**
     * Finishes without setResult, so the caller sees RESULT_CANCELED even after a successful post.
     */
    private void doSuccessPostNeed() {
        CommonUtil.sendToast(context, "提交成功");
        FindHouseByXuqiu.this.finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_find_house_xuqiu;
    }

}
