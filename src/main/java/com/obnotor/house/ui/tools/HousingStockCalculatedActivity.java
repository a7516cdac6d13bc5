/*
 * Runs a mortgage calculator screen. The user picks a loan kind, a repayment method, a number of
 * years and a rate type, then enters an amount in units of ten thousand. The year and rate options
 * come from the calculator section of the SystemConfig held in AppContext; loadSystemConfig
 * fetches it over HTTP when it is absent. Each selection handler writes one of the shared fields
 * and then calls countMonthRate, which looks up the rate table and stores a monthly rate in
 * monthRate. The submit button forwards price, months, method id and monthly rate to
 * HousingStockCalculatedResultActivity, but only after validateRepaymentAmount accepts the inputs.
 */
package com.obnotor.house.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.CalculatorInfo;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.RateInfo;
import com.obnotor.house.bean.RateYearInfo;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.WheelView;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class HousingStockCalculatedActivity extends BaseActivity {

    private Context context;
    private Button backBt;
    private TextView businessLoansTv, fundPaymentTv;
    private RelativeLayout businessLoansRl, fundPaymentRl, paymentMethodRl, mortgageYearsRl,
            paymentRatesRl;
    private EditText paymentAmountEt;
    private Button commitBt;
    private TextView paymentMethodTv, mortgageYearsTv, paymentRatesTv;
    /**
     * payMethodId starts as "1" so the first radio option counts as chosen before any click.
     * paymentRatesId is the id of the chosen rateyear entry, matched against RateInfo ids in
     * countMonthRate.
     */
    private String paymentRatesId, payMethodId = "1";
    /**
     * mortgageYearsId holds the chosen number of years, and 0 means none is chosen yet. viewId
     * records which row was clicked last, so onActivityResult knows which field the returned
     * choice belongs to.
     */
    private int mortgageYearsId, viewId;
    /**
     * True picks the getShangye rate table in countMonthRate and false picks getGongji. Both tab
     * clicks and the redio_group1 radio buttons set it.
     */
    private boolean isShangye;
    private AppContext appContext;
    /**
     * After countMonthRate runs, this is the yearly rate from the table divided by 12. It is what
     * the result screen receives as month_rate.
     */
    private float monthRate;
    // 利率名字
    private String rateName;

    private WheelView wv_year;
    private WheelView wv_lilv;

    private RadioButton radio_btn1, radio_btn2, radio_1, radio_2;
    private RadioGroup redio_group, redio_group1;

    private TextView wanyuan;

    /**
     * Raw "price" extra from the launching intent. When present, it pre-fills the amount field.
     */
    private String price;

    // 付款方式
    private View.OnClickListener payMethodListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recorded before the config check, so a later result is still routed to this row.
            viewId = v.getId();
            // Without config there is nothing to list. The fetch starts, and the user has to tap
            // again once it arrives.
            if (appContext.getSystemConfig() == null) {
                loadSystemConfig();
                return;
            }
            CalculatorInfo calculator = appContext.getSystemConfig().getCalculator();
            Intent intent = new Intent(context, HousingStockParamsActivity.class);
            intent.putExtra("housing_stock_params_name", "选择还款方式");
            Bundle bundle = new Bundle();
            // The payway list travels as a Parcelable list. HousingStockParamsActivity returns the
            // picked HouseBean, which onActivityResult reads.
            bundle.putParcelableArrayList("housing_stock_params_list", (ArrayList<? extends Parcelable>) calculator.getPayway());
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        }
    };

    // 贷款利率
    private View.OnClickListener paymentRatesListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Years must be chosen first, because countMonthRate needs mortgageYearsId to pick an
            // entry from the rate ladder.
            if (mortgageYearsId == 0) {
                CommonUtil.sendToast(context, "请选择按揭年数");
                return;
            }

            viewId = v.getId();
            if (appContext.getSystemConfig() == null) {
                loadSystemConfig();
                return;
            }
            CalculatorInfo calculator = appContext.getSystemConfig().getCalculator();
            // A new popup is built on each click, filled with the rateyear names. Its OK button
            // writes paymentRatesId and rateName.
            PopupWindow pop_time = popLilvInit(paymentRatesTv, calculator.getRateyear());
            if (pop_time.isShowing()) {
                pop_time.dismiss();
            } else {
                pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    // 按揭年数
    private View.OnClickListener mortgageYearsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewId = v.getId();
            if (appContext.getSystemConfig() == null) {
                loadSystemConfig();
                return;
            }
            CalculatorInfo calculator = appContext.getSystemConfig().getCalculator();
            // The popup lists the configured years. Its OK button sets mortgageYearsId from the id
            // of the selected entry.
            PopupWindow pop_time = popYearInit(mortgageYearsTv, calculator.getYears());
            if (pop_time.isShowing()) {
                pop_time.dismiss();
            } else {
                pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        }
    };

    private View.OnClickListener monthRepaymentAmountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String amount = paymentAmountEt.getText().toString();
            if (validateRepaymentAmount(amount)) {
                // The field is in units of ten thousand, so "60" becomes 600000.0. Float.valueOf
                // throws on text that is not a number.
                float payPrice = Float.valueOf(amount) * 10000;
                // For example, 20 years gives 240 monthly payments.
                int payMonths = mortgageYearsId * 12;
                Intent intent = new Intent(context, HousingStockCalculatedResultActivity.class);
                intent.putExtra("pay_price", payPrice);
                intent.putExtra("pay_months", payMonths);
                intent.putExtra("pay_method_id", payMethodId);
                intent.putExtra("month_rate", monthRate);
                startActivityLeft(intent);
            }
        }
    };

    // 返回
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            back();
        }
    };

    private View.OnClickListener shangyeListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Switching loan kind resets every choice, including monthRate and payMethodId. A
            // fresh set of selections is then needed before validation passes.
            clearData();
            isShangye = true;
            businessLoansTv.setTextColor(Color.RED);
            fundPaymentTv.setTextColor(getResources().getColor(R.color.gray));
            // Passing the clicked view's id lets setTabBackground highlight exactly this tab.
            setTabBackground(arg0.getId());
        }
    };

    private View.OnClickListener gongjiListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            clearData();
            isShangye = false;
            businessLoansTv.setTextColor(Color.GRAY);
            fundPaymentTv.setTextColor(getResources().getColor(R.color.red));
            setTabBackground(arg0.getId());
        }
    };

    /**
     * Sets each selection back to its "not chosen" value: null ids, 0 years and an empty amount.
     * validateRepaymentAmount checks for these values.
     */
    private void clearData() {
        paymentRatesTv.setText("");
        paymentRatesId = null;

        mortgageYearsTv.setText("");
        mortgageYearsId = 0;

        paymentMethodTv.setText("");
        payMethodId = null;

        paymentAmountEt.setText("");

        // Cleared so a rate from the previous loan kind cannot be sent with new inputs.
        monthRate = 0f;
    }

    @Override
    protected void initViews() {
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        TextView rightTitleTv = (TextView) findViewById(R.id.topbar_right_title_tv);
        rightTitleTv.setVisibility(View.GONE);
        topbar.setToolbarCentreText("房贷计算");

        businessLoansRl = (RelativeLayout) findViewById(R.id.business_loans_rl);
        businessLoansTv = (TextView) findViewById(R.id.business_loans_tv);

        fundPaymentRl = (RelativeLayout) findViewById(R.id.fund_payment_rl);
        fundPaymentTv = (TextView) findViewById(R.id.fund_payment_tv);

        paymentAmountEt = (EditText) findViewById(R.id.payment_amount_et);
        paymentAmountEt.setHintTextColor(Color.parseColor("#ACACAC"));

        paymentMethodRl = (RelativeLayout) findViewById(R.id.payment_method_rl);
        paymentMethodTv = (TextView) findViewById(R.id.payment_method_tv);

        mortgageYearsRl = (RelativeLayout) findViewById(R.id.mortgage_years_rl);
        mortgageYearsTv = (TextView) findViewById(R.id.mortgage_years_tv);

        paymentRatesRl = (RelativeLayout) findViewById(R.id.payment_rates_rl);
        paymentRatesTv = (TextView) findViewById(R.id.payment_rates_tv);

        commitBt = (Button) findViewById(R.id.commit_bt);

        redio_group = (RadioGroup) findViewById(R.id.redio_group);
        radio_btn1 = (RadioButton) findViewById(R.id.radio_btn1);
        radio_btn2 = (RadioButton) findViewById(R.id.radio_btn2);

        redio_group1 = (RadioGroup) findViewById(R.id.redio_group1);
        radio_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_2 = (RadioButton) findViewById(R.id.radio_2);

        wanyuan = (TextView) findViewById(R.id.wanyuan);
    }

    @Override
    protected void initData() {
        context = this;
        isShangye = true;

        // May be null or empty when the screen is opened without a price. In that case the amount
        // field stays blank.
        price = getIntent().getStringExtra("price");
        if (StringUtils.isNotEmpty(price)) {
            // Pre-fills 70% of the price, rounded up. For example, "85" gives 59.5, which becomes
            // 60.
            int money = (int) Math.ceil((Double.valueOf(price) * 0.7));
            paymentAmountEt.setText(money + "");
            wanyuan.setText("70%|万元");
        }

        appContext = AppContext.getInstance();
        // Starts the asynchronous fetch. The defaults below are applied only if the config is
        // already present at this moment.
        if (appContext.getSystemConfig() == null) {
            loadSystemConfig();
        }
        // the config is loaded asynchronously and may not be there yet
        CalculatorInfo calculator = appContext.getSystemConfig() == null ? null
                : appContext.getSystemConfig().getCalculator();
        if (calculator != null) {
            // Defaults to the last entry of the years list and the first entry of the rate list.
            mortgageYearsId = Integer.parseInt(calculator.getYears().get(calculator.getYears().size() - 1).getId());
            mortgageYearsTv.setText(calculator.getYears().get(calculator.getYears().size() - 1).getName());
            paymentRatesId = calculator.getRateyear().get(0).getId();
            paymentRatesTv.setText(calculator.getRateyear().get(0).getName());
            rateName = calculator.getRateyear().get(0).getName();
            // Turns the default year and rate choice into monthRate and replaces the rate label
            // with the name plus its percentage.
            countMonthRate();
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.housing_stock_calculated;
    }

    @Override
    protected void addListeners() {
        backBt.setOnClickListener(backListener);
        paymentMethodRl.setOnClickListener(payMethodListener);
        mortgageYearsRl.setOnClickListener(mortgageYearsListener);
        paymentRatesRl.setOnClickListener(paymentRatesListener);

        businessLoansRl.setOnClickListener(shangyeListener);
        fundPaymentRl.setOnClickListener(gongjiListener);

        commitBt.setOnClickListener(monthRepaymentAmountListener);
        paymentAmountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit drops the "70%" note, since the amount no longer reflects the
                // pre-filled share.
                wanyuan.setText("万元");
            }
        });

        redio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radio_btn1.getId()) {
                    radio_btn1.setTextColor(Color.RED);
                    radio_btn2.setTextColor(Color.parseColor("#ACACAC"));
                    // The method ids "1" and "2" are what the result screen receives as
                    // pay_method_id.
                    payMethodId = "1";
                } else if (checkedId == radio_btn2.getId()) {
                    radio_btn2.setTextColor(Color.RED);
                    radio_btn1.setTextColor(Color.parseColor("#ACACAC"));
                    payMethodId = "2";
                }
                // Recomputed here even though the method id is not read by countMonthRate, which
                // keeps the rate label in step.
                countMonthRate();
            }
        });

        redio_group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radio_1.getId()) {
                    // Mirrors the tab listeners but does not call clearData, so the other choices
                    // are kept and only the rate table changes.
                    isShangye = true;
                    radio_1.setTextColor(Color.RED);
                    radio_2.setTextColor(Color.parseColor("#ACACAC"));
                } else if (checkedId == radio_2.getId()) {
                    isShangye = false;
                    radio_2.setTextColor(Color.RED);
                    radio_1.setTextColor(Color.parseColor("#ACACAC"));
                }
                countMonthRate();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 carries a selection. Any other code, such as a back press, leaves the
        // fields as they were.
        if (resultCode == 1) {
            HouseBean info = (HouseBean) data.getParcelableExtra("housing_stock_params");
            // viewId was set by the click that opened the chooser, so each result updates only its
            // own field.
            switch (viewId) {
                case R.id.mortgage_years_rl: // 按揭年数
                    mortgageYearsId = Integer.valueOf(info.getId());
                    mortgageYearsTv.setText(info.getName());
                    countMonthRate();
                    break;
                case R.id.payment_rates_rl: // 贷款利率
                    paymentRatesId = info.getId();
                    rateName = info.getName();
                    countMonthRate();
                    break;
                case R.id.payment_method_rl: // 付款方式
                    payMethodId = info.getId();
                    System.out.println("id>>" + payMethodId);
                    paymentMethodTv.setText(info.getName());
                    countMonthRate();
                    break;
            }
        }
    }

    /**
     * 计算月利率
     */
    private void countMonthRate() {
        // Nothing is computed until the system config is loaded.
        if (appContext.getSystemConfig() == null) {
            return;
        }
        CalculatorInfo info = appContext.getSystemConfig().getCalculator();
        List<RateInfo> rate = info.getRate();
        // Nothing changes until a rate type is chosen and the config has a rate list.
        if (StringUtils.isNotEmpty(paymentRatesId) && rate != null) {
            RateYearInfo info1 = null;
            // Finds the RateInfo whose id equals paymentRatesId, then takes its table for the
            // current loan kind.
            for (RateInfo rateInfo : rate) {
                if (rateInfo.getId().equals(paymentRatesId)) {
                    if (isShangye) {
                        info1 = rateInfo.getShangye();
                    } else {
                        info1 = rateInfo.getGongji();
                    }
                    break;
                }
            }

            // Without a year count, no entry can be chosen from the ladder. In that case monthRate
            // and the label keep their previous values.
            if (mortgageYearsId != 0) {
                List<HouseBean> rateyear = info1.getRateyear();
                HouseBean houseBean = null;
                // The ladder entries are read as ascending year thresholds, and the first id at or
                // above the chosen years wins. For example, with ids 1, 5 and 30, a 20-year loan
                // picks 30.
                for (HouseBean houseInfo : rateyear) {
                    int id = Integer.valueOf(houseInfo.getId());
                    if (mortgageYearsId <= id) {
                        houseBean = houseInfo;
                        break;
                    }
                }
                // Years beyond every threshold fall back to the last entry. With the ids above, 35
                // years would also use 30.
                if (houseBean == null) {
                    houseBean = rateyear.get(rateyear.size() - 1);
                }

                // The entry's name is the yearly rate as a fraction. For example, "0.049" is shown
                // as 4.9% and stored as about 0.0040833 after dividing by 12.
                monthRate = Float.valueOf(houseBean.getName());
                NumberFormat nf = NumberFormat.getInstance();
                //设置保留多少位小数   
                nf.setMaximumFractionDigits(2);
                // The rate label shows the rate name followed by the yearly percentage, with at
                // most two decimals.
                String text = rateName + nf.format(monthRate * 100f) + "%";
                paymentRatesTv.setText(text);
                // The division comes after the label is built, so the label shows the yearly rate
                // while monthRate keeps the monthly one.
                monthRate = monthRate / 12;
            }

        }
    }

    /**
     * 请求系统参数发生错误时的逻辑处理
     */
    private void doFailedSystemConfig(String message) {
        CommonUtil.sendToast(context, message);
        // Shows the error message and hides the loading dialog, whether the failure came from
        // parsing or from the network.
        progressDialog.dismiss();
    }

    /**
     * 系统参数请求成功后的逻辑处理
     */
    private void doSucessSystemConfig(String data) {
        // fastjson maps the "data" string onto SystemConfig. Storing it in AppContext shares it
        // with later clicks and with countMonthRate.
        SystemConfig systemConfig = JSON.parseObject(data, SystemConfig.class);
        appContext.setSystemConfig(systemConfig);
    }

    /**
     * 获取系统配置参数
     */
    private void loadSystemConfig() {
        // Without a network nothing is requested, and the config stays null.
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            // The request body is a "data" parameter holding an empty JSON object.
            params.put("data", object.toString());
            HttpUtil.post(Protocol.SYSTEM_CONFIG, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String result = new String(responseBody, "UTF-8");
                        org.json.JSONObject response = new org.json.JSONObject(result);
                        String resultCode = response.getString("code");
                        // Only code "200" carries usable config. Any other code shows the server's
                        // "msg" text instead.
                        if (resultCode.equals("200")) {
                            String data = response.getString("data");
                            doSucessSystemConfig(data);
                        } else {
                            String message = response.getString("msg");
                            CommonUtil.sendToast(context, message);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        System.out.println("e1>>" + e1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        System.out.println("e2>>" + e2);
                        doFailedSystemConfig("获取系统参数失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + e);
                    doFailedSystemConfig("获取系统参数失败");
                }
            });
        }
    }

    /**
     * 验证输入项
     */
    private boolean validateRepaymentAmount(String amount) {
        // The checks run in a fixed order: amount, method, years, rate. Only the first missing
        // item is reported.
        boolean flag = false;
        if (StringUtils.isEmpty(amount)) {
            CommonUtil.sendToast(context, "还款金额不能为空");
        } else if (StringUtils.isEmpty(payMethodId)) {
            CommonUtil.sendToast(context, "请选择付款方式");
        } else if (mortgageYearsId == 0) {
            CommonUtil.sendToast(context, "请选择按揭年数");
        } else if (StringUtils.isEmpty(paymentRatesId)) {
            CommonUtil.sendToast(context, "请选择货款利率");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 设置选中的导航栏的背景
     */
    private void setTabBackground(int viewId) {
        // Both tabs are reset first so only one appears pressed. An id that matches neither tab
        // leaves both normal.
        businessLoansRl.setBackgroundResource(R.drawable.tab_normal);
        fundPaymentRl.setBackgroundResource(R.drawable.tab_normal);

        switch (viewId) {
            case R.id.business_loans_rl:
                businessLoansRl.setBackgroundResource(R.drawable.tab_press);
                break;
            case R.id.fund_payment_rl:
                fundPaymentRl.setBackgroundResource(R.drawable.tab_press);
                break;
        }
    }

    public PopupWindow popYearInit(final TextView tv, final List<HouseBean> datas) {
        View popupwindow_view = LayoutInflater.from(this).inflate(
                R.layout.sex_item2, null);
        wv_year = (WheelView) popupwindow_view.findViewById(R.id.wv_year);
        // 测量屏幕的宽高
        Display d = getWindowManager().getDefaultDisplay();
        // The wheel is one third of the screen width minus five 20dp gaps. For example, with 1080
        // px and dip2px returning 60, that is (1080−300)/3 = 260, plus 40 = 300 px.
        int width = d.getWidth() - dip2px(this, 20) * 5;
        width = width / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width + 40, LayoutParams.WRAP_CONTENT);
        wv_year.setLayoutParams(params);
        wv_year.setOffset(1);

        List<String> items = new ArrayList<String>();
        for (int i = 0; i < datas.size(); i++) {
            items.add(datas.get(i).getName());
        }
        wv_year.setItems(items);

        // The popup spans three quarters of the screen width. A background drawable plus
        // outside-touchable makes a tap outside dismiss it.
        final PopupWindow pop_time = new PopupWindow(popupwindow_view, d.getWidth() * 3 / 4,
                LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btnOK = (Button) popupwindow_view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String year = wv_year.getSeletedItem();
                // The index is used to read the HouseBean id, while the visible name goes into the
                // text view.
                int seletedIndex = wv_year.getSeletedIndex();
                mortgageYearsId = Integer.parseInt(datas.get(seletedIndex).getId());
                countMonthRate();
                tv.setText(year);
                tv.setTextColor(Color.BLACK);
                pop_time.dismiss();
            }
        });
        return pop_time;
    }

    public PopupWindow popLilvInit(final TextView tv, final List<HouseBean> datas) {
        View popupwindow_view = LayoutInflater.from(this).inflate(
                R.layout.sex_item2, null);
        wv_lilv = (WheelView) popupwindow_view.findViewById(R.id.wv_year);
        // 测量屏幕的宽高
        Display d = getWindowManager().getDefaultDisplay();
        // Unlike the year picker, this width is not divided by three, so the rate wheel takes
        // almost the full width plus 40 px.
        int width = d.getWidth() - dip2px(this, 20) * 5;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width + 40, LayoutParams.WRAP_CONTENT);
        wv_lilv.setLayoutParams(params);
        wv_lilv.setOffset(1);

        List<String> items = new ArrayList<String>();
        for (int i = 0; i < datas.size(); i++) {
            items.add(datas.get(i).getName());
        }
        wv_lilv.setItems(items);

        final PopupWindow pop_time = new PopupWindow(popupwindow_view,
                d.getWidth() * 3 / 4, LayoutParams.WRAP_CONTENT, false);
        pop_time.setBackgroundDrawable(new BitmapDrawable());
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        Button btnOK = (Button) popupwindow_view.findViewById(R.id.btn_OK);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = wv_lilv.getSeletedItem();
                int seletedIndex = wv_lilv.getSeletedIndex();
                // Sets the rate type id and name before countMonthRate. countMonthRate then
                // overwrites the label with name plus percentage, unless years are still 0.
                paymentRatesId = datas.get(seletedIndex).getId();
                rateName = wv_lilv.getSeletedItem();
                countMonthRate();

                // Setting the text after countMonthRate shows only the bare rate name, without the
                // percentage that countMonthRate put on the label.
                tv.setText(text);
                tv.setTextColor(Color.BLACK);
                pop_time.dismiss();
            }
        });
        return pop_time;
    }
}
