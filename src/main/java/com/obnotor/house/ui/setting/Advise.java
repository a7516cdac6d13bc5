/*
 * Builds the advice screen. initViews binds the top bar, hides its right button and right title,
 * and looks up the advice, phone and email inputs and the submit button. addListeners attaches a
 * listener only to the back button, which finishes the activity.
 */
package com.obnotor.house.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

public class Advise extends BaseActivity {


    private Button backBt;
    private Button setBt;

    private EditText advise;
    private EditText telphone;
    private EditText email;
    private Button commint;

    private View.OnClickListener back = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closes with finish rather than the inherited back().
            finish();
        }
    };

    private View.OnClickListener Commint = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


        }
    };

    @Override
    protected void initViews() {
        // initViews, initData and addListeners each call the BaseActivity version first, so the
        // inherited setup still runs before this screen's own.
        super.initViews();
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        topbar.setToolbarCentreText(getResources().getString(R.string.advise));
        setBt = topbar.getRightBt();
        setBt.setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.topbar_right_title_tv);
        tv.setVisibility(View.GONE);

        advise = (EditText) findViewById(R.id.ed_advise);
        telphone = (EditText) findViewById(R.id.ed_telphone);
        email = (EditText) findViewById(R.id.ed_email);
        commint = (Button) findViewById(R.id.bt_commint);
    }

    @Override
    protected void initData() {

        super.initData();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        backBt.setOnClickListener(back);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.setup_advise;
    }
}
