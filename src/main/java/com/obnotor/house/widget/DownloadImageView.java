/*
 * Loads a URL through the shared Universal Image Loader singleton, which fetches and decodes it
 * off the main thread.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 按网址自行加载图片的ImageView（经ImageLoader异步下载，内存和磁盘缓存）；加载失败时保留原有图片
 */
public class DownloadImageView extends ImageView {
	/**
	 * One option set shared by every instance; RGB_565 uses two bytes per pixel but drops
	 * transparency, and EXIF orientation is applied.
	 */
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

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
		// ImageLoader must be initialised with a configuration before this runs, or displayImage
		// throws.
		ImageLoader.getInstance().displayImage(url, this, OPTIONS);
	}
}
