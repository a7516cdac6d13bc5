/*
 * Shows the result of a mortgage repayment calculation from values passed in the launching Intent.
 * initData reads the loan amount, month count, monthly rate and method id, fills the summary
 * fields, then calls countPayment. countPayment works out either a fixed monthly payment (method
 * id "1") or a declining equal-principal schedule, and hides the rows that do not apply to that
 * method. Every amount of 10000 or more is divided by 10000 and shown with 万; smaller ones get 元,
 * with at most two fraction digits. For equal principal, a per-month text list goes to the inner
 * MonthRepaymentAdapter, and tapping the detail row makes that list visible.
 */
package com.obnotor.house.ui.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.Topbar;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class HousingStockCalculatedResultActivity extends BaseActivity {
    private TextView paymentPriceTv;
    private TextView paymentMethodTv;
    private TextView mortgageYearsTv;
    private TextView paymentRateTv;
    private TextView rePaymentPriceTv;
    private TextView paymentInterestTv;
    private TextView averageMonthRepaymentTv;
    private TextView firstMonthRepaymentTv;
    private TextView lastMonthRepaymentTv;
    private LinearLayout firstMonthRepaymentLl;
    private LinearLayout lastMonthRepaymentLl;
    private LinearLayout monthRepaymentLl;
    private LinearLayout averageMonthRepaymentLl;
    private Button backBt;
    private RelativeLayout repaymentDetailRl;
    private MyListView monthRepaymentLv;
    /**
     * Loan amount in 元 as passed in; it is shown raw and used as the principal in both formulas.
     */
    private float payPrice;
    private int totalMonth;
    /**
     * Monthly interest rate as a fraction, for example 0.005 for 0.5% per month.
     */
    private float monthRate;
    /**
     * "1" selects equal installments; any other value selects equal principal.
     */
    private String payMethodId;

    @Override
    protected void initViews() {
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        topbar.setToolbarCentreText("计算结果");
        paymentPriceTv = (TextView) findViewById(R.id.payment_price_tv);
        paymentMethodTv = (TextView) findViewById(R.id.payment_method_tv);
        mortgageYearsTv = (TextView) findViewById(R.id.mortgage_years_tv);
        paymentRateTv = (TextView) findViewById(R.id.payment_rates_tv);
        rePaymentPriceTv = (TextView) findViewById(R.id.repayment_price_tv);
        paymentInterestTv = (TextView) findViewById(R.id.payment_interest_tv);
        averageMonthRepaymentTv = (TextView)findViewById(R.id.average_month_repayment_tv);
        averageMonthRepaymentLl = (LinearLayout) findViewById(R.id.average_month_repayment_ll);
        firstMonthRepaymentTv = (TextView) findViewById(R.id.first_month_repayment_tv);
        firstMonthRepaymentLl = (LinearLayout) findViewById(R.id.first_month_repayment_ll);
        lastMonthRepaymentTv = (TextView) findViewById(R.id.last_month_repayment_tv);
        lastMonthRepaymentLl = (LinearLayout) findViewById(R.id.last_month_repayment_ll);
        monthRepaymentLl = (LinearLayout) findViewById(R.id.month_repayment_ll);
        monthRepaymentLv = (MyListView) findViewById(R.id.month_repayment_lv);
        repaymentDetailRl = (RelativeLayout) findViewById(R.id.repayment_detail_rl);
    }

    @Override
    protected void initData() {
        // Missing extras default to 0, but "pay_method_id" has no default and must be present,
        // because equals is called on it below.
        payPrice = getIntent().getFloatExtra("pay_price",0);
        totalMonth = getIntent().getIntExtra("pay_months",0);
        monthRate = getIntent().getFloatExtra("month_rate",0);
        payMethodId = getIntent().getStringExtra("pay_method_id");

        paymentPriceTv.setText(payPrice + "");
        // The method shown here must match the branch in countPayment, which tests the same "1"
        // id.
        paymentMethodTv.setText(payMethodId.equals("1")? "等额本息" : "等额本金");
        // Integer division drops partial years: 240 months shows "20年(240期)", while 30 months
        // shows "2年(30期)".
        mortgageYearsTv.setText(totalMonth / 12 + "年" + "(" + totalMonth + "期" +")");
        // 月利率换算为年利率百分比
        float countRate = monthRate * 12 * 100;
        // NumberFormat uses the default locale, so grouping separators may appear; the cap of two
        // fraction digits is what limits the displayed rate, e.g. monthRate 0.005 becomes "6%".
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        String rate = numberFormat.format(countRate) + "%";
        paymentRateTv.setText(rate);

        // Must run after the fields above are read from the Intent, because countPayment uses all
        // four of them.
        countPayment();
    }

    /**
     * Also sets which layout rows are visible, so the method chosen decides what the screen shows.
     * Total repayment and total interest are filled in for both methods at the end.
     */
    private void countPayment() {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        double allSumPayment = 0;
        if (payMethodId.equals("1")) {
            monthRepaymentLl.setVisibility(View.GONE);
            double averageMonthRepayment = 0;
            // 等额本息：每月还款额固定
            averageMonthRepayment = (float) (payPrice * monthRate * Math.pow((1 + (double) monthRate),totalMonth) / (Math.pow((1 + (double) monthRate),totalMonth) - 1));
            // Total repaid is the fixed payment times the month count; in the example above about
            // 103279.7, so about 3279.7 is interest.
            allSumPayment = averageMonthRepayment *  totalMonth;
            // Amounts of at least 10000 switch to the 万 unit, so 12345 displays as "1.23万".
            if (averageMonthRepayment >= 10000) {
                averageMonthRepayment /= 10000;
                averageMonthRepaymentTv.setText(numberFormat.format(averageMonthRepayment) + "万");
            } else {
                averageMonthRepaymentTv.setText(numberFormat.format(averageMonthRepayment) + "元");
            }
            firstMonthRepaymentLl.setVisibility(View.GONE);
            lastMonthRepaymentLl.setVisibility(View.GONE);
        } else {
            // Equal principal has no single monthly figure, so the average row is hidden and the
            // first-month, last-month and detail rows are used instead.
            averageMonthRepaymentLl.setVisibility(View.GONE);
            monthRepaymentLl.setVisibility(View.VISIBLE);
            // 等额本金：每月本金固定，利息按剩余本金计算
            double monthPrincipal = payPrice / totalMonth;
            double[] restInterest = new double[totalMonth];
            for (int i = 0;i < restInterest.length;i++) {
                // Month i (0-based) pays interest on what is still owed after i principal
                // payments; with 60000, 12 months and 0.005 this is 300 in month 1 down to 25 in
                // month 12.
                restInterest[i] = (payPrice - monthPrincipal * i) * monthRate;
            }

            double firstMonthPayment = 0;
            double lastMonthPayment = 0;
            double monthPayment = 0;
            String elementOne = "";
            String elementTwo = "";
            String elementThree = "";
            String elementFour = "";

            List<String> list = new ArrayList<>();
            // Builds one "N月 : amount" line per month and adds up the total repaid; in the example
            // the interest sums to 1950, so the total is 61950.
            for (int i = 0;i < restInterest.length;i++) {
                allSumPayment += monthPrincipal + restInterest[i];
                monthPayment = restInterest[i] + monthPrincipal;
                elementOne = i + 1 + "月" + " : ";
                // monthPayment is scaled down only for display here, so it is recomputed from the
                // array on each pass instead of being carried over.
                if (monthPayment >= 10000) {
                    monthPayment /= 10000;
                    elementTwo = numberFormat.format(monthPayment) + "万";
                } else {
                    elementTwo = numberFormat.format(monthPayment) + "元";
                }
                elementThree = elementOne + elementTwo;
                list.add(elementThree);
                // On the first pass allSumPayment holds only month 1's payment, so it equals the
                // first-month amount (5300 in the example).
                if (i == 0) {
                    firstMonthPayment = allSumPayment;
                } else {
                    // The last-month value is set only when the final index is above 0; with a
                    // single month it stays 0.
                    if (i == restInterest.length - 1) {
                        lastMonthPayment = restInterest[i] + monthPrincipal;
                    }
                }
            }

            // The adapter keeps this list as given, so each row shows one prebuilt month string.
            MonthRepaymentAdapter monthRepaymentAdapter = new MonthRepaymentAdapter(list,this);
            monthRepaymentLv.setAdapter(monthRepaymentAdapter);

            if (firstMonthPayment >= 10000) {
                firstMonthPayment /= 10000;
                elementTwo = numberFormat.format(firstMonthPayment) + "万";
            } else {
                elementTwo = numberFormat.format(firstMonthPayment) + "元";
            }
            firstMonthRepaymentTv.setText(elementTwo);
            if (lastMonthPayment >= 10000) {
                lastMonthPayment /= 10000;
                elementFour = numberFormat.format(lastMonthPayment) + "万";
            } else {
                elementFour = numberFormat.format(lastMonthPayment) + "元";
            }
            lastMonthRepaymentTv.setText(elementFour);
        }

        // Interest is taken from the unscaled totals, before allSumPayment is divided for the 万
        // display below.
        double repayInterest = allSumPayment - payPrice;
        if (allSumPayment >= 10000) {
            allSumPayment /= 10000;
            rePaymentPriceTv.setText(numberFormat.format(allSumPayment)+ "万");
        } else {
            rePaymentPriceTv.setText(numberFormat.format(allSumPayment)+ "元");
        }

        if (repayInterest >= 10000) {
            repayInterest /= 10000;
            paymentInterestTv.setText(numberFormat.format(repayInterest)+ "万");
        } else {
            paymentInterestTv.setText(numberFormat.format(repayInterest)+ "元");
        }

    }

    @Override
    protected void addListeners() {
        repaymentDetailRl.setOnClickListener(showRepaymentDetailListener);
        backBt.setOnClickListener(backListener);
    }

    private View.OnClickListener showRepaymentDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only makes the month list visible; a second tap does not hide it again.
            if(monthRepaymentLv.getVisibility() == View.GONE) {
                monthRepaymentLv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.housing_stock_calculated_result;
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * Feeds the prebuilt month strings to the list, one text row per entry.
     */
    public class MonthRepaymentAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> list;
        private LayoutInflater inflater;

        public MonthRepaymentAdapter(List<String> list, Context context) {
            this.mContext = context;
            inflater = LayoutInflater.from(this.mContext);
            this.list = list;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when there is no recycled view to reuse; passing a null
                // parent means the item root's layout params are not applied.
                convertView = inflater.inflate(R.layout.month_repayment_item,null);
            }
            // The text view is looked up again on every call, because recycled rows carry no
            // cached holder.
            TextView monthRepaymentTv = (TextView) convertView.findViewById(R.id.month_repayment_tv);
            monthRepaymentTv.setText(list.get(position));
            return convertView;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the string, so callers of getItem receive an
            // Integer.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
