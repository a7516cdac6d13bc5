/*
 * Shows one sale or rental listing, chosen by the intent's search_house_flag and old_house_id
 * extras, on a long scrolling page filled from a single detail request. initViews binds the
 * widgets, and initData reads the extras, appends the id to a comma-separated browsing history in
 * shared preferences, and starts the detail and history requests; addListeners wires the clicks.
 * doSucessLoad parses the detail response into detail_info and then sets texts, hides empty
 * sections, and starts the photo pager, the tax figures, the loan web page and, when flagged, the
 * weifang request. Many click handlers read detail_info, and several only check it for null.
 * Collect, callback and share actions post a JSON object under a "data" key and update
 * collectStatu and shareID from the replies.
 */
package com.obnotor.house.ui.oldhouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.AppConfig;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.OldHouseSeeHouseAdapter;
import com.obnotor.house.adapter.WeiFangAdapter;
import com.obnotor.house.adapter.XiaoQuRentHouseAdapter;
import com.obnotor.house.adapter.XiaoQuSameHouseAdapter;
import com.obnotor.house.adapter.XiaoQuSecondHouseAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.WeiFangBean;
import com.obnotor.house.bean.oldhouse.OldHouseDetail;
import com.obnotor.house.bean.oldhouse.OldHouseListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.dialog.MicroErWeiMaDialog;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.property.CalculatedActivity;
import com.obnotor.house.ui.publish.SeeImageActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.CircleImageView;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.IconPageIndicator;
import com.obnotor.house.widget.IconPagerAdapter;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.SetPermission;
import com.obnotor.house.widget.listener.YuLanListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 二手房详情
 * 
 */
public class OldHouseDetailActivity extends BaseActivity {

	private TextView top_title;
	private LinearLayout zxc_layout,qc_layout, container, fangxing_ll, range_ll, type_ll, open_ll, chanquan_ll, left_layout;
	private RelativeLayout call_phone,huidian_layout, region_layout,address_rl ,collect_bt , more_xiaoqu_rent,more_xiaoqu_second,more_xiaoqu_same ,recent_browse, share,
			price_ll ,weifang_layout,dianpu_layout,mine_weifang;
	private Button topbar_left_bt;
	private View introduce_view,collect_view,huidian_view,mine_weifang_view,weifang_view;
	private CircleImageView broer_head;
	private IconPageIndicator circlePageIndicator;
	private ViewPager welcomePicVp;
	/**
	 * Parsed detail response, null until doSucessLoad runs. The click handlers that start with a
	 * null check do nothing before the response arrives.
	 */
	private OldHouseDetail detail_info;
	/**
	 * isTip tells the description toggle which state comes next: true means the next click
	 * expands. isMine comes from the intent and shows the weifang entry while hiding left_layout.
	 */
	private boolean isTip, isMine;
	/**
	 * Filled by loadWeiFang's response; weifangClickListener opens its dialog only once this and
	 * its list are non-null.
	 */
	private WeiFangBean weifang_info;
	private DownloadImageView map_iv;
	private ImageView show_other_introduce_tv_iv, to_xiaoqu_img,collect_iv,show_other_information,erweima,micro_call;
	private LinearLayout introduce_layout, other_loupan_information,rent_message, second_message,cankao_layout,fangdai_cankao,property_groupby_rl,property_xiaoqu_second,property_xiaoqu_rent,property_xiaoqu_same,property_xiaoqu_see,broker_layout;
	private TextView property_name_tv, zujin, area, huxing, floorsceng, property_price_tv, type_tv, xingshi_tv,type_tv2, jiegou_tv, year_tv,year_tv2,broker_name,broker_declaration;
	private TextView chanquan_tv,chanquan_tv2, map_address, floors_name,region_name,zhuangxiu_tv,zhuangxiu_tv2, all_price,cenggao_tv,cenggao_tv2,chanzheng_tv,toward_tv,toward_tv2, lcjg_tv,qc_tv,zxcw_tv,userarea_tv,userarea_tv2,
			zongji,qishui,qishui_shuoming;
	private TextView introduce_tv,bus_txt,school_txt,markt_txt,food_txt,hospital_txt,second_num,rent_num,same_num;
	private Context context;
	private MyListView see_list,second_list,rent_list,same_list;
	/**
	 * True when the listing is in the user's favourites. It picks the add or cancel endpoint on
	 * the collect button and flips after each successful collect reply.
	 */
	private boolean collectStatu;
	private AppContext myContext;
	private WebView cankao_web;
	private ScrollView scrollView;
	private LinearLayout map_layout;
	/**
	 * One slot per listing photo, filled asynchronously by the image loader, and handed to
	 * SeeImageActivity through the application context.
	 */
	private List<Bitmap> bitmap_list;
	/**
	 * Result of the history request; see_list's item clicks index into its list, so it must match
	 * the adapter set from it.
	 */
	private OldHouseListResult result;
	/**
	 * id is the listing shown here. ids is the stored history string after appending id, for
	 * example "12,34,56".
	 */
	private String id, ids;
	/**
	 * 2 selects the rental layout in initData. The network requests use the sale endpoints only
	 * when this is 1, and anything else falls through to the rental ones.
	 */
	private int Type;
	private ImageLoader imageLoader = ImageLoader.getInstance();// 原始图片加载器
	/**
	 * Whether the extra-information block is expanded; toggled by show_other_information.
	 */
	private boolean isShow = false;
	/**
	 * Index of the weifang entry picked in the share dialog, or -1 while none has been picked. It
	 * is a field, so a pick survives closing and reopening the dialog.
	 */
	private int which = -1;
	private boolean isAgent = false;// 是否是经纪人
	private SetPermission setPermission;
	/**
	 * Server id of the current share, returned by the start report and sent back with the result
	 * report.
	 */
	private String shareID;

	/**
	 * Pixel gaps used by autoTextView: itemMargins to the right of each tag, lineMargins above
	 * every row after the first.
	 */
	final int itemMargins = 15,lineMargins = 15;

	@Override
	protected void initViews() {
		to_xiaoqu_img = (ImageView) findViewById( R.id.to_xiaoqu_img);
		weifang_view = findViewById( R.id.weifang_view);
		weifang_layout = (RelativeLayout) findViewById( R.id.weifang_layout);
		region_layout = (RelativeLayout) findViewById( R.id.region_layout);
		recent_browse = (RelativeLayout) findViewById( R.id.recent_browse);
		more_xiaoqu_same = (RelativeLayout) findViewById( R.id.more_xiaoqu_same);
		more_xiaoqu_rent = (RelativeLayout) findViewById( R.id.more_xiaoqu_rent);
		more_xiaoqu_second = (RelativeLayout) findViewById( R.id.more_xiaoqu_second);
		address_rl = (RelativeLayout) findViewById( R.id.address_rl);
		property_xiaoqu_see = (LinearLayout) findViewById( R.id.property_xiaoqu_see);
		see_list  = (MyListView) findViewById( R.id.see_list);
		same_list= (MyListView) findViewById( R.id.same_list);
		property_xiaoqu_same = (LinearLayout) findViewById( R.id.property_xiaoqu_same);
		same_num= (TextView) findViewById( R.id.same_num);
		rent_num= (TextView) findViewById( R.id.rent_num);
		property_xiaoqu_rent = (LinearLayout) findViewById( R.id.property_xiaoqu_rent);
		rent_list = (MyListView) findViewById( R.id.rent_list);
		second_num= (TextView) findViewById( R.id.second_num);
		property_xiaoqu_second = (LinearLayout) findViewById( R.id.property_xiaoqu_second);
		second_list = (MyListView) findViewById( R.id.second_list);
		collect_iv= (ImageView) findViewById( R.id.collect_iv);
		collect_bt= (RelativeLayout) findViewById( R.id.collect_bt);
		zxc_layout= (LinearLayout) findViewById( R.id.zxc_layout);
		qc_layout= (LinearLayout) findViewById( R.id.qc_layout);
		map_layout= (LinearLayout) findViewById( R.id.map_layout);
		rent_message = (LinearLayout) findViewById( R.id.rent_message);
		second_message = (LinearLayout) findViewById( R.id.second_message);
		cenggao_tv2= (TextView) findViewById( R.id.cenggao_tv2);
		year_tv2= (TextView) findViewById( R.id.year_tv2);
		chanquan_tv2= (TextView) findViewById( R.id.chanquan_tv2);
		toward_tv2= (TextView) findViewById( R.id.toward_tv2);
		zhuangxiu_tv2= (TextView) findViewById( R.id.zhuangxiu_tv2);
		userarea_tv2= (TextView) findViewById( R.id.userarea_tv2);
		type_tv2= (TextView) findViewById( R.id.type_tv2);
		property_groupby_rl = (LinearLayout) findViewById( R.id.property_groupby_rl);
		zongji = (TextView) findViewById( R.id.zongji);
		qishui = (TextView) findViewById( R.id.qishui);
		qishui_shuoming = (TextView) findViewById( R.id.qishui_shuoming);
		qc_tv = (TextView) findViewById( R.id.qc_tv);
		zxcw_tv = (TextView) findViewById( R.id.zxcw_tv);
		lcjg_tv = (TextView) findViewById( R.id.lcjg_tv);
		userarea_tv = (TextView) findViewById( R.id.userarea_tv);
		cenggao_tv = (TextView) findViewById( R.id.cenggao_tv);
		chanzheng_tv = (TextView) findViewById( R.id.chanzheng_tv);
		toward_tv = (TextView) findViewById( R.id.toward_tv);
		welcomePicVp = (ViewPager) findViewById( R.id.welcome_pic_vp);
		circlePageIndicator = (IconPageIndicator) findViewById(  R.id.circle_indicator);
		topbar_left_bt = (Button) findViewById( R.id.topbar_left_bt);
		property_name_tv = (TextView) findViewById( R.id.property_name_tv);
		zujin = (TextView) findViewById( R.id.zujin);
		area = (TextView) findViewById( R.id.area);
		huxing = (TextView) findViewById( R.id.huxing);
		property_price_tv = (TextView) findViewById( R.id.property_price_tv);
		floorsceng = (TextView) findViewById( R.id.floorsceng);
		type_tv = (TextView) findViewById( R.id.type_tv);
		xingshi_tv = (TextView) findViewById( R.id.xingshi_tv);
		jiegou_tv = (TextView) findViewById( R.id.jiegou_tv);
		year_tv = (TextView) findViewById( R.id.year_tv);
		chanquan_tv = (TextView) findViewById( R.id.chanquan_tv);
		container = (LinearLayout) findViewById( R.id.container);
		floors_name = (TextView) findViewById( R.id.floors_name);
		region_name = (TextView) findViewById( R.id.region_name);
		introduce_tv = (TextView) findViewById( R.id.introduce_tv);
		show_other_introduce_tv_iv = (ImageView) findViewById( R.id.show_other_introduce_tv_iv);
		introduce_layout = (LinearLayout) findViewById( R.id.introduce_layout);
		introduce_view = findViewById( R.id.introduce_view);
		map_address = (TextView) findViewById( R.id.map_address);
		map_iv = (DownloadImageView) findViewById( R.id.map_iv);
		school_txt = (TextView) findViewById( R.id.school_txt);
		bus_txt = (TextView) findViewById( R.id.bus_txt);
		markt_txt = (TextView) findViewById( R.id.markt_txt);
		food_txt = (TextView) findViewById( R.id.food_txt);
		hospital_txt= (TextView) findViewById( R.id.hospital_txt);
		price_ll= (RelativeLayout)  findViewById(R.id.price_ll);
		all_price= (TextView)  findViewById(R.id.all_price);
		share= (RelativeLayout)  findViewById(R.id.share);
		top_title= (TextView)  findViewById(R.id.top_title);
		fangxing_ll= (LinearLayout)  findViewById(R.id.fangxing_ll);
		range_ll= (LinearLayout)  findViewById(R.id.range_ll);
		type_ll= (LinearLayout)  findViewById(R.id.type_ll);
		open_ll= (LinearLayout)  findViewById(R.id.open_ll);
		chanquan_ll= (LinearLayout)  findViewById(R.id.chanquan_ll);
		show_other_information= (ImageView) findViewById( R.id.show_other_information);
		other_loupan_information= (LinearLayout) findViewById( R.id.other_loupan_information);
		zhuangxiu_tv= (TextView) findViewById( R.id.zhuangxiu_tv);
		call_phone = (RelativeLayout)findViewById( R.id.call_phone);
		huidian_layout = (RelativeLayout)findViewById(R.id.huidian_layout);
		cankao_web = (WebView)findViewById(R.id.cankao_web);
		fangdai_cankao = (LinearLayout)findViewById(R.id.fangdai_cankao);
		cankao_layout = (LinearLayout)findViewById(R.id.cankao_layout);
		scrollView= (ScrollView) findViewById(R.id.scrollView);
		mine_weifang= (RelativeLayout) findViewById(R.id.mine_weifang);
		mine_weifang_view= findViewById(R.id.mine_weifang_view);
		collect_view = findViewById(R.id.collect_view);
		left_layout= (LinearLayout) findViewById(R.id.left_layout);
		dianpu_layout= (RelativeLayout) findViewById(R.id.dianpu_layout);
		broker_layout= (LinearLayout) findViewById(R.id.broker_layout);
		huidian_view= findViewById(R.id.huidian_view);
		erweima= (ImageView) findViewById(R.id.erweima);
		micro_call = (ImageView) findViewById(R.id.micro_call);
		broer_head= (CircleImageView) findViewById(R.id.broer_head);
		broker_name = (TextView) findViewById(R.id.broker_name);
		broker_declaration = (TextView) findViewById(R.id.broker_declaration);
	}

	@Override
	protected void initData() {
		this.context = this.getApplicationContext();
		myContext = (AppContext) this.getApplication();
		setPermission = new SetPermission(this, context);
		// A missing extra defaults to 1, the sale listing.
		Type = getIntent().getIntExtra("search_house_flag", 1);
		isMine = getIntent().getBooleanExtra("isMine", false);
		isAgent = getIntent().getBooleanExtra("isAgent", false);
		// For the owner's own listing the weifang entry is shown and left_layout hidden;
		// doSucessLoad hides the entry again when isAgent is set.
		if(isMine){
			mine_weifang.setVisibility(View.VISIBLE);
			mine_weifang_view.setVisibility(View.VISIBLE);
			left_layout.setVisibility(View.GONE);
		}else{
			mine_weifang.setVisibility(View.GONE);
			mine_weifang_view.setVisibility(View.GONE);
		}
		// Created before loadDetail so the photo loop in doSucessLoad can append slots to it.
		bitmap_list = new ArrayList<Bitmap>();
		id = getIntent().getStringExtra("old_house_id");
		// Rentals keep their history under "rentals_detail_id" and sales under "old_house_id", so
		// the two histories never mix.
		if (Type == 2) {
			price_ll.setVisibility(View.GONE);
			all_price.setText("租金");
			top_title.setText("租房详情");
			rent_message.setVisibility(View.VISIBLE);
			second_message.setVisibility(View.GONE);
			// Each visit appends id even if it is already present, so a repeated visit leaves a
			// duplicate; stored "12,34" and id 56 becomes "12,34,56".
			ids = SharedPreferencesUtil.getSetting(context, "rentals_detail_id");
			if (StringUtils.isNotEmpty(ids)){
				ids = ids + "," + id;
			}else{
				ids = id;
			}
			SharedPreferencesUtil.setSetting(context, "rentals_detail_id", ids);
		} else {
			price_ll.setVisibility(View.VISIBLE);
			all_price.setText("总价");
			top_title.setText("二手房详情");
			rent_message.setVisibility(View.GONE);
			second_message.setVisibility(View.VISIBLE);
			// Same history step as the rental branch, kept under the sale key.
			ids = SharedPreferencesUtil.getSetting(context, "old_house_id");
			if (StringUtils.isNotEmpty(ids)){
				ids = ids  + "," + id;
			}
			else
				ids = id;
			SharedPreferencesUtil.setSetting(context, "old_house_id", ids);
		}
		// The detail request and the history request run concurrently, and their responses can
		// arrive in either order.
		loadDetail();
		// ids already includes the current id, so the history request asks for this listing too.
		if (StringUtils.isNotEmpty(ids)) {
			loadHistory();
		} else {
			property_xiaoqu_see.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the comma-separated ids to the sale or rental list-by-ids method and shows the result
	 * in see_list. Nothing is sent without a network connection.
	 */
	private void loadHistory() {
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			object.put("id",ids);
			params.put("data", object.toString());
			String url = "";
			// The sale method is used only when Type is 1; the method names here are literal
			// strings, not Protocol constants.
			if (Type == 1) {
				url = "sell.getListByIds";
			} else {
				url = "rent.getListByIds";
			}
			// Each request in this class follows the same reply shape: the body is UTF-8 JSON with
			// "code", and "200" means "data" holds the payload while other codes carry a "msg"
			// shown as a toast.
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] arg1,
						byte[] response) {
					String str;
					try {
						str = new String(response, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(str);
						// The code is compared as a string, so a numeric 200 in the JSON still
						// matches through getString.
						if (jsonObject.getString("code").equals("200")) {
							String data = jsonObject.getString("data");
							doSucessLoadHistory(data);
						} else {
							String msg = jsonObject.getString("msg");
									CommonUtil.sendToast(context, msg);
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
				public void onFailure(int statusCode, Header[] arg1,
						byte[] response, Throwable error) {
					System.out.println("code>>" + statusCode + ">>error>>"
							+ error);
				}
			});
		}
	}

	private void doSucessLoadHistory(String data) {
		// result is kept so see_list's click handler can look up the id at the clicked position.
		result = JSON.parseObject(data, OldHouseListResult.class);
		// A null list leaves see_list without an adapter, so the section stays empty rather than
		// being hidden.
		if (result.getList() != null) {
			OldHouseSeeHouseAdapter adapter = new OldHouseSeeHouseAdapter(result.getList(), context);
			see_list.setAdapter(adapter);
		}
	}

	/**
	 * Fetches the weifang entries for this listing and type into weifang_info; doSucessLoad calls
	 * it only when ispic is "1".
	 */
	private void loadWeiFang() {
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			object.put("houseid", id);
			// Type is sent as a number, unlike the string ids in the other payloads.
			object.put("type", Type);
			params.put("data", object.toString());
			HttpUtil.post(Protocol.WEIFANG_GET, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] arg1,
						byte[] response) {
					String str;
					try {
						str = new String(response, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(str);
						if (jsonObject.getString("code").equals("200")) {
							String data = jsonObject.getString("data");
							// Only stores the bean; the weifang dialog reads it later when the
							// user taps an entry.
							weifang_info = JSON.parseObject(data,WeiFangBean.class);
						} else {
							String msg = jsonObject.getString("msg");
									CommonUtil.sendToast(context, msg);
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
				public void onFailure(int statusCode, Header[] arg1,
						byte[] response, Throwable error) {
					System.out.println("code>>" + statusCode + ">>error>>"
							+ error);
				}
			});
		}
	}

	/**
	 * Posts the user id and listing id to the sale or rental detail endpoint and passes the "data"
	 * payload to doSucessLoad. The progress dialog is shown only when a request is actually sent.
	 */
	private void loadDetail() {
		if (CommonUtil.checkNetwork(context)) {
			// Both callbacks below dismiss this dialog, so it closes on success, on an error code
			// and on a transport failure.
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			// The user id is sent so the reply's isfav reflects this user's favourites; it is read
			// from preferences and may be empty.
			object.put("uid", SharedPreferencesUtil.getSetting(context,"user_id"));
			object.put("id", id);
			params.put("data", object.toString());
			String url;
			if (Type == 1) {
				url = Protocol.OLD_HOUSE_DETAIL;
			} else {
				url = Protocol.RENTALS_DETAIL;
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] arg1,
						byte[] response) {
					// Dismissed before parsing so a JSON error still closes the dialog.
					progressDialog.dismiss();
					String str;
					try {
						str = new String(response, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(str);
						if (jsonObject.getString("code").equals("200")) {
							String data = jsonObject.getString("data");
							doSucessLoad(data);
						} else {
							String msg = jsonObject.getString("msg");
									CommonUtil.sendToast(context, msg);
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
				public void onFailure(int statusCode, Header[] arg1,
						byte[] response, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>"
							+ error);
				}
			});
		}
	}

	/**
	 * Shows msg as a toast and closes the progress dialog.
	 */
	private void doFailedLoad(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	private void doSucessLoad(String data) {
		// Fills every section from the parsed detail. Text fields are set only when the value is
		// non-empty, so empty values keep the layout's default text. Several sections are hidden
		// instead when their values are missing or "不详".
		detail_info = JSON.parseObject(data, OldHouseDetail.class);
		if(detail_info.getPicInfo() != null){
			// Every picture is loaded in the background into its slot, in list order, so
			// bitmap_list indexes match the pager positions used when opening SeeImageActivity. A
			// failed or unfinished load leaves null at that position.
			for (int i = 0; i < detail_info.getPicInfo().size(); i++) {
				final int index = i;
				bitmap_list.add(null);
				imageLoader.loadImage(detail_info.getPicInfo().get(i).getUrl(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								bitmap_list.set(index, loadedImage);
							}
						});
			}
			// The adapter is set only when picInfo is present, and getCount reads picInfo
			// directly. The share handlers index picInfo.get(0): a listing without photos comes
			// with one picture whose url is empty.
			welcomePicVp.setAdapter(new AdPagerAdapter());
			circlePageIndicator.setViewPager(welcomePicVp);
		}
		
		// ispic "1" hides the callback entry and fetches weifang data; any other value, or none,
		// hides the weifang entry instead.
		if(StringUtils.isNotEmpty(detail_info.getIspic())){
			if (detail_info.getIspic().equals("1")) {
					huidian_layout.setVisibility(View.GONE);
					weifang_view.setVisibility(View.GONE);
					loadWeiFang();
			} else {
					weifang_layout.setVisibility(View.GONE);
					weifang_view.setVisibility(View.GONE);			
			}
		}else{
			weifang_layout.setVisibility(View.GONE);
			weifang_view.setVisibility(View.GONE);
		}
		
		
		
		if (StringUtils.isNotEmpty(detail_info.getTitle()))
			property_name_tv.setText(detail_info.getTitle());
		if (StringUtils.isNotEmpty(detail_info.getFloorsName()))
			floors_name.setText(detail_info.getFloorsName());
		// Floor id "0" hides the arrow to the community page, matching region_layout's click
		// handler, which also ignores "0".
		if (detail_info.getFloorId().equals("0"))
			to_xiaoqu_img.setVisibility(View.GONE);
		if (StringUtils.isNotEmpty(detail_info.getRegionName()))
			region_name.setText("[ " +detail_info.getRegionName() + " ]");
		// zujin shows the total price for both types; for rentals the label above it was changed
		// to 租金 in initData.
		if (StringUtils.isNotEmpty(detail_info.getTotalPrice()))
			zujin.setText(detail_info.getTotalPrice());
		// The loan reference page exists only for sales with a known total price; otherwise its
		// block is hidden.
		if (Type == 1) {
			if (StringUtils.isNotEmpty(detail_info.getTotalPrice())) {
				// The calculator base address can be overridden by the house.jsq.url system
				// property, and the total price is appended unencoded as the total query
				// parameter.
				String url = System.getProperty("house.jsq.url", "http://calc.example/app/") + "?method=tool.jsq&city=007&total="+detail_info.getTotalPrice();
				// JavaScript and DOM storage are turned on for the calculator page before it
				// loads.
				cankao_web.getSettings().setJavaScriptEnabled(true);
				cankao_web.getSettings().setDomStorageEnabled(true);
				cankao_web.loadUrl(url);
				// Setting a WebViewClient keeps link navigation inside cankao_web instead of
				// handing it to an outside browser.
				WebViewClient viewClient = new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url,Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}
				};
				cankao_web.setWebViewClient(viewClient);
			}else{
				cankao_layout.setVisibility(View.GONE);
			}
		}else{
			cankao_layout.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(detail_info.getArea()))
			area.setText(detail_info.getArea());
		if (StringUtils.isNotEmpty(detail_info.getShitingwei())) {
			huxing.setText(detail_info.getShitingwei());
		}
		if (StringUtils.isNotEmpty(detail_info.getStoreynum()))
			floorsceng.setText(detail_info.getStoreynum());
		if (StringUtils.isNotEmpty(detail_info.getDecoration())){
			zhuangxiu_tv.setText(detail_info.getDecoration());
			zhuangxiu_tv2.setText(detail_info.getDecoration());
		}
		if (StringUtils.isNotEmpty(detail_info.getToward())){
			toward_tv.setText(detail_info.getToward());
			toward_tv2.setText(detail_info.getToward());
		}
		if (StringUtils.isNotEmpty(detail_info.getHousepapersDate()))
			chanzheng_tv.setText(detail_info.getHousepapersDate());
		// The floor height is shown twice, plainly in cenggao_tv and bracketed in cenggao_tv2,
		// which is made visible only here.
		if (StringUtils.isNotEmpty(detail_info.getCenggao())){
			cenggao_tv.setText(detail_info.getCenggao());
			cenggao_tv2.setVisibility(View.VISIBLE);
			cenggao_tv2.setText("( "+detail_info.getCenggao()+" )");
		}
		// The usable-area rate is appended in brackets when present, e.g. "80㎡  (85%)".
		if (StringUtils.isNotEmpty(detail_info.getUseAera())){
			if(StringUtils.isNotEmpty(detail_info.getDefagnlv())){
				userarea_tv.setText(detail_info.getUseAera() +"  ("+ detail_info.getDefagnlv()+")");	
				userarea_tv2.setText(detail_info.getUseAera() +"  ("+ detail_info.getDefagnlv()+")");
			}else{
				userarea_tv.setText(detail_info.getUseAera());	
				userarea_tv2.setText(detail_info.getUseAera());
			}
		}
		if (StringUtils.isNotEmpty(detail_info.getFloorStructure()))
			lcjg_tv.setText(detail_info.getFloorStructure());
		// The garage row needs both area and price; if either is missing the row is hidden. When
		// both are "--" it is hidden too.
		if (StringUtils.isNotEmpty(detail_info.getGarageaera()) && StringUtils.isNotEmpty(detail_info.getGaragemoney())) {
			if (detail_info.getGarageaera().equals("--") && detail_info.getGaragemoney().equals("--")) {
				zxcw_tv.setVisibility(View.GONE);
				zxc_layout.setVisibility(View.GONE);
			}
			// With isfree_g "1" the text gets a 赠送 suffix, e.g. "20㎡  5万  ( 赠送 )". Without an
			// isfree_g value the row keeps its layout text.
			if (StringUtils.isNotEmpty(detail_info.getIsfree_g())) {
				if (detail_info.getIsfree_g().equals("1")) {
					zxcw_tv.setText(detail_info.getGarageaera()+ "㎡" + "  "+ detail_info.getGaragemoney()+ "万"+ "  ( 赠送 )");
					} else {
						zxcw_tv.setText(detail_info.getGarageaera() + "㎡" + "  "+ detail_info.getGaragemoney() + "万");
					}
				}
			} else {
				zxcw_tv.setVisibility(View.GONE);
				zxc_layout.setVisibility(View.GONE);
			}
		// Same rules as the garage row, applied to the parking fields and qc_layout.
		if (StringUtils.isNotEmpty(detail_info.getParkingaera()) && StringUtils.isNotEmpty(detail_info.getParkingmoney())) {
			System.out.println(detail_info.getParkingaera() + "<<>>" + detail_info.getParkingmoney());
			if (detail_info.getParkingaera().equals("--")&& detail_info.getParkingmoney().equals("--")) {
				qc_tv.setVisibility(View.GONE);
				qc_layout.setVisibility(View.GONE);
			}
			if (StringUtils.isNotEmpty(detail_info.getIsfree_p())) {
				if (detail_info.getIsfree_p().equals("1")) {
					qc_tv.setText(detail_info.getParkingaera() + "㎡" + "  " + detail_info.getParkingmoney() + "万" + "  ( 赠送 )");
				} else {
					qc_tv.setText(detail_info.getParkingaera() + "㎡" + "  "	+ detail_info.getParkingmoney() + "万");
				}
			}
		} else {
			qc_tv.setVisibility(View.GONE);
			qc_layout.setVisibility(View.GONE);
		}
		// Sets the starting favourite state and icon. If isfav is empty, collectStatu keeps its
		// default of false and the icon is left unchanged.
		if (StringUtils.isNotEmpty(detail_info.getIsfav())) {
			if (detail_info.getIsfav().equals("1")) {
				collectStatu = true;
				collect_iv.setBackgroundResource(R.drawable.shoucang_hong);
			} else {
				collectStatu = false;
				collect_iv.setBackgroundResource(R.drawable.shoucang_kong);
			}
		}
		// "不详" is treated like an empty value here and in the four checks below: the whole row is
		// hidden instead of showing it.
		if (!StringUtils.isEmpty(detail_info.getUnitPrice())&&!detail_info.getUnitPrice().equals("不详"))
			property_price_tv.setText(detail_info.getUnitPrice());
		else
			price_ll.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(detail_info.getPropertyType())&&!detail_info.getPropertyType().equals("不详")){
			type_tv.setText(detail_info.getPropertyType());
			type_tv2.setText(detail_info.getPropertyType());
		}else{
			fangxing_ll.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(detail_info.getHouseJzxs())&&!detail_info.getHouseJzxs().equals("不详")){
			xingshi_tv.setText(detail_info.getHouseJzxs());
		}else{
			range_ll.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(detail_info.getBuildStructure())&&!detail_info.getBuildStructure().equals("不详")){
			jiegou_tv.setText(detail_info.getBuildStructure());
		}else{
			type_ll.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(detail_info.getBuildAge())&&!detail_info.getBuildAge().equals("不详")){
			year_tv.setText(detail_info.getBuildAge());
			year_tv2.setText(detail_info.getBuildAge());
		}else{
			open_ll.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(detail_info.getEquityType())&&!detail_info.getEquityType().equals("不详")){
			chanquan_tv.setText(detail_info.getEquityType());
			chanquan_tv2.setText(detail_info.getEquityType());
		}
		else{
			chanquan_ll.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(detail_info.getHouseFeature())&&!detail_info.getHouseFeature().equals("不详")){
			// Features arrive as one "|"-separated string, e.g. "南北通透|满五唯一" becomes two tags laid
			// out by autoTextView.
			String msgs[] = detail_info.getHouseFeature().trim().split("\\|");
			autoTextView(msgs);
		}
		else{
			container.setVisibility(View.GONE);
		}
		// The expand arrow is hidden when the description takes fewer than two lines. isTip is set
		// only for descriptions longer than 200 characters, so shorter ones start in the
		// collapse-next state.
		if (StringUtils.isNotEmpty(detail_info.getDiscription())) {
				introduce_tv.setText(detail_info.getDiscription());
				if (introduce_tv.getLineCount() < 2) {
					show_other_introduce_tv_iv.setVisibility(View.GONE);
				}else{
					show_other_introduce_tv_iv.setVisibility(View.VISIBLE);
				}
				if (detail_info.getDiscription().length() > 200) {
					isTip = true;
				} else {
					isTip = false;
				}
			} 
		// The introduction block disappears only when both the features and the description are
		// empty.
		if (StringUtils.isEmpty(detail_info.getHouseFeature())&&StringUtils.isEmpty(detail_info.getDiscription())){
			introduce_layout.setVisibility(View.GONE);
			introduce_view.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(detail_info.getAddress()))
			map_address.setText(detail_info.getAddress());
		// The map base address can be overridden by the house.map.url system property.
		if (StringUtils.isNotEmpty(detail_info.getLatlng())) {
			// "0,0" means no location: the map block and the divider above it are hidden.
			if(detail_info.getLatlng().equals("0,0")){
				map_layout.setVisibility(View.GONE);
				introduce_view.setVisibility(View.GONE);
			}else{
				// Latlng arrives as "first,second". The two parts are swapped because the
				// static-map markers parameter takes longitude before latitude. The value "0,0" is
				// treated as no location and hides the map block. A string without a comma throws
				// on latlngParts[1].
				String latlngParts[] = detail_info.getLatlng().split(",");
				// 交换前后两段坐标的顺序
				String lnglat = latlngParts[1] + "," + latlngParts[0];
				// The center parameter is sent empty, so the static image is positioned by the
				// single marker, at zoom 14 and 400 by 200.
				String uri = System.getProperty("house.map.url", "http://api.map.baidu.com/staticimage") + "?width=400&height=200&center="
						+ "&markers="+ lnglat + "&zoom=14&markerStyles=m,A,0xff0000";
				map_iv.loadPic(uri);
			}
			}
		// Each neighbourhood field falls back to 暂无详情 when empty. getCommunityInfo() is used
		// without a null check here and in the community list blocks below.
		if (StringUtils.isNotEmpty(detail_info.getCommunityInfo().getEducation()))
			school_txt.setText(detail_info.getCommunityInfo().getEducation());
		else
			school_txt.setText("暂无详情");
		if (StringUtils.isNotEmpty(detail_info.getCommunityInfo().getBus()))
			bus_txt.setText(detail_info.getCommunityInfo().getBus());
		else
			bus_txt.setText("暂无详情");
		if (StringUtils.isNotEmpty(detail_info.getCommunityInfo().getSupermarket()))
			markt_txt.setText(detail_info.getCommunityInfo().getSupermarket());
		else
			markt_txt.setText("暂无详情");
		if (StringUtils.isNotEmpty(detail_info.getCommunityInfo().getRestaurant()))
			food_txt.setText(detail_info.getCommunityInfo().getRestaurant());
		else
			food_txt.setText("暂无详情");
		if (StringUtils.isNotEmpty(detail_info.getCommunityInfo().getHospital()))
			hospital_txt.setText(detail_info.getCommunityInfo().getHospital());
		else
			hospital_txt.setText("暂无详情");
		// The tax section exists only for sales. With rate "0.01", qishui_shuoming reads
		// "按1.0%计算", since the rate times 100 is concatenated as a double.
		if (Type == 1){
			if (StringUtils.isNotEmpty(detail_info.getQishuilv()) && !detail_info.getQishuilv().equals("--"))
				qishui_shuoming.setText("按"+Double.parseDouble(detail_info.getQishuilv())*100+ "%计算"); 
			if (StringUtils.isNotEmpty(detail_info.getQishuilv())&& StringUtils.isNotEmpty(detail_info.getTotalPrice())
					&& !detail_info.getQishuilv().equals("--")&& !detail_info.getTotalPrice().equals("--")) {
				// The total price must end in 万 before the number: "120万" gives 120 × 10000 × 0.01
				// = 12000.0, shown as "12000.0元".
				double tax = Double.parseDouble(detail_info.getTotalPrice().substring(0,detail_info.getTotalPrice().lastIndexOf("万")))* 10000* Double.parseDouble(detail_info.getQishuilv());
				BigDecimal b = new BigDecimal(tax);
				// Rounds half-up to two decimals; doubleValue then drops trailing zeros, so 12000
				// shows as "12000.0", not "12000.00".
				double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				qishui.setText(rounded+"元");
			}
			if (!detail_info.getTotalPrice().equals("--")&& !StringUtils.isEmpty(detail_info.getTotalPrice()) && StringUtils.isNotEmpty(detail_info.getQishuilv()) &&!detail_info.getQishuilv().equals("--")) {
				// Uses the same tax as above, then adds the fixed amounts 5, 80 and 500 (585 in
				// all). For example "120万" at 0.015 gives 18000 + 585 = 18585.0. Like the tax, it
				// is set only when both the price and the rate are given.
				double total = (Double.parseDouble(detail_info.getTotalPrice().substring(0, detail_info.getTotalPrice().lastIndexOf("万")))
						* 10000* Double.parseDouble(detail_info.getQishuilv())) + 5 + 80+ 500;
				BigDecimal b = new BigDecimal(total);
				double rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				zongji.setText(rounded+"元");
			}
		}else{
			// Rentals hide the whole tax and fee group.
			property_groupby_rl.setVisibility(View.GONE);
		}
		
		// Each community list is shown only when its list is non-null, with the count from
		// communityInfo; a null list hides the whole section.
		if (detail_info.getCommunitysend() != null) {
			if (StringUtils.isNotEmpty(detail_info.getCommunityInfo().getSecondNum()))
				second_num.setText(detail_info.getCommunityInfo().getSecondNum());
			XiaoQuSecondHouseAdapter adapter = new XiaoQuSecondHouseAdapter(detail_info.getCommunitysend(),context);
			second_list.setAdapter(adapter);
		}else{
			property_xiaoqu_second.setVisibility(View.GONE);
		}
		if (detail_info.getCommunityrent() != null) {
			if (StringUtils.isNotEmpty(detail_info.getCommunityInfo().getRentNum()))
				rent_num.setText(detail_info.getCommunityInfo().getRentNum());
			XiaoQuRentHouseAdapter adapter = new XiaoQuRentHouseAdapter(detail_info.getCommunityrent(),context);
			rent_list.setAdapter(adapter);
		}else{
			property_xiaoqu_rent.setVisibility(View.GONE);
		}
		if (detail_info.getSameprice() != null) {
			if (StringUtils.isNotEmpty(detail_info.getCommunityInfo().getPriceNum()))
				same_num.setText(detail_info.getCommunityInfo().getPriceNum());
			XiaoQuSameHouseAdapter adapter = new XiaoQuSameHouseAdapter(detail_info.getSameprice(),context);
			same_list.setAdapter(adapter);
		}else{
			property_xiaoqu_same.setVisibility(View.GONE);
		}
		// The agent view swaps the call and callback actions for the broker's shop, profile,
		// direct-call icon and WeChat QR button; getBroker() is assumed non-null here.
		if(isAgent){
			call_phone.setVisibility(View.GONE);
			mine_weifang_view.setVisibility(View.GONE);
			mine_weifang.setVisibility(View.GONE);
			huidian_layout.setVisibility(View.GONE);
			dianpu_layout.setVisibility(View.VISIBLE);		
			broker_layout.setVisibility(View.VISIBLE);	
			huidian_view.setVisibility(View.VISIBLE);
			micro_call.setVisibility(View.VISIBLE);	
			erweima.setVisibility(View.VISIBLE);
			// The avatar goes through the shared image loader with imageOptions.
			if(StringUtils.isNotEmpty(detail_info.getBroker().getAvatar()))
				imageLoader.displayImage(detail_info.getBroker().getAvatar(), broer_head,imageOptions);
			if(StringUtils.isNotEmpty(detail_info.getBroker().getName()))
				broker_name.setText(detail_info.getBroker().getName());
			if(StringUtils.isNotEmpty(detail_info.getBroker().getDeclaration()))
				broker_declaration.setText(detail_info.getBroker().getDeclaration());
		}
	}

	/**
	 * 动态增加TextView
	 * 
	 * @param msgs
	 *            显示内容的字符数组
	 */
	private void autoTextView(String[] msgs) {
		// The available width is read from the container's current measured width. Before the
		// first layout pass this is 0, so every tag gets its own row.
		int parW = container.getMeasuredWidth()
				- container.getPaddingRight() - container.getPaddingLeft();// 获取容器的可用宽度

		LayoutInflater inflater = getLayoutInflater();// 用于加载布局文件

		Paint paint = new Paint();// 获取画笔
		// 通过布局文件获取一个新的 TextView的实例 对象
		TextView tv = (TextView) inflater.inflate(R.layout.item_textview, null);
		// The tag's left and right compound padding, added to each measured text width so that
		// width matches what the tag will occupy.
		int padding = tv.getCompoundPaddingLeft() + tv.getCompoundPaddingRight();// 获取TextView文本的左右内边距的距离
		// 创建 LinearLayout.LayoutParams 的实例对象，用于论证TextView内容宽度（自适应包裹内容，水平间距）
		LinearLayout.LayoutParams itemParames = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Every tag gets the same right margin; resetTextViewMarginsRight later removes it from
		// the last tag of each row.
		itemParames.setMargins(0, 0, itemMargins, 0);// 设置TextView内容间距右边距
		paint.setTextSize(tv.getTextSize());// 设置这个画笔字体大小

		// The first row uses plain fill-width params without the top margin, so only later rows
		// get the lineMargins gap.
		LinearLayout ll = new LinearLayout(this);// 创建一个容器
		ll.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ll.setOrientation(LinearLayout.HORIZONTAL);// 设置排列方式为水平方向
		container.addView(ll);// 加入到容器中

		// 创建 LinearLayout.LayoutParams 的实例对象，用于论证TextView每行的宽度 （自适应包裹内容，垂直间距）
		LinearLayout.LayoutParams lineParames = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Shared by every row after the first.
		lineParames.setMargins(0, lineMargins, 0, 0);// 设置TextView内容间距上边距

		float width = 0; // 设置字多宽缓存
		// Worked example with parW 300, itemMargins 15 and every tag 100 wide: tag 1 leaves 185,
		// tag 2 fits (185 > 100) and leaves 70, and tag 3 does not fit, so it starts a new row
		// with 300 and leaves 185. Each subtraction rounds to the nearest int before removing
		// itemMargins.
		int lastW = parW;// 保存剩余宽度
		// 循环每个TextView内容，并计算宽度
		for (int i = 0; i < msgs.length; i++) {
			String msg = msgs[i];// 获取每个TextView的内容
			// The item width is the text width measured with the item layout's text size plus the
			// item's left and right compound padding. A row can take a new tag while the
			// remaining width is strictly larger than that, and an empty row takes any tag.
			width = paint.measureText(msg) + padding;// 获取这个字多宽
			if (lastW > width || ll.getChildCount() == 0) {
				addItemView(inflater, ll, itemParames, msg);
			} else {
				// Clears the trailing margin on the row being closed before a new row is started.
				resetTextViewMarginsRight(ll);// 重新设置边距
				ll = new LinearLayout(this);
				ll.setLayoutParams(lineParames);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				addItemView(inflater, ll, itemParames, msg);
				container.addView(ll);

				// The new row starts with the full width; the subtraction after the branch then
				// takes away this tag's width and margin.
				lastW = parW;
			}
			// 减去本项宽度和相隔的间距
			lastW = (int) (lastW - width + 0.5f) - itemMargins;
		}

		// The last row is never closed inside the loop, so its trailing margin is cleared here.
		resetTextViewMarginsRight(ll);// 重新设置边距
	}

	/**
	 * 设置边距
	 * 
	 * @param viwGroup
	 */
	private void resetTextViewMarginsRight(ViewGroup viwGroup) {
		// Takes the row's last child and gives it fresh wrap-content params with no margins. The
		// row must have at least one child, which holds because every row is created with a tag in
		// it.
		TextView childTV = (TextView) viwGroup.getChildAt(viwGroup
				.getChildCount() - 1);// 获取的容器的子对象实例

		LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		childTV.setLayoutParams(parames);// 设置边距
	}

	/**
	 * 添加子视图
	 * 
	 * @param inflater
	 *            布局加载管理者
	 * @param ll
	 *            容器
	 * @param itemParames
	 *            每个子视图的布局编辑者
	 * @param msg
	 *            每个子视图的内容
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup ll,
			LinearLayout.LayoutParams itemParames, String msg) {
		// 得到当前界面的布局文件
		TextView tv = (TextView) inflater.inflate(R.layout.item_textview, null);
		// Inflates a new tag view from the same item layout that was measured, so the measured
		// padding matches.
		tv.setText(msg);
		ll.addView(tv, itemParames);
	}

	/**
	 * Holds the last bitmap decoded by returnBitMap; onDestroy recycles it.
	 */
	Bitmap bitmap = null;

	/**
	 * Downloads and decodes an image over HTTP synchronously, storing it in the bitmap field and
	 * returning it. It does blocking network I/O, so it cannot run on the main thread.
	 */
	public Bitmap returnBitMap(String url) {

		URL myFileUrl = null;

		try {
			myFileUrl = new URL(url);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		try {
			// Opens a connection for input only and reads the whole response stream into a
			// decoder.
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();

			conn.setDoInput(true);

			conn.connect();

			InputStream is = conn.getInputStream();

			// decodeStream returns null for data it cannot decode, and that null is what gets
			// stored and returned.
			bitmap = BitmapFactory.decodeStream(is);

			is.close();

		} catch (IOException e) {

			e.printStackTrace();

		}

		// After an IOException the field keeps whatever an earlier call stored, and that value is
		// returned.
		return bitmap;

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Recycles only a bitmap that is still live, then drops the reference so a second pass
		// skips it.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}

	}

	// 分享开始时上报分享渠道
		private void reportShareStart(int channel) {
			// Posts the share's platform code with the user id, or "0" when signed out, the
			// listing id and "sell" or "rent". The reply's id is stored in shareID.
			if (CommonUtil.checkNetwork(context)) {
				RequestParams params = new RequestParams();
				JSONObject object = new JSONObject();
				String user_id = SharedPreferencesUtil.getSetting(context,"user_id");
				if (StringUtils.isNotEmpty(user_id)) {
					object.put("uid", user_id);
				} else {
					object.put("uid", "0");
				}
				object.put("id", id);
				if (Type == 1) {
					object.put("channel", "sell");
				} else {
					object.put("channel", "rent");
				}
				// channel is the code picked in umShareListener.onStart: 1 to 4 for the four known
				// platforms, 0 otherwise.
				object.put("shareChannel", channel);
				params.put("data", object.toString());
				HttpUtil.post(Protocol.SHARE_ONE, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] response) {
						String str;
						try {
							str = new String(response, "UTF-8");
							org.json.JSONObject jsonObject = new org.json.JSONObject(str);
							if (jsonObject.getString("code").equals("200")) {
								String data = jsonObject.getString("data");
								org.json.JSONObject object=new org.json.JSONObject(data);
								// Set only when this reply arrives; reportShareResult sends
								// whatever shareID holds when the share ends.
								shareID = object.getString("id");
								System.out.println("shareId>"+shareID);
							} else {
								String msg = jsonObject.getString("msg");
								CommonUtil.sendToast(context, msg);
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
					public void onFailure(int statusCode, Header[] arg1,
							byte[] response, Throwable error) {
						System.out.println("code>>" + statusCode + ">>error>>"
								+ error);
					}
				});
			}
		}
		// 分享结束时上报分享结果
		private void reportShareResult(int statu) {
			// Reports how a share ended under the id from reportShareStart: statu 1 for success, 0
			// for failure or cancel.
			if (CommonUtil.checkNetwork(context)) {
				RequestParams params = new RequestParams();
				JSONObject object = new JSONObject();
				String user_id = SharedPreferencesUtil.getSetting(context,"user_id");
				if (StringUtils.isNotEmpty(user_id)) {
					object.put("uid", user_id);
				} else {
					object.put("uid", "0");
				}
				// If the start reply has not arrived yet, this is the id from an earlier share or
				// null.
				object.put("id", shareID);
				object.put("sharestatus", statu);
				params.put("data", object.toString());
				HttpUtil.post(Protocol.SHARE_TWO, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] response) {
						String str;
						try {
							str = new String(response, "UTF-8");
							org.json.JSONObject jsonObject = new org.json.JSONObject(str);
							if (jsonObject.getString("code").equals("200")) {
								String msg = jsonObject.getString("msg");
								System.out.println("share msg>"+msg);
							} else {
								String msg = jsonObject.getString("msg");
								CommonUtil.sendToast(context, msg);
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
					public void onFailure(int statusCode, Header[] arg1,
							byte[] response, Throwable error) {
						System.out.println("code>>" + statusCode + ">>error>>"+ error);
					}
				});
			}
		}
		/**
		 * 用户回电
		 * @param phoneNumber
		 */
		private void loadHuidian(String phoneNumber) {
			// Asks the server to have someone call the given number back about this listing; type
			// is 4 for a sale and 5 for a rental.
			if (CommonUtil.checkNetwork(context)) {
				showProgressDialog();
				RequestParams params = new RequestParams();
				JSONObject object = new JSONObject();
				String user_id = SharedPreferencesUtil.getSetting(context,"user_id");
				if (Type == 1) {
					object.put("type", 4);
				} else {
					object.put("type", 5);
				}
				object.put("id", id);
				// The number is sent exactly as typed; the dialog checks only that it is
				// non-empty.
				object.put("mobile", phoneNumber);
				params.put("data", object.toString());
				HttpUtil.post(Protocol.QIUZU_HUIDIAN, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] response) {
						progressDialog.dismiss();
						String str;
						try {
							str = new String(response, "UTF-8");
							org.json.JSONObject jsonObject = new org.json.JSONObject(str);
							if (jsonObject.getString("code").equals("200")) {
							// The data value is read but not used; reaching this line confirms the
							// key exists before the success toast.
							jsonObject.getString("data");
								CommonUtil.sendToast(context, "添加回电成功");
							} else {
								String msg = jsonObject.getString("msg");
								CommonUtil.sendToast(context, msg);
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
					public void onFailure(int statusCode, Header[] arg1,
							byte[] response, Throwable error) {
						progressDialog.dismiss();
						System.out.println("code>>" + statusCode + ">>error>>"+ error);
					}
				});
			}
		}	
		/**
		 * 收藏
		 * @param params
		 * @param url
		 */
		public void collect(Map<String, String> params, String url) {
			// Copies each map entry into one JSON object and posts it to url; both add and cancel
			// use this method.
			if (CommonUtil.checkNetwork(this)) {
				showProgressDialog();
				RequestParams requestParams = new RequestParams();
				JSONObject json = new JSONObject();
				// Values are put as strings, so the ids and type are sent as JSON strings.
				for (String key : params.keySet()) {
					json.put(key, params.get(key));
				}
				requestParams.put("data", json.toString());
				HttpUtil.post(url, requestParams,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,byte[] response) {
						progressDialog.dismiss();
						String str;
						try {
							str = new String(response, "UTF-8");
							org.json.JSONObject jsonObject = new org.json.JSONObject(str);
							// Only a 200 reply reaches doSucessCollect, which flips the stored
							// state, so a failed call leaves the icon as it was.
							if (jsonObject.getString("code").equals("200")) {
								String msg = jsonObject.getString("msg");
								doSucessCollect(msg);
							} else {
								String msg = jsonObject.getString("msg");
										CommonUtil.sendToast(context, msg);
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
					public void onFailure(int statusCode, Header[] arg1,byte[] response, Throwable error) {
						progressDialog.dismiss();
						System.out.println("code>>" + statusCode + ">>error>>"+ error);
						
					}
				});
			}
		}	
		
		/**
		 * Toggles collectStatu and the heart icon instead of reading the state from the reply, so
		 * it relies on the URL chosen from collectStatu before the call.
		 */
		private void doSucessCollect(String msg) {
			CommonUtil.sendToast(this, msg);
			if (!collectStatu) {
				collect_iv.setBackgroundResource(R.drawable.shoucang_hong);
				collectStatu = true;
			} else {
				collect_iv.setBackgroundResource(R.drawable.shoucang_kong);
				collectStatu = false;
			}
		}

	/**
	 * Pager over detail_info's photos. Each page loads its image by URL, and a tap opens
	 * SeeImageActivity at that index using bitmap_list.
	 */
	public class AdPagerAdapter extends android.support.v4.view.PagerAdapter implements IconPagerAdapter {
	
		/**
		 * The page view itself is the key returned by instantiateItem, so removing it is enough.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// Reads picInfo directly; the adapter is created only after a non-null picInfo.
			return detail_info.getPicInfo().size();
		}

		@Override
		public Object instantiateItem(View view, final int position) {
			// Inflates the page with the application context and adds it to the pager before
			// returning it as the page key.
			View inflate = View.inflate(context,R.layout.second_see_image_item, null);
			((ViewPager) view).addView(inflate);

			DownloadImageView adImage = (DownloadImageView) inflate.findViewById(R.id.ad_iv);
			// The page loads its own copy by URL rather than using bitmap_list, so it shows even
			// before the background load finishes.
			imageLoader.displayImage(detail_info.getPicInfo().get(position).getUrl(), adImage);
			adImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SeeImageActivity.class);
					// The list is handed over through the application object at click time, so
					// slots still loading are null in the viewer.
					myContext.setSee_image_list(bitmap_list);
					intent.putExtra("currentItem", position);
					startActivityLeft(intent);
				}
			});
			return inflate;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check, matching instantiateItem returning the page view as its key.
			return view == object;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getIconResId(int index) {
			// Every indicator dot uses the same drawable; the indicator itself marks the current
			// page.
			return R.drawable.circle_indicator;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the pager rebuilds its pages from detail_info.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	/**
	 * Wires every click and touch handler. Most read detail_info, some without a null check, so
	 * they assume the detail has loaded.
	 */
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		show_other_introduce_tv_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored until the detail arrives.
				if (detail_info == null) {
					return;
				}
				// Expanding lifts the line limit to 100; collapsing goes back to two lines. The
				// arrow icon shows the action the next click will take.
				if (isTip) {
					introduce_tv.setMaxLines(100);
					introduce_tv.setText(detail_info.getDiscription());
					show_other_introduce_tv_iv.setImageResource(R.drawable.tipup);
					isTip = false;
				} else {
					introduce_tv.setMaxLines(2);
					introduce_tv.setText(detail_info.getDiscription());
					show_other_introduce_tv_iv.setImageResource(R.drawable.tipdown);
					isTip = true;
				}
			}
		});
		call_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Calls the broker's mobile only when it is present and the phone-state permission
				// check passes.
				if (detail_info != null && StringUtils.isNotEmpty(detail_info.getBroker().getMobile())) {
				if(setPermission.SetReadPhoneState(1))
						CommonUtil.callPhone(detail_info.getBroker().getMobile(),OldHouseDetailActivity.this);
				}
			}
		});
		micro_call.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (detail_info != null && StringUtils.isNotEmpty(detail_info.getBroker().getMobile())) {
				if(setPermission.SetReadPhoneState(1))
						CommonUtil.callPhone(detail_info.getBroker().getMobile(),OldHouseDetailActivity.this);
				}
			}
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (detail_info != null && StringUtils.isNotEmpty(detail_info.getShareContent())) {
						UMImage image = null;
						// Uses the first photo as the share thumbnail, or the app logo when its
						// URL is empty; picInfo is indexed at 0 without a size check.
						if(StringUtils.isNotEmpty(detail_info.getPicInfo().get(0).getUrl()))
							 image = new UMImage(OldHouseDetailActivity.this, detail_info.getPicInfo().get(0).getUrl());
						else
							 image = new UMImage(OldHouseDetailActivity.this, R.drawable.app_logo);
						// The shared link is the listing's shareUrl; the weifang dialog shares an
						// entry's URL instead.
						UMWeb web = new UMWeb(detail_info.getShareUrl());
								web.setTitle(detail_info.getShareTitle());//title
								web.setThumb(image);  //缩略图
								web.setDescription(detail_info.getShareContent());//描述
						share(OldHouseDetailActivity.this,umShareListener,detail_info.getShareContent(),image, web);
					}
			}
		});
		show_other_information.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows or hides the extra block and swaps the arrow background to match.
				if (isShow) {
					other_loupan_information.setVisibility(View.GONE);
					show_other_information.setBackgroundResource(R.drawable.tipdown);
					isShow = false;
				} else {
					other_loupan_information.setVisibility(View.VISIBLE);
					show_other_information.setBackgroundResource(R.drawable.tipup);
					isShow = true;
				}
			}
		});
		huidian_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a new dialog on each tap; the number typed there goes to loadHuidian.
				final Dialog alertDialog = new Dialog(OldHouseDetailActivity.this, R.style.dialog);
				View view = LayoutInflater.from(OldHouseDetailActivity.this).inflate(R.layout.dialog_huidian, null);
				alertDialog.setContentView(view);
				TextView text_cancel = (TextView) view.findViewById(R.id.text_cancel);
				TextView text_ok = (TextView) view.findViewById(R.id.text_ok);
				final EditText edit_phone = (EditText) view.findViewById(R.id.edit_phone);
				text_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				text_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty number keeps the dialog open and shows a prompt.
						if(StringUtils.isNotEmpty(edit_phone.getText().toString())){
							loadHuidian(edit_phone.getText().toString());
							alertDialog.dismiss();
						}else{
							CommonUtil.sendToast(context, "请输入电话");
						}
					}
				});
				alertDialog.show();
			}
		});
		collect_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guests are sent to the login screen instead of collecting.
				if (AppConfig.getInstance().isLogin()) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("userid", SharedPreferencesUtil.getSetting(context, "user_id"));
					// Collect type is "3" for a sale and "4" for anything else.
					if (Type == 1){
						params.put("type", "3"); // 二手房
					}					
					else
						params.put("type", "4");
					params.put("id", id);
					String url;
					// collectStatu picks add or cancel; doSucessCollect flips it after a 200
					// reply.
					if (!collectStatu)
						url = Protocol.ADD_COLLECT_HOUSE;
					else
						url = Protocol.CANCEL_COLLECT_HOUSE;
					collect(params, url);
				} else {
					CommonUtil.sendToast(context, "请先登录");
					startActivityLeft(new Intent(context, LoginActivity.class));
				}

			}
		});
		address_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		map_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		more_xiaoqu_second.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detail_info == null) {
					return;
				}
				// The three "more" rows open SameSecondRentActivity with type 1, 2 or 3, the
				// community id and the listing id.
				Intent intent = new Intent(context, SameSecondRentActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("fid", detail_info.getFloorId());
				intent.putExtra("id", id);
				intent.putExtra("url", Protocol.XIAOQU_ERSHOU);
				intent.putExtra("floorName",detail_info.getFloorsName());
				startActivityLeft(intent);
			}
		});
		more_xiaoqu_rent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detail_info == null) {
					return;
				}
				Intent intent = new Intent(context, SameSecondRentActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("fid", detail_info.getFloorId());
				intent.putExtra("id", id);
				intent.putExtra("url", Protocol.XIAOQU_RENT);
				intent.putExtra("floorName",detail_info.getFloorsName());
				startActivityLeft(intent);
				
			}
		});
		more_xiaoqu_same.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detail_info == null) {
					return;
				}
				Intent intent = new Intent(context, SameSecondRentActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("fid", detail_info.getFloorId());
				intent.putExtra("id", id);
				// Same-price listings use the sale or rental endpoint of the current listing;
				// latlng and price are passed along for that search.
				if(Type == 1)
					intent.putExtra("url",Protocol.XIAOQU_ERSHOU);
				else
					intent.putExtra("url", Protocol.XIAOQU_RENT);
				intent.putExtra("latlng",detail_info.getLatlng());
				intent.putExtra("price",detail_info.getPrice());
				intent.putExtra("floorName",detail_info.getFloorsName());
				startActivityLeft(intent);
			}
		});
		recent_browse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the recent-browse list for the current type, which reads the history ids
				// kept in initData.
				Intent intent = new Intent(context, RecentBrowseActivity.class);
				intent.putExtra("Type", Type);
				startActivityLeft(intent);
			}
		});
		second_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				Intent intent = new Intent(context,OldHouseDetailActivity.class);
				intent.putExtra("search_house_flag", 1);
				// Community listings open this same activity with a fixed type: 1 for the
				// second-hand list and 2 for the rental list below.
				intent.putExtra("old_house_id", detail_info.getCommunitysend().get(position).getId());
				startActivityLeft(intent);
			}
		});
		rent_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				Intent intent = new Intent(context,OldHouseDetailActivity.class);
				intent.putExtra("search_house_flag", 2);
				intent.putExtra("old_house_id", detail_info.getCommunityrent().get(position).getId());
				startActivityLeft(intent);
			}
		});
		same_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				Intent intent = new Intent(context,OldHouseDetailActivity.class);
				// Same-price and history items keep the current listing's type.
				intent.putExtra("search_house_flag", Type);
				intent.putExtra("old_house_id", detail_info.getSameprice().get(position).getId());
				startActivityLeft(intent);
			}
		});
		see_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				Intent intent = new Intent(context,OldHouseDetailActivity.class);
				intent.putExtra("search_house_flag", Type);
				// Indexes result, which exists only after the history reply set the adapter.
				intent.putExtra("old_house_id", result.getList().get(position).getId());
				startActivityLeft(intent);
			}
		});
		region_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the community page only for a real community: not "0" and not
						// empty.
						if (detail_info != null && !detail_info.getFloorId().equals("0")&& StringUtils.isNotEmpty(detail_info.getFloorId())) {
							Intent intent = new Intent(context,CommunityDetailActivity.class);
							intent.putExtra("floorId", detail_info.getFloorId());
							startActivityLeft(intent);
						}
					}
				});
		// The detail entry and the owner's entry share one handler and so open the same dialog.
		weifang_layout.setOnClickListener(weifangClickListener);
		mine_weifang.setOnClickListener(weifangClickListener);
		// A WebChromeClient lets the calculator page use browser features, such as JavaScript
		// dialogs, that a plain WebView drops.
		cankao_web.setWebChromeClient(new WebChromeClient());
		fangdai_cankao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,CalculatedActivity.class);
				if(detail_info != null && StringUtils.isNotEmpty(detail_info.getTotalPrice())){
					// Drops the last character, the 万 unit: "120万" passes "120". Without a price
					// the calculator opens with only isCankao.
					intent.putExtra("price", detail_info.getTotalPrice().substring(0, detail_info.getTotalPrice().length()-1));
				}
				intent.putExtra("isCankao", true);
				startActivity(intent);
			}
		});
		cankao_web.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 手指抬起时，恢复ScrollView拦截触摸事件
					scrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					// 其余事件ScrollView不去拦截，全部交给WebView来处理
					scrollView.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false leaves the event unconsumed, so the WebView still scrolls and
				// clicks normally.
				return false;
			}
		});
		// These two entries are visible only in the agent layout set up in doSucessLoad.
		dianpu_layout.setOnClickListener(weidianClickListener);
		erweima.setOnClickListener(erweiClickListener);
	}
	/**
	 * Receives the share SDK's callbacks: the start reports the platform, and success, failure and
	 * cancel each toast and report a result.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// Qzone, QQ, WeChat Moments and WeChat map to 1 to 4; any other platform is reported
			// as 0.
			int channel = 0;
			if(platform==SHARE_MEDIA.QZONE){
				channel = 1;
			}else if(platform==SHARE_MEDIA.QQ){
				channel  = 2;
			}else if(platform==SHARE_MEDIA.WEIXIN_CIRCLE){
				channel  = 3;
			}else if(platform==SHARE_MEDIA.WEIXIN){
				channel  = 4;
			}
			reportShareStart(channel);
		}
		/**
		 * @descrption 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(OldHouseDetailActivity.this,platform + " 分享成功啦",Toast.LENGTH_SHORT).show();
			// Success is reported as 1.
			reportShareResult(1);
		}
		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(OldHouseDetailActivity.this,platform + " 分享失败啦",Toast.LENGTH_SHORT).show();
			// Failure is reported as 0.
			reportShareResult(0);
		}
		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(OldHouseDetailActivity.this,platform + " 分享取消了",Toast.LENGTH_SHORT).show();
			// Cancelling is reported as 0, the same as failure.
			reportShareResult(0);
		}
	};
	
	// 进入经纪人微店
	private OnClickListener weidianClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the broker's shop only when the broker has an id.
			if (detail_info != null) {
				if(StringUtils.isNotEmpty(detail_info.getBroker().getId())){
					Intent intent = new Intent(context, MicroShopActivity.class);
					intent.putExtra("brokerid", detail_info.getBroker().getId());
					startActivityLeft(intent);
				}
			}
		}
	};
	// 弹出微信二维码
	private OnClickListener erweiClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (detail_info != null) {
				// Shows the broker's WeChat number, QR code and avatar in a dialog whose buttons
				// do nothing extra.
				new MicroErWeiMaDialog(OldHouseDetailActivity.this,detail_info.getBroker().getWxnumber(),detail_info.getBroker().getWxqrcode(),detail_info.getBroker().getAvatar(), new MicroErWeiMaDialog.OnClickListener() {
					@Override
					public void onConfirm() {
					}

					@Override
					public void onCancel() {
					}
				}).show();
			}
		}
	};

	/**
	 * Given to WeiFangAdapter; previewing an entry opens its URL with ACTION_VIEW in whatever app
	 * handles it.
	 */
	private YuLanListener yulanListener = new YuLanListener() {

		@Override
		public void ToYuLan(View view, String url) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};
	// 点击微房的弹出对话框
	private OnClickListener weifangClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Before the weifang reply arrives, or when it has no list, the tap does nothing.
			if(weifang_info != null && weifang_info.getList() != null){
				final Dialog alertDialog = new Dialog(OldHouseDetailActivity.this, R.style.dialog);
				View view = LayoutInflater.from(OldHouseDetailActivity.this).inflate(R.layout.dialog_weifang, null);
				alertDialog.setContentView(view);
				final ListView weifang_list = (ListView) view.findViewById(R.id.weifang_list);
				TextView text_cancel = (TextView) view.findViewById(R.id.text_cancel);
				TextView text_ok = (TextView) view.findViewById(R.id.text_ok);
				final WeiFangAdapter adapter = new WeiFangAdapter(weifang_info.getList(), context);
				adapter.setYulanListener(yulanListener);
				weifang_list.setAdapter(adapter);
				text_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				text_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sharing needs a picked entry; the picked entry's URL replaces shareUrl
						// as the shared link.
						if( which != -1){
							if(StringUtils.isNotEmpty(detail_info.getShareContent())){
								alertDialog.dismiss();
								UMImage image = null;
								if(StringUtils.isNotEmpty(detail_info.getPicInfo().get(0).getUrl()))
									image = new UMImage(OldHouseDetailActivity.this, detail_info.getPicInfo().get(0).getUrl());
								else
									image = new UMImage(OldHouseDetailActivity.this, R.drawable.app_logo);
								// which indexes the list as it is now; a list that shrank since
								// the pick would be indexed past its end.
								UMWeb web = new UMWeb(weifang_info.getList().get(which).getUrl());
										web.setTitle(detail_info.getShareTitle());//title
										web.setThumb(image);  //缩略图
										web.setDescription(detail_info.getShareContent());//描述	
								share(OldHouseDetailActivity.this, umShareListener,detail_info.getShareContent(), image, web);
							}
						}else{
							CommonUtil.sendToast(context, "请选择想要分享的项");
						}
					}
				});
				weifang_list.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Records the pick and lets the adapter mark that row before refreshing.
						which = position;
						adapter.updataView(position, weifang_list);
						adapter.notifyDataSetChanged();
					}
				});
				alertDialog.show();
			}
		}
	};
	@Override
	protected int getContentLayoutId() {
		// The layout that initViews looks its widgets up in.
		return R.layout.old_house_detail;
	}
}
