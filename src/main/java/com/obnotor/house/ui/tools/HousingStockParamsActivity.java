/*
 * Shows a list of HouseBean options passed in through the Intent, with a title taken from the same
 * Intent. Tapping an entry returns that bean to the caller under "housing_stock_params" with
 * result code 1, then closes the screen. Leaving with the back button sets no result.
 */
package com.obnotor.house.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obnotor.house.R;
import com.obnotor.house.adapter.HouseCommonAdapter;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.util.List;

public class HousingStockParamsActivity extends BaseActivity {
    private Topbar topbar;
    private Button backBt;
    private ListView listLv;
    private Context context;
    private List<HouseBean> list;

    @Override
    protected void initViews() {
        topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        listLv = (ListView)findViewById(R.id.params_lv);
    }

    @Override
    protected void initData() {
        // The application context is used only to build the adapter.
        context = getApplicationContext();
        String housingStockParamsName = getIntent().getStringExtra("housing_stock_params_name");
        topbar.setToolbarCentreText(housingStockParamsName);
        // The list must have been put into the Intent as a Parcelable ArrayList under this key;
        // the same list object backs both the adapter and the click lookup below.
        list = getIntent().getParcelableArrayListExtra("housing_stock_params_list");
        HouseCommonAdapter houseCommonAdapter = new HouseCommonAdapter(list,context);
        listLv.setAdapter(houseCommonAdapter);
    }

    @Override
    protected void addListeners() {
        backBt.setOnClickListener(backListener);
        listLv.setOnItemClickListener(housStockParamsListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            back();
        }
    };

    private AdapterView.OnItemClickListener housStockParamsListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same list the adapter shows, so the chosen row and the
            // returned bean stay in step.
            HouseBean houseBean = list.get(position);
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("housing_stock_params",houseBean);
            data.putExtras(bundle);
            // The caller has to check for result code 1 to tell a selection apart from a plain
            // back press.
            setResult(1, data);
            back();
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.housing_stock_param;
    }
}
