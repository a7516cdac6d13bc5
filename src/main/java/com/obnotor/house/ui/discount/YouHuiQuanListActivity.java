/*
 * Shows a paged, pull-to-refresh list of discount coupons loaded by POST from a server, with two
 * drop-down popups that pick a coupon type filter and a sort order. initViews reads the intent
 * extras and requests page 1. Each request, made by searchDiscount, builds a JSON "data" parameter
 * from the shared filter fields and the current offset, and a successful response is passed to
 * doSucessSearchDiscount. loadPropertyFlag records why the request was made, so the success
 * handler knows whether to replace or append rows; it then advances offset and turns off pull-up
 * loading after the last page. Tapping a row opens the detail screen.
 */
package com.obnotor.house.ui.discount;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.adapter.TypeAdapter;
import com.obnotor.house.adapter.YouHuiAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.YouHuiSelectModel;
import com.obnotor.house.bean.discount.DiscountInfo;
import com.obnotor.house.bean.discount.DiscountListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 优惠券列表
 *
 */
public class YouHuiQuanListActivity extends BaseActivity {

    /**
     * Records which load started the pending request: 1 initial load, 2 pull-down refresh, 3
     * pull-up for the next page. doSucessSearchDiscount reads it to choose between replacing and
     * appending rows.
     */
    private int loadPropertyFlag;
    private int totalPage;
    /**
     * 1-based page number of the next page to request. doSucessSearchDiscount increments it after
     * each successful page, and initDefaultData resets it to 1.
     */
    private int offset = 1;
    private int pageSize = 10;

    private Button backBt;
    private PullToRefreshListView discountListLv;
    private YouHuiAdapter adapter;
    private List<DiscountInfo> list;
    private String propertyDiscount;
    private View noDataView;

    /**
     * 0 means no type filter, because searchDiscount sends coupon_type only when it is greater
     * than 0. Set from the id picked in the left popup.
     */
    private int coupon_type = 0;//优惠类型
    private int order_rules = 3;//1-人气 2-热门 3-最新
    /**
     * Read from the launching intent. It is passed on to the detail screen and, when true, sent as
     * iszx=1 in every request.
     */
    private boolean iszx = false;

    private LinearLayout line_left,line_right,line_type;
    //弹窗
    private PopupWindow typePop;
    /**
     * Backs the popup list. getType or getSort refills it just before the popup opens, so its
     * content depends on which header tab was tapped.
     */
    private List<YouHuiSelectModel> typeList;

    private PullToRefreshBase.OnRefreshListener2<ListView> loadDiscountListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down resets paging and requests page 1; flag 2 makes the success handler
            // replace the rows.
            loadPropertyFlag = 2;
            initDefaultData();
            searchDiscount(offset);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up requests the page at the current offset, which the previous success already
            // advanced; flag 3 makes the success handler append.
            loadPropertyFlag = 3;
            searchDiscount(offset);
        }
    };

    private AdapterView.OnItemClickListener discountListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is one higher than the adapter index, so the first row (position
            // 1) maps to adapter item 0.
            DiscountInfo discountInfo = adapter.list.get(position - 1);
            Intent intent = new Intent(YouHuiQuanListActivity.this, YouHuiDetailActivity.class);
            intent.putExtra("discount_id", discountInfo.getId());
            intent.putExtra("iszx",iszx);
            startActivityLeft(intent);
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    @Override
    protected void initViews() {
        // Clears the shared activity list so that this screen is its only entry.
        AppConfig.activityList.clear();
        AppConfig.activityList.add(this);
        //隐藏右侧标题
        TextView tv = (TextView)findViewById(R.id.topbar_right_title_tv);
        tv.setVisibility(View.GONE);

        typeList = new ArrayList<YouHuiSelectModel>();
        line_type = (LinearLayout) findViewById(R.id.line_type);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_right = (LinearLayout) findViewById(R.id.line_right);

        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        topbar.setToolbarCentreText("优惠券");

        discountListLv = (PullToRefreshListView) findViewById(R.id.discount_list_lv);
        iszx = getIntent().getBooleanExtra("iszx",false);
        list = new ArrayList<>();
        initDefaultData();
        // The first load uses flag 1, so its results replace the list.
        loadPropertyFlag = 1;
        adapter = new YouHuiAdapter(this, list);
        discountListLv.setAdapter(adapter);
        noDataView = findViewById(R.id.no_data_view);
        propertyDiscount = getIntent().getStringExtra("property_discount");
        // Passes the offset field, which is 1 after initDefaultData.
        searchDiscount(offset);
    }


    @Override
    protected void addListeners() {
        backBt.setOnClickListener(backListener);
        discountListLv.setOnItemClickListener(discountListener);
        discountListLv.setOnRefreshListener(loadDiscountListener);
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the popup makes openPop build a fresh PopupWindow and adapter over the
                // refilled typeList, so these clicks never reach openPop's show/hide toggle for an
                // existing popup.
                typePop = null;
                openPop(true);
            }
        });
        line_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePop = null;
                openPop(false);
            }
        });
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.discount_list;
    }

    private void initDefaultData() {
        totalPage = 0;
        offset = 1;
        pageSize = 10;
    }
    /**
     * 弹窗
     */
    private void openPop(final boolean isLeft) {
        // typeList must be refilled before the adapter below is created over it.
        if (isLeft){
            getType();
        }else {
            getSort();
        }
        if (typePop == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View popView = inflater.inflate(R.layout.youhui_pop, null);
            typePop = new PopupWindow(popView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            typePop.setFocusable(true);
            typePop.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable so that touches outside
            // the popup can dismiss it.
            typePop.setBackgroundDrawable(new BitmapDrawable());

            ListView lv_type = (ListView) popView.findViewById(R.id.lv_youhuiType);
            final TypeAdapter typeAdapter = new TypeAdapter(this, typeList);
            lv_type.setAdapter(typeAdapter);
            lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pick counts only while the popup is showing. It stores the chosen id in
                    // the filter or sort field, clears the rows and reloads from page 1.
                    if (typePop.isShowing()) {
                        typePop.dismiss();
                        if (isLeft) {
                            coupon_type = typeAdapter.list.get(position).getId();
                        }else {
                            order_rules = typeAdapter.list.get(position).getId();
                        }
                        list.clear();
                        initDefaultData();
                        searchDiscount(offset);
                    }
                }

            });
            typePop.showAsDropDown(line_type);

            typePop.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Both branches return false, so the popup still handles the event itself.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        typePop.dismiss();
                        return false;
                    }
                    return false;
                }
            });
            typePop.update();
        } else {
            if (typePop.isShowing()) {
                typePop.dismiss();
            } else {
                typePop.showAsDropDown(line_type);
                typePop.update();
            }
        }
    }


    /**
     * Fills typeList with the sort options in display order. Their ids are the order_rules codes,
     * with 3, the default, listed first.
     */
    private void getSort(){
        typeList.clear();
        YouHuiSelectModel newest = new YouHuiSelectModel();
        newest.setId(3);
        newest.setName("最新");
        YouHuiSelectModel popular = new YouHuiSelectModel();
        popular.setId(1);
        popular.setName("人气");
        YouHuiSelectModel hot = new YouHuiSelectModel();
        hot.setId(2);
        hot.setName("热门");
        typeList.add(newest);
        typeList.add(popular);
        typeList.add(hot);
    }

    /**
     * Fills typeList with the coupon type options, ids 1 to 3. The picked id is stored in
     * coupon_type.
     */
    private void getType() {
        typeList.clear();
        YouHuiSelectModel teHui = new YouHuiSelectModel();
        teHui.setId(1);
        teHui.setName("易房特惠");
        YouHuiSelectModel fangHui = new YouHuiSelectModel();
        fangHui.setId(2);
        fangHui.setName("易房惠");
        YouHuiSelectModel louPanHui = new YouHuiSelectModel();
        louPanHui.setId(3);
        louPanHui.setName("楼盘惠");
        typeList.add(teHui);
        typeList.add(fangHui);
        typeList.add(louPanHui);
    }

    /**
     * The parameter shadows the offset field; every caller passes the field.
     */
    private void searchDiscount(int offset) {
        // With no network, only the refresh indicator is stopped. No dialog is shown and the
        // paging state stays unchanged.
        if (!CommonUtil.checkNetwork(this)) {
            discountListLv.onRefreshComplete();
            return;
        }
        showProgressDialog();

        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        if (coupon_type > 0) jsonObject.put("coupon_type", "" + coupon_type);
        jsonObject.put("order_rules", "" + order_rules);
        jsonObject.put("pagesize", "" + pageSize);
        // offset is sent as a number, while the other values are sent as strings.
        jsonObject.put("offset", offset);
        if (StringUtils.isNotEmpty(propertyDiscount)) jsonObject.put("fid", propertyDiscount);
        if (iszx) jsonObject.put("iszx",1);
        // The whole query travels as one form field named "data" holding the JSON text, for
        // example {"order_rules":"3","pagesize":"10","offset":1} on a first load with no type
        // filter.
        params.put("data", jsonObject.toString());
        HttpUtil.post(Protocol.DISCOUNT_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                try {
                    String json = new String(responseBody, "UTF-8");
                    org.json.JSONObject m = new org.json.JSONObject(json);
                    // Success is decided by the body's "code" field, not only by the HTTP status.
                    // Anything other than "200" shows the server's msg as a toast and stops the
                    // refresh indicator.
                    if (m.getString("code").equals("200")) {
                        String data = m.getString("data");
                        doSucessSearchDiscount(data);
                    } else {
                        String msg = m.getString("msg");
                        CommonUtil.sendToast(getApplicationContext(), msg);
                        discountListLv.onRefreshComplete();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    System.out.println("e1>>"+e);
                    discountListLv.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("e2>>"+e);
                    discountListLv.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request closes the progress dialog and completes the pull-to-refresh
                // indicator.
                progressDialog.dismiss();
                discountListLv.onRefreshComplete();
                System.out.println("code>>" +statusCode+ ">>error>>"+error);
            }
        });
    }

    private void doSucessSearchDiscount(String json) {
        Log.d("根据获取活动列表", json);
        DiscountListResult result = JSON.parseObject(json, DiscountListResult.class);
        // Only a null list shows the no-data view. An empty, non-null list still takes this branch
        // and shows an empty list.
        if (result.getList() != null) {
            discountListLv.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            switch (loadPropertyFlag) {
                case 1:
                case 2:
                    // Cases 1 and 2 clear both the adapter and the backing list before adding, so
                    // a first load or refresh replaces the rows; case 3 appends the next page.
                    adapter.clearAll();
                    list.clear();
                    list.addAll(result.getList());
                    break;
                case 3:
                    list.addAll(result.getList());
                    break;
            }
            adapter.notifyDataSetChanged();
            discountListLv.onRefreshComplete();

            int total = result.getCount();
            offset++;
            // Ceiling division: a total of 25 with pageSize 10 gives 2 full pages plus a remainder
            // of 5, so 3 pages.
            totalPage = total % pageSize == 0 ? total / pageSize : total / pageSize + 1;
            // After page 3 of 3 loads, offset becomes 4, which is greater than 3, so only
            // pull-down stays enabled. Otherwise both directions stay on so the next page can be
            // pulled up.
            if (offset > totalPage) {
                discountListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                discountListLv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            discountListLv.onRefreshComplete();
            discountListLv.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
