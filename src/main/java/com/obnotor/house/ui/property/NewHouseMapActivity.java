/*
 * Shows houses on a Baidu map in two levels: region markers first, then project markers for a
 * tapped region. initData requests data with an empty id, and every successful reply goes through
 * doSucessSearchPropertyList. That method draws one marker per region or per project and stores
 * "which" (1 for region, 2 for project) and "id" in each marker's extra Bundle. Tapping a region
 * clears the map and requests its projects, tapping a project opens NewPropertyDetailActivity, and
 * zooming out below level 10 while projects are shown reloads the regions. isCircle records which
 * level is on screen, and the keyword search draws its reply through the same method.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseMapListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class NewHouseMapActivity extends BaseActivity {

	private Button back_bt;
	private RelativeLayout search_rl;
	private EditText key_et;
	private TextureMapView map;
	private BaiduMap mBaiduMap;
	private Context context;
	/**
	 *判断是否返回区域数据 
	 */
	private boolean isCircle=true;
	/**
	 * 地图数据对象
	 */
	private HouseMapListResult result;
	/**
	 * 设置地图中心坐标和地图级别用于显示区域覆盖物和项目覆盖物
	 */
	private MapStatus mapStatus;

	@Override
	protected void initViews() {
		back_bt=(Button)findViewById(R.id.back_bt);
		key_et=(EditText)findViewById(R.id.key_et);
		search_rl=(RelativeLayout)findViewById(R.id.search_rl);
		map=(TextureMapView)findViewById(R.id.map);

	}

	@Override
	protected void initData() {
		// The application context is used for the network check, toasts and the detail Intent.
		context=getApplicationContext();
		// mBaiduMap is read by every listener and by doSucessSearchPropertyList, so it has to be
		// set before markers are drawn or listeners are attached.
		mBaiduMap=map.getMap();
		map.setBackgroundColor(Color.WHITE);
		// An empty id asks for the top level, which normally comes back as region data.
		searchPropertyList("");
	}
	/**
	 * 首次获取项目或者区域数据
	 * @param did 
	 * 为空说明是首次进入地图，否则说明是根据状态重新获取
	 */
	private void searchPropertyList(String did) {
		// Without a network nothing is sent and no progress dialog is shown.
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params=new RequestParams();
			JSONObject json=new JSONObject();
			// Example: did "" gives {"offset":"1","pagesize":"1"}, while a region id gives
			// {"offset":"1","pagesize":"1000","did":id}, so up to 1000 projects of that region can
			// come back in one page.
			json.put("offset","1");
			if(StringUtils.isNotEmpty(did)){
				json.put("pagesize","1000");
				json.put("did", did);
			}else {
				json.put("pagesize","1");
			}
			// The JSON text travels as the single form field "data".
			params.put("data", json.toString());
			HttpUtil.post(Protocol.SEARCH_HOUSE_BY_MAP, params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int code, Header[] arg1, byte[] paramArrayOfByte) {
					// The dialog is dismissed before parsing, so it closes on both code branches
					// and when parsing throws.
					progressDialog.dismiss();
					try {
						String content = new String(paramArrayOfByte, "UTF-8");
						org.json.JSONObject responseJson=new org.json.JSONObject(content);
						// The code is compared as a string, and any value other than "200" shows
						// the server's "msg" as a toast and draws nothing.
						if(responseJson.getString("code").equals("200")){
							String data=responseJson.getString("data");
							doSucessSearchPropertyList(data);//对返回成功的数据进行处理
						}else {
							String msg=responseJson.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					}catch(JSONException e2){
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}
				@Override
				public void onFailure(int code, Header[] arg1, byte[] arg2, Throwable arg3) {
					// Failures are only logged and no message reaches the user.
					progressDialog.dismiss();
					System.out.println("code>>"+code+">>error>>"+arg3);
				}

			});
		}

	}

	/**
	 * 对返回成功的数据进行处理
	 * @param data 返回的json数据
	 */
	private void doSucessSearchPropertyList(String data) {
		result=JSON.parseObject(data, HouseMapListResult.class);
		// Region data takes priority: when the region list has any entry, the project list is not
		// drawn at all.
		if(result.getRegion().size()>0){//得到区域数据
			isCircle=true;
			// Each latlng is "latitude,longitude", for example "31.2,121.5", which becomes
			// LatLng(31.2, 121.5); the camera centres on the first region at zoom 10.
			String latlng=result.getRegion().get(0).getLatlng();
			String[] str=latlng.split(",");
			LatLng position=new LatLng(Double.valueOf(str[0]), Double.valueOf(str[1]));
			mapStatus = new MapStatus.Builder().target(position).zoom(10)
					.build();
			mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图
			// The load callback registered here sets the zoom again once the map has loaded.
			mBaiduMap.setOnMapLoadedCallback(mapLoadedCallback);//地图加载回调接口
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
			for(int i=0;i<result.getRegion().size();i++){
				String[] str2=result.getRegion().get(i).getLatlng().split(",");
				LatLng position2=new LatLng(Double.valueOf(str2[0]), Double.valueOf(str2[1]));
				// Each region marker's icon is drawn from a freshly inflated overlay_item view
				// showing the name and count, and an empty value keeps the layout's own text.
				View view=getLayoutInflater().inflate(R.layout.overlay_item, null);
				TextView name_tv=(TextView)view.findViewById(R.id.overlay_name_tv);
				TextView title_tv=(TextView)view.findViewById(R.id.overlay_title_tv);
				if(StringUtils.isNotEmpty(result.getRegion().get(i).getName())){
					name_tv.setText(result.getRegion().get(i).getName());
				}
				if(StringUtils.isNotEmpty(result.getRegion().get(i).getCount())){
					title_tv.setText(result.getRegion().get(i).getCount());
				}
				BitmapDescriptor bitmap=BitmapDescriptorFactory.fromView(view);
				MarkerOptions options = new MarkerOptions()
				.position(position2)  //设置marker的位置
				.icon(bitmap)  //设置marker图标
				.zIndex(12);  //设置marker所在层级
				Marker marker=(Marker)mBaiduMap.addOverlay(options);
				Bundle extraInfo = new Bundle();
				// which=1 tells markerClickListener that this is a region, and the id becomes the
				// did of the next request.
				extraInfo.putInt("which", 1);
				extraInfo.putString("id",result.getRegion().get(i).getId());
				marker.setExtraInfo(extraInfo);
			}
		}else if(result.getList().size()>0){//得到项目数据
			// Project markers use property_overlay_item with the price as the second line, and
			// this branch does not move the camera.
			for(int i=0;i<result.getList().size();i++){
				String[] str2=result.getList().get(i).getLatlng().split(",");
				LatLng position2=new LatLng(Double.valueOf(str2[0]), Double.valueOf(str2[1]));
				View view=getLayoutInflater().inflate(R.layout.property_overlay_item, null);
				TextView name_tv=(TextView)view.findViewById(R.id.overlay_name_tv);
				TextView title_tv=(TextView)view.findViewById(R.id.overlay_title_tv);
				if(StringUtils.isNotEmpty(result.getList().get(i).getName())){
					name_tv.setText(result.getList().get(i).getName());
				}
				if(StringUtils.isNotEmpty(result.getList().get(i).getPrice())){
					title_tv.setText(result.getList().get(i).getPrice());
				}
				BitmapDescriptor bitmap=BitmapDescriptorFactory.fromView(view);
				MarkerOptions options = new MarkerOptions()
				.position(position2)  //设置marker的位置
				.icon(bitmap)  //设置marker图标
				.zIndex(12);  //设置marker所在层级
				Marker marker=(Marker)mBaiduMap.addOverlay(options);
				Bundle extraInfo = new Bundle();
				// which=2 makes a tap open the detail screen with this id.
				extraInfo.putInt("which", 2);
				extraInfo.putString("id",result.getList().get(i).getId());
				marker.setExtraInfo(extraInfo);
			}
		}
	}

	/**
	 * 地图数据加载完成的监听
	 */
	BaiduMap.OnMapLoadedCallback mapLoadedCallback=new BaiduMap.OnMapLoadedCallback() {

		@Override
	public  void onMapLoaded() {
			// The loaded status is only logged.
			MapStatus loadStatus=mBaiduMap.getMapStatus();
			System.out.println(("onMapLoadCallBack>>>"+loadStatus.zoom));
			// Only the zoom is set in this status, so the map returns to level 10 after loading.
			mapStatus = new MapStatus.Builder().zoom(10)
					.build();
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		}
	};
	private View.OnClickListener backClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each lifecycle call is passed on to the TextureMapView after the activity's own
		// handling.
		map.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		map.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		map.onPause();
	}

	@Override
	protected void addListeners() {
		back_bt.setOnClickListener(backClickListener);
		// These two map listeners drive the whole region/project navigation.
		mBaiduMap.setOnMarkerClickListener(markerClickListener);
		mBaiduMap.setOnMapStatusChangeListener(mapStatusChangeListener);
		search_rl.setOnClickListener(searchClickListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.house_map;
	}
	BaiduMap.OnMarkerClickListener markerClickListener=new BaiduMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker arg0) {
			// Every marker drawn here carries this Bundle with "id" and "which".
			String id=arg0.getExtraInfo().getString("id");
			int which=arg0.getExtraInfo().getInt("which");
			System.out.println("which>>"+which);
			System.out.println("id>>"+id);
			// Any value other than 1, including 0 when the key is absent, is treated as a project.
			if(which==1){//判断点击的是区域覆盖物还是项目覆盖物
				//类型为1  说明点击的是区域覆盖物  去请求下一级的数据
				mBaiduMap.clear();
				searchPropertyList(id);//根据区域id请求下一级目录数据
				// With isCircle false, a later zoom below 10 reloads the regions.
				isCircle=false;
			}else {
				//类型为2  说明点击的是项目覆盖物  点击之后进入项目详情界面
				Intent intent=new Intent(context, NewPropertyDetailActivity.class);
				intent.putExtra("property_id", id);
				startActivity(intent);
			}
			// Returning true marks the marker click as handled.
			return true;
		}
	};
	BaiduMap.OnMapStatusChangeListener mapStatusChangeListener=new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
			
		}
		
		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
			System.out.println(">>"+arg0.zoom);
			// Only the end of a change acts. Example: a zoom of 9.5 while projects are shown
			// reloads the regions, while 9.5 with regions shown does nothing. isCircle is set
			// first, so further zoom-outs do not repeat the request.
			if(arg0.zoom<10&&isCircle==false){//缩小到区域级别且当前显示的是项目覆盖物时，重新显示区域覆盖物
				isCircle=true;
				mBaiduMap.clear();
				searchPropertyList("");//重新请求区域数据
			}
		}
		
		@Override
		public void onMapStatusChange(MapStatus arg0) {
			
		}
	};
	/**
	 * 按关键词搜索地图信息
	 */
	private View.OnClickListener searchClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The map is cleared before the network check, so with no network it stays empty.
			mBaiduMap.clear();
			if(CommonUtil.checkNetwork(context)){
				showProgressDialog();
				RequestParams params=new RequestParams();
				JSONObject json=new JSONObject();
				// The raw text of the search box is sent, even when it is empty.
				json.put("keywords",key_et.getText().toString());
				params.put("data", json.toString());
				HttpUtil.post(Protocol.MAP_SEARCH, params, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(int code, Header[] arg1, byte[] paramArrayOfByte) {
						progressDialog.dismiss();
						try {
							String content = new String(paramArrayOfByte, "UTF-8");
							org.json.JSONObject responseJson=new org.json.JSONObject(content);
							if(responseJson.getString("code").equals("200")){
								String data=responseJson.getString("data");
								// Setting isCircle true means a zoom below 10 will not reload
								// regions, whichever kind of marker the reply contains.
								isCircle=true;
								doSucessSearchPropertyList(data);//对返回成功的数据进行处理
							}else {
								String msg=responseJson.getString("msg");
								CommonUtil.sendToast(context, msg);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							System.out.println("e1>>"+e);
						}catch(JSONException e2){
							e2.printStackTrace();
							System.out.println("e2>>"+e2);
						}
					}
					@Override
					public void onFailure(int code, Header[] arg1, byte[] arg2, Throwable arg3) {
						progressDialog.dismiss();
						System.out.println("code>>"+code+">>error>>"+arg3);
					}

				});
			}
		}
	};
}
