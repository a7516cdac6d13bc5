/*
 * Shows a paged, pull-to-refresh list of properties whose source depends on the property_type
 * Intent extra: recently browsed, same price, nearby or recommended. initData sets the title,
 * binds an adapter to the shared propertyList and loads the first page; pulling down resets paging
 * and reloads, pulling up fetches the next page. Each request posts pagesize, offset and
 * type-specific fields as a JSON string under data, and a 200 reply hands its data to
 * doSucessSearchProperty, which replaces or appends items and updates the paging state.
 * loadPropertyFlag records which kind of load is in flight, and cutPage, pageSize and totalPage
 * carry paging between requests.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.PropertyItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.property.Property;
import com.obnotor.house.bean.property.PropertyListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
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
 * 房源列表界面
 */
public class PropertyTypeActivity extends BaseActivity{
    private PullToRefreshListView propertyListLv;
    private Context context;
    private Button backBt;
    private PropertyItemAdapter propertyAdapter;
    /**
     * Shared with PropertyItemAdapter; it is changed in place and the adapter notified, and it is
     * not replaced after initData.
     */
    private List<Property> propertyList;
    private Topbar topbar;
    /**
     * Extra that picks both the title and the request built in searchProperty.
     */
    private String propertyType;

    /**
     * cutPage is the next page to request, starting at 1; totalPage is derived from the server
     * count after each non-empty page.
     */
    private int cutPage, pageSize, totalPage;
    private int loadPropertyFlag;//1：首次查询列表；2：刷新；3：加载更多
    private View noDataView;


    protected void initViews() {
        propertyListLv = (PullToRefreshListView) findViewById(R.id.property_list_lv);
        topbar = new Topbar(findViewById(R.id.house_topbar));

        backBt = topbar.getLeftBt();
        noDataView = findViewById(R.id.no_data_view);
    }

    protected int getContentLayoutId(){
        return R.layout.property_type_list;
    }

    /**
     * 监听房源列表点击各项
     */
    private AdapterView.OnItemClickListener propertyListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // Reads the item at pos - 1, so the first data row is expected at list position 1.
            Property property = propertyList.get(pos - 1);
            Intent intent = new Intent(context, NewPropertyDetailActivity.class);
            intent.putExtra("property_id", property.getId());
            startActivityLeft(intent);
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        public void onClick(View v) {
            back();
        }
    };

    protected void addListeners() {
        propertyListLv.setOnRefreshListener(loadPropertyListener);
        propertyListLv.setOnItemClickListener(propertyListener);
        backBt.setOnClickListener(backListener);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        // Pull-down resets cutPage to 1 before searching, so the reply replaces the list.
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadPropertyFlag = 2;
            initDefaultData();
            searchProperty();
        }

        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up keeps cutPage, which already points past the last loaded page.
            loadPropertyFlag = 3;
            searchProperty();
        }
    };

    /**
     * 初始化基础数据
     */
    private void initDefaultData(){
        // Paging restarts at page 1 with 10 items per page and no known total.
        cutPage = 1;
        totalPage = 0;
        pageSize = 10;
    }

    /**
     * 初始化页面数据
     */
    protected void initData() {
        context = getApplicationContext();
        propertyType = getIntent().getStringExtra("property_type");
        // Only these four values set a title; any other value leaves the topbar text unchanged.
        if (propertyType.equals("浏览楼盘")){
            topbar.setToolbarCentreText("最近浏览");
        } else if (propertyType.equals("same_price_property")){
            topbar.setToolbarCentreText("同价楼盘");
        } else if (propertyType.equals("near_property")){
            topbar.setToolbarCentreText("周边楼盘");
        } else if (propertyType.equals("recommend_property")){
            topbar.setToolbarCentreText("推荐楼盘");
        }

        initDefaultData();
        propertyList = new ArrayList<Property>();
        propertyAdapter = new PropertyItemAdapter(propertyList, context, this);
        propertyListLv.setAdapter(propertyAdapter);

        //首次加载
        loadPropertyFlag = 1;
        // Flag 1 makes searchProperty show the progress dialog and makes the reply replace the
        // list.
        searchProperty();
    }

    /**
     * 请求服务器获取房源列表失败后
     * @param msg
     */
    private void doFailedSearchProperty(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
        propertyListLv.onRefreshComplete();
        propertyListLv.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求服务器获取房源列表成功后
     */
    private void doSucessSearchProperty(String jsonStr) {
        PropertyListResult propertyListResult = JSON.parseObject(jsonStr, PropertyListResult.class);
        // A null or empty list counts as no data for every load type.
        if (propertyListResult.getList() != null && propertyListResult.getList().size() > 0) {
            propertyListLv.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // Flags 1 and 2 replace the contents while 3 appends, always keeping the same list
            // object the adapter holds.
            switch (loadPropertyFlag) {
                case 1://首次查询列表
                case 2://刷新
                    propertyList.clear();
                    propertyList.addAll(propertyListResult.getList());
                    break;
                case 3://加载更多
                    propertyList.addAll(propertyListResult.getList());
                    break;
                default:
                    break;
            }
            propertyAdapter.notifyDataSetChanged();
            propertyListLv.onRefreshComplete();

            // With count 25 and pageSize 10, totalPage is 25 / 10 + 1 = 3; after page 1 cutPage
            // becomes 2 and both pull directions stay on, and after page 3 it becomes 4 > 3, so
            // only pull-down remains.
            int totalCount = propertyListResult.getCount();
            cutPage++;
            totalPage = totalCount % pageSize == 0 ? totalCount / pageSize : totalCount / pageSize + 1;
            if (cutPage > totalPage){
                propertyListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                propertyListLv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // Hides the list and shows noDataView, while items already in propertyList stay in it.
            propertyListLv.onRefreshComplete();
            propertyListLv.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据查询条件从服务器端查询楼盘列表
     */
    private void searchProperty(){
        if (CommonUtil.checkNetwork(context)) {
            // Only the first load shows the dialog and resets paging here; pull-down resets paging
            // in its listener, and pull-up keeps it.
            if (loadPropertyFlag == 1){
                showProgressDialog();
                initDefaultData();
            }

            RequestParams params = new RequestParams();
            JSONObject json = new JSONObject();
            // pagesize is sent as text and offset as the integer page number.
            json.put("pagesize", pageSize + "");
            json.put("offset", cutPage);
            String url = "";
            // Recently browsed uses its own endpoint and the property_id saved in preferences; the
            // other kinds send the Intent's property id as fid plus type 1, 2 or 3.
            if ((propertyType.equals("浏览楼盘"))){
                url = Protocol.USER_BROWSE_PROPERTY;
                json.put("id", SharedPreferencesUtil.getSetting(context, "property_id"));
            } else {
                url = Protocol.PROPERTY_TYPE;
                json.put("fid", getIntent().getStringExtra("property_id"));
                if (propertyType.equals("same_price_property")){
                    String price = getIntent().getStringExtra("property_price");
                    // An empty price or latlng extra is left out rather than sent blank.
                    if (StringUtils.isNotEmpty(price)){
                        json.put("price", price);
                    }
                    json.put("type", "1");
                } else if (propertyType.equals("near_property")){
                    String latlng = getIntent().getStringExtra("latlng");
                    if (StringUtils.isNotEmpty(latlng)){
                        json.put("latlng", latlng);
                    }
                    json.put("type", "2");
                } else if (propertyType.equals("recommend_property")){
                    json.put("type", "3");
                }
            }

            params.put("data", json.toString());

            HttpUtil.post(url, params, new AsyncHttpResponseHandler(){
                public void onSuccess(int code, Header[] headers, byte[] responseBody) {
                    // Closed on every reply, including refreshes for which searchProperty did not
                    // show it.
                    progressDialog.dismiss();
                    try {
                        String content = new String(responseBody, "UTF-8");
                        org.json.JSONObject json = new org.json.JSONObject(content);
                        if (json.getString("code").equals("200")){
                            String data = json.getString("data");
                            doSucessSearchProperty(data);
                        } else {
                            String msg = json.getString("msg");
                            CommonUtil.sendToast(context, msg);
                            // A non-200 reply keeps the current list and only stops the pull
                            // indicator.
                            propertyListLv.onRefreshComplete();
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        System.out.println("e1>>" + e1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        System.out.println("e2>>" + e2);
                        CommonUtil.sendToast(context, "加载楼盘列表失败");
                        propertyListLv.onRefreshComplete();
                    }
                }
                @Override
                public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request keeps the current list, closes the dialog and stops the
                    // pull indicator.
                    progressDialog.dismiss();
                    System.out.println("code>>" + code + ">>error>>" + error);
                    CommonUtil.sendToast(context, "加载楼盘列表失败");
                    propertyListLv.onRefreshComplete();
                }
            });
        } else {
            // With no network nothing is requested, but the pull indicator is still stopped.
            propertyListLv.onRefreshComplete();
        }
    }
}
