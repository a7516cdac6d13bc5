package com.obnotor.house.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obnotor.house.common.SoftAsyncImageLoader;

/**
 * 按网址自行加载图片的ImageView（经SoftAsyncImageLoader异步下载并缓存）；加载失败时保留原有图片
 */
public class DownloadImageView extends ImageView {
	/** 最近一次要求加载的网址：复用的行只显示最后要求的那张图 */
	private String picUrl;

	public DownloadImageView(Context context) {
		super(context);
	}

	public DownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DownloadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void loadPic(String url) {
		picUrl = url;
		SoftAsyncImageLoader.getImageLoaderInstance().loadDrawable(url, new SoftAsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null && imageUrl.equals(picUrl)) {
					setImageDrawable(imageDrawable);
				}
			}
		});
	}
}
