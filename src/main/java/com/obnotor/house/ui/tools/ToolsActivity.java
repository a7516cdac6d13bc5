/*
 * Opens a tools menu with two entries: one starts the loan calculator (CalculatedActivity) and the
 * other the buyer's manual list. Each entry starts its screen through startActivityLeft with an
 * Intent built on the application context.
 */
package com.obnotor.house.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obnotor.house.R;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.property.CalculatedActivity;
import com.obnotor.house.widget.Topbar;

public class ToolsActivity extends BaseActivity {
    private LinearLayout houseStockCalculatedLl;
    private LinearLayout buyersManualLl;
    private Button backBt;
    private Context context;
    @Override
    protected void initViews() {
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        // The top bar's back button is hidden here, so this screen offers no in-screen way back.
        backBt.setVisibility(View.GONE);
        topbar.setToolbarCentreText("购房工具");
        houseStockCalculatedLl = (LinearLayout)findViewById(R.id.house_stock_calculated_ll);
        buyersManualLl = (LinearLayout)findViewById(R.id.buyers_manual_ll);
    }

    @Override
    protected void initData() {
        // Stored for building the launch Intents in the click listeners, which run only after this
        // method has set it.
        context = getApplicationContext();
    }

    @Override
    protected void addListeners() {
        houseStockCalculatedLl.setOnClickListener(houseCalculatedListener);
        buyersManualLl.setOnClickListener(buyersManualListener);
    }

    private View.OnClickListener houseCalculatedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts the calculator screen, which sits in the property package rather than this
            // one.
            Intent intent = new Intent(context, CalculatedActivity.class);
            startActivityLeft(intent);
        }
    };

    private View.OnClickListener buyersManualListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, BuyersManualListActivity.class);
            startActivityLeft(intent);
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.tools;
    }
}
