/*
 * Shows the list of buyer's manuals. initData posts an empty JSON object to the list endpoint. On
 * a "200" reply the list is parsed, and an adapter is built from it together with a community name
 * read from settings for the saved city. A tap on a row opens BuyersManualDetailActivity with that
 * item's id and title. The click handler indexes the same list the adapter was given, so clicks
 * only work after a successful load.
 */
package com.obnotor.house.ui.tools;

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
import com.obnotor.house.adapter.BuyersManualItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.HouseListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 购房手册列表
 */
public class BuyersManualListActivity extends BaseActivity {

    /**
     * Application context assigned in initData. It is used for the network check, the settings
     * lookups, the adapter and toasts.
     */
    private Context context;
    private Button backBt;
    private ListView buyersManualLv;

    /**
     * Null until a successful load. The item click listener reads it by row position, so it must
     * stay the same list and order the adapter shows.
     */
    private List<HouseBean> buyersManualList;

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    @Override
    protected void initViews() {
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        // This screen's toolbar title is fixed; it does not come from the server.
        topbar.setToolbarCentreText("购房手册");
        buyersManualLv = (ListView) findViewById(R.id.buyers_manual_lv);
    }

    private void doFailedLoadBuyersManual(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    private void doSucessLoadBuyersManual(String data) {
        // The data string is the JSON text of a HouseListResult, and its list becomes both the
        // adapter's rows and the lookup for clicks.
        HouseListResult result = JSON.parseObject(data, HouseListResult.class);
        buyersManualList = result.getList();

        // When no city has been saved under "city_name", the fixed default city name is used
        // instead, so the community lookup below always gets a non-empty key.
        String city = SharedPreferencesUtil.getSetting(context, "city_name");
        if (StringUtils.isEmpty(city)) {
            city = "连云港";
        }

        // The community name is stored per city, so changing the saved city changes which name is
        // passed to the adapter.
        String communityName = SharedPreferencesUtil.getCommunityNameSetting(context, city);

        BuyersManualItemAdapter adapter = new BuyersManualItemAdapter(buyersManualList, context, communityName);
        buyersManualLv.setAdapter(adapter);
    }

    /**
     * 加载购房手册列表
     */
    private void loadBuyersManual() {
        if (CommonUtil.checkNetwork(context)) {

            this.showProgressDialog();
            RequestParams params = new RequestParams();

            JSONObject jsonObj = new JSONObject();
            // An empty fastjson object serialises to "{}", so the request carries data={} and no
            // filters.
            String json = jsonObj.toString();
            params.put("data", json);

            // The progress dialog is dismissed first in both callbacks, so it closes even when
            // parsing then fails. Only code "200" fills the list. Any other code shows the
            // server's "msg" as a toast. JSON errors show a toast and encoding errors are just
            // printed, both leaving the list unset.
            HttpUtil.post(Protocol.BUYERS_MANUAL_LIST, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    progressDialog.dismiss();

                    try {
                        String resStr = new String(response, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(resStr);
                        if (object.getString("code").equals("200")) {
                            String data = object.getString("data");
                            doSucessLoadBuyersManual(data);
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
                        CommonUtil.sendToast(context, "数据加载失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + e);
                    CommonUtil.sendToast(context, "网络请求失败");
                }

            });
        }
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        loadBuyersManual();
    }

    @Override
    protected void addListeners() {
        backBt.setOnClickListener(backListener);
        // The listener field is declared below, but instance field initializers run when the
        // activity object is constructed, so it is already non-null here.
        buyersManualLv.setOnItemClickListener(buyerManualListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.buyers_manual;
    }

    private AdapterView.OnItemClickListener buyerManualListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no header views on the ListView, position equals the index in buyersManualList.
            // A tap before a successful load would find the list still null.
            HouseBean bean = buyersManualList.get(position);
            Intent intent = new Intent(context, BuyersManualDetailActivity.class);
            // These extra keys must match the ones BuyersManualDetailActivity reads in initData.
            // The title becomes its toolbar text.
            intent.putExtra("buyer_manual_id", bean.getId());
            intent.putExtra("buyer_manual_name", bean.getTitle());
            startActivityLeft(intent);
        }
    };
}
