/*
 * Lets the user pick a region in two levels and hands the pick back to the screen that started it.
 * On start it posts the stored user id to Protocol.FIND_HOUSE_XUQIU. On a "200" reply it parses
 * data.list.district into WaicengInfo entries, each with a region name, an int id and a list of
 * MenuEntity sub-regions, and these fill the left list. Tapping a left row either shows that row's
 * sub-regions in the right list or, if it has none, returns at once; tapping a right row returns
 * that sub-region. Both returns use result code 1 with the string extras "name", "did" and "pid",
 * then finish.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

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
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * @ClassName: 选择区域
 */
public class ChooseQuYuActivity extends BaseActivity {

    private Context context;

    private ListView list_left, list_right;

    private QuYuAdapter left_adapter;
    private QuYuAdapter2 right_adapter;

    private Button back_bt;

    /**
     * Parsed regions. This stays null until the first successful load, and both click listeners
     * index into it.
     */
    private ArrayList<WaicengInfo> jsonBean;

    /**
     * num is the sub-region count of the last left row that had sub-regions, and Myposition is
     * that row's index. The right list is only filled from that same branch, so a right tap always
     * refers to that row.
     */
    private int num = 0, Myposition = 0;

    /**
     * 二级显示点击
     */
    private AdapterView.OnItemClickListener LeftItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // A row with an empty sub-region list has no second level and is returned directly.
            // Districts whose "menu" was an empty string in the reply end up here.
            if (jsonBean.get(position).getMenu().size() > 0) {
                list_left.setSelected(true);
                num = jsonBean.get(position).getMenu().size();
                Myposition = position;
                // The right adapter is rebuilt on each such tap, with the whole list, the
                // sub-region count and the chosen index.
                SetRightAdapter(jsonBean, num, position);
            } else {
                Intent intent = new Intent();
                intent.putExtra("name",
                        jsonBean.get(position).getRegionName());
                // regionId is an int, so appending "" turns it into the String that the caller
                // reads with getStringExtra.
                intent.putExtra("did",
                        jsonBean.get(position).getRegionId() + "");
                intent.putExtra("pid", "0");//所有区域为0，其他大区域均返回二级区域id
                // Result code 1 is the value FindHouseByXuqiu.onActivityResult matches for a
                // region pick.
                ChooseQuYuActivity.this.setResult(1, intent);
                ChooseQuYuActivity.this.finish();
            }

        }
    };

    /**
     * 三级显示点击
     */
    private AdapterView.OnItemClickListener RightItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // A sub-region with an empty name is ignored: the tap neither returns nor finishes.
            if (StringUtils.isNotEmpty(jsonBean.get(Myposition).getMenu().get(position)
                    .getRegionName())) {
                Intent intent = new Intent();
                intent.putExtra("name",
                        jsonBean.get(Myposition).getMenu().get(position)
                                .getRegionName());
                // did is the parent region's id, while pid carries the sub-region's id, which is
                // already a String in the reply.
                intent.putExtra("did",
                        jsonBean.get(Myposition).getRegionId() + "");
                intent.putExtra("pid",
                        jsonBean.get(Myposition).getMenu().get(position)
                                .getRegionId());
                ChooseQuYuActivity.this.setResult(1, intent);
                ChooseQuYuActivity.this.finish();
            }

        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_choose_quyu;
    }

    @Override
    protected void initViews() {
        // The application context is kept for the request, the adapters and the toasts.
        this.context = getApplicationContext();

        back_bt = (Button) findViewById(R.id.back_bt);

        list_left = (ListView) findViewById(R.id.list_left);
        list_right = (ListView) findViewById(R.id.list_right);
    }

    @Override
    protected void initData() {
        loadDetail();
    }

    private void loadDetail() {
        showProgressDialog();
        // The user id stored under "user_id" is sent as {"uid": ...} inside a single "data" form
        // field.
        String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
        RequestParams params = new RequestParams();
        JSONObject data_obj = new JSONObject();
        data_obj.put("uid", user_id);
        params.put("data", data_obj.toString());

        HttpUtil.post(Protocol.FIND_HOUSE_XUQIU, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // The dialog is closed before parsing, so a malformed reply still clears it;
                // decoding and JSON errors are only printed.
                progressDialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    org.json.JSONObject json_current = new org.json.JSONObject(response);
                    String code = json_current.getString("code");
                    if (code.equals("200")) {
                        String data = json_current.getString("data");
                        getDistrict(data);
                    } else {
                        // Any code other than "200" shows the server's "msg" and leaves both lists
                        // empty.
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
                // On a network failure the lists stay empty, and only the dialog closing is
                // visible to the user.
                progressDialog.dismiss();
                System.out.println("code>>" + statusCode + ">>error>>" + error);
            }

        });
    }

    /**
     * 获取区域
     */
    private void getDistrict(String result) {
        try {
            // Each nested value is read as text and parsed again: first data, then "list", then
            // the "district" array.
            org.json.JSONObject jsonObject = new org.json.JSONObject(result);
            String list = jsonObject.getString("list");

            org.json.JSONObject ob1 = new org.json.JSONObject(list);
            String district = ob1.getString("district");

            jsonBean = new ArrayList<WaicengInfo>();
            JSONArray arry = new JSONArray(district);
            for (int i = 0; i < arry.length(); i++) {
                org.json.JSONObject ob2 = (org.json.JSONObject) arry.get(i);
                String twoAreaName = ob2.getString("regionName");
                int twoAreaId = ob2.getInt("regionId");
                WaicengInfo info = new WaicengInfo();
                // Every district must carry a "menu" key. A missing key throws JSONException,
                // which aborts the whole parse and leaves the left list without an adapter.
                String menu = ob2.getString("menu");

                List<WaicengInfo.MenuEntity> menuList = new ArrayList<WaicengInfo.MenuEntity>();
                // An empty "menu" string gives an empty sub-region list. For example,
                // {"regionName":"A","regionId":5,"menu":""} returns did "5" and pid "0" when
                // tapped.
                if (StringUtils.isNotEmpty(menu)) {
                    JSONArray menu_arr = new JSONArray(menu);
                    for (int j = 0; j < menu_arr.length(); j++) {
                        org.json.JSONObject menu_obj = menu_arr.getJSONObject(j);
                        WaicengInfo.MenuEntity info_inner = new WaicengInfo.MenuEntity();
                        info_inner.setRegionName(menu_obj
                                .getString("regionName"));
                        info_inner.setRegionId(menu_obj.getString("regionId"));
                        menuList.add(info_inner);
                    }
                }

                info.setRegionName(twoAreaName);
                info.setRegionId(twoAreaId);
                info.setMenu(menuList);
                jsonBean.add(info);
            }
            // The left list is only filled after every district has parsed, so one bad entry
            // leaves it empty.
            SetLeftAdapter(jsonBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置二级显示
     */
    private void SetLeftAdapter(List<WaicengInfo> jsonBean) {
        left_adapter = new QuYuAdapter(context, jsonBean);
        list_left.setAdapter(left_adapter);
        this.progressDialog.dismiss();
    }

    /**
     * 设置三级显示
     */
    private void SetRightAdapter(List<WaicengInfo> jsonBean, int num,
            int position) {
        right_adapter = new QuYuAdapter2(context, jsonBean, num, position);
        list_right.setAdapter(right_adapter);
    }

    @Override
    protected void addListeners() {
        list_left.setOnItemClickListener(LeftItemClickListener);
        list_right.setOnItemClickListener(RightItemClickListener);

        back_bt.setOnClickListener(back);
    }

    private View.OnClickListener back = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            /* 返回 */
            ChooseQuYuActivity.this.finish();
            // Back finishes without setResult, so the caller gets RESULT_CANCELED (0) and no data,
            // which matches none of its result cases.
            ChooseQuYuActivity.this.overridePendingTransition(
                    R.anim.back_push_left_in, R.anim.back_push_left_out);
        }
    };

}
