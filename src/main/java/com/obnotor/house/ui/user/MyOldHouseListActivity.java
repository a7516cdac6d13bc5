/*
 * Shows the user's second-hand house lists in four tabs (browsed, favourites, consultations,
 * published) and loads them page by page from the server. A tab click or radio change sets type,
 * loadPropertyFlag and deletePropertyFlag, resets paging and calls searchProperty. searchProperty
 * posts a JSON "data" field and hands a code-200 reply to doSucessSearchProperty. That method
 * replaces or appends rows in propertyList, a list the inner adapter shares by reference, then
 * advances cutPage and turns pull-up loading off once the last page is passed. Row buttons remove
 * an entry locally (browsed ids kept in preferences) or through a server call, and a row tap opens
 * the detail screen; every tab except browse sends a user who is not logged in to the login screen
 * instead of loading.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.oldhouse.OldHouse;
import com.obnotor.house.bean.oldhouse.OldHouseListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.oldhouse.OldHouseDetailActivity;
import com.obnotor.house.ui.publish.EditCustomerActivity;
import com.obnotor.house.widget.RoundImageView;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 我的二手房Activity
 */
public class MyOldHouseListActivity extends BaseActivity {


    /**
     * Width in pixels of one tab slot, a quarter of the screen width set in initViews; it sizes
     * the mImageView indicator and scales the tab animation offsets.
     */
    private int item_width;
    /**
     * Slot index, equal to the type value, where the indicator currently sits; it is the start
     * point of the next tab animation.
     */
    protected int lastIndex;
    private Context context;

    // plate显示范围：0-浏览，1-收藏，2-咨询，3-发布
    private int type;

    /**
     * Length of the tab indicator animation in milliseconds; initData sets it to 0, so the
     * indicator jumps straight to the new slot.
     */
    protected int duration;

    // *****************************属性列表*******************************//
    private PullToRefreshListView propertyListLv;
    /**
     * Rows currently shown. The adapter holds this same list instance, so after
     * notifyDataSetChanged every add, clear or remove made here is what getCount and getView see.
     */
    private List<OldHouse> propertyList;
    private UserOldHouseItemAdapter propertyAdapter;

    /**
     * Shown in place of the list when a load fails or returns no rows.
     */
    private View noDataView;
    /**
     * Tab indicator that slides under the selected tab.
     */
    private ImageView mImageView;

    /** 当前页数 **/
    private int cutPage;
    /** 每页多少条 **/
    private int pageSize;
    /** 总页数 **/
    private int totalPage;
    /** 加载属性标志 **/
    private int loadPropertyFlag;
    /** 删除二手房标志 **/
    private boolean deletePropertyFlag;

    /**
     * Second tab control. Its listener sets the same state as the tab listeners but has no
     * consultations case.
     */
    private RadioGroup radio_group;
    private RadioButton radio_browse;
    // *******************************顶部菜单*****************************//

    private RelativeLayout browseRl;
    private RelativeLayout collectRl;
    private RelativeLayout publishRl;
    private RelativeLayout askRl;

    private TextView browseTv;
    private TextView collectTv;
    private TextView publishTv;
    private TextView askTv;

    private Button backBt;

    // ***************************************浏览过的二手房**************************//
    private String propertyIds;
    /**
     * User id from the preferences key user_id. searchProperty re-reads it for the logged-in tabs,
     * so a login completed after initData is still picked up.
     */
    private String uid;

    // **************************************顶部菜单*******************************//
    // 返回按钮
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    // 浏览
    private View.OnClickListener browseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // type plate显示范围：0-浏览，1-收藏，2-咨询，3-发布
            type = 0;
            // Flag 1 marks a fresh first-page load: searchProperty shows the progress dialog and
            // resets paging, and doSucessSearchProperty replaces the rows.
            loadPropertyFlag = 1;
            // Browsed rows get a delete button that removes the id from local preferences.
            deletePropertyFlag = true;
            setSelectTabBackground(view.getId());
            // Slides the indicator from the previous slot to slot 0. On a 1080-pixel screen
            // item_width is 270, so coming from consultations (2) it moves from x=540 to x=0;
            // setFillAfter keeps it at the end position.
            TranslateAnimation animation = new TranslateAnimation(lastIndex * item_width, type * item_width, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(duration);
            mImageView.startAnimation(animation);
            lastIndex = type;
            initDefaultData();
            // Browse loads without a login check, because its request sends only the locally
            // stored ids.
            searchProperty();
        }
    };

    // 收藏
    private View.OnClickListener collectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            type = 1;
            loadPropertyFlag = 1;
            initDefaultData();
            TranslateAnimation animation = new TranslateAnimation(lastIndex * item_width, type * item_width, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(duration);
            mImageView.startAnimation(animation);
            lastIndex = type;
            setSelectTabBackground(view.getId());
            // Favourites rows get a delete button; for this type it calls cancelCollectHouse.
            deletePropertyFlag = true;
            // When not logged in, the login screen opens with request code 0 and nothing loads;
            // onActivityResult reloads only if that screen returns result code 1.
            if (AppConfig.getInstance().isLogin()) {
                searchProperty();
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityLeft(intent, 0);
            }
        }
    };

    // 发布
    private View.OnClickListener publishListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            type = 3;
            loadPropertyFlag = 1;
            setSelectTabBackground(view.getId());
            // Published houses hide the delete button; the adapter shows a modify button instead
            // when type is 3.
            deletePropertyFlag = false;
            initDefaultData();
            TranslateAnimation animation = new TranslateAnimation(lastIndex * item_width, type * item_width, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(duration);
            mImageView.startAnimation(animation);
            lastIndex = type;
            if (AppConfig.getInstance().isLogin()) {
                searchProperty();
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityLeft(intent, 0);
            }
        }
    };

    // 咨询
    private View.OnClickListener askListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            type = 2;
            loadPropertyFlag = 1;
            initDefaultData();
            TranslateAnimation animation = new TranslateAnimation(lastIndex * item_width, type * item_width, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(duration);
            mImageView.startAnimation(animation);
            lastIndex = type;
            setSelectTabBackground(view.getId());
            // Delete buttons are hidden for consultations loaded from this tab.
            deletePropertyFlag = false;
            if (AppConfig.getInstance().isLogin()) {
                searchProperty();
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityLeft(intent, 0);
            }
        }
    };

    // **************************************属性列表*******************************//
    // 下拉刷新，加载更多
    private PullToRefreshBase.OnRefreshListener2<ListView> loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down uses flag 2, which restarts from page 1 and replaces the rows without
            // showing the dialog that flag 1 shows.
            loadPropertyFlag = 2;
            initDefaultData();
            searchProperty();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up uses flag 3: it requests page cutPage, which the last successful load
            // already advanced, and the reply is appended.
            loadPropertyFlag = 3;
            searchProperty();
        }

    };

    // 属性列表监听
    private AdapterView.OnItemClickListener propertyListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The click position is reduced by one before indexing propertyList, so the first data
            // row is expected at position 1; position 3 opens propertyList.get(2).
            OldHouse property = propertyList.get(position - 1);

            Intent intent = new Intent(context, OldHouseDetailActivity.class);
            intent.putExtra("search_house_flag", 1);
            // Only published houses open the detail screen with isMine set.
            if(type == 3)
            {
                intent.putExtra("isMine", true);
            }
            intent.putExtra("old_house_id", property.getId());
            startActivityLeft(intent);

        }
    };

    @Override
    protected void initViews() {

        Topbar toolbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = toolbar.getLeftBt();
        TextView rightTitleTv = (TextView) findViewById(R.id.topbar_right_title_tv);
        rightTitleTv.setVisibility(View.GONE);

        toolbar.setToolbarCentreText("我的二手房");

        browseRl = (RelativeLayout) findViewById(R.id.browse_rl);
        collectRl = (RelativeLayout) findViewById(R.id.collect_rl);
        publishRl = (RelativeLayout) findViewById(R.id.publish_rl);
        askRl = (RelativeLayout) findViewById(R.id.ask_rl);

        browseTv = (TextView) findViewById(R.id.browse_tv);
        collectTv = (TextView) findViewById(R.id.collect_tv);
        publishTv = (TextView) findViewById(R.id.publish_tv);
        askTv = (TextView) findViewById(R.id.ask_tv);

        propertyListLv = (PullToRefreshListView) findViewById(R.id.property_list_lv);
        mImageView = (ImageView) findViewById(R.id.img1);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Quarter of the screen width, rounded to nearest: 1080 px gives 270.0 + 0.5, truncated to
        // 270; 1082 px gives 270.5 + 0.5, which is 271.
        item_width = (int) (metrics.widthPixels / 4.0 + 0.5);
        // The indicator is one slot wide, matching the offsets used by the tab animations.
        mImageView.getLayoutParams().width = item_width;
        noDataView = findViewById(R.id.no_data_view);

        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_browse = (RadioButton) findViewById(R.id.radio_browse);
    }

    /**
     * 取消收藏
     */
    private void cancelCollectHouse(String id, final int position) {
        // Without network the method returns without sending a request.
        if (CommonUtil.checkNetwork(context)) {
            // 显示进度条
            showProgressDialog();
            RequestParams params = new RequestParams();
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            // 用户ID
            object.put("userid", uid);
            // 物件类型
            object.put("type", "3");
            // 物件ID
            object.put("id", id);
            // The JSON is sent as the string value of one form field, data, holding the user id,
            // the type and the house id.
            params.put("data", object.toString());
            HttpUtil.post(Protocol.CANCEL_COLLECT_HOUSE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject j = new org.json.JSONObject(json);
                        // On code "200", the row at position (captured when the row was drawn) is
                        // removed from the shared list and the list is redrawn; any other code
                        // shows the server's msg.
                        if (j.getString("code").equals("200")) {
                            propertyList.remove(position);
                            propertyAdapter.notifyDataSetChanged();
                        } else {
                            String msg = j.getString("msg");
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
                    // A network or HTTP failure only dismisses the dialog, and the row stays.
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * 删除咨询
     */
    private void deleteAsk(String id, final int position) {
        if (CommonUtil.checkNetwork(context)) {
            // 显示进度条
            showProgressDialog();
            RequestParams params = new RequestParams();
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            // 用户ID
            object.put("userid", uid);
            // 物件类型
            object.put("type", "2");
            // 物件ID
            object.put("id", id);
            params.put("data", object.toString());
            // Same request shape as cancelCollectHouse, here with type "2", posted to the
            // user.delConsult method.
            HttpUtil.post("user.delConsult", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject j = new org.json.JSONObject(json);
                        // Success removes the row locally instead of reloading the page.
                        if (j.getString("code").equals("200")) {
                            propertyList.remove(position);
                            propertyAdapter.notifyDataSetChanged();
                        } else {
                            String msg = j.getString("msg");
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
     * Resets paging to page 1 with an unknown total and 10 rows per page; fresh and pull-down
     * loads call it before searchProperty.
     */
    private void initDefaultData() {
        // 设置第一个显示页
        cutPage = 1;
        // 初始化分页
        totalPage = 0;
        pageSize = 10;
    }

    @Override
    protected void initData() {
        initDefaultData();
        // The application context is used for requests, toasts, intents and the adapter's
        // inflater, so it must be set before the adapter below and before searchProperty.
        context = getApplicationContext();

        // *****************************属性列表*******************************//
        // type plate显示范围：0-浏览，1-收藏，2-咨询，3-发布
        type = 0;
        propertyList = new ArrayList<OldHouse>();
        deletePropertyFlag = true;
        propertyAdapter = new UserOldHouseItemAdapter(propertyList, context);
        // propertyListLv must already be bound by initViews, since the adapter is attached to it
        // here.
        propertyListLv.setAdapter(propertyAdapter);
        loadPropertyFlag = 1;

        duration = 0;

        // 获取用户ID
        uid = SharedPreferencesUtil.getSetting(context, "user_id");
        // 获取用户浏览过的二手房ID
        propertyIds = SharedPreferencesUtil.getSetting(context, "old_house_id");

        // Initial load of the browse tab with flag 1.
        searchProperty();

        // Marks browse in the radio group. Checking a button that was not yet checked fires
        // checkedChangeListener if it is already registered, and that listener starts the same
        // browse load.
        radio_browse.setChecked(true);

    }

    /**
     * 搜索属性详情请求失败执行的操作
     */
    private void doFailedSearchProperty(String msg) {
        // Shows the server message, ends the refresh and swaps the list for noDataView; the rows
        // and paging are kept.
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
        propertyListLv.onRefreshComplete();
        propertyListLv.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索属性详情请求成功执行的操作
     */
    private void doSucessSearchProperty(String data) {

        // data is the JSON object from the reply: its list holds this page's rows and its count
        // holds the total number of rows across all pages.
        OldHouseListResult result = JSON.parseObject(data, OldHouseListResult.class);
        // An empty or missing list hides the list view even during a pull-up; paging is then left
        // untouched and the refresh ends.
        if(result.getList() != null && result.getList().size() > 0)
        {
            propertyListLv.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // 刷新界面
            switch (loadPropertyFlag) {
                case 1:
                case 2:
                    propertyAdapter.clearAll();
                    propertyList.clear();
                    propertyList.addAll(result.getList());
                    break;
                case 3:
                    propertyList.addAll(result.getList());
                    break;
            }

            // 是否删除属性
            propertyAdapter.deleteProperty(deletePropertyFlag);

            // The adapter's own delete flag is copied from the activity just before this redraw,
            // so a tab's delete setting takes effect only once a non-empty page arrives.
            propertyAdapter.notifyDataSetChanged();
            propertyListLv.onRefreshComplete();

            // 设置页数
            int count = result.getCount();
            // cutPage now names the next page to request.
            cutPage += 1;
            // Ceiling of count over pageSize: count 23 with pageSize 10 gives 23 % 10 = 3, so 2 +
            // 1 = 3 pages; count 20 gives exactly 2.
            totalPage = (count % pageSize == 0) ? count / pageSize : count / pageSize + 1;

            // Past the last page only pull-down stays enabled. After the third of 3 pages cutPage
            // is 4 > 3; after the first it is 2, so BOTH keeps pull-up on.
            if (cutPage > totalPage) {
                propertyListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                propertyListLv.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }else{
            propertyListLv.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            propertyListLv.onRefreshComplete();
        }

    }

    /**
     * 搜索属性详情
     */
    private void searchProperty() {
        // 检测网络是否可用
        if (CommonUtil.checkNetwork(context)) {
            // 显示进度条
            if (loadPropertyFlag == 1) {
                // Only a fresh load (flag 1) shows the dialog and resets paging; pull-down has
                // already reset paging itself, and pull-up must keep cutPage.
                showProgressDialog();
                initDefaultData();
            }
            RequestParams params = new RequestParams();
            com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
            // pagesize is sent as a string and offset as the 1-based page number; the second page
            // goes out as offset 2.
            object.put("pagesize", pageSize + "");
            object.put("offset", cutPage);

            String url;
            // Browse sends the comma-separated ids of viewed houses to BROWSER_OLD_HOUSE; the
            // other tabs send type and user id to USER_OLD_HOUSE.
            if (type == 0) {
                object.put("id", propertyIds);
                url = Protocol.BROWSER_OLD_HOUSE;
            } else {
                uid = SharedPreferencesUtil.getSetting(context, "user_id");
                // type 1-收藏 2-咨询 3-获取我的二手房
                object.put("type", type);
                object.put("userid", uid);
                url = Protocol.USER_OLD_HOUSE;
            }

            params.put("data", object.toString());
            HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject j = new org.json.JSONObject(json);
                        // Only code "200" counts as success. Its data string goes to
                        // doSucessSearchProperty; any other code goes to doFailedSearchProperty
                        // with the server msg.
                        if (j.getString("code").equals("200")) {
                            propertyListLv.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            String data = j.getString("data");
                            doSucessSearchProperty(data);
                        } else {
                            doFailedSearchProperty(j.getString("msg"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        System.out.println("e1>>" + e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("e2>>" + e);
                        // A malformed reply ends the pull refresh so the list can be pulled again.
                        propertyListLv.onRefreshComplete();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Failure keeps the rows and paging; only the dialog and the refresh indicator
                    // are closed.
                    progressDialog.dismiss();
                    propertyListLv.onRefreshComplete();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        } else {
            // Without network no request is sent, and the refresh indicator is closed so a pull
            // does not stay open.
            propertyListLv.onRefreshComplete();
        }
    }

    /**
     * Removes a browsed house without a server call by deleting its id from the stored
     * comma-separated list and then tidying commas: "5,12,7" minus "12" gives "5,,7", then "5,7";
     * removing "5" from "5,12" gives ",12", and the leading comma is cut to leave "12".
     */
    private void deleteBrowsOldHouse(String id, final int position) {
        propertyIds = SharedPreferencesUtil.getSetting(context, "old_house_id");
        propertyIds = propertyIds.replaceAll(id, "");
        propertyIds = propertyIds.replaceAll(",,", ",");
        if (propertyIds.endsWith(",")) {
            propertyIds = propertyIds.substring(0, propertyIds.length() - 1);
        }
        if (propertyIds.startsWith(",")) {
            propertyIds = propertyIds.substring(1, propertyIds.length());
        }
        // Saves the list back, then drops the row at position from the shared list.
        SharedPreferencesUtil.setSetting(context, "old_house_id", propertyIds);
        propertyList.remove(position);
        propertyAdapter.notifyDataSetChanged();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 reloads with the current type, flag and page state; any other result code
        // changes nothing.
        if(resultCode == 1)
        {
            searchProperty();
        }
    }

    /**
     * 设置选择标签背景
     */
    private void setSelectTabBackground(int resourceId) {
        // All four tab labels are greyed first, then the one whose container id matches is set
        // black; an unknown id leaves all four grey.
        browseTv.setTextColor(getResources().getColor(R.color.gray));
        collectTv.setTextColor(getResources().getColor(R.color.gray));
        publishTv.setTextColor(getResources().getColor(R.color.gray));
        askTv.setTextColor(getResources().getColor(R.color.gray));
        switch (resourceId) {
            case R.id.browse_rl:
                browseTv.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.collect_rl:
                collectTv.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.publish_rl:
                publishTv.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.ask_rl:
                askTv.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    @Override
    protected void addListeners() {

        backBt.setOnClickListener(backListener);

        // *****************************顶部菜单*******************************//
        browseRl.setOnClickListener(browseListener);
        collectRl.setOnClickListener(collectListener);
        publishRl.setOnClickListener(publishListener);
        askRl.setOnClickListener(askListener);

        // *****************************属性列表*******************************//
        // 点击列表获取详情
        propertyListLv.setOnRefreshListener(loadPropertyListener);
        propertyListLv.setOnItemClickListener(propertyListener);

        radio_group.setOnCheckedChangeListener(checkedChangeListener);

    }

    /**
     * Mirrors the tab listeners for browse, favourites and published houses, setting the same type
     * and flags but with no indicator animation or tab colours; lastIndex is still updated, so a
     * later tab click animates from here.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_browse:
                    type = 0;
                    loadPropertyFlag = 1;
                    deletePropertyFlag = true;
                    lastIndex = type;
                    initDefaultData();
                    searchProperty();
                    break;

                case R.id.radio_collect:
                    type = 1;
                    loadPropertyFlag = 1;
                    initDefaultData();
                    lastIndex = type;
                    deletePropertyFlag = true;
                    if (AppConfig.getInstance().isLogin()) {
                        searchProperty();
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityLeft(intent, 0);
                    }
                    break;

                case R.id.radio_mine:
                    type = 3;
                    loadPropertyFlag = 1;
                    deletePropertyFlag = false;
                    initDefaultData();
                    lastIndex = type;

                    if (AppConfig.getInstance().isLogin()) {
                        searchProperty();
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivityLeft(intent, 0);
                    }

                    break;
            }
        }
    };

    /**
     * 属性列表Adapter
     */
    public class UserOldHouseItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<OldHouse> list;
        private Context mContext;
        private Map<Integer, View> viewMap;
        /**
         * Copy of the activity's delete setting, refreshed by deleteProperty after each non-empty
         * load; getView reads this field, not the outer one.
         */
        private boolean deletePropertyFlag;

        /**
         * Stores the caller's list itself, so rows the activity adds or removes show up after
         * notifyDataSetChanged.
         */
        public UserOldHouseItemAdapter(List<OldHouse> list, Context context) {
            this.mContext = context;
            inflater = LayoutInflater.from(this.mContext);
            this.list = list;
            viewMap = new HashMap<Integer, View>();
        }

        public void deleteProperty(boolean deletePropertyFlag) {
            this.deletePropertyFlag = deletePropertyFlag;
        }

        /**
         * Empties viewMap only; the caller clears the list.
         */
        public void clearAll() {
            viewMap.clear();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call, so the feature labels appended below never pile
            // up on a reused row.
            convertView = inflater.inflate(R.layout.user_old_house_item, null);
            TextView properyNameTv = (TextView) convertView.findViewById(R.id.property_name_tv);
            TextView areaNameTv = (TextView) convertView.findViewById(R.id.area_name_tv);
            TextView propertyTitleTv = (TextView) convertView.findViewById(R.id.property_title_tv);
            TextView priceNameTv = (TextView) convertView.findViewById(R.id.price_name_tv);
            TextView areaTv = (TextView) convertView.findViewById(R.id.area_tv);
            TextView huxingTv = (TextView) convertView.findViewById(R.id.huxing_tv);
            TextView is_broker = (TextView) convertView.findViewById(R.id.is_broker);
            RoundImageView picIv = (RoundImageView) convertView.findViewById(R.id.property_pic_iv);

            LinearLayout featuresLL = (LinearLayout) convertView.findViewById(R.id.features_ll);

            final OldHouse bean = list.get(position);

            // Text fields are set only when non-empty; otherwise the row keeps the text the layout
            // defines.
            if (StringUtils.isNotEmpty(bean.getIs_broker())) {
                is_broker.setText(bean.getIs_broker());
            }

            if (StringUtils.isNotEmpty(bean.getFloorsName())) {
                properyNameTv.setText(bean.getFloorsName());
            }

            if (StringUtils.isNotEmpty(bean.getTotalPrice())) {
                priceNameTv.setText(bean.getTotalPrice());
            }

            if (StringUtils.isNotEmpty(bean.getTitle())) {
                propertyTitleTv.setText(bean.getTitle());
            }
            if (StringUtils.isNotEmpty(bean.getRegionName())) {
                areaNameTv.setText(bean.getRegionName());
            }
            // 删除属性
            Button deletePropertyBt = (Button) convertView.findViewById(R.id.delete_property_bt);

            Button modifyPropertyBt = (Button) convertView.findViewById(R.id.modify_property_bt);
            // The inner class reads the activity's current type, so the buttons follow the tab
            // that is active when the row is drawn.
            if (type != 3) {
                modifyPropertyBt.setVisibility(View.GONE);
            } else {
                modifyPropertyBt.setVisibility(View.VISIBLE);
            }
            // Delete dispatch by type: 0 removes the id locally, 2 calls deleteAsk, and any other
            // type cancels a favourite; position is the row index at draw time.
            if (deletePropertyFlag) {
                deletePropertyBt.setVisibility(View.VISIBLE);
                deletePropertyBt.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        if (type == 0) {
                            deleteBrowsOldHouse(bean.getId(), position);
                        } else if (type == 2) {
                            deleteAsk(bean.getId(), position);
                        } else {
                            cancelCollectHouse(bean.getId(), position);
                        }
                    }
                });
            } else {
                deletePropertyBt.setVisibility(View.GONE);
            }

            // Modify opens the edit screen with request code 1 and Type 3; a result code of 1 from
            // it makes onActivityResult reload the list.
            modifyPropertyBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent modify_intent = new Intent(context, EditCustomerActivity.class);
                    modify_intent.putExtra("id", bean.getId());
                    modify_intent.putExtra("Type", 3);
                    startActivityLeft(modify_intent, 1);
                }
            });

            if (StringUtils.isNotEmpty(bean.getUseAera())) {
                areaTv.setText(bean.getUseAera());
            }

            if (StringUtils.isNotEmpty(bean.getShi())) {
                huxingTv.setText(bean.getShi());
            }

            // 获取二手房图片
            if (StringUtils.isNotEmpty(bean.getThumb())) {
                // Rows without a thumb load a fixed default picture instead.
                imageLoader.displayImage(bean.getThumb(), picIv, imageOptions);
            } else {
                // 没有图片时显示默认图片
                imageLoader
                    .displayImage("http://img.house.example/007/201407/floors_img/217_f_1406689919815_M.jpg", picIv, imageOptions);
            }
            if (StringUtils.isNotEmpty(bean.getHouseFeature())) {
                // Features are separated by a literal | (escaped because split takes a regex), so
                // "a|b|c" yields three labels.
                String[] arr = bean.getHouseFeature().split("\\|");
                for (int i = 0; i < arr.length; i++) {
                    mContext.getResources().getDimension(R.dimen.dimen_43_dip);
                    // Each label is as wide as its text and dimen_18_dip tall.
                    LinearLayout.LayoutParams labParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                      (int) mContext.getResources()
                                                          .getDimension(R.dimen.dimen_18_dip));
                    TextView labTv = new TextView(mContext);
                    labTv.setTextSize(12);
                    labTv.setBackgroundResource(R.drawable.white_boarder);
                    labTv.setTextColor(mContext.getResources().getColor(R.color.red));
                    labTv.setGravity(Gravity.CENTER);

                    // Every label after the first gets a left margin of dimen_5_dip, so "a|b"
                    // gives a flush first label and a spaced second one.
                    if (i != 0) {
                        labParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.dimen_5_dip);
                    }
                    labTv.setLayoutParams(labParams);
                    labTv.setText(arr[i]);
                    featuresLL.addView(labTv);
                }
            } else {
                // When there is no feature text, the whole feature row is hidden.
                featuresLL.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // Row count is the shared list's current size.
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the OldHouse; the item click handler indexes
            // propertyList directly.
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    @Override
    protected int getContentLayoutId() {
        // Content layout this activity supplies to its base class.
        return R.layout.my_old_house_list;
    }

}
