/*
 * Shows one discount coupon fetched by the id in the launching intent, and lets the user share it,
 * call its phone number or open the download screen. initData reads the id and posts a detail
 * request; on a "200" response the data is parsed into the detail field and written into the
 * views, and the share, call and download handlers do nothing until that field is set. Sharing is
 * reported to the server in two requests: the share SDK's start callback opens a record whose
 * returned id is kept in shareID, and the result callback sends the outcome against that id, with
 * pendingStatus holding an outcome that arrives first. Each request is skipped when
 * CommonUtil.checkNetwork reports no network.
 */
package com.obnotor.house.ui.discount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.discount.DiscountDetail;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.SetPermission;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class DiscountDetailActivity extends BaseActivity{
	/**
	 * Application context set in initData, used for network checks, preferences and toasts.
	 */
	private Context context;
	private SetPermission setPermission;
	
	/**
	 * Discount id from the "discount_id" intent extra; sent in the detail and share-start requests
	 * and copied into the parsed detail.
	 */
	private String id;
	/**
	 * Server id of the current share record; null from each onStart until its reportShareStart
	 * response succeeds.
	 */
	private String shareID;
	/**
	 * Share outcome (1 success, 0 error or cancel) that arrived while shareID was null; replayed
	 * once shareID is known.
	 */
	private Integer pendingStatus;
	private DiscountDetail detail;
	
	private Button backBt;
	private TextView titleTv;
	private ImageView shareIv;
	
	private TextView discountTitleTv;
	private TextView downloadCountTv;
	private TextView endTimeTv;
	private DownloadImageView housePicIv;
	
	/**
	 * This view and downloadDiscountTabIv open the download screen through the same listener.
	 */
	private ImageView downloadDiscountIv;
	private ImageView downloadDiscountTabIv;
	
	private TextView nameTv;
	private TextView priceTv;
	
	private LinearLayout descriptionLl;
	private TextView descriptionTv;
	
	private DownloadImageView mapIv;
	private ImageView callPhoneIv;
	
	private OnClickListener shareListener=new OnClickListener() {
		public void onClick(View v) {
			// detail is null until the detail request succeeds, so a tap before then does nothing;
			// sharing is skipped when there is no share content.
			if(detail!=null && StringUtils.isNotEmpty(detail.getShareContent())){
				UMImage image = null;
				// Thumbnail is the logo URL when one is given, otherwise the bundled app logo.
				if(StringUtils.isNotEmpty(detail.getLogo())){
	            	image = new UMImage(DiscountDetailActivity.this,detail.getLogo());
	            }else{
	            	image = new UMImage(DiscountDetailActivity.this, R.drawable.app_logo);
	            }
		       
		        UMWeb web = new UMWeb(detail.getShareUrl());
		        web.setTitle(detail.getShareTitle());
		        web.setThumb(image);
		        web.setDescription(detail.getShareContent());
		        share(DiscountDetailActivity.this,umShareListener,detail.getShareContent(),image,web);
			}
		}
	};
	
	private UMShareListener umShareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
    		// Platform code sent to the server: 1 QZONE, 2 QQ, 3 WEIXIN_CIRCLE, 4 WEIXIN, 0 for
    		// any other platform.
    		int shareChannel=0;
    		if(share_media==SHARE_MEDIA.QZONE){
    			shareChannel=1;
    		}else if(share_media==SHARE_MEDIA.QQ){
    			shareChannel=2;
    		}else if(share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
    			shareChannel=3;
    		}else if(share_media==SHARE_MEDIA.WEIXIN){
    			shareChannel=4;
    		}
        	// The share record is opened when sharing starts; its returned id is stored in shareID
        	// and later sent by reportShareResult, so a result arriving before this request finishes is
        	// held until then.
        	shareID=null;
        	pendingStatus=null;
        	reportShareStart(shareChannel);
        }
        
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(DiscountDetailActivity.this,share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
            // Status 1 marks success; onError and onCancel both send 0.
            reportShareResult(1);
        }
        
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(DiscountDetailActivity.this,share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
            reportShareResult(0);
        }
        
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        	Toast.makeText(DiscountDetailActivity.this,share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
            reportShareResult(0);
        }
    };
	
	private OnClickListener backListener=new OnClickListener() {
		public void onClick(View v) {
			back();
		}
	};
	
	private OnClickListener callPhoneListener=new OnClickListener() {
		public void onClick(View v) {
			if(detail!=null && StringUtils.isNotEmpty(detail.getTelphone())){
				String phone=detail.getTelphone();
				// The call is placed only when setPermission.SetReadPhoneState(1) returns true;
				// otherwise the tap ends here.
				if(setPermission.SetReadPhoneState(1)){
					CommonUtil.callPhone(phone, DiscountDetailActivity.this);
				}
			}
		}
	};
	
	private OnClickListener downloadDiscountListener=new OnClickListener() {
		public void onClick(View v) {  
			// detail is null until the detail request succeeds; a tap before then does nothing.
			if(detail==null){
				return;
			}
			Intent intent = new Intent(context,DownloadDiscountActivity.class);
			Bundle bundle=new Bundle();
			// Passes the whole parsed detail.
			bundle.putSerializable("discount_info", detail);
			intent.putExtras(bundle);
			startActivityLeft(intent);  
		}
	};
	
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.discount_detail;
	}
	
	@Override
	protected void initViews() {
		backBt=(Button)this.findViewById(R.id.head_back_bt);
		titleTv=(TextView)this.findViewById(R.id.head_title_tv);
		
		discountTitleTv=(TextView)this.findViewById(R.id.discount_title_tv);
		downloadCountTv=(TextView)this.findViewById(R.id.download_count_tv);
		endTimeTv=(TextView)this.findViewById(R.id.end_time_tv);
		housePicIv=(DownloadImageView)this.findViewById(R.id.house_pic_iv);
		
		downloadDiscountIv=(ImageView)this.findViewById(R.id.download_discount_iv);
		downloadDiscountTabIv=(ImageView)this.findViewById(R.id.download_discount_tab_iv);

		descriptionLl=(LinearLayout)this.findViewById(R.id.description_ll);
		descriptionTv=(TextView)this.findViewById(R.id.description_tv);
		
		nameTv=(TextView)this.findViewById(R.id.name_tv);
		priceTv=(TextView)this.findViewById(R.id.price_tv);
		
		mapIv=(DownloadImageView)this.findViewById(R.id.map_iv);
		callPhoneIv=(ImageView)this.findViewById(R.id.call_phone_iv);
		shareIv=(ImageView)this.findViewById(R.id.share_iv);
	}
	
	/**
	 * Posts the uid (stored user_id, or "0" when none), discount id, channel "coupon" and platform
	 * code as one JSON string under "data". Without network no request is made, so shareID stays
	 * null and any outcome stays in pendingStatus until the next onStart clears it.
	 */
	private void reportShareStart(int shareChannel){
		if(CommonUtil.checkNetwork(context)){
			RequestParams params=new RequestParams();
			JSONObject paramsJo=new JSONObject();
			String user_id=SharedPreferencesUtil.getSetting(context, "user_id");
			if(StringUtils.isNotEmpty(user_id)){
				paramsJo.put("uid", user_id);
			}else{
				paramsJo.put("uid", "0");
			}
			paramsJo.put("id", id);
			paramsJo.put("channel", "coupon");
			paramsJo.put("shareChannel", shareChannel);
			params.put("data", paramsJo.toString());
			HttpUtil.post(Protocol.SHARE_ONE, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, byte[] datas) {
					try {
						String resultStr=new String(datas,"UTF-8");
						org.json.JSONObject jo=new org.json.JSONObject(resultStr);
						// The response code is compared as a string; only "200" yields a share id.
						if(jo.getString("code").equals("200")){
							String data=jo.getString("data");
							org.json.JSONObject dataJo=new org.json.JSONObject(data);
							shareID=dataJo.getString("id");
							System.out.println("shareId>"+shareID);
							// pendingStatus is cleared before the replay, and because shareID is
							// now set the replayed call sends the status instead of holding it
							// again.
							if(pendingStatus!=null){
								int status=pendingStatus;
								pendingStatus=null;
								reportShareResult(status);
							}
						}else{
							// On any other code the server's msg is toasted and shareID stays
							// null.
							String msg=jo.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}

				@Override
				public void onFailure(int code, Header[] headers,
						byte[] datas, Throwable error) {
					System.out.println("code>>"+code+">>error>>"+error);
				}
			});
		}
	}
	
	/**
	 * Sends the outcome of the current share; while shareID is null the status is only stored, so
	 * a later outcome overwrites an earlier held one.
	 */
	private void reportShareResult(int status){
		if(shareID==null){
			pendingStatus=status;
			return;
		}
		if(CommonUtil.checkNetwork(context)){
			RequestParams params=new RequestParams();
			JSONObject paramsJo=new JSONObject();
			String user_id=SharedPreferencesUtil.getSetting(context, "user_id");
			if(StringUtils.isNotEmpty(user_id)){
				paramsJo.put("uid", user_id);
			}else{
				paramsJo.put("uid", "0");
			}
			// shareID is set only by a successful reportShareStart response; until then the status is
			// held and sent once that response arrives.
			paramsJo.put("id", shareID);
			// Same uid rule as reportShareStart; the record is identified by shareID rather than
			// the discount id.
			paramsJo.put("sharestatus", status);
			params.put("data", paramsJo.toString());
			
			HttpUtil.post(Protocol.SHARE_TWO, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, byte[] datas) {
					try {
						String resultStr=new String(datas,"UTF-8");
						org.json.JSONObject jo=new org.json.JSONObject(resultStr);
						if(jo.getString("code").equals("200")){
							String msg=jo.getString("msg");
							System.out.println("share msg>"+msg);
						}else{
							String msg=jo.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}

				@Override
				public void onFailure(int code, Header[] headers,
						byte[] datas, Throwable error) {
					System.out.println("code>>"+code+">>error>>"+error);
				}
			});
		}
	}
	
	/**
	 * Writes the parsed detail into the views; each field is set only when present, so an empty
	 * field leaves the layout's own text or image. Needs detail to be non-null.
	 */
	private void setDiscountBaseInfo(){
		if(StringUtils.isNotEmpty(detail.getName())){
			nameTv.setText(detail.getName());
		}
		
		if(StringUtils.isNotEmpty(detail.getPrice())){
			String price=detail.getPrice();
			priceTv.setText(price);
		}
		
		if(StringUtils.isNotEmpty(detail.getCouponIntro())){
			String couponIntro=detail.getCouponIntro();
			discountTitleTv.setText(couponIntro);
		}
		
		if(StringUtils.isNotEmpty(detail.getDownNum())){
			// Example: downNum "25" shows as "已下载25人".
			downloadCountTv.setText("已下载"+detail.getDownNum()+"人");
		}
		
		if(StringUtils.isNotEmpty(detail.getEndTime())){
			endTimeTv.setText(detail.getEndTime());
		}
		
		if(StringUtils.isNotEmpty(detail.getLogo())){
			housePicIv.loadPic(detail.getLogo());
		}
		
		if(detail.getDescription()!=null){
			// Example: description ["a", "", "b"] becomes "a\nb"; empty entries are skipped.
			StringBuffer buffer=new StringBuffer();
			List<String> contents=detail.getDescription();
			for (String content : contents) {
				if(StringUtils.isNotEmpty(content)){
					// A separator is added before each non-empty entry after the first, so the
					// text never ends with a trailing newline.
					if(buffer.length()>0){
						buffer.append("\n");
					}
					buffer.append(content);
				}
			}
			descriptionTv.setText(buffer.toString());
		}
		
		if(StringUtils.isNotEmpty(detail.getLatlng())){
			String ll=detail.getLatlng();
			// Example: latlng "30.5,120.1" gives rec ["30.5", "120.1"] and location "120.1,30.5".
			String[] rec=ll.split(",");
			// the static map expects the two coordinates in reversed order
			String location=rec[1]+","+rec[0];
			// Base URL comes from the "house.map.url" system property, falling back to the
			// default; the image is 400x200 at zoom 14 with one marker at location.
			String picPath=System.getProperty("house.map.url", "http://api.map.baidu.com/staticimage") + "?width=400&height=200&center=&markers="+location+"&zoom=14&markerStyles=m,A,0xff0000";
			mapIv.loadPic(picPath);
		}
	}
	
	@Override
	protected void initData() {
		context=getApplicationContext();
		setPermission=new SetPermission(this, context);
		// getStringExtra returns null when the extra is absent.
		id=getIntent().getStringExtra("discount_id");
		loadDiscountDetail();
	}

	private void doSucessDiscountDetail(String content){
		// Parsed with fastjson into the bean; the id is stamped on afterwards so the detail handed
		// to the download screen carries it.
		detail=JSON.parseObject(content, DiscountDetail.class);
		detail.setId(id);
		setDiscountBaseInfo();
	}
	
	private void doFailedDiscountDetail(String msg){
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}
	
	/**
	 * Shows the progress dialog and posts {"id": id} to the detail endpoint; the dialog is
	 * dismissed on success and on failure before anything else. Without network nothing is sent
	 * and no dialog appears, so detail stays null.
	 */
	private void loadDiscountDetail(){
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params=new RequestParams();
			JSONObject paramsJo=new JSONObject();
			paramsJo.put("id", id);
			params.put("data", paramsJo.toString());
			HttpUtil.post(Protocol.DISCOUNT_DETAIL, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, byte[] datas) {
					progressDialog.dismiss();
					try {
						String resultStr=new String(datas,"UTF-8");
						org.json.JSONObject jo=new org.json.JSONObject(resultStr);
						if(jo.getString("code").equals("200")){
							String data=jo.getString("data");
							doSucessDiscountDetail(data);
						}else{
							String msg=jo.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}

				@Override
				public void onFailure(int code, Header[] headers,
						byte[] datas, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>"+code+">>error>>"+error);
				}
			});
		}
	}
	
	@Override
	protected void addListeners() {
		// Uses the views found in initViews, so those must already be assigned.
		shareIv.setOnClickListener(shareListener);
		callPhoneIv.setOnClickListener(callPhoneListener);
		backBt.setOnClickListener(backListener);
		downloadDiscountIv.setOnClickListener(downloadDiscountListener);
		downloadDiscountTabIv.setOnClickListener(downloadDiscountListener);
	}
}
