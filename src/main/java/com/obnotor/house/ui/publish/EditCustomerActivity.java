/*
 * Loads one existing listing by the id in the launching intent, fills an edit form with it, and
 * posts the edited fields back to a modify endpoint. initData starts three independent requests:
 * property types, the option menus (config_info) and the listing itself. They may finish in any
 * order, so every menu popup first checks that config_info has arrived. The chosen type id
 * (type_id) decides which rows are shown and which amenity and feature grids are fetched. Photos
 * live in parallel lists shared with the grid adapter, and only ids of newly uploaded photos are
 * sent on submit. Type picks between the two sets of endpoints and labels.
 */
package com.obnotor.house.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.DeletePicItemAdapter;
import com.obnotor.house.adapter.PeiTaoAdapter;
import com.obnotor.house.adapter.SelfTeSeAdapter;
import com.obnotor.house.adapter.TeSeAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.GetBianJiInfo;
import com.obnotor.house.bean.PeiTaoAndTeSeInfo;
import com.obnotor.house.bean.PublishHouseConfigInfo;
import com.obnotor.house.bean.WYLXInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.listener.PicListener;
import com.obnotor.house.popu.CameraPopuWindow;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.publish.choosephoto.ChoosePhotoActivity;
import com.obnotor.house.widget.MyGridView;
import com.obnotor.house.widget.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends BaseActivity and uses the members it inherits from it: imageLoader, progressDialog,
 * showProgressDialog, dip2px, startActivityLeft and back.
 */
public class EditCustomerActivity extends BaseActivity {
	private TextView shuoming_txt,title_txt,zixing_danwei,qiche_danwei;
	private View qc_view,zixingche_view,jiegou_view,jzjg_view,xingsh_view,chanzheng_view,louceng_view,toward_view,zhuangxiu_view,fangxing_view;
	private RelativeLayout top,choose_xiaoqu,type_layout,huxing_layout,zuyue_layout;
	private RelativeLayout zhaungxiu_layout,toward_layout,jzjg_txt_layout,jiegou_layout,fukuan_layout;
	private RelativeLayout niandai_layout,chanzhengtime_layout,youxiao_layout,xingzhi_layout,xingshi_layout,louceng_layout,shuifei_layout;
	private EditText edit_content,xiaoqu_txt,title_edit,area_edit,price_edit,edit_qiche_price,edit_use_area,edit_cenggao;
	private EditText edit_zixingche_area,edit_zixingche_price,edit_qiche_area,edit_fymp_hao,edit_tese,edit_fymp_danyuan,edit_fymp_shi;
	/**
	 * Option ids for single-choice rows. Each starts at 0, is set from the loaded listing or from
	 * a popup pick, and is sent as-is on submit, so 0 goes out for a row the user never set.
	 */
	private int zhuangxiu_id,toward_id,jiegou_id,jzjg_id;
	private MyGridView pic_gv,self_tese,grid_peitao,grid_tese;
	private Button add_customer,topbar_left_bt;
	/**
	 * More option ids, with the same rule: 0 until loaded or picked. The two niandai fields hold
	 * the parsed year and month numbers themselves, not menu ids.
	 */
	private int niandai_nian_id,niandai_yue_id,xingshi_id,chanzhengtime_id,xingzhi_id,fukuan_id,zuyue_id,youxiao_id,shuifei_id;
	private TextView type_txt,xiaoqu_front,user_area_front,price_front,price_after,huxing_txt,louceng_txt,niandai_txt,jiegou_txt;
	private TextView chanzhengtime_txt,zhuangxiu_txt,toward_txt,jzjg_txt,youxiao_txt,xingshi_txt,xingzhi_txt,fukuan_txt,zuyue_txt,shuifei_txt;
	private ImageView more_txt;
	private LinearLayout more_btn,qicheku,zixingcheku;
	/**
	 * Tracks whether the extra-fields section is expanded. moreContentClickListener flips it
	 * together with the arrow icon and the section's visibility, so the three always change
	 * together.
	 */
	private boolean isShow = false;
	private Context context;
	private DeletePicItemAdapter addPicItemAdapter;
	/**
	 * One entry per photo slot, in grid order. Slots for photos already on the listing start as
	 * null and are filled when their image download completes. Index i is meant to line up with
	 * pic_id index i.
	 */
	private List<Bitmap> bitmapList;
	private AppContext myContext;
	private CameraPopuWindow cameraPopuWindow;
	/**
	 * Wheel fields shared by all popup builders. Each builder overwrites them when it creates a
	 * window, and each OK handler reads the field, not a local. The handler therefore reads the
	 * wheel of the most recently built popup.
	 */
	private WheelView wv_type,wv_shi,wv_ting,wv_wei,wv_di,wv_gong;
	/**
	 * type_list holds the property-type names in server order. list_9 and list_50 hold the strings
	 * "1".."9" and "1".."50" used as wheel items. pic_id holds the ids of the photos in the grid,
	 * and photos uploaded in this session are appended to it.
	 */
	private List<String> type_list,pic_id,list_9,list_50;
	private WYLXInfo info_wy;
	// Empty until the listing has loaded; if the load fails, the form stays empty and no read of
	// it throws.
	private GetBianJiInfo get_info = new GetBianJiInfo();
	/**
	 * Form values kept as strings. They stay null until the listing loads or the user picks them,
	 * and are put into the submit JSON as-is. houseid comes from the intent, and floorsId from the
	 * loaded listing or from the community picker.
	 */
	private String shi,ting,wei,louceng_di,louceng_gong,houseid,photo_id,floorsId;
	private PublishHouseConfigInfo config_info;
	/**
	 * type_id stays 0 until a type is loaded or picked. The room and floor rows refuse to open,
	 * and submit is blocked, while it is 0. Type comes from the intent with 3 as the default.
	 */
	private int type_id,Type;//3 编辑二手房，4 编辑租房
	private PeiTaoAdapter peitao_adapter;
	private TeSeAdapter tese_adapter;
	private PeiTaoAndTeSeInfo peitao_info;
	/**
	 * Ids of the photos that were on the listing when it loaded. doDelete removes an id from here
	 * when that photo is deleted. It starts with the same ids as pic_id but is never appended to
	 * by uploads.
	 */
	private List<String> upload_photo_id;
	private SelfTeSeAdapter self_tese_adapter;
	/**
	 * Pipe-joined form of the custom feature tags. It is set from the loaded listing and rebuilt
	 * each time a tag is added.
	 */
	private String tese_text;
	/**
	 * Custom feature tags shown in the self_tese grid. Adding by hand stops at 3 entries; loading
	 * from the listing has no such cap.
	 */
	private List<String> self_list = new ArrayList<String>();
	private ImageView add_tese;
	private CheckBox check_zixingche,check_qiche;
	
	@Override
	protected int getContentLayoutId() {
		// Layout that initViews binds against; every id looked up there must exist in it.
		return R.layout.activity_edit_customer;
	}

	@Override
	protected void initViews() {
		// Binds every view field. setZuFang, the load callbacks and the listeners all dereference
		// these fields, so any view added to the form must be bound here before initData uses it.
		shuoming_txt = (TextView) findViewById(R.id.shuoming_txt);
		title_txt = (TextView) findViewById(R.id.title_txt);
		zixing_danwei = (TextView) findViewById(R.id.zixing_danwei);
		qc_view = findViewById(R.id.qc_view);
		zixingche_view = findViewById(R.id.zixingche_view);
		jiegou_view = findViewById(R.id.jiegou_view);
		jzjg_view = findViewById(R.id.jzjg_view);
		xingsh_view = findViewById(R.id.xingsh_view);
		chanzheng_view = findViewById(R.id.chanzheng_view);
		jzjg_txt_layout = (RelativeLayout) findViewById(R.id.jzjg_txt_layout);
		qiche_danwei = (TextView) findViewById(R.id.qiche_danwei);
		pic_gv = (MyGridView) findViewById(R.id.pic_gv);
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		title_edit = (EditText) findViewById(R.id.title_edit);
		more_txt = (ImageView) findViewById(R.id.more_txt);
		more_btn = (LinearLayout) findViewById(R.id.more_btn);
		type_layout = (RelativeLayout) findViewById(R.id.type_layout);
		type_txt = (TextView) findViewById(R.id.type_txt);
		top = (RelativeLayout) findViewById(R.id.top);
		zixingcheku = (LinearLayout) findViewById(R.id.zixingcheku);
		qicheku = (LinearLayout) findViewById(R.id.qicheku);
		huxing_layout = (RelativeLayout) findViewById(R.id.huxing_layout);
		huxing_txt = (TextView) findViewById(R.id.huxing_txt);
		louceng_layout = (RelativeLayout) findViewById(R.id.louceng_layout);
		louceng_txt = (TextView) findViewById(R.id.louceng_txt);
		fangxing_view = findViewById(R.id.fangxing_view);
		choose_xiaoqu = (RelativeLayout) findViewById(R.id.choose_xiaoqu);
		xiaoqu_txt = (EditText) findViewById(R.id.xiaoqu_txt);
		grid_peitao = (MyGridView) findViewById(R.id.grid_peitao);
		grid_tese = (MyGridView) findViewById(R.id.grid_tese);
		zhaungxiu_layout = (RelativeLayout) findViewById(R.id.zhaungxiu_layout);
		zhuangxiu_txt = (TextView) findViewById(R.id.zhuangxiu_txt);
		toward_layout = (RelativeLayout) findViewById(R.id.toward_layout);
		toward_txt = (TextView) findViewById(R.id.toward_txt);
		xingshi_layout = (RelativeLayout) findViewById(R.id.xingshi_layout);
		xingshi_txt = (TextView) findViewById(R.id.xingshi_txt);
		jiegou_layout = (RelativeLayout) findViewById(R.id.jiegou_layout);
		jiegou_txt = (TextView) findViewById(R.id.jiegou_txt);
		xingzhi_layout = (RelativeLayout) findViewById(R.id.xingzhi_layout);
		xingzhi_txt = (TextView) findViewById(R.id.xingzhi_txt);
		fukuan_layout = (RelativeLayout) findViewById(R.id.fukuan_layout);
		fukuan_txt = (TextView) findViewById(R.id.fukuan_txt);
		zuyue_layout = (RelativeLayout) findViewById(R.id.zuyue_layout);
		zuyue_txt = (TextView) findViewById(R.id.zuyue_txt);
		shuifei_layout = (RelativeLayout) findViewById(R.id.shuifei_layout);
		shuifei_txt = (TextView) findViewById(R.id.shuifei_txt);
		niandai_layout = (RelativeLayout) findViewById(R.id.niandai_layout);
		niandai_txt = (TextView) findViewById(R.id.niandai_txt);
		chanzhengtime_layout = (RelativeLayout) findViewById(R.id.chanzhengtime_layout);
		chanzhengtime_txt = (TextView) findViewById(R.id.chanzhengtime_txt);
		youxiao_layout = (RelativeLayout) findViewById(R.id.youxiao_layout);
		youxiao_txt = (TextView) findViewById(R.id.youxiao_txt);
		add_customer = (Button) findViewById(R.id.add_customer);
		area_edit = (EditText) findViewById(R.id.area_edit);
		price_edit = (EditText) findViewById(R.id.price_edit);
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_use_area = (EditText) findViewById(R.id.edit_use_area);
		edit_cenggao = (EditText) findViewById(R.id.edit_cenggao);
		edit_zixingche_area = (EditText) findViewById(R.id.edit_zixingche_area);
		edit_zixingche_price = (EditText) findViewById(R.id.edit_zixingche_price);
		edit_qiche_area = (EditText) findViewById(R.id.edit_qiche_area);
		edit_qiche_price = (EditText) findViewById(R.id.edit_qiche_price);
		price_front = (TextView) findViewById(R.id.price_front);
		price_after = (TextView) findViewById(R.id.price_after);
		self_tese = (MyGridView) findViewById(R.id.self_tese);
		add_tese = (ImageView) findViewById(R.id.add_tese);
		edit_tese = (EditText) findViewById(R.id.edit_tese);
		jzjg_txt = (TextView) findViewById(R.id.jzjg_txt);
		check_zixingche = (CheckBox) findViewById(R.id.check_zixingche);
		check_qiche = (CheckBox) findViewById(R.id.check_qiche);
		edit_fymp_hao = (EditText) findViewById(R.id.edit_fymp_hao);
		edit_fymp_danyuan = (EditText) findViewById(R.id.edit_fymp_danyuan);
		edit_fymp_shi = (EditText) findViewById(R.id.edit_fymp_shi);
		xiaoqu_front = (TextView) findViewById(R.id.xiaoqu_front);
		louceng_view = findViewById(R.id.louceng_view);
		user_area_front = (TextView) findViewById(R.id.user_area_front);
		toward_view = findViewById(R.id.toward_view);
		zhuangxiu_view = findViewById(R.id.zhuangxiu_view);
	}

	@Override
	protected void initData() {
		// The application context is used for toasts, adapters and started intents. Unlike the
		// activity, it is still valid if a late network callback arrives after the screen closes.
		context = getApplicationContext();
		// Listing id from the extra "id". It is the only field of the load request and is sent
		// back as "id" on submit.
		houseid = getIntent().getStringExtra("id");
		// With no "Type" extra the screen behaves as Type 3. Any value other than 3 takes the Type
		// 4 endpoints and payment fields in loadEdit and addCustomer.
		Type = getIntent().getIntExtra("Type", 3);
		// Runs before any request, so rows hidden for Type 4 are already gone when loaded data
		// arrives.
		setZuFang();
		myContext = (AppContext) getApplication();
		bitmapList = new ArrayList<Bitmap>();
		type_list = new ArrayList<String>();
		pic_id = new ArrayList<String>();
		upload_photo_id = new ArrayList<String>();
		list_9 = new ArrayList<String>();
		list_50 = new ArrayList<String>();
		// Wheel index i holds the value i + 1, e.g. index 0 holds "1". That is why the room and
		// floor popups preselect with value − 1.
		for (int i = 0; i < 9; i++) {
			list_9.add((i + 1) + "");
		}
		for (int i = 0; i < 50; i++) {
			list_50.add((i + 1) + "");
		}
		title_edit.setHint("如地铁周边精装小户型一居30万(<15字)");
		// The adapter receives the same bitmapList, pic_id and upload_photo_id objects held here.
		// Anything appended to them shows in the grid after notifyDataSetChanged.
		addPicItemAdapter = new DeletePicItemAdapter(bitmapList,
				context, picListener,pic_id,upload_photo_id,this);
		pic_gv.setAdapter(addPicItemAdapter);
		self_tese_adapter = new SelfTeSeAdapter(context, self_list);
		self_tese.setAdapter(self_tese_adapter);
		// The three loads run concurrently with no ordering between their callbacks. Code that
		// needs config_info or info_wy must tolerate them being absent.
		loadType();
		loadConfig();
		loadEdit();
	}
	/**
	 * 设置当前是租房还是二手房
	 */
	private void setZuFang() {
		// Only Type 4 changes the layout. It relabels the price row and hides the rows that Type 3
		// alone uses; any other Type keeps the layout as inflated.
		if(Type == 4){
			price_front.setText("租        金:");
			price_after.setText("元/月");
			title_txt.setText("编辑租房");
			add_customer.setText("编辑租房");
			shuoming_txt.setText("( 仅作站内备案 , 安居网不对任何第三方提供信息 )");
			zuyue_layout.setVisibility(View.GONE);
			shuifei_layout.setVisibility(View.GONE);
			qiche_danwei.setText("元");
			zixing_danwei.setText("元");
			chanzhengtime_layout.setVisibility(View.GONE);
			chanzheng_view.setVisibility(View.GONE);
			xingshi_layout.setVisibility(View.GONE);
			xingsh_view.setVisibility(View.GONE);
			jzjg_txt_layout.setVisibility(View.GONE);
			jzjg_view.setVisibility(View.GONE);
			jiegou_layout.setVisibility(View.GONE);
			jiegou_view.setVisibility(View.GONE);
			zixingcheku.setVisibility(View.GONE);
			zixingche_view.setVisibility(View.GONE);
			qicheku.setVisibility(View.GONE);
			qc_view.setVisibility(View.GONE);
		}
	}
	private void loadEdit() {
		// Without a network nothing is sent and the form stays empty. With one, the body is a
		// single "data" parameter holding a JSON object with just the listing id.
		if(CommonUtil.checkNetwork(context)){
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			object.put("id", houseid);
			params.put("data", object.toString());
			String  url ;
			// Type 3 reads from the old-house endpoint. Every other value, including 4, reads from
			// the rentals endpoint.
			if(Type == 3){
				url = Protocol.GET_PUBLISH_OLD_HOUSE;
			}else{
				url = Protocol.GET_PUBLISH_RENTALS_HOUSE;
			}
			// The response is decoded as UTF-8 and parsed as JSON. Only code "200" passes its
			// "data" string to doSucessLoadEdit; other codes show "msg" as a toast. Parse errors
			// and transport failures are only printed, leaving the form as it was.
			HttpUtil.post(url, params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					try {
						String json = new String(responseBody,"UTF-8");
						org.json.JSONObject jobj = new org.json.JSONObject(json);
						String code = jobj.getString("code");
						if(code.equals("200")){
							String data = jobj.getString("data");
							doSucessLoadEdit(data);
						}else{
							String msg = jobj.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
		
	}

	private void doSucessLoadEdit(String data) {
		// Replaces the empty default object, so from here on the popups preselect and the amenity
		// parser pre-checks from this listing.
		get_info = JSON.parseObject(data, GetBianJiInfo.class);
		if(get_info.getPic() != null){
			// For a listing with three photos, this adds three null slots to bitmapList and the
			// same three ids to pic_id and upload_photo_id, in the same order.
			for (int i = 0; i < get_info.getPic().size(); i++) {
				// The image is loaded in the background into the slot of its id, which a delete
				// may have moved or removed meanwhile. A failed or unfinished load leaves null there.
				final String id = get_info.getPic().get(i).getId();
				// The null slot is added before the download starts, so the index for this id
				// exists when onLoadingComplete calls set on it.
				bitmapList.add(null);
				pic_id.add(get_info.getPic().get(i).getId());
				upload_photo_id.add(get_info.getPic().get(i).getId());
				imageLoader.loadImage(get_info.getPic().get(i).getUrl(), new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// A photo deleted from the grid before its download finished no longer has
						// its id in pic_id, so its bitmap is dropped rather than written into
						// another photo's slot.
						if (pic_id.contains(id)) {
							bitmapList.set(pic_id.indexOf(id), loadedImage);
							addPicItemAdapter.notifyDataSetChanged();
						}
					}
				});
			}
			// Refreshes the grid once so the placeholder slots show before any download completes.
			addPicItemAdapter.notifyDataSetChanged();
		}
		//type_id
		if(get_info.getHouseWylx() != null){
			// The type id must parse as an integer, or parseInt throws. A non-zero id then drives
			// setMoreView and fetches the matching amenity and feature grids.
			type_txt.setText(get_info.getHouseWylx().getName());
			type_id = Integer.parseInt(get_info.getHouseWylx().getId());
			setMoreView();
			if(type_id != 0){
				setPeiTao();
			}
		}
		//xiaoqu
		if(StringUtils.isNotEmpty(get_info.getCommunityName())){
			// floorsId is taken only together with a non-empty community name, so both come from
			// the same source.
			xiaoqu_txt.setText(get_info.getCommunityName());
			floorsId = get_info.getFloorsId();
		}
		//房型
		if(StringUtils.isNotEmpty(get_info.getShi())){
			// With shi "3", ting "2" and wei "1", the text becomes the three numbers joined with
			// their unit labels. If ting is set but wei is empty, neither the text nor the fields
			// change. With shi alone, only shi is shown and stored.
			if(StringUtils.isNotEmpty(get_info.getTing())){
				if(StringUtils.isNotEmpty(get_info.getWei())){
					huxing_txt.setText(get_info.getShi()+"室"+get_info.getTing()+"厅"+get_info.getWei()+"卫");
					shi = get_info.getShi();
					ting = get_info.getTing();
					wei = get_info.getWei();
				}
			}else{
				huxing_txt.setText(get_info.getShi()+"室");
				shi = get_info.getShi();
			}
		}
		//层数
		if(StringUtils.isNotEmpty(get_info.getStorey())){
			// With storey "5" and storeyNum "18", both numbers go into the label and both fields.
			// If storey is empty, only the total is shown and stored.
			if(StringUtils.isNotEmpty(get_info.getStoreyNum())){
				louceng_txt.setText("第"+get_info.getStorey()+"层，共"+get_info.getStoreyNum()+"层");
				louceng_di = get_info.getStorey();
				louceng_gong = get_info.getStoreyNum();
			}
		}else{
			louceng_txt.setText(get_info.getStoreyNum()+"层");
			louceng_gong = get_info.getStoreyNum();
		}
		//面积
		if(StringUtils.isNotEmpty(get_info.getAcreage())){
			// The plain text fields below are each filled only when the server value is non-empty.
			// An empty value keeps the layout's default text or hint.
			area_edit.setText(get_info.getAcreage());
		}
		//售价
		if(StringUtils.isNotEmpty(get_info.getTotalPrice())){
			price_edit.setText(get_info.getTotalPrice());
		}
		//标题
		if(StringUtils.isNotEmpty(get_info.getTitle())){
			title_edit.setText(get_info.getTitle());
		}
		//描述
		if(StringUtils.isNotEmpty(get_info.getDiscription())){
			edit_content.setText(get_info.getDiscription());
		}
		//使用面积
		if(StringUtils.isNotEmpty(get_info.getUseAcreage())){
			edit_use_area.setText(get_info.getUseAcreage());
		}
		//装修状况
		if(get_info.getHouseZxzk() != null){
			// Menu-backed rows store both the display name and the parsed id. The id, not the
			// label text, is what addCustomer submits.
			zhuangxiu_txt.setText(get_info.getHouseZxzk().getName());
			zhuangxiu_id = Integer.parseInt(get_info.getHouseZxzk().getId());
		}
		//朝向
		if(get_info.getToward() != null){
			toward_txt.setText(get_info.getToward().getName());
			toward_id = Integer.parseInt(get_info.getToward().getId());
		}
		//层高
		if(StringUtils.isNotEmpty(get_info.getCenggao())){
			edit_cenggao.setText(get_info.getCenggao());
		}
		//建造形式
		if(get_info.getHouseJzxs() != null){
			xingshi_txt.setText(get_info.getHouseJzxs().getName());
			xingshi_id = Integer.parseInt(get_info.getHouseJzxs().getId());
		}
		//建造结构
		if(get_info.getHouseJzjg() != null){
			jzjg_id = Integer.parseInt(get_info.getHouseJzjg().getId());
			jzjg_txt.setText(get_info.getHouseJzjg().getName());
		}
		//楼层格局
		if(get_info.getHouseLcjg() != null){
			jiegou_txt.setText(get_info.getHouseLcjg().getName());
			jiegou_id = Integer.parseInt(get_info.getHouseLcjg().getId());
		}
		//年代
		if(StringUtils.isNotEmpty(get_info.getHouseAgey())&&StringUtils.isNotEmpty(get_info.getHouseAgem())){
			// Year and month are applied only as a pair; a listing with just one of them leaves
			// the row unset.
			niandai_txt.setText(get_info.getHouseAgey()+"年"+get_info.getHouseAgem()+"月");
			niandai_nian_id = Integer.parseInt(get_info.getHouseAgey());
			niandai_yue_id = Integer.parseInt(get_info.getHouseAgem());
		}
		//产证时间
		if(get_info.getHousepapersDate() != null){
			chanzhengtime_txt.setText(get_info.getHousepapersDate().getName());
			chanzhengtime_id = Integer.parseInt(get_info.getHousepapersDate().getId());
		}
		//房屋性质
		if(get_info.getOwnership() != null){
			xingzhi_txt.setText(get_info.getOwnership().getName());
			xingzhi_id = Integer.parseInt(get_info.getOwnership().getId());
		}
		//自行车库面积
		if(StringUtils.isNotEmpty(get_info.getGarageaera())){
			edit_zixingche_area.setText(get_info.getGarageaera());
		}
		//自行车库价格
		if(StringUtils.isNotEmpty(get_info.getGaragemoney())){
			edit_zixingche_price.setText(get_info.getGaragemoney());
		}
		//停车位面积
		if(StringUtils.isNotEmpty(get_info.getParkingaera())){
			edit_qiche_area.setText(get_info.getParkingaera());
		}
		//停车位价格
		if(StringUtils.isNotEmpty(get_info.getParkingmoney())){
			edit_qiche_price.setText(get_info.getParkingmoney());
		}
		//付款方式
		if(Type == 3){
			if(get_info.getSellPaymentType() != null){
				fukuan_txt.setText(get_info.getSellPaymentType().getName());
				fukuan_id = Integer.parseInt(get_info.getSellPaymentType().getId());
			}
		}else{
			if(get_info.getRentPaymentType() != null){
				fukuan_txt.setText(get_info.getRentPaymentType().getName());
				fukuan_id = Integer.parseInt(get_info.getRentPaymentType().getId());
			}
		}
		//是否租约
		if(StringUtils.isNotEmpty(get_info.getIsLease())){
			// A value of "1" shows the second label and any other value shows the first. zuyue_id
			// keeps the parsed number, matching the popup's index rule where the second entry is
			// 1.
			if(get_info.getIsLease().equals("1")){
				zuyue_txt.setText("是");
			}else{
				zuyue_txt.setText("否");
			}
			zuyue_id = Integer.parseInt(get_info.getIsLease());
		}
		//税费
		if(get_info.getTax() != null){
			shuifei_txt.setText(get_info.getTax().getName());
			shuifei_id = Integer.parseInt(get_info.getTax().getId());
		}
		//有效期
		if(get_info.getValidTime() != null){
			youxiao_txt.setText(get_info.getValidTime().getName());
			youxiao_id = Integer.parseInt(get_info.getValidTime().getId());
		}
		//特色
		if(StringUtils.isNotEmpty(get_info.getTese_text())){
			tese_text = get_info.getTese_text();
			self_tese.setVisibility(View.VISIBLE);
			// split takes a regular expression, so the pipe is escaped. For example "a|b" gives
			// the two tags "a" and "b".
			String[] teseArr = get_info.getTese_text().split("\\|");
			for (int i = 0; i < teseArr.length; i++) {
				self_list.add(teseArr[i]);
			}
			// All stored tags are shown, even more than 3. Once three or more exist, the add
			// button only shows its limit toast.
			self_tese_adapter.notifyDataSetChanged();
		}
		if(StringUtils.isNotEmpty(get_info.getIsfree_g())&&get_info.getIsfree_g().equals("1")){
			// The checkboxes are only switched on here, for a value of "1". Any other value leaves
			// them at their layout default.
			check_zixingche.setChecked(true);
		}
		if(StringUtils.isNotEmpty(get_info.getIsfree_p())&&get_info.getIsfree_p().equals("1")){
			check_qiche.setChecked(true);
		}
		//门牌号
		if(StringUtils.isNotEmpty(get_info.getHouseFh())){
			edit_fymp_hao.setText(get_info.getHouseFh());
		}
		//单元
		if(StringUtils.isNotEmpty(get_info.getHouseUnit())){
			edit_fymp_danyuan.setText(get_info.getHouseUnit());
		}
		//室
		if(StringUtils.isNotEmpty(get_info.getHouseShi())){
			edit_fymp_shi.setText(get_info.getHouseShi());
		}
	}
	/**
	 * 将url转为bitmap
	 */
	private Bitmap returnBitmap(String url) {  
        // Opens the URL, decodes the response stream into a Bitmap, and returns null if the
        // connection or read throws IOException. The network I/O is synchronous, and Android
        // rejects that on the main thread.
        URL fileUrl = null;  
        Bitmap bitmap = null;  
  
        try {  
            fileUrl = new URL(url);  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        }  
  
        try {  
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();  
            conn.setDoInput(true);  
            conn.connect();  
            InputStream is = conn.getInputStream();  
            bitmap = BitmapFactory.decodeStream(is);  
            is.close();   
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return bitmap;  
    }
	/***
	 * 获取配置信息
	 */
	private void loadConfig() {
		// Sends an empty JSON object and stores the parsed result in config_info. Until this
		// succeeds, configMissing blocks every menu popup and sends another request.
		if(CommonUtil.checkNetwork(context)){
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			params.put("data", object.toString());
			HttpUtil.post(Protocol.PUBLISH_CONFIG, params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					try {
						String json = new String(responseBody,"UTF-8");
						org.json.JSONObject jobj = new org.json.JSONObject(json);
						String code = jobj.getString("code");
						if(code.equals("200")){
							String data = jobj.getString("data");
							doSucessLoadConfig(data);
						}else{
							String msg = jobj.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	private void doSucessLoadConfig(String data) {
		// Only assigns the field. Popups opened later read their menus from it.
		config_info = JSON.parseObject(data, PublishHouseConfigInfo.class);
	}

	/**
	 * Returns true, with a toast and a new config request, while config_info is not loaded.
	 */
	private boolean configMissing() {
		// Each call while config is missing sends a fresh request, so repeated taps can put
		// several config requests in flight. Whichever answers last sets config_info.
		if(config_info == null){
			CommonUtil.sendToast(context, "配置加载中，请稍后重试");
			loadConfig();
			return true;
		}
		return false;
	}

	private void loadType() {
		// Shows the progress dialog only when a request is actually sent. Both callbacks dismiss
		// it, so it never outlives the request.
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			// The body carries the broker id from stored settings and a fixed id string. The
			// response lists the property types offered in the type popup.
			object.put("brokerid", uid);
			object.put("id", "110");
			params.put("data", object.toString());
			HttpUtil.post(Protocol.PUBLISH_WYLX, params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String json = new String(responseBody,"UTF-8");
						org.json.JSONObject jobj = new org.json.JSONObject(json);
						String code = jobj.getString("code");
						if(code.equals("200")){
							String data = jobj.getString("data");
							doSucessLoad(data);
						}else{
							String msg = jobj.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
		
	
	}
	/**
	 * 失败
	 */
	private void doFailedLoad(String msg) {
		// Shows the message and dismisses the progress dialog, so it may only be called while that
		// dialog exists.
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}
	/**
	 * 成功
	 */
	private void doSucessLoad(String data) {
		// type_list is built in the same order as info_wy.getWylx(). popType depends on that to
		// turn the index of a chosen name into its id.
		info_wy = JSON.parseObject(data, WYLXInfo.class);
		if(info_wy.getWylx()!=null){
			for (int i = 0; i < info_wy.getWylx().size(); i++) {
				type_list.add(info_wy.getWylx().get(i).getName());
			}
		}
	}
	@Override
	protected void addListeners() {
		// Wires each row to its listener. Most rows open a popup built fresh on every tap.
		pic_gv.setOnItemClickListener(gridItemClickListener);
		topbar_left_bt.setOnClickListener(backClickListener);
		more_txt.setOnClickListener(moreContentClickListener);
		type_layout.setOnClickListener(typeClickListener);
		huxing_layout.setOnClickListener(huxingClickListener);
		louceng_layout.setOnClickListener(loucengClickListener);
		choose_xiaoqu.setOnClickListener(chooseXiaoQuClickListener);
		zhaungxiu_layout.setOnClickListener(zhuangxiuClickListener);
		toward_layout.setOnClickListener(towardClickListener);
		xingshi_layout.setOnClickListener(xingshiClickListener);
		jiegou_layout.setOnClickListener(jiegouClickListener);
		xingzhi_layout.setOnClickListener(xingzhiClickListener);
		fukuan_layout.setOnClickListener(fukuanClickListener);
		zuyue_layout.setOnClickListener(zuyueClickListener);
		shuifei_layout.setOnClickListener(shuifeiClickListener);
		niandai_layout.setOnClickListener(niandaiClickListener);
		chanzhengtime_layout.setOnClickListener(chanzhengTimeClickListener);
		youxiao_layout.setOnClickListener(youxiaoClickListener);
		add_customer.setOnClickListener(addCustomerClickListener);
		add_tese.setOnClickListener(addTeseClickListener);
		jzjg_txt_layout.setOnClickListener(jzjgClickListener);
	}
	private PicListener picListener = new PicListener() {
		
		@Override
		public void takePhoto() {
			// A new camera popup is created on each request, two thirds as wide as the top bar.
			// For example, a 1080-pixel bar gives 720 pixels. It is placed at the bottom with a
			// 10-pixel vertical offset.
			cameraPopuWindow = new CameraPopuWindow(context,itemsOnClick);
			cameraPopuWindow.setWidth(top.getWidth()*2/3);
			cameraPopuWindow.showAtLocation(top,Gravity.BOTTOM, 0,10);
		}
	};
	public void doDelete(String id){
		// Acts only when the loaded listing had a photo list. The matching id is removed from
		// upload_photo_id and passed to deletePhoto. pic_id and bitmapList are not changed here.
		if(get_info.getPic() != null){
			String delete_id = null;
			for (int i = 0; i < upload_photo_id.size(); i++) {
				if(upload_photo_id.get(i).equals(id)){
					delete_id = upload_photo_id.get(i);
					upload_photo_id.remove(i);
				}	
			}
			deletePhoto(delete_id);
		}
		
	}
	private void deletePhoto(String id) {
		// Posts uid, picid and Type as the JSON "data" field. A non-200 reply only shows its
		// message, and the id already removed from upload_photo_id stays removed either way.
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("picid", id);
			object.put("type", Type);
			params.put("data", object.toString());
			HttpUtil.post(Protocol.DELETE_PHOTO, params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String json = new String(responseBody,"UTF-8");
						org.json.JSONObject jobj = new org.json.JSONObject(json);
						String code = jobj.getString("code");
						if(!code.equals("200")){
							String msg = jobj.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
		
	}
	
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both the camera and the gallery start with request code 1 and pass the current slot
			// count as "photoNum". Each choice, including cancel, dismisses the popup.
			switch (v.getId()) {
			case R.id.paizhao:
				Intent intent = new Intent(context, CameraActivity.class);
				intent.putExtra("photoNum", bitmapList.size());
				startActivityLeft(intent,1);
				cameraPopuWindow.dismiss();
				break;
			case R.id.tuku:
				Intent intent2 = new Intent(context, ChoosePhotoActivity.class);
				intent2.putExtra("photoNum", bitmapList.size());
				startActivityLeft(intent2,1);
				cameraPopuWindow.dismiss();
				
				break;
			case R.id.cancel:
				cameraPopuWindow.dismiss();
				break;
			default:
				break;
			}

		}
	};
	private OnItemClickListener gridItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = new Intent(context,SeeImageActivity.class);
			// Hands the current bitmap list to the viewer through the application object. Slots
			// for photos still downloading are null in that list.
			myContext.setSee_image_list(bitmapList);
			intent.putExtra("currentItem", position);
			startActivityLeft(intent);
		}
	};
	private OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			back();
		}
	};
	private OnClickListener moreContentClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Collapsing hides the section and shows the down arrow; expanding does the reverse.
			// isShow is flipped last so the next tap takes the other branch.
			if(isShow){
				more_txt.setBackgroundResource(R.drawable.tipdown);
				more_btn.setVisibility(View.GONE);
				isShow = false;
			}else{
				more_txt.setBackgroundResource(R.drawable.tipup);
				more_btn.setVisibility(View.VISIBLE);
				isShow = true;
			}
			
		}
	};
	private OnClickListener typeClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A newly built window is not yet showing, so each tap goes to the show branch and
			// opens a new popup.
			PopupWindow pop_time= popType(type_txt,type_list);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			
		}
	};
	private OnClickListener huxingClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Room counts need a type first. Type 7 gets a single wheel that sets only shi; every
			// other type gets three wheels.
			if(type_id == 0){
				CommonUtil.sendToast(context, "请先选择类型");
				return;
			}else if(type_id == 7){
				PopupWindow popHuXing2 = popHuXing2(huxing_txt,list_9);
				if(popHuXing2.isShowing()){
					popHuXing2.dismiss();
				}else{
					popHuXing2.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}else{
				PopupWindow pop_time = popHuxingInit(huxing_txt,list_9);
				if(pop_time.isShowing()){
					pop_time.dismiss();
				}else{
					pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}
			
		}
	};
	private OnClickListener loucengClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The floor popup also requires a chosen type. Both of its wheels offer 1 to 50.
			if(type_id == 0){
				CommonUtil.sendToast(context, "请先选择类型");
				return;
			}else{
				PopupWindow pop_time = popLouCengInit(louceng_txt,list_50);
				if(pop_time.isShowing()){
					pop_time.dismiss();
				}else{
					pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}
			
		}
	};
	private OnClickListener chooseXiaoQuClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Request code 2; the result is read in onActivityResult from the extras "name" and
			// "id".
			Intent intent = new Intent(context, NewChooseXiaoQuActivity.class);
			startActivityLeft(intent,2);
		}
	};
	private OnClickListener zhuangxiuClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Menu names and ids are collected into two lists with matching indexes, so the popup
			// can map a picked index back to its id. Each row passes its own which code, here 1.
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			// config_info is filled by an async request; a click before it arrives returns early.
			for (int i = 0; i < config_info.getHouseZxzk().getMenu().size(); i++) {
				listname.add(config_info.getHouseZxzk().getMenu().get(i).getName());
				listid.add(config_info.getHouseZxzk().getMenu().get(i).getId());
			}
			PopupWindow pop_time = popZhuangXiu(zhuangxiu_txt,listname,listid,1);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	};
	private OnClickListener towardClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same pattern with which code 2, which sets toward_id.
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			for (int i = 0; i < config_info.getToward().getMenu().size(); i++) {
				listname.add(config_info.getToward().getMenu().get(i).getName());
				listid.add(config_info.getToward().getMenu().get(i).getId());
			}
			PopupWindow pop_time = popZhuangXiu(toward_txt,listname,listid,2);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	};
	private OnClickListener xingshiClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same pattern with which code 3, which sets xingshi_id.
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			for (int i = 0; i < config_info.getHouseJzxs().getMenu().size(); i++) {
				listname.add(config_info.getHouseJzxs().getMenu().get(i).getName());
				listid.add(config_info.getHouseJzxs().getMenu().get(i).getId());
			}
			PopupWindow pop_time = popZhuangXiu(xingshi_txt,listname,listid,3);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	};
	private OnClickListener jiegouClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same pattern with which code 4, which sets jiegou_id.
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			for (int i = 0; i < config_info.getHouseLcjg().getMenu().size(); i++) {
				listname.add(config_info.getHouseLcjg().getMenu().get(i).getName());
				listid.add(config_info.getHouseLcjg().getMenu().get(i).getId());
			}
			PopupWindow pop_time = popZhuangXiu(jiegou_txt,listname,listid,4);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			
		}
	};
	private OnClickListener xingzhiClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same pattern with which code 5, which sets xingzhi_id.
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			for (int i = 0; i < config_info.getOwnership().getMenu().size(); i++) {
				listname.add(config_info.getOwnership().getMenu().get(i).getName());
				listid.add(config_info.getOwnership().getMenu().get(i).getId());
			}
			PopupWindow pop_time = popZhuangXiu(xingzhi_txt,listname,listid,5);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			
		}
	};
	private OnClickListener fukuanClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			// Type 3 offers the sell payment menu and every other Type the rent menu. Either
			// choice is stored in fukuan_id with which code 6.
			if(Type == 3){
				for (int i = 0; i < config_info.getSellPaymentType().getMenu().size(); i++) {
					listname.add(config_info.getSellPaymentType().getMenu().get(i).getName());
					listid.add(config_info.getSellPaymentType().getMenu().get(i).getId());
				}
			}else{
				for (int i = 0; i < config_info.getRentPaymentType().getMenu().size(); i++) {
					listname.add(config_info.getRentPaymentType().getMenu().get(i).getName());
					listid.add(config_info.getRentPaymentType().getMenu().get(i).getId());
				}
			}
			PopupWindow pop_time = popZhuangXiu(fukuan_txt,listname,listid,6);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	};
	private OnClickListener zuyueClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Uses two fixed labels and no config. The id list stays empty because which code 7
			// stores the picked index itself: the first label gives 0 and the second gives 1.
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			listname.add("否");
			listname.add("是");
			PopupWindow pop_time = popZhuangXiu(zuyue_txt,listname,listid,7);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			
		}
	};
	private OnClickListener shuifeiClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same pattern with which code 8, which sets shuifei_id.
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			for (int i = 0; i < config_info.getTax().getMenu().size(); i++) {
				listname.add(config_info.getTax().getMenu().get(i).getName());
				listid.add(config_info.getTax().getMenu().get(i).getId());
			}
			PopupWindow pop_time = popZhuangXiu(shuifei_txt,listname,listid,8);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	};
	private OnClickListener niandaiClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<String> listid = new ArrayList<String>();
			// The year wheel takes its names from the housepapersDate menu, and the month wheel
			// lists "1" to "12". Only names are passed, because the OK handler parses the picked
			// strings as numbers.
			for (int i = 0; i < config_info.getHousepapersDate().getMenu().size(); i++) {
				listname.add(config_info.getHousepapersDate().getMenu().get(i).getName());
			}
			for (int i = 1; i <= 12; i++) {
				listid.add(i + "");
			}
			PopupWindow pop_time = popNianDaiInit(niandai_txt,listname,listid);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			
		}
	};
	/**
	 * 产证时间
	 */
	private OnClickListener chanzhengTimeClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Reads the same housepapersDate menu as the year popup but keeps ids too, storing the
			// pick in chanzhengtime_id with which code 10.
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			for (int i = 0; i < config_info.getHousepapersDate().getMenu().size(); i++) {
				listname.add(config_info.getHousepapersDate().getMenu().get(i).getName());
				listid.add(config_info.getHousepapersDate().getMenu().get(i).getId());
			}

			PopupWindow pop_time = popZhuangXiu(chanzhengtime_txt,listname,listid,10);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	};
	private OnClickListener youxiaoClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Same pattern with which code 11, which sets youxiao_id.
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			for (int i = 0; i < config_info.getValidTime().getMenu().size(); i++) {
				listname.add(config_info.getValidTime().getMenu().get(i).getName());
				listid.add(config_info.getValidTime().getMenu().get(i).getId());
			}
			PopupWindow pop_time = popZhuangXiu(youxiao_txt,listname,listid,11);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		}
	};
	private OnClickListener addCustomerClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Refreshes pic_id from the adapter before submitting, so the photo ids reflect grid
			// deletions made since loading.
			pic_id = addPicItemAdapter.getIdList();
			// Checks run in this order: type, community, area, price, description. The first that
			// fails shows its toast and nothing is sent. The community check compares against the
			// placeholder text of the unpicked row.
			if(type_id == 0){
				CommonUtil.sendToast(context, "请选择类型");
				return;
			}else if(xiaoqu_txt.getText().toString().equals("点击选择小区")){
				CommonUtil.sendToast(context, "请选择小区");
				return;
			}
			// Type 8 hides the room row, so shi is forced to "1" to send a value for it.
			if(type_id == 8){
				shi = "1";
			}
			if(StringUtils.isNotEmpty(area_edit.getText().toString())){
				if(StringUtils.isNotEmpty(price_edit.getText().toString())){
					if(StringUtils.isNotEmpty(edit_content.getText().toString())){
						addCustomer();
					}else{
						CommonUtil.sendToast(context, "请输入描述内容");
					}
				}else{
					CommonUtil.sendToast(context, "请输入售价");
				}
			}else{
				CommonUtil.sendToast(context, "请输入面积");
			}
			
		}
	};
	private OnClickListener addTeseClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			self_tese.setVisibility(View.VISIBLE);
			// A new tag is added only while fewer than 3 exist and the input is non-empty. The
			// input is cleared after a successful add.
			if(self_list.size() < 3){
				if(StringUtils.isNotEmpty(edit_tese.getText().toString())){
					self_list.add(edit_tese.getText().toString());
					self_tese_adapter.notifyDataSetChanged();
					edit_tese.setText("");
					// For tags "a" and "b", toString gives "[a, b]". Removing the brackets and
					// spaces and turning commas into pipes gives "a|b". Spaces or commas typed
					// inside a tag are changed the same way.
					tese_text = self_list.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
				}else{
					CommonUtil.sendToast(context, "请输入内容");
				}
				
			}else{
				CommonUtil.sendToast(context, "最多添加3个标签");
			}
			
		}
	};
	private OnClickListener jzjgClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(configMissing()) return;
			List<String> listname = new ArrayList<String>();
			List<Integer> listid = new ArrayList<Integer>();
			for (int i = 0; i < config_info.getHouseJzjg().getMenu().size(); i++) {
				listname.add(config_info.getHouseJzjg().getMenu().get(i).getName());
				listid.add(config_info.getHouseJzjg().getMenu().get(i).getId());
			}
			PopupWindow pop_time = popZhuangXiu(jzjg_txt,listname,listid,12);
			if(pop_time.isShowing()){
				pop_time.dismiss();
			}else{
				pop_time.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code the started screen returns, not the request code. 1 means
		// photos were picked and 2 means a community was chosen.
		switch (resultCode) {
		case 1:
			// The picked bitmaps are appended to the grid at once, then the same list from the
			// application object is uploaded by publishPhoto.
			bitmapList.addAll(myContext.getAdd_photo_list());
			addPicItemAdapter.notifyDataSetChanged();
			publishPhoto();
			break;
		case 2:
			try {
				String name = data.getExtras().getString("name");
				// floorsId takes the returned id even when the name is empty, while the visible
				// text changes only for a non-empty name. A missing intent or extras lands in the
				// catch.
				floorsId = data.getExtras().getString("id");
				if(StringUtils.isNotEmpty(name)){
					xiaoqu_txt.setText(name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			break;

		default:
			break;
		}
	}
	private void publishPhoto() {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			object.put("uid", uid);
			// Each bitmap becomes a Base64 string, joined with "|" and with no trailing pipe:
			// three photos give "A|B|C". With no photos the "pic" key is left out.
			if (myContext.getAdd_photo_list().size() > 0) {
				List<Bitmap> list = myContext.getAdd_photo_list();
				StringBuffer sb = new StringBuffer();
				int i = 0;
				for (Bitmap bitmap : list) {
					String str = CommonUtil.Bitmap2StrByBase64(bitmap);
					if (i != list.size() - 1) {
						str += "|";
					}
					sb.append(str);
					i++;
				}
				object.put("pic", sb.toString());
			}
			// Type goes with the upload so the server can tell the two listing kinds apart, as it
			// does in deletePhoto.
			object.put("type", Type);
			params.put("data", object.toString());
			HttpUtil.post(Protocol.PUBLISH_PHOTO, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String json = new String(responseBody,"UTF-8");
						org.json.JSONObject jobj = new org.json.JSONObject(json);
						String code = jobj.getString("code");
						if(code.equals("200")){
							String data = jobj.getString("data");
							try {
								// The reply's data is a JSON array of new photo ids. Each id is
								// appended to pic_id but not to upload_photo_id, which is what
								// makes addCustomer treat them as new.
								JSONArray js = new JSONArray(data);
								for (int i = 0; i < js.length(); i++) {
									pic_id.add(js.getString(i));
								}
							} catch (org.json.JSONException e) {
								e.printStackTrace();
							} 
						}else{
							String msg = jobj.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}
	public PopupWindow popType(final TextView tv,final List<String> list) {
		// Single-wheel layout shared by popType, popLouCeng2, popHuXing2 and popZhuangXiu, whose
		// wheel has id wv_year.
		View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);

		wv_type = (WheelView) view.findViewById(R.id.wv_year);
		Display display = getWindowManager().getDefaultDisplay();
		// Column width is a fifth of what is left after five 20-dp gaps. If dip2px(this, 20)
		// returned 60 on a 1080-pixel display, that is (1080 − 300) / 5 = 156 pixels; this wheel
		// adds 40 more.
		int columnWidth = (display.getWidth()- dip2px(this, 20)*5)/5 ;
		LayoutParams params = new LayoutParams(columnWidth + 40, LayoutParams.WRAP_CONTENT);
		wv_type.setLayoutParams(params);
		wv_type.setOffset(1);
		wv_type.setItems(list);
		// Three quarters of the display width. The background drawable together with
		// outside-touchable and focusable lets a tap outside the window dismiss it.
		final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4,LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		Button btn_ok = (Button) view.findViewById(R.id.btn_OK);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String item = wv_type.getSeletedItem();
				// Scans every name, so with duplicate names the last match's id wins. If nothing
				// matches, type_id keeps its previous value.
				for (int i = 0; i < type_list.size(); i++) {
					if (item.equals(type_list.get(i))) {
						type_id = info_wy.getWylx().get(i).getId();
					}
				}
				tv.setText(item);
				tv.setTextColor(Color.parseColor("#020202"));
				pop_time.dismiss();
				// Re-applies row visibility for the new type, then refetches the amenity and
				// feature grids. A type with id 0 skips the fetch.
				setMoreView();//切换不同的类型时的显示
				if(type_id != 0){
					setPeiTao();
				}
				
			}
		});
		
		return pop_time;
	}
	
	/***
	 * 切换不同的类型时的显示
	 */
	private void setMoreView() {
		// Types 5 and 7 to 11 hide both storage rows. Every other type shows them, except that
		// Type 4 hides them again together with their dividers.
		if(type_id ==5||type_id ==7||type_id ==8||type_id ==9||type_id ==10||type_id ==11){
			zixingcheku.setVisibility(View.GONE);
			qicheku.setVisibility(View.GONE);
		}else{
			// Type is 3 or 4 in this screen, as set from the intent, so the Type == 2 branches
			// here do not run for it; a rental keeps the storage rows that setZuFang hid.
			if (Type == 2 || Type == 4) {
				zixingcheku.setVisibility(View.GONE);
				qicheku.setVisibility(View.GONE);
				zixingche_view.setVisibility(View.GONE);
				qc_view.setVisibility(View.GONE);
			}else{
				zixingcheku.setVisibility(View.VISIBLE);
				qicheku.setVisibility(View.VISIBLE);
			}
		}
		// Types 7 to 11 relabel the community row and hide the room row; other types restore both.
		if(type_id ==7||type_id ==8||type_id ==9||type_id ==10||type_id ==11){
			xiaoqu_front.setText("物业名称:");
			huxing_layout.setVisibility(View.GONE);
			fangxing_view.setVisibility(View.GONE);
			if(Type == 2){
				price_after.setText("元/天/㎡");
			}
		}else{
			xiaoqu_front.setText("小        区:");
			huxing_layout.setVisibility(View.VISIBLE);
			fangxing_view.setVisibility(View.VISIBLE);
		}
		// Types 9 to 11 hide the floor row; all others show it.
		if(type_id ==9||type_id ==10||type_id ==11){
			louceng_layout.setVisibility(View.GONE);
			louceng_view.setVisibility(View.GONE);
		}else{
			louceng_layout.setVisibility(View.VISIBLE);
			louceng_view.setVisibility(View.VISIBLE);
		}
		// Types 10 and 11 relabel the area row; others get the default label.
		if(type_id ==10||type_id ==11){
			user_area_front.setText("建筑面积:");
		}else{
			user_area_front.setText("使用面积:");
		}
		// For types 8, 10 and 11 the orientation row is hidden. The inner check below has the
		// final say on the decoration row, so type 8 ends visible while 10 and 11 end hidden.
		if(type_id ==8||type_id ==10||type_id ==11){
			toward_layout.setVisibility(View.GONE);
			toward_view.setVisibility(View.GONE);
			if(Type == 2){
				zhaungxiu_layout.setVisibility(View.GONE);
				zhuangxiu_view.setVisibility(View.GONE);
			}else{
				zhaungxiu_layout.setVisibility(View.VISIBLE);
				zhuangxiu_view.setVisibility(View.VISIBLE);
			}
			if(type_id ==10||type_id ==11){
				zhaungxiu_layout.setVisibility(View.GONE);
				zhuangxiu_view.setVisibility(View.GONE);
			}else{
				zhaungxiu_layout.setVisibility(View.VISIBLE);
				zhuangxiu_view.setVisibility(View.VISIBLE);
			}
		}else{
			toward_layout.setVisibility(View.VISIBLE);
			toward_view.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * 设置配套和特色
	 */
	private void setPeiTao() {
		// Uses the same endpoint as loadType but sends the chosen type_id as "id". The reply lists
		// that type's amenity and feature options and goes to doSucessLoadPeiTao.
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			object.put("brokerid", uid);
			object.put("id", type_id);
			params.put("data", object.toString());
			HttpUtil.post(Protocol.PUBLISH_WYLX, params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String json = new String(responseBody,"UTF-8");
						org.json.JSONObject jobj = new org.json.JSONObject(json);
						String code = jobj.getString("code");
						if(code.equals("200")){
							String data = jobj.getString("data");
							doSucessLoadPeiTao(data);
						}else{
							String msg = jobj.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}
	/**
	 * 解析配套和特色
	 */
	private void doSucessLoadPeiTao(String data) {
		// New adapters replace the old ones on each successful reply. Submit reads whichever
		// adapters were set last.
		peitao_info = JSON.parseObject(data, PeiTaoAndTeSeInfo.class);
		if(peitao_info.getProvide() != null){
			peitao_adapter = new PeiTaoAdapter(context, peitao_info.getProvide());
			grid_peitao.setAdapter(peitao_adapter);
		}
		if(peitao_info.getFeature() != null){
			tese_adapter = new TeSeAdapter(context, peitao_info.getFeature());
			grid_tese.setAdapter(tese_adapter);
		}
		// Marks the options whose id appears in the listing's pipe-separated list. With provide
		// "3|7" and option ids 1 to 9, only ids 3 and 7 get type "1". The listing's picks are
		// re-applied to any type's options by id.
		if(StringUtils.isNotEmpty(get_info.getProvide())){
			String[] s = get_info.getProvide().split("\\|");
			for (int i = 0; i < s.length; i++) {
				for (int j = 0; j < peitao_info.getProvide().size(); j++) {
					if(s[i].equals(peitao_info.getProvide().get(j).getId()+"")){
						peitao_info.getProvide().get(j).setType("1");
					}
				}
			}
			peitao_adapter.setCheched(s);
			peitao_adapter.notifyDataSetChanged();
		}
		// Same marking for the feature grid, using the listing's feature ids.
		if(StringUtils.isNotEmpty(get_info.getFeature())){
			String[] s = get_info.getFeature().split("\\|");
			for (int i = 0; i < s.length; i++) {
				for (int j = 0; j < peitao_info.getFeature().size(); j++) {
					if(s[i].equals(peitao_info.getFeature().get(j).getId()+"")){
						peitao_info.getFeature().get(j).setType("1");
					}
				}
			}
			tese_adapter.setCheched(s);
			tese_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 户型
	 */
	public PopupWindow popHuxingInit(final TextView tv, final List<String> list) {
		// Three wheels, each offering 1 to 9. The first is a fifth of the spare width; the other
		// two are 10 pixels narrower.
		View view = LayoutInflater.from(this).inflate(R.layout.huxing_item, null);

		wv_shi = (WheelView) view.findViewById(R.id.wv_shi);
		Display display = getWindowManager().getDefaultDisplay();
		int columnWidth = (display.getWidth()- dip2px(this, 20)*5)/5 ;
		LayoutParams params = new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
		wv_shi.setLayoutParams(params);
		wv_shi.setOffset(1);
		wv_shi.setItems(list);
		final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4,LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		wv_ting = (WheelView) view.findViewById(R.id.wv_ting);
		LinearLayout.LayoutParams params_ting = new LinearLayout.LayoutParams(columnWidth - 10, LayoutParams.WRAP_CONTENT);
		wv_ting.setLayoutParams(params_ting);
		wv_ting.setOffset(1);
		wv_ting.setItems(list);
		
		wv_wei = (WheelView) view.findViewById(R.id.wv_wei);
		LinearLayout.LayoutParams params_wei = new LinearLayout.LayoutParams(columnWidth - 10, LayoutParams.WRAP_CONTENT);
		wv_wei.setLayoutParams(params_wei);
		wv_wei.setOffset(1);
		wv_wei.setItems(list);
		
		// Preselection comes from the loaded listing, not from earlier picks in this session. A
		// value of 3 selects index 2.
		if(StringUtils.isNotEmpty(get_info.getShi())){
			wv_shi.setSeletion(Integer.parseInt(get_info.getShi())-1);
		}
		if(StringUtils.isNotEmpty(get_info.getWei())){
			wv_wei.setSeletion(Integer.parseInt(get_info.getWei())-1);
		}
		if(StringUtils.isNotEmpty(get_info.getTing())){
			wv_ting.setSeletion(Integer.parseInt(get_info.getTing())-1);
		}
		
		Button btn_ok = (Button) view.findViewById(R.id.btn_OK);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Picks of 3, 2 and 1 store "3", "2" and "1" in shi, ting and wei and show them
				// joined with their unit labels.
				String huxing = wv_shi.getSeletedItem()+"室"+wv_ting.getSeletedItem()+"厅"+wv_wei.getSeletedItem()+"卫";
				
				shi = wv_shi.getSeletedItem();
				ting = wv_ting.getSeletedItem();
				wei = wv_wei.getSeletedItem();
				
				tv.setText(huxing);
				tv.setTextColor(Color.parseColor("#020202"));
				pop_time.dismiss();
			}
		});
		// The unit labels between the wheels are 20 dp wide and 2 pixels shorter than one wheel
		// row.
		LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(dip2px(this, 20),wv_shi.itemHeight - 2);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
		tv_year.setLayoutParams(params_tv);
		tv_month.setLayoutParams(params_tv);
		tv_day.setLayoutParams(params_tv);
		return pop_time;
	}
	/**
	 * 楼层
	 */
	public PopupWindow popLouCengInit(final TextView tv, final List<String> list) {
		// Both wheels offer 1 to 50 and are preselected from the loaded storey and storeyNum,
		// where a value of 12 selects index 11.
		View view = LayoutInflater.from(this).inflate(R.layout.louceng_item, null);

		wv_di = (WheelView) view.findViewById(R.id.wv_shi);
		Display display = getWindowManager().getDefaultDisplay();
		int columnWidth = (display.getWidth()- dip2px(this, 20)*5)/5 ;
		LayoutParams params = new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
		wv_di.setLayoutParams(params);
		wv_di.setOffset(1);
		wv_di.setItems(list);
		final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4,LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		wv_gong = (WheelView) view.findViewById(R.id.wv_ting);
		LinearLayout.LayoutParams params_ting = new LinearLayout.LayoutParams(columnWidth - 10, LayoutParams.WRAP_CONTENT);
		wv_gong.setLayoutParams(params_ting);
		wv_gong.setOffset(1);
		wv_gong.setItems(list);
		
		if(StringUtils.isNotEmpty(get_info.getStorey())){
			wv_di.setSeletion(Integer.parseInt(get_info.getStorey())-1);
		}
		if(StringUtils.isNotEmpty(get_info.getStoreyNum())){
			wv_gong.setSeletion(Integer.parseInt(get_info.getStoreyNum())-1);
		}
		
		Button btn_ok = (Button) view.findViewById(R.id.btn_OK);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//楼层值不能大于总楼层。
				if(Integer.parseInt(wv_di.getSeletedItem()) > Integer.parseInt(wv_gong.getSeletedItem())){
					// For example, floor 12 of 6 only shows this toast and keeps the popup open,
					// leaving louceng_di and louceng_gong unchanged.
					CommonUtil.sendToast(context, "当前层数不能大于总层数");
				}else{
					// Only a valid pair, such as 5 of 18, is stored and shown, and the window
					// closed.
					String louceng = "第"+wv_di.getSeletedItem()+"层，共"+wv_gong.getSeletedItem()+"层";
					
					louceng_di = wv_di.getSeletedItem();
					louceng_gong = wv_gong.getSeletedItem();
					
					tv.setText(louceng);
					tv.setTextColor(Color.parseColor("#020202"));
					pop_time.dismiss();
				}
				
			}
		});
		LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(dip2px(this, 20),wv_di.itemHeight - 2);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_year.setLayoutParams(params_tv);
		tv_month.setLayoutParams(params_tv);
		return pop_time;
	}
	/**
	 * Single-wheel variant that sets only the total floor count, preselected from the loaded
	 * storeyNum.
	 */
	public PopupWindow popLouCeng2(final TextView tv, final List<String> list) {
		View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);

		wv_type = (WheelView) view.findViewById(R.id.wv_year);
		Display display = getWindowManager().getDefaultDisplay();
		int columnWidth = (display.getWidth()- dip2px(this, 20)*5)/5 ;
		LayoutParams params = new LayoutParams(columnWidth + 40, LayoutParams.WRAP_CONTENT);
		wv_type.setLayoutParams(params);
		wv_type.setOffset(1);
		wv_type.setItems(list);
		if(StringUtils.isNotEmpty(get_info.getStoreyNum())){
			wv_type.setSeletion(Integer.parseInt(get_info.getStoreyNum())-1);
		}
		final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4,LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		Button btn_ok = (Button) view.findViewById(R.id.btn_OK);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String item = wv_type.getSeletedItem();
				louceng_gong = wv_type.getSeletedItem();
				
				tv.setText(item+"层");
				tv.setTextColor(Color.parseColor("#020202"));
				pop_time.dismiss();
			}
		});
		
		return pop_time;
	}
	/**
	 * Single-wheel variant used for type 7. It sets only shi, and ting and wei keep earlier
	 * values.
	 */
	public PopupWindow popHuXing2(final TextView tv, final List<String> list) {
		View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);

		wv_type = (WheelView) view.findViewById(R.id.wv_year);
		Display display = getWindowManager().getDefaultDisplay();
		int columnWidth = (display.getWidth()- dip2px(this, 20)*5)/5 ;
		LayoutParams params = new LayoutParams(columnWidth + 40, LayoutParams.WRAP_CONTENT);
		wv_type.setLayoutParams(params);
		wv_type.setOffset(1);
		wv_type.setItems(list);
		if(StringUtils.isNotEmpty(get_info.getShi())){
			wv_type.setSeletion(Integer.parseInt(get_info.getShi())-1);
		}
		final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4,LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		Button btn_ok = (Button) view.findViewById(R.id.btn_OK);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String item = wv_type.getSeletedItem();
				shi = wv_type.getSeletedItem();
				
				tv.setText(item+"室");
				tv.setTextColor(Color.parseColor("#020202"));
				pop_time.dismiss();
			}
		});
		
		return pop_time;
	}
	/**
	 * 单列选择，which 决定设置哪一项的id
	 */
	public PopupWindow popZhuangXiu(final TextView tv, final List<String> list,final List<Integer> id,final int which) {
		// The which code selects the field to store into: 1 decoration, 2 orientation, 3 xingshi,
		// 4 jiegou, 5 xingzhi, 6 payment, 7 lease, 8 tax, 10 certificate time, 11 validity, 12
		// jzjg. Any other code only updates the label.
		View view = LayoutInflater.from(this).inflate(R.layout.sex_item, null);

		wv_type = (WheelView) view.findViewById(R.id.wv_year);
		Display display = getWindowManager().getDefaultDisplay();
		int columnWidth = (display.getWidth()- dip2px(this, 20)*5)/5 ;
		LayoutParams params = new LayoutParams(columnWidth + 40, LayoutParams.WRAP_CONTENT);
		wv_type.setLayoutParams(params);
		wv_type.setOffset(1);
		wv_type.setItems(list);
		final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4,
				LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		Button btn_ok = (Button) view.findViewById(R.id.btn_OK);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String item = wv_type.getSeletedItem();
				//根据点击的哪个设置相应东西的id，供提交时用
				if(which == 1){
					// The picked index selects from the parallel id list. With names [A, B, C] and
					// ids [4, 6, 9], picking B stores 6.
					zhuangxiu_id = id.get(wv_type.getSeletedIndex());
				}else if(which == 2){
					toward_id = id.get(wv_type.getSeletedIndex());
				}else if(which == 3){
					xingshi_id = id.get(wv_type.getSeletedIndex());
				}else if(which == 4){
					jiegou_id = id.get(wv_type.getSeletedIndex());
				}else if(which == 5){
					xingzhi_id = id.get(wv_type.getSeletedIndex());
				}else if(which == 6){
					fukuan_id = id.get(wv_type.getSeletedIndex());
				}else if(which == 7){
					// Stores the index itself, because the lease row passes no ids.
					zuyue_id = wv_type.getSeletedIndex();
				}else if(which == 8){
					shuifei_id = id.get(wv_type.getSeletedIndex());
				}else if(which == 10){
					chanzhengtime_id = id.get(wv_type.getSeletedIndex());
				}else if(which == 11){
					youxiao_id = id.get(wv_type.getSeletedIndex());
				}else if(which == 12){
					jzjg_id = id.get(wv_type.getSeletedIndex());
				}
				tv.setText(item);
				tv.setTextColor(Color.parseColor("#020202"));
				pop_time.dismiss();
			}
		});
		
		return pop_time;
	}
	/**
	 * 年代
	 */
	public PopupWindow popNianDaiInit(final TextView tv, final List<String> list,final List<String> list2) {
		// The first wheel lists the year names and the second the months. Neither is preselected
		// from the loaded listing.
		View view = LayoutInflater.from(this).inflate(R.layout.niandai_item, null);

		wv_di = (WheelView) view.findViewById(R.id.wv_shi);
		Display display = getWindowManager().getDefaultDisplay();
		int columnWidth = (display.getWidth()- dip2px(this, 20)*5)/5 ;
		LayoutParams params = new LayoutParams(columnWidth, LayoutParams.WRAP_CONTENT);
		wv_di.setLayoutParams(params);
		wv_di.setOffset(1);
		wv_di.setItems(list);
		final PopupWindow pop_time = new PopupWindow(view, display.getWidth()*3/4,
				LayoutParams.WRAP_CONTENT, false);
		pop_time.setBackgroundDrawable(new BitmapDrawable());
		pop_time.setOutsideTouchable(true);
		pop_time.setFocusable(true);

		wv_gong = (WheelView) view.findViewById(R.id.wv_ting);
		LinearLayout.LayoutParams params_ting = new LinearLayout.LayoutParams(columnWidth - 10, LayoutParams.WRAP_CONTENT);
		wv_gong.setLayoutParams(params_ting);
		wv_gong.setOffset(1);
		wv_gong.setItems(list2);
		
		Button btn_ok = (Button) view.findViewById(R.id.btn_OK);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The placeholder year entry is rejected with a toast and the popup stays open.
				if(wv_di.getSeletedItem().equals("请选择")){
					CommonUtil.sendToast(context, "请选择年份");
				}else{
					String nian = wv_di.getSeletedItem()+"年"+wv_gong.getSeletedItem()+"月";
					
					// Both picks are parsed as integers, so a year name must be numeric to be
					// accepted.
					niandai_nian_id = Integer.parseInt(wv_di.getSeletedItem());
					niandai_yue_id = Integer.parseInt(wv_gong.getSeletedItem());
					
					tv.setText(nian);
					tv.setTextColor(Color.parseColor("#020202"));
					pop_time.dismiss();
				}
				
			}
		});
		LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(dip2px(this, 20),wv_di.itemHeight - 2);
		TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_year.setLayoutParams(params_tv);
		tv_month.setLayoutParams(params_tv);
		return pop_time;
	}
	/**
	 * 提交修改
	 */
	private void addCustomer() {
		// Builds one JSON object from every form field and posts it as "data" to the modify
		// endpoint for Type. Nothing is sent without a network.
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			object.put("uid", uid);
			object.put("id", houseid);
			//除去原有图片的id，只提交新上传的图片id
			if(get_info.getPic() != null){
				// Removes ids that were on the listing when it loaded, stepping i back after each
				// removal. With pic_id [a, b, c] and loaded {a, b}, a and b are removed and only c
				// is left.
				for (int i = 0; i < pic_id.size(); i++) {
					for (int j = 0; j < get_info.getPic().size(); j++) {
						if(pic_id.get(i).equals(get_info.getPic().get(j).getId())){
							pic_id.remove(i);
							i--;
							break;
						}
					}
				}
			}
			// Joined the same way as the tags: [c, d] becomes "c|d", and an empty list sends an
			// empty string.
			object.put("ids", pic_id.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|"));
			object.put("houseWylx", type_id);
			object.put("floorsId", floorsId);//小区id
			object.put("communityName", xiaoqu_txt.getText().toString());//小区名字
			object.put("shi", shi);
			object.put("ting", ting);
			object.put("wei", wei);
			object.put("storeyNum", louceng_gong);
			object.put("storey", louceng_di);
			object.put("totalPrice", price_edit.getText().toString());//出售价格
			object.put("acreage", area_edit.getText().toString());//出售面积
			object.put("title", title_edit.getText().toString());//标题
			object.put("discription", edit_content.getText().toString());//描述内容
			if(StringUtils.isNotEmpty(edit_use_area.getText().toString())){
				object.put("useAcreage", edit_use_area.getText().toString());//使用面积
			}
			object.put("houseZxzk", zhuangxiu_id);//装修状况
			object.put("toward", toward_id);//朝向
			if(StringUtils.isNotEmpty(edit_cenggao.getText().toString())){
				object.put("cenggao", edit_cenggao.getText().toString());//层高
			}
			object.put("houseJzxs", xingshi_id);//建筑形式
			object.put("houseLcjg", jiegou_id);//楼层结构
			object.put("houseAgey", niandai_nian_id);//建造年份
			object.put("houseAgem", niandai_yue_id);//建造月份
			object.put("housepapersDate", chanzhengtime_id);//产证时间
			object.put("ownership", xingzhi_id);//房屋性质
			object.put("houseJzjg", jzjg_id);//建筑结构
			// Sent as JSON booleans, while the loaded values were matched against the string "1".
			object.put("isfree_g", check_zixingche.isChecked());//自行车位是否免费
			object.put("isfree_p", check_qiche.isChecked());//汽车位是否免费
			object.put("houseFh",edit_fymp_hao.getText().toString());
			object.put("houseUnit",edit_fymp_danyuan.getText().toString());
			object.put("houseShi",edit_fymp_shi.getText().toString());
			// The custom tags sent come from the tag adapter, not from tese_text.
			object.put("tese_text", self_tese_adapter.getMyFeatureIdId());//自己填写的特色
			// peitao_adapter and tese_adapter exist only once an amenity response has arrived for
			// a chosen type; without one nothing is sent for them.
			String myProvideId = peitao_adapter != null ? peitao_adapter.getMyProvideId() : null;
			// provide and feature are included only when non-empty, so the keys are absent when
			// nothing is selected.
			if(StringUtils.isNotEmpty(myProvideId)){
				object.put("provide",myProvideId);
			}
			String myFeatureIdId = tese_adapter != null ? tese_adapter.getMyFeatureIdId() : null;
			if(StringUtils.isNotEmpty(myFeatureIdId)){
				object.put("feature",myFeatureIdId);
			}
			if(StringUtils.isNotEmpty(edit_zixingche_area.getText().toString())){
				object.put("garageaera", edit_zixingche_area.getText().toString());
			}
			if(StringUtils.isNotEmpty(edit_zixingche_price.getText().toString())){
				object.put("garagemoney", edit_zixingche_price.getText().toString());
			}
			if(StringUtils.isNotEmpty(edit_qiche_area.getText().toString())){
				object.put("parkingaera", edit_qiche_area.getText().toString());
			}
			if(StringUtils.isNotEmpty(edit_qiche_price.getText().toString())){
				object.put("parkingmoney", edit_qiche_price.getText().toString());
			}
			// As when loading, Type 3 writes the sell payment key and every other Type the rent
			// key.
			if(Type == 3){
				object.put("sellPaymentType", fukuan_id);
			}else{
				object.put("rentPaymentType", fukuan_id);
			}
			// isLease, tax and validTime are always sent; 0 if never loaded or picked.
			object.put("isLease", zuyue_id);
			object.put("tax", shuifei_id);
			object.put("validTime", youxiao_id);
			params.put("data", object.toString());
			String url ;
			// Same endpoint choice as loadEdit: Type 3 goes to the old-house endpoint and anything
			// else to the rentals one.
			if(Type == 3){
				url =  Protocol.PUBLISH_MODIFY_OLD_HOUSE;
			}else{
				url =  Protocol.PUBLISH_MODIFY_RENTALS_HOUSE;
			}
			HttpUtil.post(url,params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String json = new String(responseBody,"UTF-8");
						org.json.JSONObject jobj = new org.json.JSONObject(json);
						String code = jobj.getString("code");
						if(code.equals("200")){
							CommonUtil.sendToast(context, "修改成功");
							// Result code 1 is set before closing so the calling screen can tell
							// that the listing changed. Any other reply keeps the screen open with
							// its message.
							setResult(1);
							back();
						}else{
							String msg = jobj.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
				
			});
		}
		
	
	}
}
