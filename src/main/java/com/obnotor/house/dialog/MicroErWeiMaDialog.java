/*
 * Shows a centered dialog, 4/5 of the screen wide, with a title, a code image and a circular head
 * image. Both images are loaded by URI through the Universal Image Loader singleton with one
 * shared set of display options. An empty title or URI string leaves the matching view as the
 * layout defines it. Button handling only forwards to the listener, and closing is left to
 * dismiss, which does nothing when autoDismiss is false.
 */
package com.obnotor.house.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.widget.CircleImageView;

import org.apache.commons.lang.StringUtils;

public class MicroErWeiMaDialog extends Dialog implements View.OnClickListener {
	
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	private Context context;
	private TextView tvTitle;
	private ImageView erweima;
	private CircleImageView head_img;
	private String mTitle;
	private String codeImage;
	private String headImg;
	private OnClickListener mOnClickListener;
	private boolean mAutoDismiss;

	public interface OnClickListener {
		public void onConfirm();
		public void onCancel();
	}

	/**
	 * title is a string resource id, resolved through the context.
	 */
	public MicroErWeiMaDialog(Context context, int title,String image,String head_img,
			OnClickListener listener) {
		this(context, context.getString(title), image, head_img,listener);
	}

	public MicroErWeiMaDialog(Context context, String title,String image,String head_img,
			OnClickListener listener) {
		this(context, title, image, head_img,listener, true);
	}

	public MicroErWeiMaDialog(Context context, String title,String image,String head_img, 
			OnClickListener listener,
			boolean autoDismiss) {
		super(context, R.style.MyDialogStyle1);
		this.context = context;
		this.mTitle = title;
		this.headImg = head_img;
		this.codeImage = image;
		this.mOnClickListener = listener;
		this.mAutoDismiss = autoDismiss;
		initView();
	}
	private void initView() {
		this.setContentView(R.layout.dialog_micro_erweima);
		Window mWindow = this.getWindow();
		WindowManager.LayoutParams mLayout = mWindow.getAttributes();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.danru_anim_style);
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wManager.getDefaultDisplay().getWidth();
		// The multiplication comes first in integer math, so a 1080 px wide screen gives 864.
		mLayout.width = width*4/5;
		mWindow.setAttributes(mLayout);
		// displayImage needs this library singleton to have been set up with init beforehand.
		imageLoader = ImageLoader.getInstance();

		// RGB_565 uses two bytes per pixel instead of four and has no transparency.
		// considerExifParams lets the loader rotate photos by their EXIF orientation.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.person_img) //设置图片Uri为空或是错误的时候显示的图片    
		.showImageOnFail(R.drawable.person_img)      
		.cacheInMemory(true)  //是否緩存都內存中
		.cacheOnDisk(true)  //是否緩存到sd卡上
		.considerExifParams(true)   
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build();  
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		erweima = (ImageView) findViewById(R.id.erweima);
		head_img = (CircleImageView) findViewById(R.id.head_img);
		
		// An empty or null title keeps whatever text the layout sets.
		if(StringUtils.isNotEmpty(mTitle)){
			tvTitle.setText(mTitle);
		}
		if(StringUtils.isNotEmpty(codeImage)){
			// The loader fetches the image asynchronously, and the view shows the fallback
			// drawable if the URI fails.
			imageLoader.displayImage(codeImage, erweima,imageOptions);
		}
		if(StringUtils.isNotEmpty(headImg)){
			imageLoader.displayImage(headImg, head_img,imageOptions);
		}
	}

	/**
	 * Neither branch closes the dialog; what happens next is left to the listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			if ( null != mOnClickListener) {
				mOnClickListener.onCancel();
			}
			break;
		case R.id.post_btn:
			if ( null != mOnClickListener) {
				mOnClickListener.onConfirm();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		// With autoDismiss false this ignores every dismiss call, including calls made from the
		// listener.
		if (mAutoDismiss) {
			super.dismiss();
		}
	}
}
