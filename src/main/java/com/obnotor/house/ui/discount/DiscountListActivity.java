/*
 * Shows a paged, pull-to-refresh list of discount coupons, optionally filtered by the
 * "property_discount" extra sent as "fid", and opens the detail screen with the tapped row's id.
 * loadDiscountFlag records why a page is fetched: 1 initial load, 2 pull-down, 3 pull-up. cutPage,
 * totalPage and pageSize are shared between searchDiscount, which sends them, and
 * doSucessSearchDiscount, which advances cutPage and, from the server's total count, turns pull-up
 * loading on or off.
 */
package com.obnotor.house.ui.discount;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.DiscountItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.discount.DiscountInfo;
import com.obnotor.house.bean.discount.DiscountListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase.Mode;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase.OnRefreshListener2;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class DiscountListActivity extends BaseActivity{
	private Context context;
	
	private Button backBt;
	
	private PullToRefreshListView discountListLv;
	private DiscountItemAdapter adapter;
	private List<DiscountInfo> list;
	private View noDataView;
	
	/**
	 * 1 initial load (dialog shown, paging reset), 2 pull-down (list replaced), 3 pull-up (page
	 * appended).
	 */
	private int loadDiscountFlag;
	/**
	 * Page number sent as "offset", starting at 1 and incremented after each non-empty page.
	 */
	private int cutPage;
	private int totalPage;
	/**
	 * Rows per page, always reset to 10 and sent as a string under "pagesize".
	 */
	private int pageSize;
	
	private String propertyDiscount;
	
	private OnRefreshListener2<ListView> loadDiscountListener=new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Paging is reset to page 1 before the request, so the response replaces the rows.
			loadDiscountFlag=2;
			initDefaultData();
			searchDiscount();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// cutPage already points at the page after the last one loaded, so no reset is needed.
			loadDiscountFlag=3;
			searchDiscount();
		}
	};
	
	
	private OnClickListener backListener=new OnClickListener() {
		public void onClick(View v) {
			back();
		}
	};
	
	private OnItemClickListener discountListener=new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			// position is shifted by one for the pull-to-refresh header
			DiscountInfo item=list.get(position-1);
			Intent intent = new Intent(context,DiscountDetailActivity.class);
			intent.putExtra("discount_id", item.getId());
			startActivityLeft(intent);  
		}
	};
	
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.discount_list;
	}
	
	@Override
	protected void initViews() {
		Topbar topbar=new Topbar(this.findViewById(R.id.house_topbar));
		backBt=topbar.getLeftBt();
		topbar.setToolbarCentreText("优惠券");
		discountListLv=(PullToRefreshListView)this.findViewById(R.id.discount_list_lv);
		noDataView=this.findViewById(R.id.no_data_view);
	}
	
	private void initDefaultData(){
		cutPage=1;
		totalPage=0;
		pageSize=10;
	}
	
	@Override
	protected void initData() {
		context=getApplicationContext();
		initDefaultData();
		propertyDiscount=getIntent().getStringExtra("property_discount");
		list=new ArrayList<DiscountInfo>();
		adapter=new DiscountItemAdapter(list,context);
		discountListLv.setAdapter(adapter);
		// Flag 1 makes searchDiscount show the progress dialog and reset paging itself.
		loadDiscountFlag=1;
		searchDiscount();
	}
	
	private void doFailedSearchDiscount(String msg){
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
		
		discountListLv.onRefreshComplete();
		
		discountListLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}
	
	private void doSucessSearchDiscount(String content){
		DiscountListResult result=JSON.parseObject(content, DiscountListResult.class);
		if(result.getList()!=null&&result.getList().size()>0){
			discountListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Flags 1 and 2 replace the rows; flag 3 appends them.
			switch (loadDiscountFlag) {
			case 1:
				list.clear();
				list.addAll(result.getList());
				break;
			case 2:
				list.clear();
				list.addAll(result.getList());
				break;
			case 3:
				list.addAll(result.getList());
				break;

			default:
				break;
			}
			adapter.notifyDataSetChanged();
			discountListLv.onRefreshComplete();
			
			int totalCount = result.getCount();
			cutPage++;
			// Ceiling division: count 25 with pageSize 10 gives 25 / 10 + 1 = 3 pages. After page
			// 1 cutPage is 2, not above 3, so Mode.BOTH keeps pull-up; after page 3 cutPage is 4,
			// so only pull-down remains.
			totalPage = totalCount % pageSize == 0 ? totalCount / pageSize
					: totalCount / pageSize + 1;
			if (cutPage > totalPage) {
				discountListLv.setMode(Mode.PULL_FROM_START);
			} else {
				discountListLv.setMode(Mode.BOTH);
			}
		}else{
			// A null or empty page hides the list and shows the no-data view.
			discountListLv.onRefreshComplete();
			discountListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	
	private void searchDiscount(){
		if(CommonUtil.checkNetwork(context)){
			// Only the initial load shows the dialog; pull-down resets paging in its listener
			// instead.
			if(loadDiscountFlag==1){
				showProgressDialog();
				initDefaultData();
			}
			RequestParams params=new RequestParams();
			JSONObject paramsJo=new JSONObject();
			paramsJo.put("pagesize", pageSize+"");
			// The page number, not a row offset: the second request sends 2.
			paramsJo.put("offset", cutPage);
			if(StringUtils.isNotEmpty(propertyDiscount)){
				paramsJo.put("fid", propertyDiscount);
			}
			params.put("data", paramsJo.toString());
			HttpUtil.post(Protocol.DISCOUNT_LIST, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, byte[] datas) {
					progressDialog.dismiss();
					try {
						String resultStr=new String(datas,"UTF-8");
						org.json.JSONObject jo=new org.json.JSONObject(resultStr);
						if(jo.getString("code").equals("200")){
							String data=jo.getString("data");
							doSucessSearchDiscount(data);
						}else{
							String msg=jo.getString("msg");
							CommonUtil.sendToast(context, msg);
							discountListLv.onRefreshComplete();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
						discountListLv.onRefreshComplete();
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
						discountListLv.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(int code, Header[] headers,
						byte[] datas, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>"+code+">>error>>"+error);
					discountListLv.onRefreshComplete();
				}
			});
		}else{
			// Without network nothing is sent; only the refresh animation is ended.
			discountListLv.onRefreshComplete();
		}
	}
	
	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		discountListLv.setOnItemClickListener(discountListener);
		discountListLv.setOnRefreshListener(loadDiscountListener);
	}
}
