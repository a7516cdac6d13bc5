/*
 * Loads an existing sale or rental listing into an edit form, lets the user change it through
 * wheel dialogs, photo pickers and text fields, and hands the edited values to
 * PublishModifyListingsActivity. The "property_type" extra picks the path: "3" means a sale
 * listing and anything else a rental one. initData fetches the publish config first when
 * AppContext has none, and then requests the listing. doSucessLoadPublishOldHouse maps the
 * listing's ids back to menu names from that config, while the picker listeners write the user's
 * choices into shared id fields. On commit, those fields and the text inputs are checked,
 * collected into paramMap and passed on as a SerializableMap.
 */
package com.obnotor.house.ui.oldhouse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.ModifyOldHousePicAdapter;
import com.obnotor.house.adapter.ProvideItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.SerializableMap;
import com.obnotor.house.bean.UploadPicInfo;
import com.obnotor.house.bean.oldhouse.CommunityNameInfo;
import com.obnotor.house.bean.publish.ModifyOldHouse;
import com.obnotor.house.bean.publish.PublishHouseConfig;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.listener.PicListener;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.property.SearchCommunityNameActivity;
import com.obnotor.house.ui.publish.PublishModifyListingsActivity;
import com.obnotor.house.widget.MyGridView;
import com.obnotor.house.widget.OneWheelViewDialog;
import com.obnotor.house.widget.OneWheelViewDialog.SureOnClickListener;
import com.obnotor.house.widget.SetPermission;
import com.obnotor.house.widget.ThreeWheelViewDialog;
import com.obnotor.house.widget.Topbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * initViews must run before initData and addListeners, because both of those use the view fields
 * it fills in. Each picker reads AppContext's PublishHouseConfig, and a tap does nothing while
 * that config is null.
 */
public class ModifyOldHouseActivity extends BaseActivity {

	/**
	 * Holds the shared PublishHouseConfig cache. The loaders read it and write it, and every
	 * picker reads it again when it opens.
	 */
	private AppContext appContext;
	private SetPermission setPermission;
	/**
	 * The application context set in initData. It is used for toasts, adapters and the community
	 * search intent, while dialogs are built on the activity itself.
	 */
	private Context context;
	/** 加载控件**/

	private Topbar topbar;// 返回栏
	private Button backBt; // 返回按钮
	private EditText communityNameEt; // 小区名输入框
	private TextView communityNameTv; // 小区名称
	private EditText houseSourceTitleEt; // 房源标题
	private Button propertyTypeBt;// 物业类型
	private EditText houseFhEt,// 房号
	houseUnitEt,// 单元
	houseShiEt,// 室
	useAreaEt;// 使用面积
	private LinearLayout roomLl,// 房型
	floorLl,// 楼层
	theFloorLl,// 第几层
	houseSourceDetailLl;// 房源详情

	private Button commitBt;// 发布

	/**
	 * These hold menu ids from the config, not display names, and the matching buttons show the
	 * names. Each starts null, is set by loading or by a picker, and is sent on commit only when
	 * it is non-empty.
	 */
	private String propertyTypeId,// 物业类型ID
	shiId,// 室ID
	tingId,// 厅ID
	weiId,// 卫ID
	communityId,// 小区ID
	floorId,// 楼层ID
	houseJzjg,// 建筑机构
	houseJzxs,// 建筑形式
	theFloorId,// 第几层
	toward,// 朝向
	houseLcjg,// 楼层结构
	houseAgey,// 房龄（年）
	houseAgem,// 房龄（月）
	houseZxzk,// 装修状况
	housepapersDate,// 产证时间
	ownership,// 产权
	lease;// 是否有租约

	private EditText // 商品发布信息
			areaEt, // 面积
			sellEt;// 售价

	private TextView sellTitleTv, // 售价后面的提示
			sellTv, // 售价 或 租金提示
			refrencePriceTitleTv, // 参考价格或参考租金字样
			refrencePriceTv;// 参考价格或參考價格

	/**
	 * Reused across commits. The commit handler clears it first, so keys from an earlier attempt
	 * are not carried into the next one.
	 */
	private Map<String, String> paramMap;

	private MyGridView picGv, // 上传图片
	provideGv,// 提供服务
	featureGv;// 特色

	private ModifyOldHousePicAdapter addPicItemAdapter;// 发布图片适配器
	private ProvideItemAdapter provideItemAdapter,// 提供服务适配器
	featureItemAdapter;// 特色适配器

	private Button roomBt, // 房间选择
			houseJzJgBt, // 建筑机构
			houseJzxsBt, // 建筑形式
			houseTowardBt, // 房源朝向
			houseLcjgBt, // 楼层结构
			houseAgeYearBt, // 房龄(年)
			houseAgeMonthBt, // 房龄(月)
			housepapersDateBt, // 产证时间
			ownershipBt, // 产权
			leaseBt;// 是否有租约

	/**
	 * True only after property type 7 is applied. It switches the room dialog to a single bathroom
	 * wheel and limits the room ids sent on commit to the bathroom id.
	 */
	private boolean onlyShowWeiFlag;// 判断卫是否独立显示标志

	/**
	 * type is compared with "3" throughout to choose between the sale and rental wording, price
	 * rules and URLs. roomStr is set only by roomSureListener, because the loader builds its text
	 * in a local variable of the same name.
	 */
	private String type,// 出租还是出售
			roomStr;// 记录房间的字符串描述

	/**
	 * Starts empty and is replaced by the loaded listing's pictures when there are any.
	 * addImageView appends to whichever list is current.
	 */
	private List<UploadPicInfo> picList;

	// 选择相片的几个常量
	private static final int CAMERA_ZOOM = 3;
	/**
	 * CAMERA and GALLERY start a capture or pick. startPhotoZoom remaps them to the two ZOOM codes
	 * for the crop step, and the community search uses request code 0.
	 */
	private static final int GALLERY_ZOOM = 4;
	private static final int CAMERA = 1;
	private static final int GALLERY = 2;
	private static final String IMAGE_UNSPECIFIED = "image/*";

	private Bitmap bitmap;

	/**
	 * The listing id from the "old_house_id" extra. It is used for the load request and sent back
	 * as "id" on commit.
	 */
	private String id;// 商品发布房屋ID

	private RadioButton houzeZxzkYesRb, // 装修状况：是
			houzeZxzkNoRb;// 装修状况：否

	private OnClickListener showHouseSourceDetailListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tapping the title row shows or hides the detail section.
			if (houseSourceDetailLl.getVisibility() == View.GONE) {
				houseSourceDetailLl.setVisibility(View.VISIBLE);
			} else {
				houseSourceDetailLl.setVisibility(View.GONE);

			}
		}
	};

	private RelativeLayout communityNameRl,// 小区名称输入框
			houseSourceTitleRl;// 房源标题输入框

	private OnClickListener searchCommunityNameListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Request code 0 matches no case in onActivityResult's switch. The chosen community is
			// handled by the resultCode == 1 branch there, whatever the request code.
			Intent intent = new Intent(context, SearchCommunityNameActivity.class);
			startActivityForResult(intent, 0);
		}
	};

	TextWatcher areaWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit of the area field, so the reference price follows the area as
			// it is typed.
			double area = 0;
			if (StringUtils.isNotEmpty(areaEt.getText().toString())) {
				// Empty text counts as area 0. Decimals such as "88.5" are accepted, and text
				// that is not a number counts as 0.
				try {
					area = Double.parseDouble(areaEt.getText().toString());
				} catch (NumberFormatException e) {
					area = 0;
				}
			}
			countPrice(area);
		}
	};

	/** 计算参考价格 **/
	private void countPrice(double area) {
		// The price is area times the community's unit price: sellPrice for a sale and rentPrice
		// for a rental. Both stay 0 until a community is picked, so the text is cleared until
		// then. For a sale with area 88.5 and sellPrice 20000, the price is 1770000, which is at
		// least 10000, so it shows as 177 in ten-thousand units with at most two decimals. For a
		// rental with area 50 and rentPrice 40, the double 2000.0 is shown with the yuan suffix.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(2);
		double price = 0;
		if (type.equals("3")) {// 二手房
			price = area * sellPrice;
		} else {// 出租房
			price = area * rentPrice;
		}
		if (price == 0) {
			refrencePriceTv.setText("");
		} else {
			// Rental prices never switch to ten-thousand units, and neither do sale prices under
			// 10000.
			if (type.equals("3") && price >= 10000) {
				String countStr = numberFormat.format(price / 10000) + "万";
				refrencePriceTv.setText(countStr);
			} else {
				refrencePriceTv.setText(price + "元");
			}
		}
	}

	// 图片添加接口
	private PicListener picListener = new PicListener() {

		@Override
		public void takePhoto() {
			// The picture adapter calls takePhoto to ask for a new image.
			openTakePhoneDialog();
		}
	};

	private void openTakePhoneDialog() {
		// The negative button starts the camera, but only when SetPermission.SetCamera(CAMERA)
		// returns true. The positive button opens the gallery without that check.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请选择照片的方式");
		builder.setNegativeButton("拍照", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (setPermission.SetCamera(CAMERA) == true) {
					takePictureFromCamera();
				}
			}
		});

		builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				pickPhotoFromGallery();
			}
		});

		builder.show();
	}

	/**
	 * 功能描述：从相册选择相片
	 */
	private void pickPhotoFromGallery() {
		// Picks from the external image store. The chosen Uri comes back in onActivityResult under
		// request code GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, GALLERY);
	}

	/**
	 * 功能描述：从相机拍摄图片，结果在onActivityResult中处理
	 */
	private void takePictureFromCamera() {
		// The camera writes its full image to temp.jpg in the external storage root.
		// onActivityResult reads the same path back, because this intent returns no data of its
		// own.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(intent, CAMERA);
	}

	/**
	 * 功能描述：图片裁剪
	 */
	public void startPhotoZoom(Uri uri, int outRequestCode) {

		// Asks a crop activity for a 1:1 square scaled to 130 by 130 pixels. With return-data set,
		// the cropped bitmap comes back as the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 130);
		intent.putExtra("outputY", 130);
		intent.putExtra("return-data", true);

		// Request codes other than CAMERA or GALLERY are passed through unchanged.
		if (outRequestCode == CAMERA) {
			outRequestCode = CAMERA_ZOOM;
		} else if (outRequestCode == GALLERY) {
			outRequestCode = GALLERY_ZOOM;
		}

		startActivityForResult(intent, outRequestCode);
	}

	/**
	 * Tries the bitmap in the "data" extra first. If that throws, for example with no extras, it
	 * decodes the result Uri instead at inSampleSize 4, which is a quarter of the width and height
	 * and a sixteenth of the pixels. A null bitmap also makes compress throw, which sends control
	 * to the same fallback. If both attempts fail, the error is only printed and no picture is
	 * added.
	 */
	private void getImageFromCameraOrGallery(Intent data) {
		try {
			bitmap = (Bitmap) data.getExtras().get("data");

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			addImageView(bitmap);

		} catch (Exception e) {
			Uri uri = data.getData();
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				InputStream in = getContentResolver().openInputStream(uri);
				try {
					bitmap = BitmapFactory.decodeStream(in, null, options);
				} finally {
					// Closes the stream in finally, so it is closed even when decoding throws.
					in.close();
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				addImageView(bitmap);
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode 1 carries the community chosen in SearchCommunityNameActivity. Its id is kept
		// for commit, and its sale and rent unit prices replace the current ones when present. The
		// reference price is then recomputed from the area already typed. Integer.valueOf throws
		// on a price string that is not a whole number.
		if (resultCode == 1) {
			CommunityNameInfo communityNameInfo = (CommunityNameInfo) data
					.getSerializableExtra("select_community_name");
			communityId = communityNameInfo.getId();
			communityNameEt.setText(communityNameInfo.getName());
			if (StringUtils.isNotEmpty(communityNameInfo.getSellPrice())) {
				sellPrice = Integer.valueOf(communityNameInfo.getSellPrice());
			}

			if (StringUtils.isNotEmpty(communityNameInfo.getRentPrice())) {
				rentPrice = Integer.valueOf(communityNameInfo.getRentPrice());
			}
			double area = 0;
			if (StringUtils.isNotEmpty(areaEt.getText().toString())) {
				try {
					area = Double.parseDouble(areaEt.getText().toString());
				} catch (NumberFormatException e) {
					area = 0;
				}
			}
			countPrice(area);
		}
		// The switch runs after the community branch. Request code 0 matches no case.
		switch (requestCode) {
		case CAMERA:
			// Cancelled camera or gallery picks do nothing.
			if (resultCode == RESULT_OK) {
				// Rebuilds the same temp.jpg path the capture intent was given, then hands it to
				// the crop step.
				File temp = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				startPhotoZoom(Uri.fromFile(temp), CAMERA);
			}
			break;
		case GALLERY:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData(), GALLERY);
			}
			break;
		// CAMERA_ZOOM falls through, so both crop results are decoded the same way.
		case CAMERA_ZOOM:

		case GALLERY_ZOOM:
			if (resultCode == RESULT_OK) {
				getImageFromCameraOrGallery(data);
			}
			break;

		}
	}

	public void addImageView(Bitmap bitmap1) {

		// Wraps the bitmap in UploadPicInfo, appends it to picList and tells the picture adapter
		// to refresh.
		UploadPicInfo uploadPicInfo = new UploadPicInfo();
		uploadPicInfo.setBitmap(bitmap1);

		picList.add(uploadPicInfo);
		addPicItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Only looks up views. houseUnitLl and house_source_content_et are declared further down the
	 * class but are filled in here as well.
	 */
	@Override
	protected void initViews() {
		houseFhEt = (EditText) findViewById(R.id.house_fh_et);
		houseUnitEt = (EditText) findViewById(R.id.house_unit_et);
		houseShiEt = (EditText) findViewById(R.id.house_shi_et);
		useAreaEt = (EditText) findViewById(R.id.use_area_et);
		houseUnitLl = (LinearLayout) findViewById(R.id.house_unit_ll);
		house_source_content_et = (EditText) findViewById(R.id.house_source_content_et);
		sellTitleTv = (TextView) findViewById(R.id.sell_title_tv);
		refrencePriceTitleTv = (TextView) findViewById(R.id.refrence_price_title_tv);
		sellTv = (TextView) findViewById(R.id.sell_tv);
		roomLl = (LinearLayout) findViewById(R.id.room_ll);
		floorLl = (LinearLayout) findViewById(R.id.floor_ll);
		propertyTypeBt = (Button) findViewById(R.id.property_type_bt);
		commitBt = (Button) findViewById(R.id.commit_bt);
		picGv = (MyGridView) findViewById(R.id.pic_gv);
		communityNameEt = (EditText) findViewById(R.id.community_name_et);
		communityNameTv = (TextView) findViewById(R.id.community_name_tv);
		roomBt = (Button) findViewById(R.id.room_bt);
		areaEt = (EditText) findViewById(R.id.area_et);
		sellEt = (EditText) findViewById(R.id.sell_et);
		refrencePriceTv = (TextView) findViewById(R.id.refrence_price_tv);

		topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		houseSourceTitleEt = (EditText) findViewById(R.id.house_source_title_et);
		houseJzJgBt = (Button) findViewById(R.id.house_jzjg_bt);
		houseJzxsBt = (Button) findViewById(R.id.house_jzxs_bt);
		houseTowardBt = (Button) findViewById(R.id.house_toward_bt);
		houseLcjgBt = (Button) findViewById(R.id.house_lcjg_bt);
		houseAgeYearBt = (Button) findViewById(R.id.house_age_year_bt);
		houseAgeMonthBt = (Button) findViewById(R.id.house_age_month_bt);
		housepapersDateBt = (Button) findViewById(R.id.housepapers_date_bt);
		ownershipBt = (Button) findViewById(R.id.ownership_bt);
		leaseBt = (Button) findViewById(R.id.lease_bt);
		houzeZxzkYesRb = (RadioButton) findViewById(R.id.houze_zxzk_yes_rb);
		houzeZxzkNoRb = (RadioButton) findViewById(R.id.houze_zxzk_no_rb);
		provideGv = (MyGridView) findViewById(R.id.provide_gv);
		featureGv = (MyGridView) findViewById(R.id.feature_gv);
		communityNameRl = (RelativeLayout) findViewById(R.id.community_name_rl);
		houseSourceTitleRl = (RelativeLayout) findViewById(R.id.house_source_title_rl);
		houseSourceDetailLl = (LinearLayout) findViewById(R.id.house_source_detail_ll);
	}

	@Override
	protected void initData() {
		// The SetPermission helper gets the activity for its requests and the application context
		// alongside it.
		appContext = AppContext.getInstance();
		context = getApplicationContext();
		setPermission = new SetPermission(ModifyOldHouseActivity.this, context);
		picList = new ArrayList<>();

		// The "property_type" extra must be present, because equals is called on it straight away.
		// Any value other than "3" switches the title, price unit, reference label and price label
		// to rental wording.
		type = getIntent().getStringExtra("property_type");
		if (type.equals("3")) {// 判断是出租还是出售
			topbar.setToolbarCentreText("发布二手房");
		} else {
			topbar.setToolbarCentreText("发布出租房");
			sellTitleTv.setText("元/月");
			refrencePriceTitleTv.setText("参考租金");
			sellTv.setText("  租   金  : ");
		}

		paramMap = new HashMap<>();

		// The adapter starts on the empty picList. It is replaced when a loaded listing brings its
		// own pictures.
		addPicItemAdapter = new ModifyOldHousePicAdapter(picList,
				ModifyOldHouseActivity.this, type, picListener);
		picGv.setAdapter(addPicItemAdapter);

		id = getIntent().getStringExtra("old_house_id");
		// Without a cached config, the listing load is chained after the config request. With one,
		// the general service and feature menus are shown and the listing is requested at once.
		if (appContext.getPublishHouseCofig() == null) {// 本地没有配置时先加载配置
			loadPublishHouseConfig();
		} else {
			List<HouseBean> provideHouseBeans = appContext.getPublishHouseCofig()
					.getProvide().getMenu();
			provideItemAdapter = new ProvideItemAdapter(provideHouseBeans, context);
			provideGv.setAdapter(provideItemAdapter);

			List<HouseBean> featureHouseBeans = appContext.getPublishHouseCofig()
					.getFeature().getMenu();
			featureItemAdapter = new ProvideItemAdapter(featureHouseBeans, context);
			featureGv.setAdapter(featureItemAdapter);
			loadPublishOldHouse(id);
		}
	}

	/** 失败加载要修改的二手房或出租房 **/
	private void doFailedLoadPublishOldHouse(String msg) {
		// Shows the message and closes the progress dialog.
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/** 成功加载要修改的二手房或出租房 **/
	private void doSucessLoadPublishOldHouse(String data) {
		// Reads menus from AppContext's cached config, so that config must be set before this
		// runs. Each id is matched against a config menu to show its name. An id with no match
		// leaves its button text unchanged.
		modifyOldHouse = JSONObject.parseObject(data, ModifyOldHouse.class);
		// 设置物业类型
		propertyTypeId = modifyOldHouse.getHouseWylx();
		PublishHouseConfig publishHouseCofig = appContext.getPublishHouseCofig();
		for (HouseBean houseBean : publishHouseCofig.getPropertyType().getMenu()) {
			if (houseBean.getId().equals(propertyTypeId)) {
				propertyTypeBt.setText(houseBean.getName());
				break;
			}
		}
		// The three check methods parse propertyTypeId with Integer.valueOf, so they run only when
		// an id was loaded. They also rebuild the service and feature adapters before the
		// listing's selections are marked on them further down.
		if (StringUtils.isNotEmpty(propertyTypeId)) {
			checkProviderFeature();
			checkCommunityRoomFloor();
			checkHouseUnit();
		}

		// 设置小区或物业名称
		communityNameEt.setText(modifyOldHouse.getCommunityName());
		// 设置室，厅，卫
		String roomStr = "";
		// Builds the room text from the matching menu names, each followed by its unit word. If
		// the names are 3, 2 and 1, the result reads "3室 2厅 1卫". A missing part is simply left
		// out.
		if (StringUtils.isNotEmpty(modifyOldHouse.getShi())) {
			shiId = modifyOldHouse.getShi();
			for (HouseBean houseBean : publishHouseCofig.getShi().getMenu()) {
				if (houseBean.getId().equals(shiId)) {
					roomStr = roomStr + houseBean.getName() + "室 ";
					break;
				}
			}
		}
		// 设置描述内容
		if (StringUtils.isNotEmpty(modifyOldHouse.getDiscription())) {
			house_source_content_et.setText(modifyOldHouse.getDiscription());
		}

		// 设置描述内容 end

		if (StringUtils.isNotEmpty(modifyOldHouse.getTing())) {
			tingId = modifyOldHouse.getTing();
			for (HouseBean houseBean : publishHouseCofig.getTing().getMenu()) {
				if (houseBean.getId().equals(tingId)) {
					roomStr = roomStr + houseBean.getName() + "厅 ";
					break;
				}
			}
		}

		if (StringUtils.isNotEmpty(modifyOldHouse.getWei())) {
			weiId = modifyOldHouse.getWei();
			for (HouseBean houseBean : publishHouseCofig.getWei().getMenu()) {
				if (houseBean.getId().equals(weiId)) {
					roomStr = roomStr + houseBean.getName() + "卫";
					break;
				}
			}
		}
		roomBt.setText(roomStr);

		// 设置楼层
		if (StringUtils.isNotEmpty(modifyOldHouse.getStoreyNum())) {
			// Keeps the floor count id, so it is sent again on commit when the floor row is
			// visible.
			floorId = modifyOldHouse.getStoreyNum();
			for (HouseBean houseBean : publishHouseCofig.getStoreyNum().getMenu()) {
				if (houseBean.getId().equals(floorId)) {
					break;
				}
			}
		}
		// 设置第几层
		if (StringUtils.isNotEmpty(modifyOldHouse.getStorey())) {
			// Keeps the floor number id in the same way, checked against the same floor count
			// menu.
			theFloorId = modifyOldHouse.getStorey();
			for (HouseBean houseBean : publishHouseCofig.getStoreyNum().getMenu()) {
				if (houseBean.getId().equals(theFloorId)) {
					break;
				}
			}
		}

		// =====设置商品
		if (StringUtils.isNotEmpty(modifyOldHouse.getTotalPrice())) {// 设置二手房或租金
			// The server's totalPrice text is placed in the field as it is.
			sellEt.setText(modifyOldHouse.getTotalPrice());
		}
		if (StringUtils.isNotEmpty(modifyOldHouse.getAcreage())) {// 设置面积
			// Setting the area fires areaWatcher, which recomputes the reference price using the
			// current unit prices.
			areaEt.setText(modifyOldHouse.getAcreage());
		}

		if (StringUtils.isNotEmpty(modifyOldHouse.getTitle())) {// 设置房源标题
			houseSourceTitleEt.setText(modifyOldHouse.getTitle());
		}
		// =====设置商品 end

		// =======设置其他信息
		if (StringUtils.isNotEmpty(modifyOldHouse.getHouseFh())) {// 房号
			houseFhEt.setText(modifyOldHouse.getHouseFh());
		}

		if (StringUtils.isNotEmpty(modifyOldHouse.getHouseUnit())) {// 单元
			houseUnitEt.setText(modifyOldHouse.getHouseUnit());
		}
		if (StringUtils.isNotEmpty(modifyOldHouse.getHouseShi())) {// 室
			houseShiEt.setText(modifyOldHouse.getHouseShi());
		}
		if (StringUtils.isNotEmpty(modifyOldHouse.getUseAcreage())) {// 使用面积
			useAreaEt.setText(modifyOldHouse.getUseAcreage());
		}
		if (StringUtils.isNotEmpty(modifyOldHouse.getHousepapersDate())) {
			housepapersDate = modifyOldHouse.getHousepapersDate();
			for (HouseBean houseBean : publishHouseCofig.getHousepapersDate()
					.getMenu()) {
				if (houseBean.getId().equals(housepapersDate)) {
					housepapersDateBt.setText(houseBean.getName());
					break;
				}
			}
		}
		// 设置提供服务
		if (modifyOldHouse.getProvide() != null) {
			// Marks each loaded service id as selected on the adapter that checkProviderFeature
			// has just chosen.
			String[] str = modifyOldHouse.getProvide();
			for (int i = 0; i < str.length; i++) {
				provideItemAdapter.addProvideId(str[i]);
			}
		}

		// 设置特色
		if (modifyOldHouse.getFeature() != null) {
			// Marks each loaded feature id on the feature adapter in the same way.
			String[] str = modifyOldHouse.getFeature();
			for (int i = 0; i < str.length; i++) {
				featureItemAdapter.addProvideId(str[i]);
			}
		}

		// 设置是否有租约
		if (StringUtils.isNotEmpty(modifyOldHouse.getIsLease())) {
			lease = modifyOldHouse.getIsLease();
			for (HouseBean houseBean : publishHouseCofig.getIsLease().getMenu()) {
				if (houseBean.getId().equals(lease)) {
					leaseBt.setText(houseBean.getName());
					break;
				}
			}
		}
		// =======设置其他信息 end

		// =======设置图片

		if (modifyOldHouse.getPic() != null) {
			// Only a non-empty picture list replaces picList, and a fresh adapter is built on it
			// so later addImageView calls append to the loaded pictures.
			if (modifyOldHouse.getPic().size() > 0) {
				picList = modifyOldHouse.getPic();
				addPicItemAdapter = new ModifyOldHousePicAdapter(picList,
						ModifyOldHouseActivity.this, type, picListener);
				picGv.setAdapter(addPicItemAdapter);
			}
		}

		// ==================厂房属性
		if (StringUtils.isNotEmpty(modifyOldHouse.getHouseJzjg())) {
			houseJzjg = modifyOldHouse.getHouseJzjg();
			for (HouseBean houseBean : publishHouseCofig.getHouseJzjg().getMenu()) {
				if (houseBean.getId().equals(houseJzjg)) {
					houseJzJgBt.setText(houseBean.getName());
					break;
				}
			}
		}
		if (StringUtils.isNotEmpty(modifyOldHouse.getHouseJzxs())) {
			houseJzxs = modifyOldHouse.getHouseJzxs();
			for (HouseBean houseBean : publishHouseCofig.getHouseJzxs().getMenu()) {
				if (houseBean.getId().equals(houseJzxs)) {
					houseJzxsBt.setText(houseBean.getName());
					break;
				}
			}
		}
		if (StringUtils.isNotEmpty(modifyOldHouse.getHouseAgey())) {
			houseAgey = modifyOldHouse.getHouseAgey();
			for (HouseBean houseBean : publishHouseCofig.getHouseAgey().getMenu()) {
				if (houseBean.getId().equals(houseAgey)) {
					houseAgeYearBt.setText(houseBean.getName());
					break;
				}
			}
		}
		if (StringUtils.isNotEmpty(modifyOldHouse.getHouseAgem())) {
			houseAgem = modifyOldHouse.getHouseAgem();
			for (HouseBean houseBean : publishHouseCofig.getHouseAgem().getMenu()) {
				if (houseBean.getId().equals(houseAgem)) {
					houseAgeMonthBt.setText(houseBean.getName());
					break;
				}
			}
		}
		if (StringUtils.isNotEmpty(modifyOldHouse.getOwnership())) {
			ownership = modifyOldHouse.getOwnership();
			for (HouseBean houseBean : publishHouseCofig.getOwnership().getMenu()) {
				if (houseBean.getId().equals(ownership)) {
					ownershipBt.setText(houseBean.getName());
					break;
				}
			}
		}

		if (StringUtils.isNotEmpty(modifyOldHouse.getHouseZxzk())) {
			houseZxzk = modifyOldHouse.getHouseZxzk();
			// "1" checks yes and any other value checks no. If the change listeners are already
			// attached, these calls fire them too, and they keep houseZxzk in step with the
			// buttons.
			if (houseZxzk.equals("1")) {
				houzeZxzkYesRb.setChecked(true);
				houzeZxzkNoRb.setChecked(false);
			} else {
				houzeZxzkNoRb.setChecked(true);
				houzeZxzkYesRb.setChecked(false);
			}
		}

		if (StringUtils.isNotEmpty(modifyOldHouse.getToward())) {
			toward = modifyOldHouse.getToward();
			for (HouseBean houseBean : publishHouseCofig.getToward().getMenu()) {
				if (houseBean.getId().equals(toward)) {
					houseTowardBt.setText(houseBean.getName());
					break;
				}
			}
		}
		if (StringUtils.isNotEmpty(modifyOldHouse.getHouseLcjg())) {
			houseLcjg = modifyOldHouse.getHouseLcjg();
			for (HouseBean houseBean : publishHouseCofig.getHouseLcjg().getMenu()) {
				if (houseBean.getId().equals(houseLcjg)) {
					houseLcjgBt.setText(houseBean.getName());
					break;
				}
			}
		} // ==================厂房属性 end

	}

	/** 获取修改二手房数据 ***/
	private void loadPublishOldHouse(final String id) {
		// Returns silently when CommonUtil.checkNetwork reports no network, and then no progress
		// dialog is shown. The body is a "data" parameter holding {"id": id}, and the URL depends
		// on whether this is a sale or a rental.
		if (!CommonUtil.checkNetwork(context))
			return;
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", id);
		String url;
		if (type.equals("3")) {
			url = Protocol.GET_PUBLISH_OLD_HOUSE;
		} else {// 加載準備修改出租的信息
			url = Protocol.GET_PUBLISH_RENTALS_HOUSE;
		}
		params.put("data", jsonObject.toString());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// The dialog is dismissed before parsing, so a malformed body logs, shows a toast and
				// leaves the form empty. A code other than "200" shows the server's msg.
				progressDialog.dismiss();
				// getString throws JSONException when "code", "data" or "msg" is missing, and that
				// case is handled by the second catch.
				try {
					String body = new String(responseBody, "UTF-8");
					org.json.JSONObject bodyJson = new org.json.JSONObject(body);
					String code = bodyJson.getString("code");
					String message;
					if (code.equals("200")) {
						String data = bodyJson.getString("data");
						doSucessLoadPublishOldHouse(data);
					} else {
						message = bodyJson.getString("msg");
						CommonUtil.sendToast(context, message);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>" + e);
					CommonUtil.sendToast(context, "加载房源信息失败");
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>" + e);
					CommonUtil.sendToast(context, "加载房源信息失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				System.out.println("code>>" + statusCode + ">>error>>" + error);
				CommonUtil.sendToast(context, "加载房源信息失败");
			}
		});
	}

	/** 配置文件添加到本地 **/
	private void doSucessLoadPublishHouseConfig(String data) {
		// The parsed config is cached only when it has a property type menu. The service and
		// feature adapters are built from this response either way, and only then is the listing
		// requested.
		PublishHouseConfig publishHouseConfig = JSON.parseObject(data,
				PublishHouseConfig.class);
		// 判断是否有物业类型,决定是否要更新本地
		if (publishHouseConfig.getPropertyType() != null) {
			appContext.setPublishHouseCofig(publishHouseConfig);
		}
		List<HouseBean> provideHouseBeans = publishHouseConfig.getProvide()
				.getMenu();
		provideItemAdapter = new ProvideItemAdapter(provideHouseBeans, context);
		provideGv.setAdapter(provideItemAdapter);

		List<HouseBean> featureHouseBeans = publishHouseConfig.getFeature()
				.getMenu();
		featureItemAdapter = new ProvideItemAdapter(featureHouseBeans, context);
		featureGv.setAdapter(featureItemAdapter);
		loadPublishOldHouse(id);
	}

	/** 加载房屋所有的默认属性(房屋状态,中介提供等等) */
	private void loadPublishHouseConfig() {
		// Sends an empty JSON object as "data". On a failure or a non-"200" code the chain stops,
		// and the listing is never requested.
		if (!CommonUtil.checkNetwork(context))
			return;
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		params.put("data", jsonObject.toString());
		HttpUtil.post(Protocol.PUBLISH_HOUSE_CONFIG, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						progressDialog.dismiss();
						try {
							String body = new String(responseBody, "UTF-8");
							org.json.JSONObject bodyJson = new org.json.JSONObject(
									body);
							String code = bodyJson.getString("code");
							String message;
							if (code.equals("200")) {
								String data = bodyJson.getString("data");
								doSucessLoadPublishHouseConfig(data);
							} else {
								message = bodyJson.getString("msg");
								CommonUtil.sendToast(context, message);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							System.out.println("e1>>" + e);
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("e2>>" + e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						progressDialog.dismiss();
						System.out.println("code>>" + statusCode + ">>error>>"
								+ error);
					}
				});

	}

	/**
	 * In three-wheel mode, wheelId must hold shi, ting and wei ids separated by commas. For
	 * "2,1,1", shiId is 2, tingId is 1 and weiId is 1. In bathroom-only mode, wheelId is the
	 * bathroom id alone, and the room and hall ids are cleared so they cannot be sent.
	 */
	private ThreeWheelViewDialog.SureOnClickListener roomSureListener = new ThreeWheelViewDialog.SureOnClickListener() {

		@Override
		public void onClick(String wheelText, String wheelId) {
			roomStr = wheelText;
			roomBt.setText(wheelText);
			if (onlyShowWeiFlag) {
				weiId = wheelId;
				shiId = null;
				tingId = null;
			} else {
				String[] roomIds = wheelId.split(",");
				shiId = roomIds[0];
				tingId = roomIds[1];
				weiId = roomIds[2];
			}
		}
	};

	private OnClickListener backListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	private void changeProvoiderFeature(List<HouseBean> provideHouseBeans,
			List<HouseBean> featureHouseBeans) {
		// Fresh adapters replace the old ones, so any service or feature selections made before
		// are dropped.
		provideItemAdapter = new ProvideItemAdapter(provideHouseBeans, context);
		provideGv.setAdapter(provideItemAdapter);

		featureItemAdapter = new ProvideItemAdapter(featureHouseBeans, context);
		featureGv.setAdapter(featureItemAdapter);
	}

	private void checkProviderFeature() {
		// Maps the property type to menus: 5 uses provide2 and feature4, 7 uses provide1 and
		// feature1, 8 and 9 use provide1 and feature2, and 10 and 11 use provide1 and feature3.
		// Any other id uses the general provide and feature menus. A propertyTypeId that is not
		// numeric makes Integer.valueOf throw.
		PublishHouseConfig publishHouseConfig = appContext.getPublishHouseCofig();
		int id = Integer.valueOf(propertyTypeId);
		switch (id) {
		case 5:
			changeProvoiderFeature(publishHouseConfig.getProvide2().getMenu(),
					publishHouseConfig.getFeature4().getMenu());
			break;

		case 7:
			changeProvoiderFeature(publishHouseConfig.getProvide1().getMenu(),
					publishHouseConfig.getFeature1().getMenu());

			break;
		case 8:
		case 9:
			changeProvoiderFeature(publishHouseConfig.getProvide1().getMenu(),
					publishHouseConfig.getFeature2().getMenu());
			break;
		case 10:
		case 11:
			changeProvoiderFeature(publishHouseConfig.getProvide1().getMenu(),
					publishHouseConfig.getFeature3().getMenu());

			break;
		default:
			changeProvoiderFeature(publishHouseConfig.getProvide().getMenu(),
					publishHouseConfig.getFeature().getMenu());
			break;
		}

	}

	private void checkCommunityRoomFloor() {
		// Sets the name label and hint, whether the room and floor rows are visible, and
		// onlyShowWeiFlag for each property type. Cases 8, 10 and 11 leave onlyShowWeiFlag as it
		// was.
		int id = Integer.valueOf(propertyTypeId);
		switch (id) {
		case 5:
			communityNameTv.setText("小区名称");
			communityNameEt.setHint("请输入最简洁的小区名");
			onlyShowWeiFlag = false;
			roomLl.setVisibility(View.VISIBLE);
			floorLl.setVisibility(View.VISIBLE);
			if (StringUtils.isNotEmpty(roomStr)) {
				roomBt.setText(roomStr);
			}
			break;
		case 7:
			roomLl.setVisibility(View.VISIBLE);
			communityNameTv.setText("物业名称");
			communityNameEt.setHint("请输入物业名称");
			onlyShowWeiFlag = true;

			// 只显示卫：去掉“厅”及之前的部分
			if (StringUtils.isNotEmpty(roomStr)) {
				// Keeps the text after the hall marker. For "3室 2厅 1卫" that is " 1卫". With no hall
				// marker, indexOf gives -1, the start becomes 0 and the whole text is kept.
				roomBt.setText(roomStr.substring(roomStr.indexOf("厅") + 1));
			}
			floorLl.setVisibility(View.VISIBLE);
			break;
		case 8:
			communityNameTv.setText("物业名称");
			communityNameEt.setHint("请输入物业名称");
			roomLl.setVisibility(View.GONE);
			floorLl.setVisibility(View.VISIBLE);
			break;
		case 9:
			communityNameTv.setText("物业名称");
			communityNameEt.setHint("请输入物业名称");
			floorLl.setVisibility(View.VISIBLE);
			roomLl.setVisibility(View.GONE);
			onlyShowWeiFlag = false;
			break;
		case 10:
		case 11:
			communityNameTv.setText("物业名称");
			communityNameEt.setHint("请输入最精洁的小区名");
			floorLl.setVisibility(View.GONE);
			roomLl.setVisibility(View.GONE);
			break;

		default:
			communityNameTv.setText("小区名称");
			communityNameEt.setHint("请输入最简洁的小区名");
			onlyShowWeiFlag = false;
			if (StringUtils.isNotEmpty(roomStr)) {
				roomBt.setText(roomStr);
			}
			roomLl.setVisibility(View.VISIBLE);
			floorLl.setVisibility(View.VISIBLE);
			break;
		}
	}

	private LinearLayout houseUnitLl;// 单元

	private void checkHouseUnit() {
		// Property types 1, 2, 3, 4 and 6 show the unit row, and every other type hides it.
		int id = Integer.valueOf(propertyTypeId);
		switch (id) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			houseUnitLl.setVisibility(View.VISIBLE);
			break;
		default:
			houseUnitLl.setVisibility(View.GONE);
			break;
		}
	}

	/** 检查发布商品的数据是否正确 */
	private boolean validatePublishOldHouse(String acreage, String totalPrice,
			String communityName, String title) {
		// Checks every field rather than stopping at the first problem, so several toasts can
		// appear in one tap. It returns false if any required value is empty.
		boolean validateFlag = true;
		if (StringUtils.isEmpty(propertyTypeId)) {
			CommonUtil.sendToast(context, "物业类型不能为空");
			validateFlag = false;
		}
		if (StringUtils.isEmpty(communityName)) {
			CommonUtil.sendToast(context, "小区名称不能为空");
			validateFlag = false;
		}
		if (StringUtils.isEmpty(title)) {
			CommonUtil.sendToast(context, "房源标题不能为空");
			validateFlag = false;
		}
		if (StringUtils.isEmpty(totalPrice)) {
			CommonUtil.sendToast(context, "售价不能为空");
			validateFlag = false;
		}
		if (StringUtils.isEmpty(acreage)) {
			CommonUtil.sendToast(context, "面积不能为空");
			validateFlag = false;
		}

		return validateFlag;

	}

	/**
	 * Filled from the listing response, and null until that response arrives.
	 */
	private ModifyOldHouse modifyOldHouse;// 獲取的二手房
	/**
	 * Unit prices from the chosen community, used by countPrice. Both are 0 until a community is
	 * picked.
	 */
	private int sellPrice,// 储存带出的数据的售价
	rentPrice;// 储存带出的数据的租金

	private EditText house_source_content_et;

	/**
	 * Each picker records the id of the view that opened it.
	 */
	private int viewId;

	private OnClickListener propertyTypeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new property type re-runs the same three checks as loading does. That resets the
			// service and feature menus, the labels and the room and floor visibility for the new
			// type.
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener propertyTypeSureListener = null;
				propertyTypeSureListener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						propertyTypeId = wheelId;
						propertyTypeBt.setText(wheelText);
						checkProviderFeature();
						checkCommunityRoomFloor();
						checkHouseUnit();
					}
				};

				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择物业类型",
						propertyTypeSureListener, null, true, true, publishHouseConfig
								.getPropertyType().getMenu());
				dialog.show();
			}
		}
	};

	/**
	 * The two decoration radio buttons are kept mutually exclusive here by unchecking the other
	 * one, and set houseZxzk: "1" for yes, "0" for no. A loaded value other than "1" already reads
	 * as no and is kept.
	 */
	OnCheckedChangeListener houzeZxzkNoListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				houzeZxzkYesRb.setChecked(false);
				// Only an empty value or "1" is changed to "0"; any other loaded value is kept as
				// the "no" value.
				if (StringUtils.isEmpty(houseZxzk) || houseZxzk.equals("1")) {
					houseZxzk = "0";
				}
			}
		}
	};

	OnCheckedChangeListener houzeZxzkYesListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				houzeZxzkNoRb.setChecked(false);
				houseZxzk = "1";
			}
		}
	};

	private OnClickListener roomListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				ThreeWheelViewDialog dialog = null;
				// In bathroom-only mode, null is passed for the room and hall menus, so the dialog
				// gets only the bathroom menu.
				if (onlyShowWeiFlag) {// 判断是否要拆分室厅卫
					dialog = new ThreeWheelViewDialog(
							ModifyOldHouseActivity.this, null, "选择房型",
							roomSureListener, null, true, true, null, null,
							publishHouseConfig.getWei().getMenu());
				} else {
					dialog = new ThreeWheelViewDialog(
							ModifyOldHouseActivity.this, null, "选择房型",
							roomSureListener, null, true, true, publishHouseConfig
									.getShi().getMenu(), publishHouseConfig
									.getTing().getMenu(), publishHouseConfig
									.getWei().getMenu());
				}

				dialog.show();
			}
		}
	};

	private OnClickListener floorListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The floor count pick updates floorId only. theFloorListener later reads that id to
			// configure its own dialog.
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener oneWheelListener = null;
				oneWheelListener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						floorId = wheelId;
					}
				};

				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择楼层", oneWheelListener,
						null, true, true, publishHouseConfig.getStoreyNum().getMenu());
				dialog.show();
			}
		}
	};

	private OnClickListener theFloorListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener oneWheelListener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						theFloorId = wheelId;
					}
				};
				OneWheelViewDialog dialog;
				// When a floor count is known, it is parsed as an int and passed to the dialog's
				// longer constructor along with a true flag. A floorId that is not numeric throws
				// here.
				if (StringUtils.isNotEmpty(floorId)) {
					// 获取楼层相应的数字
					int floor = Integer.valueOf(floorId);
					dialog = new OneWheelViewDialog(ModifyOldHouseActivity.this,
							null, "选择第几层", oneWheelListener, null, true, true,
							publishHouseConfig.getStoreyNum().getMenu(), true, floor);
				} else {
					dialog = new OneWheelViewDialog(ModifyOldHouseActivity.this,
							null, "选择第几层", oneWheelListener, null, true, true,
							publishHouseConfig.getStoreyNum().getMenu());
				}

				dialog.show();
			}
		}
	};

	// 有关厂房属性的监听接口
	// 建筑机构
	private OnClickListener houseJzJgListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each attribute picker below follows the same pattern: record the view id, do nothing
			// without config, and on confirm store the chosen id in its field and show the chosen
			// name on its button.
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener oneWheelListener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						houseJzjg = wheelId;
						houseJzJgBt.setText(wheelText);
					}
				};
				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择建筑机构", oneWheelListener,
						null, true, true, publishHouseConfig.getHouseJzjg().getMenu());
				dialog.show();
			}
		}
	};

	// 建筑形式
	private OnClickListener houseJzXsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener oneWheelListener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						houseJzxs = wheelId;
						houseJzxsBt.setText(wheelText);
					}
				};
				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择建筑形式", oneWheelListener,
						null, true, true, publishHouseConfig.getHouseJzxs().getMenu());
				dialog.show();
			}
		}
	};

	// 朝向
	private OnClickListener houseTowardListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener oneWheelListener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						toward = wheelId;
						houseTowardBt.setText(wheelText);
					}
				};
				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择房源朝向", oneWheelListener,
						null, true, true, publishHouseConfig.getToward().getMenu());
				dialog.show();
			}
		}
	};

	// 楼层结构
	private OnClickListener houseLcjgListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener oneWheelListener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						houseLcjg = wheelId;
						houseLcjgBt.setText(wheelText);
					}
				};
				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择楼层结构", oneWheelListener,
						null, true, true, publishHouseConfig.getHouseLcjg().getMenu());
				dialog.show();
			}
		}
	};

	// 房龄（年代）
	private OnClickListener houseAgeYearListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener oneWheelListener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						houseAgey = wheelId;
						houseAgeYearBt.setText(wheelText);
					}
				};
				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择建筑年代", oneWheelListener,
						null, true, true, publishHouseConfig.getHouseAgey().getMenu());
				dialog.show();
			}
		}
	};

	// 房龄（月份）
	private OnClickListener houseAgeMonthListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener oneWheelListener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						houseAgem = wheelId;
						houseAgeMonthBt.setText(wheelText);
					}
				};
				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择建筑年代", oneWheelListener,
						null, true, true, publishHouseConfig.getHouseAgem().getMenu());
				dialog.show();
			}
		}
	};

	// 产证时间
	private OnClickListener housepapersDateListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener listener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						housepapersDate = wheelId;
						housepapersDateBt.setText(wheelText);
					}
				};
				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择产证时间", listener, null,
						true, true, publishHouseConfig.getHousepapersDate().getMenu());
				dialog.show();
			}
		}
	};

	// 厂房属性中产权监听接口
	private OnClickListener ownershipListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener listener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						ownership = wheelId;
						ownershipBt.setText(wheelText);
					}
				};
				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择产权性质", listener, null,
						true, true, publishHouseConfig.getOwnership().getMenu());
				dialog.show();
			}
		}
	};

	// 厂房属性中是否有租约接口
	private OnClickListener leaseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			if (appContext.getPublishHouseCofig() != null) {
				PublishHouseConfig publishHouseConfig = appContext
						.getPublishHouseCofig();
				SureOnClickListener listener = new SureOnClickListener() {

					@Override
					public void onClick(String wheelText, String wheelId) {
						lease = wheelId;
						leaseBt.setText(wheelText);
					}
				};
				OneWheelViewDialog dialog = new OneWheelViewDialog(
						ModifyOldHouseActivity.this, null, "选择是否有租约", listener, null,
						true, true, publishHouseConfig.getIsLease().getMenu());
				dialog.show();
			}
		}
	};

	private OnClickListener publishOldHouseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			String acreage = areaEt.getText().toString();
			String totalPrice = sellEt.getText().toString();
			String communityName = communityNameEt.getText().toString();
			String title = houseSourceTitleEt.getText().toString();

			// 判断必填项是否为空
			if (validatePublishOldHouse(acreage, totalPrice, communityName, title)) {
				// Only called after every required field is non-empty.
				paramMap.clear();
				// 填入商品基本信息
				paramMap.put("acreage", acreage);
				// A sale price is entered in ten-thousand units and sent in whole units, so "150"
				// becomes 1500000. Decimal text such as "150.5" makes Integer.valueOf throw. An
				// int overflows for inputs above 214748.
				if (type.equals("3")) {// 二手房
					int money = Integer.valueOf(totalPrice) * 10000;
					totalPrice = money + "";
				}
				paramMap.put("totalPrice", totalPrice);
				paramMap.put("communityName", communityName);
				paramMap.put("houseWylx", propertyTypeId);

				if (StringUtils.isNotEmpty(communityId)) {// 小区Id
					// The community id is sent under "floorsId", and only when a community was
					// picked or loaded.
					paramMap.put("floorsId", communityId);
				}
				// Room ids are sent only while the room row is shown. In bathroom-only mode only
				// "wei" is sent.
				if (roomLl.getVisibility() == View.VISIBLE) {// 室厅卫
					if (onlyShowWeiFlag) {
						if (StringUtils.isNotEmpty(weiId)) {// 卫Id
							paramMap.put("wei", weiId);
						}

					} else {
						if (StringUtils.isNotEmpty(shiId)) {// 室Id
							paramMap.put("shi", shiId);
						}
						if (StringUtils.isNotEmpty(tingId)) {// 厅Id
							paramMap.put("ting", tingId);
						}
						if (StringUtils.isNotEmpty(weiId)) {// 卫Id
							paramMap.put("wei", weiId);
						}
					}

				}

				String houseFh = houseFhEt.getText().toString();
				String houseUnit = houseUnitEt.getText().toString();
				String houseShi = houseShiEt.getText().toString();
				String useAcreage = useAreaEt.getText().toString();
				if (StringUtils.isNotEmpty(houseFh)) {
					paramMap.put("houseFh", houseFh);
				}
				if (StringUtils.isNotEmpty(houseUnit)) {
					paramMap.put("houseUnit", houseUnit);
				}
				if (StringUtils.isNotEmpty(houseShi)) {
					paramMap.put("houseShi", houseShi);
				}
				if (StringUtils.isNotEmpty(useAcreage)) {
					paramMap.put("useAcreage", useAcreage);
				}

				// The listing id is always included, so the next screen can tell which listing is
				// being modified.
				paramMap.put("id", id);

				// 提供服务
				if (provideItemAdapter != null) {
					// Joins the selected service ids with "|" in the map's iteration order,
					// leaving no separator after the last one. Ids a, b and c become "a|b|c". When
					// nothing is selected, the key is omitted.
					if (provideItemAdapter.getProvideIdMap().size() > 0) {// 有选中项时用“|”拼接
						StringBuffer provideStr = new StringBuffer();
						Map<String, String> provideMap = provideItemAdapter
								.getProvideIdMap();
						int length = provideMap.size();
						int i = 0;
						for (String key : provideMap.keySet()) {
							if (i == (length - 1)) {
								provideStr.append(key);
							} else {
								provideStr.append(key + "|");
							}
							i++;
						}
						paramMap.put("provide", provideStr.toString());
					}
				}

				// 特色
				if (featureItemAdapter != null) {
					// Feature ids are joined in the same way under "feature".
					if (featureItemAdapter.getProvideIdMap().size() > 0) {// 有选中项时用“|”拼接
						StringBuffer featureStr = new StringBuffer();
						Map<String, String> featureMap = featureItemAdapter
								.getProvideIdMap();
						int length = featureMap.size();
						int i = 0;
						for (String key : featureMap.keySet()) {
							if (i == (length - 1)) {
								featureStr.append(key);
							} else {
								featureStr.append(key + "|");
							}
							i++;
						}
						paramMap.put("feature", featureStr.toString());
					}
				}

				// 房源朝向
				if (StringUtils.isNotEmpty(toward)) {
					paramMap.put("toward", toward);
				}
				// 楼层结构
				if (StringUtils.isNotEmpty(houseLcjg)) {
					paramMap.put("houseLcjg", houseLcjg);
				}
				// 产证时间
				if (StringUtils.isNotEmpty(housepapersDate)) {
					paramMap.put("housepapersDate", housepapersDate);
				}
				// 产权
				if (StringUtils.isNotEmpty(ownership)) {
					paramMap.put("ownership", ownership);
				}
				// 是否带租约
				if (StringUtils.isNotEmpty(lease)) {
					paramMap.put("isLease", lease);
				}

				// 厂房建筑机构
				if (StringUtils.isNotEmpty(houseJzjg)) {
					paramMap.put("houseJzjg", houseJzjg);
				}
				// 厂房建筑形式
				if (StringUtils.isNotEmpty(houseJzxs)) {
					paramMap.put("houseJzxs", houseJzxs);
				}
				// 厂房房龄（年份）
				if (StringUtils.isNotEmpty(houseAgey)) {
					paramMap.put("houseAgey", houseAgey);
				}

				// 房龄（月份）
				if (StringUtils.isNotEmpty(houseAgem)) {
					paramMap.put("houseAgem", houseAgem);
				}
				// 装修状况
				if (StringUtils.isNotEmpty(houseZxzk)) {
					paramMap.put("houseZxzk", houseZxzk);
				}
				// 图片
				if (addPicItemAdapter.getList() != null) {
					// Only pictures that hold a bitmap are Base64-encoded and added. The "pic" key
					// is put only when at least one was encoded.
					StringBuffer pic = new StringBuffer();
					List<UploadPicInfo> picList = addPicItemAdapter.getList();
					int size = picList.size();
					int i = 0;
					for (UploadPicInfo uploadPicInfo : picList) {
						if (uploadPicInfo.getBitmap() != null) {
							String bitmapStr = CommonUtil
									.Bitmap2StrByBase64(uploadPicInfo.getBitmap());
							if (i == (size - 1)) {
								pic.append(bitmapStr);
							} else {
								pic.append(bitmapStr + "|");
							}
						}
						i++;
					}
					if (StringUtils.isNotEmpty(pic.toString())) {
						paramMap.put("pic", pic.toString());
					}
				}

				// The floor count and floor number are sent only while the floor row is shown,
				// matching the visibility set by checkCommunityRoomFloor.
				if (floorLl.getVisibility() == View.VISIBLE) {// 楼层
					if (StringUtils.isNotEmpty(floorId)) {
						paramMap.put("storeyNum", floorId);
					}
					if (StringUtils.isNotEmpty(theFloorId)) {
						paramMap.put("storey", theFloorId);
					}
				}

				paramMap.put("title", title);
				// The type and the collected map go to the next screen, with the map wrapped in a
				// SerializableMap under "publish_listings_params".
				Intent intent = new Intent(context,
						PublishModifyListingsActivity.class);
				final Bundle bundle = new Bundle();
				SerializableMap tmpMap = new SerializableMap();
				tmpMap.setMap(paramMap);
				intent.putExtra("property_type", type);
				bundle.putSerializable("publish_listings_params", tmpMap);
				intent.putExtras(bundle);

				startActivityLeft(intent);
			}

		}
	};

	@Override
	protected void addListeners() {
		// Attaching the area watcher here means programmatic setText calls on the area field also
		// recompute the reference price.
		areaEt.addTextChangedListener(areaWatcher);

		// Tapping the community row opens the search screen instead of relying on typing in the
		// name field.
		communityNameRl.setOnClickListener(searchCommunityNameListener);
		houzeZxzkNoRb.setOnCheckedChangeListener(houzeZxzkNoListener);
		houzeZxzkYesRb.setOnCheckedChangeListener(houzeZxzkYesListener);

		backBt.setOnClickListener(backListener);
		propertyTypeBt.setOnClickListener(propertyTypeListener);
		roomBt.setOnClickListener(roomListener);

		// 厂房属性
		houseJzJgBt.setOnClickListener(houseJzJgListener);
		houseJzxsBt.setOnClickListener(houseJzXsListener);
		houseTowardBt.setOnClickListener(houseTowardListener);
		houseLcjgBt.setOnClickListener(houseLcjgListener);
		houseAgeYearBt.setOnClickListener(houseAgeYearListener);
		houseAgeMonthBt.setOnClickListener(houseAgeMonthListener);
		housepapersDateBt.setOnClickListener(housepapersDateListener);
		// The commit button runs validation and then hands the collected data on.
		commitBt.setOnClickListener(publishOldHouseListener);

		housepapersDateBt = (Button) findViewById(R.id.housepapers_date_bt);
		ownershipBt.setOnClickListener(ownershipListener);
		leaseBt.setOnClickListener(leaseListener);

		houseSourceTitleRl.setOnClickListener(showHouseSourceDetailListener);
	}

	@Override
	protected int getContentLayoutId() {
		// This layout must contain every view id that initViews looks up.
		return R.layout.publish_old_house;
	}
}
