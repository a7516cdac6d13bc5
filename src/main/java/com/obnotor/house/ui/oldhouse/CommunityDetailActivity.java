/*
 * Shows one residential community's detail page, loaded from the server by the "floorId" intent
 * extra. initData calls loadDetail. Its response callback passes the "data" string to
 * doSucessLoad, which parses it into detail_info and fills the photo carousel, prices, feature
 * tags, facts, introduction, map image, facilities, the sale and rent price-trend tab/pager pairs,
 * and the same-community listings. Most click handlers read detail_info and return early while it
 * is still null. Other actions post a JSON "data" parameter: toggling the favourite (collectStatu
 * flips only after a successful reply), leaving a phone number for purchase, rent or price-change
 * notices, and a two-step share report linked by shareID.
 */
package com.obnotor.house.ui.oldhouse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.obnotor.house.adapter.CommunityRentAdapter;
import com.obnotor.house.adapter.CommunityRentPriceThendsTabAdapter;
import com.obnotor.house.adapter.CommunityRentPriceThreadsPageAdapter;
import com.obnotor.house.adapter.CommunitySecondAdapter;
import com.obnotor.house.adapter.CommunitySecondPriceThendsTabAdapter;
import com.obnotor.house.adapter.CommunitySecondPriceThreadsPageAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.CommunityDetailInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.bbs.CommunityBbsActivity;
import com.obnotor.house.ui.publish.SeeImageActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.IconPageIndicator;
import com.obnotor.house.widget.IconPagerAdapter;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.WrapContentHeightViewPager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 二手房小区详情页面
 * 
 */
public class CommunityDetailActivity extends BaseActivity {

	/**
	 * Application context set in initData, used for toasts, intents, adapters and network checks
	 * throughout the page.
	 */
	private Context context;
	/**
	 * Community id read from the "floorId" extra; sent as "id" or "fid" in every request and every
	 * screen launched from here.
	 */
	private String floorId;
	/**
	 * Holds one slot per carousel picture, in picture order; slots start as null and are filled as
	 * the image loader finishes, then the whole list is handed to the image viewer.
	 */
	private List<Bitmap> bitmap_list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Stays null until the detail response parses; listeners that open screens or dialogs check it
	 * first.
	 */
	private CommunityDetailInfo detail_info;
	private TextView bbs_num, chewei_num, zonghu_num, rongji_num, wuye_num,
			jianzhu_num, wuye_gongsi, kaifa_num;
	private LinearLayout jieshao_layout, container, introduce_layout,
			map_layout;
	private ImageView collect_iv, second_img, rent_img;
	private AppContext myContext;
	private RelativeLayout collectRl, share, call_layout, more_xiaoqu_second,
			more_xiaoqu_rent, yuyue_kanfang, address_rl;
	private Button bian_geng;
	private ViewPager welcomePicVp;
	private IconPageIndicator circlePageIndicator;
	private TextView floor_name, introduce_tv, map_address, school_txt,
			bus_txt, markt_txt, food_txt, hospital_txt, price_wuye,
			rent_baifenbi, price_rent, second_baifenbi, price_second;
	/**
	 * collectStatu is true when the community is a favourite and picks add or cancel in
	 * collectClickListener. isTip true means the next arrow tap expands the introduction.
	 */
	private boolean collectStatu, isTip;
	private Button topbar_left_bt;
	// 二手房的属性
	private WrapContentHeightViewPager priceThendsPicVp;
	private CommunitySecondPriceThendsTabAdapter priceThendsTabAdapter;

	private GridView priceThendsTabGv;
	/**
	 * Right margin in pixels after each feature tag; autoTextView also subtracts it from a row's
	 * remaining width.
	 */
	final int itemMargins = 15;
	/**
	 * Top margin in pixels given to every feature row after the first.
	 */
	final int lineMargins = 15;

	private MyListView rent_list, second_list;

	// 出租房的属性
	private WrapContentHeightViewPager priceThendsPicVpRent;

	/**
	 * Kept so a tab position or pager page can be mapped back to its trend entry's name; set by
	 * setPriceThrendsInfo.
	 */
	private List<CommunityDetailInfo.CommunitySellpriceTrend> priceThendsList;
	/**
	 * Rent counterpart of priceThendsList, set by setPriceThrendsRentInfo.
	 */
	private List<CommunityDetailInfo.CommunityRentPriceTrend> priceThendsListRent;
	private CommunityRentPriceThendsTabAdapter priceThendsTabAdapterRent;
	private GridView priceThendsTabGvRent;
	private LinearLayout priceThrendsLl, priceThrendsLlRent;
	private View map_view, introduce_view;
	private TextView rent_num, second_num;
	private ImageView show_other_introduce_tv_iv;
	private DownloadImageView map_iv;
	/**
	 * Id returned by the share-start request; reportShareResult sends it back with the outcome.
	 */
	private String shareID;
	
	/**
	 * Binds every view field by id in the layout from getContentLayoutId; addListeners and
	 * doSucessLoad dereference these fields, so they must be bound before either runs.
	 */
	@Override
	protected void initViews() {
		jieshao_layout = (LinearLayout) findViewById(R.id.jieshao_layout);
		chewei_num = (TextView) findViewById(R.id.chewei_num);
		zonghu_num = (TextView) findViewById(R.id.zonghu_num);
		rongji_num = (TextView) findViewById(R.id.rongji_num);
		wuye_num = (TextView) findViewById(R.id.wuye_num);
		jianzhu_num = (TextView) findViewById(R.id.jianzhu_num);
		wuye_gongsi = (TextView) findViewById(R.id.wuye_gongsi);
		kaifa_num = (TextView) findViewById(R.id.kaifa_num);
		collect_iv = (ImageView) findViewById(R.id.collect_iv);
		collectRl = (RelativeLayout) findViewById(R.id.collectRl);
		bian_geng = (Button) findViewById(R.id.bian_geng);
		yuyue_kanfang = (RelativeLayout) findViewById(R.id.yuyue_kanfang);
		call_layout = (RelativeLayout) findViewById(R.id.call_layout);
		share = (RelativeLayout) findViewById(R.id.share);

		// 同小区租房 同小区二手房
		more_xiaoqu_rent = (RelativeLayout) findViewById(R.id.more_xiaoqu_rent);
		rent_list = (MyListView) findViewById(R.id.rent_list);
		rent_num = (TextView) findViewById(R.id.rent_num);
		more_xiaoqu_second = (RelativeLayout) findViewById(R.id.more_xiaoqu_second);
		second_list = (MyListView) findViewById(R.id.second_list);
		second_num = (TextView) findViewById(R.id.second_num);

		// 出租趋势
		priceThrendsLlRent = (LinearLayout) findViewById(R.id.price_trends_ll_rent);
		priceThendsPicVpRent = (WrapContentHeightViewPager)findViewById(R.id.price_thends_pic_vp_rent);
		priceThendsTabGvRent = (GridView) findViewById(R.id.price_thends_tab_gv_rent);

		// 二手房价格趋势走向分析
		priceThrendsLl = (LinearLayout) findViewById(R.id.price_trends_ll);
		priceThendsPicVp = (WrapContentHeightViewPager) findViewById(R.id.price_thends_pic_vp);
		priceThendsTabGv = (GridView) findViewById(R.id.price_thends_tab_gv);

		// 地址
		map_view = findViewById(R.id.map_view);
		address_rl = (RelativeLayout) findViewById(R.id.address_rl);
		map_address = (TextView) findViewById(R.id.map_address);
		map_iv = (DownloadImageView) findViewById(R.id.map_iv);
		map_layout = (LinearLayout) findViewById(R.id.map_layout);
		school_txt = (TextView) findViewById(R.id.school_txt);// 教育设施
		bus_txt = (TextView) findViewById(R.id.bus_txt);// 交通设施
		markt_txt = (TextView) findViewById(R.id.markt_txt);// 商场超市
		food_txt = (TextView) findViewById(R.id.food_txt);// 美食
		hospital_txt = (TextView) findViewById(R.id.hospital_txt);// 医疗设施

		// 介绍
		introduce_tv = (TextView) findViewById(R.id.introduce_tv);

		show_other_introduce_tv_iv = (ImageView) findViewById(R.id.show_other_introduce_tv_iv);
		introduce_layout = (LinearLayout) findViewById(R.id.introduce_layout);
		introduce_view = findViewById(R.id.introduce_view);

		container = (LinearLayout) findViewById(R.id.container);

		// 物业费 房价均价
		price_wuye = (TextView) findViewById(R.id.price_wuye);
		
		rent_img = (ImageView) findViewById(R.id.rent_img);
		rent_baifenbi = (TextView) findViewById(R.id.rent_baifenbi);
		price_rent = (TextView) findViewById(R.id.price_rent);
		second_img = (ImageView) findViewById(R.id.second_img);
		second_baifenbi = (TextView) findViewById(R.id.second_baifenbi);
		price_second = (TextView) findViewById(R.id.price_second);
		bbs_num = (TextView) findViewById(R.id.bbs_num);

		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);

		// 轮播图
		welcomePicVp = (ViewPager) findViewById(R.id.welcome_pic_vp);
		circlePageIndicator = (IconPageIndicator) findViewById(R.id.circle_indicator);

		floor_name = (TextView) findViewById(R.id.floor_name);// 小区名
	}

	/**
	 * Each trend tab grid and its pager are wired both ways: tapping a tab pages the pager, and
	 * swiping the pager moves the tab highlight.
	 */
	@Override
	protected void addListeners() {

		topbar_left_bt.setOnClickListener(backClickListener);
		show_other_introduce_tv_iv
				.setOnClickListener(showIntroduceClickListener);
		priceThendsTabGv.setOnItemClickListener(priceThendsTabListener);
		priceThendsPicVp
				.setOnPageChangeListener(priceThendsPicPageChangeListener);
		priceThendsTabGvRent.setOnItemClickListener(RentpriceThendsTabListener);
		priceThendsPicVpRent.setOnPageChangeListener(RentpriceThendsPicPageChangeListener);
		
		second_list.setOnItemClickListener(secondItemClickListener);
		rent_list.setOnItemClickListener(rentItemClickListener);
		more_xiaoqu_second.setOnClickListener(xiaoquSecondClickListener);
		more_xiaoqu_rent.setOnClickListener(xiaoquRentClickListener);
		share.setOnClickListener(shareListener);
		call_layout.setOnClickListener(qiugouClickListener);
		yuyue_kanfang.setOnClickListener(qiuzuClickListener);
		bian_geng.setOnClickListener(biangengClickListener);
		collectRl.setOnClickListener(collectClickListener);
		
		address_rl.setOnClickListener(propertyMapListener);
		map_iv.setOnClickListener(propertyMapListener);
		bbs_num.setOnClickListener(propertyBbsListener);

	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	/**
	 * Toggles the introduction. When isTip is true it allows up to 100 lines, shows the extra
	 * facts block and flips isTip to false; otherwise it collapses to 2 lines and hides the block.
	 * The text is reset on each tap so the new line limit takes effect.
	 */
	private View.OnClickListener showIntroduceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isTip) {
				introduce_tv.setMaxLines(100);
				introduce_tv.setText(detail_info.getOverview());
				show_other_introduce_tv_iv.setImageResource(R.drawable.tipup);
				jieshao_layout.setVisibility(View.VISIBLE);
				isTip = false;
			
			} else {
				introduce_tv.setMaxLines(2);
				introduce_tv.setText(detail_info.getOverview());
				show_other_introduce_tv_iv.setImageResource(R.drawable.tipdown);
				jieshao_layout.setVisibility(View.GONE);
				isTip = true;
			}
		}
	};

	/**
	 * Tab position equals page index because setPriceThrendsInfo builds the tab adapter and the
	 * page adapter from the same list; the entry name marks the checked tab, then the pager
	 * scrolls to the same index.
	 */
	private AdapterView.OnItemClickListener priceThendsTabListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommunityDetailInfo.CommunitySellpriceTrend temData = priceThendsList.get(position);
			priceThendsTabAdapter.setCheckName(temData.getName());
			priceThendsPicVp.setCurrentItem(position, true);
		}
	};

	/**
	 * Only onPageSelected matters: a swipe to page i highlights the tab whose entry is at index i,
	 * keeping the grid in step with the pager.
	 */
	private ViewPager.OnPageChangeListener priceThendsPicPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			CommunityDetailInfo.CommunitySellpriceTrend temData = priceThendsList.get(arg0);
			priceThendsTabAdapter.setCheckName(temData.getName());
		}
	};

	/**
	 * Rent trend tab click: same position mapping as the sale tabs, using priceThendsListRent and
	 * the rent adapters.
	 */
	private AdapterView.OnItemClickListener RentpriceThendsTabListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommunityDetailInfo.CommunityRentPriceTrend temData = priceThendsListRent
					.get(position);
			priceThendsTabAdapterRent.setCheckName(temData.getName());
			priceThendsPicVpRent.setCurrentItem(position, true);
		}
	};
	/**
	 * Rent pager swipe moves the rent tab highlight to the selected page's entry.
	 */
	private ViewPager.OnPageChangeListener RentpriceThendsPicPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			CommunityDetailInfo.CommunityRentPriceTrend temData = priceThendsListRent
					.get(arg0);
			priceThendsTabAdapterRent.setCheckName(temData.getName());
		}
	};

	/**
	 * Row position indexes directly into communitysend's list, which is the same list the row
	 * adapter was built from in setXiaoQuSecondList; its id opens the listing detail.
	 */
	private AdapterView.OnItemClickListener secondItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent2 = new Intent(context, OldHouseDetailActivity.class);
			intent2.putExtra("search_house_flag", 1);// 1为二手房 2 租房
			intent2.putExtra("old_house_id", detail_info.getCommunitysend()
					.getList().get(position).getId());
			startActivityLeft(intent2);
		}
	};
	/**
	 * Same as the second-hand rows but reads communityrent's list and sends flag 2 for a rental.
	 */
	private AdapterView.OnItemClickListener rentItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent2 = new Intent(context, OldHouseDetailActivity.class);
			intent2.putExtra("search_house_flag", 2);// 1为二手房 2 租房
			intent2.putExtra("old_house_id", detail_info.getCommunityrent()
					.getList().get(position).getId());
			startActivityLeft(intent2);
		}
	};
	/**
	 * Opens the full same-community list with type 1 and the second-hand endpoint; the receiving
	 * screen gets the community id, the endpoint and the name for display.
	 */
	private View.OnClickListener xiaoquSecondClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (detail_info == null) return;
			Intent intent = new Intent(context, SameSecondRentActivity.class);
			intent.putExtra("type", 1);// 1代表二手房，2代表出租房
			intent.putExtra("fid", floorId);
			intent.putExtra("url", Protocol.XIAOQU_ERSHOU);
			intent.putExtra("floorName", detail_info.getFloorName());
			startActivityLeft(intent);
		}
	};
	/**
	 * Rental variant of the full list: type 2 with the rent endpoint.
	 */
	private View.OnClickListener xiaoquRentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (detail_info == null) return;
			Intent intent = new Intent(context, SameSecondRentActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("fid", floorId);
			intent.putExtra("url", Protocol.XIAOQU_RENT);
			intent.putExtra("floorName", detail_info.getFloorName());
			startActivityLeft(intent);
		}
	};
	/**
	 * Shares only when the server supplied share text. A web link is built with the server's URL,
	 * title and text plus the app logo as thumbnail, and umShareListener receives the outcome.
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (detail_info != null && StringUtils.isNotEmpty(detail_info.getShareContent())) {
				// 友盟自定义社会化分享面板
				UMImage image = new UMImage(CommunityDetailActivity.this, R.drawable.app_logo);
				UMWeb mWeb = new UMWeb(detail_info.getShareUrl());
				mWeb.setTitle(detail_info.getShareTitle());// 标题
				mWeb.setThumb(image);  // 缩略图
				mWeb.setDescription(detail_info.getShareContent());// 描述
				share(CommunityDetailActivity.this,umShareListener, detail_info.getShareContent(),image,mWeb);
			}
		}
	};

	// 分享结果
	private UMShareListener umShareListener = new UMShareListener() {
		// Maps the chosen platform to a numeric channel for the start report: Qzone 1, QQ 2,
		// WeChat moments 3, WeChat 4, anything else 0. The start report's reply supplies shareID,
		// which the result report sends later.
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			int channel = 0;
			if (share_media == SHARE_MEDIA.QZONE) {
				channel = 1;
			} else if (share_media == SHARE_MEDIA.QQ) {
				channel = 2;
			} else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				channel = 3;
			} else if (share_media == SHARE_MEDIA.WEIXIN) {
				channel = 4;
			}
			reportShareStart(channel);
		}

		// A success reports status 1; onError and onCancel below both report 0 after a toast
		// naming the platform.
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(CommunityDetailActivity.this, platform + " 分享成功啦",
					Toast.LENGTH_SHORT).show();
			reportShareResult(1);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(CommunityDetailActivity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(CommunityDetailActivity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}
	};
	// 求购
	private View.OnClickListener qiugouClickListener = new View.OnClickListener() {
		// Builds a phone-registration dialog from dialog_qiugou with purchase wording. OK with a
		// non-empty number calls loadHuidian with type 6 and closes; an empty number keeps the
		// dialog open and asks for a phone.
		@Override
		public void onClick(View v) {
			if (detail_info == null) return;
			final Dialog alertDialog = new Dialog(CommunityDetailActivity.this,
					R.style.dialog);
			View dialogView = LayoutInflater.from(CommunityDetailActivity.this)
					.inflate(R.layout.dialog_qiugou, null);
			alertDialog.setContentView(dialogView);
			TextView itemName = (TextView) dialogView
					.findViewById(R.id.qiugou_xiaoqu);
			TextView text_cancel = (TextView) dialogView
					.findViewById(R.id.text_cancel);
			TextView qiugou_content = (TextView) dialogView
					.findViewById(R.id.qiugou_content);
			qiugou_content.setText("请留下您的联系方式，一有新的二手房源，我们将以短信的方式立刻通知您");
			TextView text_ok = (TextView) dialogView.findViewById(R.id.text_ok);
			if (StringUtils.isNotEmpty(detail_info.getFloorName())) {
				itemName.setText("求购小区：" + detail_info.getFloorName());
			}
			final EditText edit_phone = (EditText) dialogView
					.findViewById(R.id.edit_phone);

			// 取消点击事件
			text_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			// 确定点击事件
			text_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (StringUtils.isNotEmpty(edit_phone.getText().toString())) {
						loadHuidian(edit_phone.getText().toString(), 6);
						alertDialog.dismiss();
					} else {
						CommonUtil
								.sendToast(context, "请输入电话");
					}
				}
			});
			alertDialog.show();

		}
	};

	/**
	 * Reuses the purchase dialog layout for a rental request. itemName first sets the title to the
	 * rental heading, then is reassigned to the community-name view. OK sends type 7.
	 */
	private View.OnClickListener qiuzuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (detail_info == null) return;
			final Dialog alertDialog = new Dialog(CommunityDetailActivity.this,
					R.style.dialog);
			View dialogView = LayoutInflater.from(CommunityDetailActivity.this)
					.inflate(R.layout.dialog_qiugou, null);
			alertDialog.setContentView(dialogView);
			TextView itemName = (TextView) dialogView.findViewById(R.id.dialog_title);
			itemName.setText("求租");
			TextView qiugou_content = (TextView) dialogView
					.findViewById(R.id.qiugou_content);
			itemName = (TextView) dialogView.findViewById(R.id.qiugou_xiaoqu);
			TextView text_cancel = (TextView) dialogView
					.findViewById(R.id.text_cancel);
			TextView text_ok = (TextView) dialogView.findViewById(R.id.text_ok);
			qiugou_content.setText("请留下您的联系方式，一有新的出租房源，我们将以短信的方式立刻通知您");
			if (StringUtils.isNotEmpty(detail_info.getFloorName())) {
				itemName.setText("求租小区：" + detail_info.getFloorName());
			}

			final EditText edit_phone = (EditText) dialogView
					.findViewById(R.id.edit_phone);

			// 取消点击事件
			text_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			// 确定点击事件
			text_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (StringUtils.isNotEmpty(edit_phone.getText().toString())) {
						loadHuidian(edit_phone.getText().toString(), 7);
						alertDialog.dismiss();
					} else {
						CommonUtil
								.sendToast(context, "请输入电话");
					}
				}
			});
			alertDialog.show();
		}
	};

	/**
	 * Same dialog layout with price-change wording. OK calls loadBianGeng, which sends only the id
	 * and phone and has no type.
	 */
	private View.OnClickListener biangengClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (detail_info == null) return;
			final Dialog alertDialog = new Dialog(CommunityDetailActivity.this,
					R.style.dialog);
			View dialogView = LayoutInflater.from(CommunityDetailActivity.this)
					.inflate(R.layout.dialog_qiugou, null);
			alertDialog.setContentView(dialogView);
			TextView itemName = (TextView) dialogView.findViewById(R.id.dialog_title);
			itemName.setText("价格变更通知");
			TextView qiugou_content = (TextView) dialogView
					.findViewById(R.id.qiugou_content);
			itemName = (TextView) dialogView.findViewById(R.id.qiugou_xiaoqu);
			TextView text_cancel = (TextView) dialogView
					.findViewById(R.id.text_cancel);
			TextView text_ok = (TextView) dialogView.findViewById(R.id.text_ok);
			qiugou_content.setText("请留下您的联系方式，一旦房源价格变更，我们将以短信的方式立刻通知您");
			if (StringUtils.isNotEmpty(detail_info.getFloorName())) {
				itemName.setText("小区：" + detail_info.getFloorName());
			}

			final EditText edit_phone = (EditText) dialogView
					.findViewById(R.id.edit_phone);

			// 取消点击事件
			text_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			// 确定点击事件
			text_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (StringUtils.isNotEmpty(edit_phone.getText().toString())) {
						loadBianGeng(edit_phone.getText().toString());
						alertDialog.dismiss();
					} else {
						CommonUtil
								.sendToast(context, "请输入电话");
					}
				}
			});
			alertDialog.show();
		}
	};

	/**
	 * Requires login, otherwise it toasts and opens LoginActivity. Sends the stored user id, type
	 * "5" and the community id to the add or cancel endpoint chosen by collectStatu. The icon and
	 * flag change only in doSucessCollect, so a failed request leaves both untouched.
	 */
	private View.OnClickListener collectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (AppConfig.getInstance().isLogin()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid",
						SharedPreferencesUtil.getSetting(context, "user_id"));
				map.put("type", "5");
				map.put("id", floorId);
				String url;
				// 小区收藏
				if (!collectStatu) {
					url = Protocol.ADD_COLLECT_HOUSE;
				} else {
					url = Protocol.CANCEL_COLLECT_HOUSE;
				}
				collect(map, url);
			} else {
				CommonUtil.sendToast(context, "请先登录");
				startActivityLeft(new Intent(context, LoginActivity.class));
			}
		}
	};
	// 地图
	private View.OnClickListener propertyMapListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	/**
	 * Opens the community forum only when the detail includes a forum id, passing that id and the
	 * community name.
	 */
	private View.OnClickListener propertyBbsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (detail_info != null && StringUtils.isNotEmpty(detail_info.getBbsid())) {
				Intent intent = new Intent(context, CommunityBbsActivity.class);
				intent.putExtra("bbs_fid", detail_info.getBbsid());
				intent.putExtra("bbs_fname", detail_info.getFloorName());
				startActivityLeft(intent);
			}
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_second_hand_community_detail;
	}

	/**
	 * bitmap_list is created before loadDetail so doSucessLoad can append placeholders to it when
	 * the response arrives.
	 */
	@Override
	protected void initData() {
		context = getApplicationContext();
		myContext = (AppContext) getApplication();
		floorId = getIntent().getStringExtra("floorId");
		bitmap_list = new ArrayList<Bitmap>();
		loadDetail();
	}

	/**
	 * 加载小区详情
	 */
	private void loadDetail() {
		// Runs only when a network is available; otherwise nothing is requested and the page stays
		// empty. Posts {"uid","id"} as the "data" parameter. On code "200" the inner "data" string
		// goes to doSucessLoad, otherwise the server's "msg" is toasted. The progress dialog is
		// dismissed in both callbacks, and parse errors are only printed.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();

			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			// 用户ID
			json.put("uid",
					SharedPreferencesUtil.getSetting(context, "user_id"));
			json.put("id", floorId);

			params.put("data", json.toString());
			HttpUtil.post(Protocol.COMMUNITY_DETAIL, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							progressDialog.dismiss();
							try {
								String Response = new String(response, "UTF-8");
								org.json.JSONObject j = new org.json.JSONObject(Response);
								if (j.getString("code")
										.equals("200")) {
									String data = j.getString("data");
									doSucessLoad(data);
								} else {
									String msg = j.getString("msg");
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
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							progressDialog.dismiss();
							System.out.println("code>>" + arg0 + ">>error>>"
									+ arg3);
						}
					});
		}
	}

	/**
	 * Toasts the given message and closes the progress dialog.
	 */
	private void doFailedLoad(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * Parses the payload into detail_info, then fills each section. Every text field is set only
	 * when non-empty, so missing values leave the layout's default text, except the facilities,
	 * which get a placeholder.
	 */
	private void doSucessLoad(String data) {
		detail_info = JSON.parseObject(data, CommunityDetailInfo.class);
		if (detail_info.getPicInfo() != null) {
			// A null placeholder is appended before each asynchronous load so the finished bitmap
			// lands at its own index. For example, with three pictures the list becomes [null,
			// null, null], and if the second finishes first it fills slot 1. The carousel adapter
			// is set after the loop and displays images on its own.
			for (int i = 0; i < detail_info.getPicInfo().size(); i++) {
				final int index = i;
				bitmap_list.add(null);
				imageLoader.loadImage(detail_info.getPicInfo().get(i).getPic(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								bitmap_list.set(index, loadedImage);
							}
						});
			}
			welcomePicVp.setAdapter(new AdPagerAdapter());
			circlePageIndicator.setViewPager(welcomePicVp);
		}

		if (StringUtils.isNotEmpty(detail_info.getFloorName())) {
			floor_name.setText(detail_info.getFloorName());
		}
		if (StringUtils.isNotEmpty(detail_info.getBbsnum())) {
			bbs_num.setText("业主论坛(" + detail_info.getBbsnum() + "贴)");
		}
		// 收藏 1：已收藏
		if (StringUtils.isNotEmpty(detail_info.getIsfav())) {
			if (detail_info.getIsfav().equals("1")) {
				collectStatu = true;
				collect_iv.setBackgroundResource(R.drawable.shoucang_hong);
			} else {
				collectStatu = false;
				collect_iv.setBackgroundResource(R.drawable.shoucang_kong);
			}
		}
	
		if (detail_info.getSellInfo() != null) {
			if (StringUtils.isNotEmpty(detail_info.getSellInfo().getPrice())) {
				price_second.setText(detail_info.getSellInfo().getPrice());
			}

			if (StringUtils.isNotEmpty(detail_info.getSellInfo().getRatio())) {
				second_baifenbi.setText(detail_info.getSellInfo().getRatio());
			}
			
			//二手房的价格样式
			if (StringUtils.isNotEmpty(detail_info.getSellInfo().getBetter())) {
				// "1" shows the up arrow and "-1" the down arrow; any other value leaves the icon
				// as laid out. The rent block below follows the same rule.
				if (detail_info.getSellInfo().getBetter().equals("1")) {
					second_img.setBackgroundResource(R.drawable.shangjiantou); 
				} else if (detail_info.getSellInfo().getBetter().equals("-1")) {
					second_img.setBackgroundResource(R.drawable.xiajiantou);
				}
			}
		}

		if (detail_info.getRentInfo() != null) {
			if (StringUtils.isNotEmpty(detail_info.getRentInfo().getPrice())) {
				price_rent.setText(detail_info.getRentInfo().getPrice());
			}
			if (StringUtils.isNotEmpty(detail_info.getRentInfo().getRatio())) {
				rent_baifenbi.setText(detail_info.getRentInfo().getRatio());
			}
			if (StringUtils.isNotEmpty(detail_info.getRentInfo().getBetter())) {
				// 标的显示
				if (detail_info.getRentInfo().getBetter().equals("1")) {
					rent_img.setBackgroundResource(R.drawable.shangjiantou);
				} else if (detail_info.getRentInfo().getBetter().equals("-1")) {
					rent_img.setBackgroundResource(R.drawable.xiajiantou);
				}
			}
		}
		
		// 物业费
		if (StringUtils.isNotEmpty(detail_info.getPropertyInfo())) {
			price_wuye.setText(detail_info.getPropertyInfo());
		}

		// 特色滚动条
		if (!StringUtils.isEmpty(detail_info.getFeatures())
				&& !detail_info.getFeatures().equals("不详")) {
			// The features string is trimmed and split on '|' into tags, e.g. "A|B|C" gives three
			// tags laid out by autoTextView. An empty value or "不详" hides the tag container
			// instead.
			String mList[] = detail_info.getFeatures().trim().split("\\|");
			autoTextView(mList);
		} else {
			container.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(detail_info.getParkNum())) {
			chewei_num.setText(detail_info.getParkNum());// 车位
		}
		if (StringUtils.isNotEmpty(detail_info.getHouseNum())) {
			zonghu_num.setText(detail_info.getHouseNum());// 总户
		}
		if (StringUtils.isNotEmpty(detail_info.getRongjilv())) {
			rongji_num.setText(detail_info.getRongjilv());// 容积率
		}
		if (StringUtils.isNotEmpty(detail_info.getPropertyTypelist())) {
			wuye_num.setText(detail_info.getPropertyTypelist());// 物业类别
		}
		if (StringUtils.isNotEmpty(detail_info.getBuildArea())) {
			jianzhu_num.setText(detail_info.getBuildArea());// 建筑面积
		}
		if (StringUtils.isNotEmpty(detail_info.getProperty())) {
			wuye_gongsi.setText(detail_info.getProperty());// 物业公司
		}
		if (StringUtils.isNotEmpty(detail_info.getDevelopCompany())) {
			kaifa_num.setText(detail_info.getDevelopCompany());// 开发商
		}

		// 小区介绍
		if (StringUtils.isNotEmpty(detail_info.getOverview())) {
			introduce_tv.setText(detail_info.getOverview());
			// An overview under two lines needs no toggle, so the arrow is hidden and the facts
			// block is shown. Otherwise the arrow appears and the facts block starts hidden until
			// the introduction is expanded.
			if (introduce_tv.getLineCount() < 2) {
				show_other_introduce_tv_iv.setVisibility(View.GONE);
				jieshao_layout.setVisibility(View.VISIBLE);
			} else {
				show_other_introduce_tv_iv.setVisibility(View.VISIBLE);
				jieshao_layout.setVisibility(View.GONE);
			}
			//简介超过200字时，点击按钮先展开全部
			if (detail_info.getOverview().length() > 200) {
				isTip = true;
				
			} else {
				isTip =false;
			}
		}
		// The introduction section is hidden only when both the features and the overview are
		// empty.
		if (StringUtils.isEmpty(detail_info.getFeatures())
				&& StringUtils.isEmpty(detail_info.getOverview())) {
			introduce_layout.setVisibility(View.GONE);
			introduce_view.setVisibility(View.GONE);
		}
		// 地址
		if (StringUtils.isNotEmpty(detail_info.getAddress())) {
			map_address.setText(detail_info.getAddress());
		}

		if (StringUtils.isNotEmpty(detail_info.getLatlng())) {
			// "0,0" is treated as having no location, so the map block and its divider are hidden.
			if (detail_info.getLatlng().equals("0,0")) {
				map_layout.setVisibility(View.GONE);
				map_view.setVisibility(View.GONE);
			} else {
				String result[] = detail_info.getLatlng().split(",");
				//交换两个坐标的顺序后作为静态地图的标注点
				String resultNew = result[1]+","+result[0];
				// The static map image URL uses the "house.map.url" system property when set, else
				// the built-in default, with a 400x200 image at zoom 14 and one red marker at the
				// swapped coordinates. For example, "30.5,114.3" becomes the marker "114.3,30.5".
				String picUrl = System.getProperty("house.map.url", "http://api.map.baidu.com/staticimage") + "?width=400&height=200&center=&markers="+resultNew+"&zoom=14&markerStyles=m,A,0xff0000";
				 map_iv.loadPic(picUrl);
			}
		}
		
		// 周边设施
		if (StringUtils.isNotEmpty(detail_info.getEducation())) {
			// Each facility line falls back to the "暂无详情" placeholder when its field is empty,
			// unlike the fields above, which keep the layout text.
			school_txt.setText(detail_info.getEducation());// 教育设施
		}else {
			school_txt.setText("暂无详情");// 教育设施
		}
		if (StringUtils.isNotEmpty(detail_info.getBus())) {
			bus_txt.setText(detail_info.getBus());// 交通设施
		}else {
			bus_txt.setText("暂无详情");// 交通设施
		}
		if (StringUtils.isNotEmpty(detail_info.getSupermarket())) {
			markt_txt.setText(detail_info.getSupermarket());// 商场超市
		}else {
			markt_txt.setText("暂无详情");// 商场超市
		}
		if (StringUtils.isNotEmpty(detail_info.getRestaurant())) {
			food_txt.setText(detail_info.getRestaurant());// 美食
		}else {
			food_txt.setText("暂无详情");// 美食
		}
		if (StringUtils.isNotEmpty(detail_info.getHospital())) {
			hospital_txt.setText(detail_info.getHospital());// 医疗设施
		}
		else {
			hospital_txt.setText("暂无详情");// 医疗设施
		}

		// 二手房价格销售走势
		if (detail_info.getSellpriceTrend() != null) {
			// Without sale trend data the whole sale trend section is hidden; the rent trend below
			// is handled the same way.
			setPriceThrendsInfo(detail_info.getSellpriceTrend());
		} else {
			priceThrendsLl.setVisibility(View.GONE);
		}
		
		
		// 租房房价趋势  
		if (detail_info.getRentpriceTrend() != null) {
			setPriceThrendsRentInfo(detail_info.getRentpriceTrend());
		} else {
			priceThrendsLlRent.setVisibility(View.GONE);
		}

		// 同小区二手房
		if (detail_info.getCommunitysend() != null) {
			// The same-community lists are filled only when their block is present; otherwise the
			// list stays empty and the count keeps its layout text.
			setXiaoQuSecondList();
		}
		// 同小区租房
		if (detail_info.getCommunityrent() != null) {
			setXiaoQuRentList();
		}
		
	}

	/**
	 *同小区租房
	 */
	private void setXiaoQuRentList() {
		// Shows the count with the unit "套" (e.g. 12 gives "12套"); the row adapter is attached
		// only when the list itself is non-null, so a count can appear without rows.
		rent_num.setText(detail_info.getCommunityrent().getCount() + "套");
		if (detail_info.getCommunityrent().getList() != null) {
			CommunityRentAdapter adapter = new CommunityRentAdapter(detail_info
					.getCommunityrent().getList(), context);
			rent_list.setAdapter(adapter);
		}
	}

	/**
	 * 同小区二手房
	 */
	private void setXiaoQuSecondList() {
		second_num.setText(detail_info.getCommunitysend().getCount() + "套");
		if (detail_info.getCommunitysend().getList() != null) {
			CommunitySecondAdapter adapter = new CommunitySecondAdapter(
					detail_info.getCommunitysend().getList(), context);
			second_list.setAdapter(adapter);
		}
	}

	/**
	 *  租房房价趋势
	 * @param priceThendsListRent 
	 */
	private void setPriceThrendsRentInfo( List<CommunityDetailInfo.CommunityRentPriceTrend> priceThendsListRent) {
		// Stores the list for the tab and pager listeners. The grid is given an explicit width of
		// size × (tab width + spacing) and one column per entry, so all tabs sit in a single row.
		// For example, 4 entries with a 50dip tab and 5dip gap span 220dip converted to pixels.
		// The page adapter is built from the same list, keeping tab index and page index aligned.
		this.priceThendsListRent = priceThendsListRent;
		int spacing = (int) getResources().getDimension(R.dimen.dimen_5_dip);// Tab的间距
		int tabWidth = (int) getResources().getDimension(R.dimen.dimen_50_dip);// Tab的宽度

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				priceThendsListRent.size() * (tabWidth + spacing),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		priceThendsTabGvRent.setLayoutParams(layoutParams);// 动态设置大小
		priceThendsTabGvRent.setNumColumns(priceThendsListRent.size());// 动态设置列数
		priceThendsTabAdapterRent = new CommunityRentPriceThendsTabAdapter(
				priceThendsListRent, context);
		priceThendsTabGvRent.setAdapter(priceThendsTabAdapterRent);
		priceThendsPicVpRent.setAdapter(new CommunityRentPriceThreadsPageAdapter(this.priceThendsListRent,
				context,4));

	}

	/**
	 * 设置房价走向
	 */
	private void setPriceThrendsInfo(
			List<CommunityDetailInfo.CommunitySellpriceTrend> priceThendsList) {
		// Sale trend counterpart of setPriceThrendsRentInfo, with the same single-row width rule
		// and shared list for tabs and pages.
		this.priceThendsList = priceThendsList;
		int spacing = (int) getResources().getDimension(R.dimen.dimen_5_dip);// Tab的间距
		int tabWidth = (int) getResources().getDimension(R.dimen.dimen_50_dip);// Tab的宽度

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				priceThendsList.size() * (tabWidth + spacing),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		priceThendsTabGv.setLayoutParams(layoutParams);// 动态设置大小
		priceThendsTabGv.setNumColumns(priceThendsList.size());// 动态设置列数
		priceThendsTabAdapter = new CommunitySecondPriceThendsTabAdapter(priceThendsList,
				context);
		priceThendsTabGv.setAdapter(priceThendsTabAdapter);
		priceThendsPicVp.setAdapter(new CommunitySecondPriceThreadsPageAdapter(this.priceThendsList,
				context,3));

	}

	/**
	 * 自动适应textView的宽度
	 * 
	 * @param list2
	 */
	private void autoTextView(String[] list2) {
		// Lays out the feature tags in wrapped rows. Each tag's width is its text width, measured
		// with a Paint at the item view's text size, plus its left and right compound padding. The
		// available width is the container's measured width minus its horizontal padding.
		int containerWidth = container.getMeasuredWidth()
				- container.getPaddingRight() - container.getPaddingLeft();
		LayoutInflater inflater = getLayoutInflater();

		float itemWidth = 0;// 当前文字项所需宽度
		int currentRemainWidth = containerWidth;// 单行内组件剩余可用宽度
		Paint textViewPaint = new Paint();
		TextView tv = (TextView) inflater.inflate(R.layout.item_textview, null);

		int horizontalPadding = tv.getCompoundPaddingLeft()
				+ tv.getCompoundPaddingRight();

		/**
		 * 单个的LinearLayoutParams
		 */
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.setMargins(0, 0, itemMargins, 0);
		textViewPaint.setTextSize(tv.getTextSize());

		/**
		 * 单行
		 */
		LinearLayout rowLayout = new LinearLayout(this);
		rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		container.addView(rowLayout);

		/**
		 * 每行的linearLayoutParams
		 */
		LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowLayoutParams.setMargins(0, lineMargins, 0, 0);
		for (int index = 0; index < list2.length; index++) {

			String data = list2[index];
			itemWidth = textViewPaint.measureText(data) + horizontalPadding;

			// A tag stays on the current row if it fits or the row is still empty, so a tag wider
			// than the container still gets a row of its own. Otherwise the current row's last tag
			// loses its right margin and a new row starts with the full width.
			if (currentRemainWidth > itemWidth || rowLayout.getChildCount() == 0) {
				// 当前剩余区域能容纳
				addItemView(inflater, rowLayout, itemLayoutParams, data);

			} else {
				// 换一行
				resetTextViewMarginsRight(rowLayout);
				rowLayout = new LinearLayout(this);// new row
				rowLayout.setLayoutParams(rowLayoutParams);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				addItemView(inflater, rowLayout, itemLayoutParams, data);
				container.addView(rowLayout);
				currentRemainWidth = containerWidth;
			}
			// Remaining width is reduced by the tag width rounded to the nearest pixel, then by
			// the tag's right margin. For example, with 300 px available and tags of 100, 120 and
			// 90: 300→185, 185→50, then 90 does not fit in 50, so a new row starts and leaves
			// 300−90−15 = 195.
			currentRemainWidth = (int) (currentRemainWidth - itemWidth + 0.5f);
			currentRemainWidth -= itemMargins;
		}
		// Trims the right margin on the last row. Every row here has at least one tag, because
		// split returns at least one element and each new row gets its tag at once.
		resetTextViewMarginsRight(rowLayout);

	}

	/**
	 * Replaces the last child's params with plain wrap-content params, dropping the itemMargins
	 * right margin so the row ends flush with its last tag.
	 */
	private void resetTextViewMarginsRight(ViewGroup viewGroup) {
		int childCount = viewGroup.getChildCount();
		TextView textView = (TextView) viewGroup.getChildAt(childCount - 1);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
	}

	/**
	 * Inflates a fresh tag view with no parent and adds it to the row; all tags share one params
	 * object carrying the itemMargins right margin.
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup rowLayout,
			LinearLayout.LayoutParams itemLayoutParams, String data) {
		TextView temTextView = (TextView) inflater.inflate(
				R.layout.item_textview, null);
		temTextView.setText(data);
		rowLayout.addView(temTextView, itemLayoutParams);
	}

	/**
	 * 第一步:分享前统计联网
	 */
	private void reportShareStart(int shareChannel) {
		// Sends the share start when a network is available. uid falls back to "0" when no user id
		// is stored, and channel is the fixed "xiaoqu" with the platform code. On code "200", the
		// "data" string is parsed again as JSON and its "id" is stored in shareID for
		// reportShareResult.
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			// 用户ID
			String userId = SharedPreferencesUtil.getSetting(context, "user_id");
			if (StringUtils.isNotEmpty(userId)) {
				json.put("uid", userId);
			} else {
				json.put("uid", "0");
			}
			// 小区ID
			json.put("id", floorId);
			json.put("channel", "xiaoqu");
			json.put("shareChannel", shareChannel);
			params.put("data", json.toString());
			HttpUtil.post(Protocol.SHARE_ONE, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							try {
								String Response = new String(response, "UTF-8");
								org.json.JSONObject j = new org.json.JSONObject(Response);
								if (j.getString("code").equals(
										"200")) {
									String data = j.getString("data");
									org.json.JSONObject jsonObject = new org.json.JSONObject(data);
									shareID = jsonObject.getString("id");
									System.out.println("shareId>" + shareID);
								} else {
									String msg = j.getString("msg");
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
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							System.out.println("code>>" + arg0 + ">>error>>"
									+ arg3);
						}
					});
		}
	}

	/**
	 * 第二步:分享结果联网 1成功 0失败
	 */
	private void reportShareResult(int i) {
		// Sends the stored shareID with status 1 for success or 0 for failure or cancel. A "200"
		// reply is only logged; any other code shows the server message.
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			String userId = SharedPreferencesUtil.getSetting(context, "user_id");
			if (StringUtils.isNotEmpty(userId)) {
				json.put("uid", userId);
			} else {
				json.put("uid", "0");
			}
			json.put("id", shareID);
			json.put("sharestatus", i);

			params.put("data", json.toString());
			HttpUtil.post(Protocol.SHARE_TWO, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							try {
								String Response = new String(response, "UTF-8");
								org.json.JSONObject j = new org.json.JSONObject(Response);
								if (j.getString("code").equals(
										"200")) {
									String msg = j.getString("msg");
									System.out.println("share msg>" + msg);

								} else {
									String msg = j.getString("msg");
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
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							System.out.println("code>>" + arg0 + ">>error>>"
									+ arg3);
						}
					});
		}
	}

	/**
	 * 求购/求租登记
	 * 
	 * @param phone
	 */
	private void loadHuidian(String phone, int type) {
		// Posts the phone number with the community id and type; no user id is sent. The dialog
		// has already been closed by the caller. A "200" reply shows a fixed success toast,
		// otherwise the server's "msg".
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();

			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();

			// 操作类型：6求购，7求租
			json.put("type", type);
			// 小区ID
			json.put("id", floorId);
			// 手机号
			json.put("mobile", phone);
			params.put("data", json.toString());
			HttpUtil.post(Protocol.QIUZU_HUIDIAN, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							progressDialog.dismiss();
							try {
								String Response = new String(response, "UTF-8");
								org.json.JSONObject j = new org.json.JSONObject(Response);
								if (j.getString("code").equals("200")) {
									CommonUtil.sendToast(context, "操作成功");
								} else {
									String msg = j.getString("msg");
									CommonUtil.sendToast(context,msg);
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
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							progressDialog.dismiss();
							System.out.println("code>>" + arg0 + ">>error>>"
									+ arg3);
						}
					});
		}
	}

	/**
	 * 变更
	 * 
	 * @param phone
	 */
	private void loadBianGeng(String phone) {
		// Price-change registration posts only the community id and phone; reply handling and
		// progress dismissal match loadHuidian.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();

			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			// 小区ID
			json.put("id", floorId);
			// 手机号
			json.put("mobile", phone);
			params.put("data", json.toString());
			HttpUtil.post(Protocol.XIAOQU_BIANGENG, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] response) {
							progressDialog.dismiss();
							try {
								String Response = new String(response, "UTF-8");
								org.json.JSONObject j = new org.json.JSONObject(Response);
								if (j.getString("code").equals(
										"200")) {
									CommonUtil.sendToast(context, "操作成功");
								} else {
									String msg = j.getString("msg");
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
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							progressDialog.dismiss();
							System.out.println("code>>" + arg0 + ">>error>>"
									+ arg3);
						}
					});
		}
	}

	/**
	 * 收藏 取消收藏
	 * 
	 * @param map
	 * @param url
	 */
	public void collect(Map<String, String> map, String url) {
		// Copies each map entry into the JSON "data" object, so the caller decides the fields. On
		// code "200" the reply's "data" string goes to doSucessCollect; any other code only shows
		// "msg", leaving the favourite state unchanged.
		if (CommonUtil.checkNetwork(this)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			for (String key : map.keySet()) {
				json.put(key, map.get(key));
			}
			params.put("data", json.toString());

			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] response) {
					progressDialog.dismiss();
					try {
						String Response = new String(response, "UTF-8");
						org.json.JSONObject j = new org.json.JSONObject(Response);
						if (j.getString("code")
								.equals("200")) {
							String data = j.getString("data");
							doSucessCollect(data);
						} else {
							String msg = j.getString("msg");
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
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					progressDialog.dismiss();
					System.out.println("code>>" + arg0 + ">>error>>" + arg3);
				}
			});
		}
	}

	/**
	 * 收藏 取消收藏成功
	 */
	private void doSucessCollect(String data) {
		// The server's data string is shown as the toast. The icon and collectStatu are flipped
		// together, so the next tap picks the opposite endpoint.
		CommonUtil.sendToast(this, data);
		if (!collectStatu) {
			collect_iv.setBackgroundResource(R.drawable.shoucang_hong);
			collectStatu = true;
		} else {
			collect_iv.setBackgroundResource(R.drawable.shoucang_kong);
			collectStatu = false;
		}
	}

	/**
	 * 轮播适配
	 * 
	 */
	public class AdPagerAdapter extends PagerAdapter implements IconPagerAdapter {

		/**
		 * Removes the page view; instantiateItem returns the view itself as the key, which is also
		 * why isViewFromObject compares by identity.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// Page count equals the number of pictures; this adapter is only installed when
			// picInfo is non-null.
			return detail_info.getPicInfo().size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// Each page inflates its own image view, adds it to the pager and loads the picture
			// through the shared image loader. A tap stores the whole bitmap_list in the
			// application object and opens the viewer at this page's index; slots whose download
			// has not finished are still null.
			View v = View.inflate(context, R.layout.second_see_image_item,
					null);
			((ViewPager) container).addView(v);
			DownloadImageView adImage = (DownloadImageView) v
					.findViewById(R.id.ad_iv);
			imageLoader.displayImage(detail_info.getPicInfo().get(position)
					.getPic(), adImage);
			
			adImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,SeeImageActivity.class);
					
					myContext.setSee_image_list(bitmap_list);
					intent.putExtra("currentItem", position);
					
					startActivityLeft(intent);
				}
			});
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No pager state is saved, and restoreState ignores whatever it is given.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public int getIconResId(int index) {
			// Every page uses the same indicator drawable.
			return R.drawable.circle_indicator;
		}
	}
}
