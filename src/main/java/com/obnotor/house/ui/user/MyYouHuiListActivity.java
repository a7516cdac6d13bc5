/*
 * Shows the signed-in user's coupon orders in a pull-to-refresh list, fetched page by page from
 * the server and filtered by a numeric status. Two fields are shared by every path: page, which
 * each request sends, and status, which picks the filter, the adapter's row layout and where a row
 * tap leads. Rows call back through YHInterface to pay with Alipay, or to cancel or request a
 * refund after a confirm dialog. A successful payment, cancel or refund resets page to 1 and
 * reloads the list. initData must set an adapter before the first load, because an empty first
 * page clears orderAdapter's list.
 */
package com.obnotor.house.ui.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.TypeAdapter;
import com.obnotor.house.adapter.YouHuiOrderAdapter;
import com.obnotor.house.alipay.PayResult;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.YouHuiSelectModel;
import com.obnotor.house.bean.discount.DsOrderListModel;
import com.obnotor.house.bean.discount.DsOrderModel;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.discount.YouHuiOrderActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

@SuppressLint("NewApi")
public class MyYouHuiListActivity extends BaseActivity {
    private Button backBt;//返回
    private TextView topbar_title_tv;
    private RelativeLayout topbar_right_rl;
    private PullToRefreshListView discountListLv;
    private RelativeLayout no_data_view;
    private LinearLayout line_type, line_left, line_right;
    private PopupWindow regionPop; // 下拉菜单
    private List<YouHuiSelectModel> typeList = new ArrayList<YouHuiSelectModel>();

    /**
     * Starts at 1. A pull-up increments it before the request. An empty later page or a failed
     * load steps it back, so the next pull-up asks for the same page again.
     */
    private int page = 1;//页码
    /**
     * The filter sent as "status". Any negative value, such as -1 from the "全部" entry, leaves the
     * field out of the request. The left tab sets 6.
     */
    private int status = 6;
    /**
     * A value of 1 from the launching intent switches the first load to status -1, so that load
     * sends no status filter.
     */
    private int isSubmit = -1;//是否从提交页面进入
    private YouHuiOrderAdapter orderAdapter;
    /**
     * An empty list that backs the first adapter until a non-empty first page replaces it.
     */
    private List<DsOrderModel> list;
    /**
     * One callback instance handed to every YouHuiOrderAdapter this screen creates.
     */
    private YHInterface YHInterface = new YHInterface();

    @Override
    protected int getContentLayoutId() {
        return R.layout.myyouhui_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each time it is raised it causes one reload.
        // The reload uses the current page and status.
        if (AppConfig.isOnResume) {
            AppConfig.isOnResume = false;
            orderList(status);
        }
    }

    @Override
    protected void initViews() {
        backBt = (Button) findViewById(R.id.topbar_left_bt);
        topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
        topbar_title_tv.setText("我的优惠券");
        topbar_right_rl = (RelativeLayout) findViewById(R.id.topbar_right_rl);
        topbar_right_rl.setVisibility(View.GONE);
        line_type = (LinearLayout) findViewById(R.id.line_type);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        line_right = (LinearLayout) findViewById(R.id.line_right);
        discountListLv = (PullToRefreshListView) findViewById(R.id.discount_list_lv);
        no_data_view = (RelativeLayout) findViewById(R.id.no_data_view);
    }

    /**
     * Row actions from the adapter come in here. Payment goes straight to pay with a fixed title.
     * Cancel and refund share one confirm dialog, and the last argument picks which request runs.
     */
    class YHInterface implements YouHuiInterface {
        @Override
        public void toPay(String order_sn, String discount_msg, String price) {
            pay(order_sn, "示例优惠券", discount_msg, price);
        }

        @Override
        public void toCancel(String order_id) {
            showDialog_confirm(order_id, "确认要取消订单吗？", 0);
        }

        @Override
        public void toTuiKuan(String order_id) {
            showDialog_confirm(order_id, "确认要申请退款吗？", 1);
        }
    }

    /**
     * 确认对话框
     */
    private void showDialog_confirm(final String orderid, String msg, final int status) {
        // The custom layout is set on the window after show(), so it replaces the dialog's default
        // content.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_confirm);
        TextView con_tv = (TextView) window.findViewById(R.id.dialog_title);
        TextView msg_tv = (TextView) window.findViewById(R.id.dialog_msg);
        TextView cancel_tv = (TextView) window.findViewById(R.id.text_cancel);
        TextView ok_tv = (TextView) window.findViewById(R.id.text_ok);
        msg_tv.setText(msg);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // This status is the parameter and not the field: 1 sends a refund, and any other
                // value sends a cancel. Both requests get the same id string, but the refund sends
                // it under order_sn and the cancel sends it under orderid.
                if (status == 1) {
                    refundOrder(orderid);
                } else {
                    cancelOrder(orderid);
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    public void pay(String order_sn, String title, String desc, String price) {
        // 订单信息
        String orderInfo = getOrderInfo(order_sn, title, desc, price);
        Log.d("orderInfo", orderInfo);

        // 对订单做签名
        String sign = sign(orderInfo);
        // UTF-8 is a charset every Java runtime must support, so this catch is not expected to
        // run. If it did, the sign would be left unencoded.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        // PayTask.pay blocks until the payment flow ends, so it runs on a new thread. Its raw
        // result goes to mHandler as what=1, which handles it on the thread that created the
        // handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(MyYouHuiListActivity.this).pay(payInfo, true);
                mHandler.obtainMessage(1, result).sendToTarget();
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The reply is judged only by its status string: "9000" is success, "8000"
                    // shows a pending message, and anything else counts as failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Only a confirmed payment resets to the first page and reloads with the
                        // current filter.
                        page = 1;
                        orderList(status);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 2: {
                    Toast.makeText(getApplicationContext(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
            }
        }

    };

    /**
     * 申请退款
     */
    private void refundOrder(String order_sn) {
        // With no network, nothing is sent and no message is shown.
        if (CommonUtil.checkNetwork(getApplicationContext())) {
            showProgressDialog();
            String user_id = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id");
            RequestParams re_rp = new RequestParams();
            JSONObject jo = new JSONObject();
            jo.put("userid", user_id);
            jo.put("order_sn", order_sn);
            // The request body is a single form field named "data" that holds the JSON text.
            re_rp.put("data", jo.toString());
            HttpUtil.post(Protocol.DISCOUNT_REFUND, re_rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int code, Header[] headers, byte[] bytes) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(bytes, "UTF-8");
                        org.json.JSONObject mJson = new org.json.JSONObject(json);
                        String ret = mJson.getString("code");
                        // The server reply's code is compared as the string "200". Any other code
                        // shows the server's msg text.
                        if (ret.equals("200")) {
                            // After a refund succeeds, the list reloads with the current filter
                            // from the first page.
                            page = 1;
                            orderList(status);
                        } else {
                            String msg = mJson.getString("msg");
                            CommonUtil.sendToast(getApplicationContext(), msg);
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
                public void onFailure(int code, Header[] headers, byte[] bytes, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + code + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String order_id) {
        if (CommonUtil.checkNetwork(getApplicationContext())) {
            showProgressDialog();
            RequestParams re_rp = new RequestParams();
            JSONObject jo = new JSONObject();
            // The user id is read from saved settings on each call, not cached in a field.
            jo.put("userid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
            jo.put("orderid", order_id);
            re_rp.put("data", jo.toString());
            HttpUtil.post(Protocol.DISCOUNT_CANCEL, re_rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int code, Header[] headers, byte[] bytes) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(bytes, "UTF-8");
                        org.json.JSONObject mJson = new org.json.JSONObject(json);
                        String ret = mJson.getString("code");
                        if (ret.equals("200")) {
                            // After a cancel succeeds, the list reloads the same way as after a
                            // refund, using the current filter from the first page.
                            page = 1;
                            orderList(status);
                        } else {
                            String msg = mJson.getString("msg");
                            CommonUtil.sendToast(getApplicationContext(), msg);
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
                public void onFailure(int code, Header[] headers, byte[] bytes, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + code + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * 获取优惠券订单列表
     */
    private void orderList(final int newstatus) {
        // With no network, finishFailedLoad still ends the pull and rolls back a pull-up page.
        if (CommonUtil.checkNetwork(this)) {
            showProgressDialog();
            RequestParams re_rp = new RequestParams();
            JSONObject jo = new JSONObject();
            jo.put("userid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
            // Example: status 2 sends "status":"2", while status -1 sends only userid and page.
            if (newstatus > -1) {
                jo.put("status", "" + newstatus);
            }
            jo.put("page", page);
            re_rp.put("data", jo.toString());
            HttpUtil.post(Protocol.DISCOUNT_ORDERLIST, re_rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int code, Header[] headers, byte[] bytes) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(bytes, "UTF-8");
                        org.json.JSONObject mJson = new org.json.JSONObject(json);
                        String ret = mJson.getString("code");
                        if (ret.equals("200")) {
                            String data = mJson.getString("data");
                            if (data != null) {
                                Log.d("根据获取优惠券订单列表", data);
                                DsOrderListModel dsModel = JSON.parseObject(data, DsOrderListModel.class);
                                // A null or empty list from the server is handled as "no rows"
                                // below.
                                if (dsModel.getList() != null && dsModel.getList().size() > 0) {
                                    discountListLv.setVisibility(View.VISIBLE);
                                    no_data_view.setVisibility(View.GONE);
                                    // The first page builds a new adapter with newstatus, so the
                                    // rows render for the filter that was requested. Later pages
                                    // append to the existing adapter's list.
                                    if (page == 1) {
                                        if (newstatus == 6) {
                                            // Status 6 uses a 1-pixel divider, and every other
                                            // status uses a 10-pixel divider.
                                            discountListLv.setDividerHeight(1);
                                        } else {
                                            discountListLv.setDividerHeight(10);
                                        }
                                        orderAdapter = new YouHuiOrderAdapter(getApplicationContext(), dsModel.getList(), newstatus, YHInterface);
                                        discountListLv.setAdapter(orderAdapter);
                                    } else {
                                        orderAdapter.list.addAll(dsModel.getList());
                                        orderAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty first page swaps the list for the no-data view and
                                    // clears the old rows. An empty later page keeps the rows
                                    // shown and undoes the pull-up's increment, for example page 3
                                    // back to 2.
                                    if (page == 1) {
                                        discountListLv.setVisibility(View.GONE);
                                        no_data_view.setVisibility(View.VISIBLE);
                                        orderAdapter.list.clear();
                                        orderAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                        page = page - 1;
                                    }
                                }
                                // Reached when the code is "200" and data is non-null. The error
                                // paths below complete the refresh indicator themselves.
                                discountListLv.onRefreshComplete();
                            }
                        } else {
                            String msg = mJson.getString("msg");
                            CommonUtil.sendToast(getApplicationContext(), msg);
                            discountListLv.onRefreshComplete();
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        System.out.println("e1>>" + e1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        System.out.println("e2>>" + e2);
                        discountListLv.onRefreshComplete();
                    }
                }

                @Override
                public void onFailure(int code, Header[] headers, byte[] bytes, Throwable error) {
                    // The progress dialog is closed before the page rollback so the screen is not
                    // left blocked.
                    progressDialog.dismiss();
                    System.out.println("code>>" + code + ">>error>>" + error);
                    finishFailedLoad();
                }
            });
        } else {
            finishFailedLoad();
        }
    }

    /**
     * Ends the pull of a request that got no answer, and gives back the page a pull-up advanced.
     */
    private void finishFailedLoad() {
        // The guard keeps page from going below 1. A failed pull-down or filter load already sits
        // on page 1 and is left there.
        if (page > 1) {
            page = page - 1;
        }
        discountListLv.onRefreshComplete();
    }

    @Override
    protected void initData() {
        // Defaults to -1 when the intent carries no "isSubmit" extra.
        isSubmit = getIntent().getIntExtra("isSubmit", -1);
        list = new ArrayList<DsOrderModel>();
        // The adapter is created with the initial status 6 even when the line below changes status
        // to -1. The first non-empty load then replaces it with an adapter built for the status
        // that was sent.
        orderAdapter = new YouHuiOrderAdapter(getApplicationContext(), list, status, YHInterface);
        discountListLv.setAdapter(orderAdapter);
        if (isSubmit == 1) {
            status = -1;
        }
        orderList(status);
    }

    @Override
    protected void addListeners() {
        backBt.setOnClickListener(backListener);
        discountListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The target depends on the status at tap time. Status 6 opens the coupon detail
                // by the row's id, and any other status opens the order page by the row's order
                // id.
                if (status == 6) {
                    //状态6时进入优惠券详情
                    Intent intent = new Intent(getApplicationContext(), YouHuiDetailActivity.class);
                    // Subtracting one maps the clicked position to the adapter list's index.
                    intent.putExtra("discount_id", orderAdapter.list.get(position - 1).getId());
                    intent.putExtra("MyList", 1);
                    startActivityLeft(intent);
                } else {
                    //列表页进入优惠券订单页面
                    Intent intent = new Intent(getApplicationContext(), YouHuiOrderActivity.class);
                    intent.putExtra("order_sn", orderAdapter.list.get(position - 1).getOrder_id());
                    intent.putExtra("isList", 1);
                    startActivityLeft(intent);
                }
            }
        });
        //下拉刷新加载更多
        discountListLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull-down always restarts from the first page with the current filter.
                page = 1;
                orderList(status);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page is advanced before the request, and finishFailedLoad or an empty result
                // moves it back.
                page = page + 1;
                orderList(status);
            }
        });
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left tab resets to the first page with status 6.
                page = 1;
                status = 6;
                orderList(status);
            }
        });
        line_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field makes openPop build a fresh popup on every tap, so its toggle
                // branch is not reached from here.
                regionPop = null;
                openPop();
            }
        });
    }

    private void openPop() {
        // typeList is refilled before the popup's adapter is built on it.
        getType();
        if (regionPop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.youhui_pop, null);
            regionPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置点击窗口外边窗口消失
            regionPop.setFocusable(true);
            regionPop.setOutsideTouchable(true);
            // A background drawable is needed for the outside-touch setting to dismiss a
            // PopupWindow.
            regionPop.setBackgroundDrawable(new BitmapDrawable());
            ListView typeLv = (ListView) view.findViewById(R.id.lv_youhuiType);
            final TypeAdapter typeAdapter = new TypeAdapter(this, typeList);
            typeLv.setAdapter(typeAdapter);
            typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A pick is applied only while the popup is showing. It dismisses the popup,
                    // resets to page 1 and reloads with the picked id as the status.
                    if (regionPop.isShowing()) {
                        regionPop.dismiss();
                        page = 1;
                        status = typeAdapter.list.get(position).getId();
                        orderList(status);
                    }
                }
            });
            regionPop.showAsDropDown(line_type);
            // Touches outside the popup dismiss it. Returning false lets every touch continue to
            // its normal handling.
            regionPop.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        regionPop.dismiss();
                        return false;
                    }
                    return false;
                }
            });
            regionPop.update();
        } else {
            // When an existing popup is reused, a tap toggles it: a visible popup is dismissed,
            // and a hidden one is shown again under line_type.
            if (regionPop.isShowing()) {
                regionPop.dismiss();
            } else {
                regionPop.showAsDropDown(line_type);
                regionPop.update();
            }
        }
    }

    private void getType() {
        // Clearing first stops repeated opens from adding duplicate entries.
        typeList.clear();
        YouHuiSelectModel model = new YouHuiSelectModel();
        model.setId(-1);
        model.setName("全部");
        YouHuiSelectModel model0 = new YouHuiSelectModel();
        model0.setId(0);
        model0.setName("未支付");
        YouHuiSelectModel model1 = new YouHuiSelectModel();
        model1.setId(1);
        model1.setName("已支付");
        YouHuiSelectModel model2 = new YouHuiSelectModel();
        model2.setId(2);
        model2.setName("退款中");
        YouHuiSelectModel model3 = new YouHuiSelectModel();
        model3.setId(3);
        model3.setName("已退款");
        YouHuiSelectModel model4 = new YouHuiSelectModel();
        model4.setId(4);
        model4.setName("已取消");
        YouHuiSelectModel model5 = new YouHuiSelectModel();
        model5.setId(5);
        model5.setName("已使用");

        // There are seven entries in a fixed order with ids -1 through 5. The -1 entry sends no
        // status filter, and id 6 is reached only through the left tab.
        typeList.add(model);
        typeList.add(model0);
        typeList.add(model1);
        typeList.add(model2);
        typeList.add(model3);
        typeList.add(model4);
        typeList.add(model5);
    }

    /**
     * 返回事件
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back button only calls back().
            back();
        }
    };
}
