package com.obnotor.house.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * ImageGetter that returns a placeholder at once and downloads each image in the background. When
 * the image arrives, the text is set again so the new image bounds take effect.
 */
public class URLImageParser implements Html.ImageGetter {
	Context c;
	// container.invalidate()用于实时更新
	View container;

	/***
	 * Construct the URLImageParser which will execute AsyncTask and refresh
	 * the container
	 * @param parent
	 * @param c
	 * @param mTextView
	 */
	public URLImageParser(View parent, Context c,TextView mTextView) {
		this.mTextView=mTextView;
		this.c = c;
		this.container = parent;
	}

	public Drawable getDrawable(String source) {
		// One URLDrawable and one AsyncTask are created for every img tag. The context passed in
		// has to be an Activity.
		URLDrawable urlDrawable = new URLDrawable(c);
		ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
		asyncTask.execute(source); // 执行异步任务
		return urlDrawable; // 返回的去替换的图元
	}

	/***
	 * A AsyncTask which will run in the background to get the image drawable
	 * and resize
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			return fetchDrawable(source); // 在execute函数中运行
		}

		@Override
		protected void onPostExecute(Drawable result) {// 完成
			// 收到的Result就是fetchDrawable返回的drawable
			try {
				// 设置绘图边界，放大为原始尺寸的三倍
				urlDrawable.setBounds(0, 0 + 0, result.getIntrinsicWidth() * 3 + 0,
						result.getIntrinsicHeight() * 3 + 0);
				// 用下载到的图片替换默认图片
				urlDrawable.drawable = result;
				container.invalidate();
				// Setting the same text again makes the TextView lay out its spans again, so it
				// picks up the drawable's new bounds; invalidate alone would not resize.
				mTextView.setText(mTextView.getText());
			} catch (Exception e) {

			}
		}

		/***
		 * Get the Drawable from URL
		 * 
		 * @param urlString
		 * @return
		 */
		public Drawable fetchDrawable(String urlString) {
			try {
				InputStream is = fetch(urlString);
				// createFromStream returns null when the data cannot be decoded. The setBounds
				// call then throws, and the catch turns that into a null result.
				Drawable drawable = Drawable.createFromStream(is, "src");

				// 放大为原始尺寸的三倍
				drawable.setBounds(0, 0 + 0, drawable.getIntrinsicWidth() * 3 + 0,
						drawable.getIntrinsicHeight() * 3 + 0);
				return drawable;
			} catch (Exception e) {
				return null;
			}

		}

		// 通过httpget请求，返回一个inputstream
		private InputStream fetch(String urlString) throws MalformedURLException, IOException {
			// A new client is created for each image; the body is read into memory and the
			// client is shut down before the data is handed to the decoder.
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				HttpGet request = new HttpGet(urlString);
				HttpResponse response = httpClient.execute(request);
				return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}

		public Rect getDefaultImageBounds(Context context) {
			int parentWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
					.getWidth();
			int realHeight = parentWidth * 3 / 4;
			return new Rect(0, 0, parentWidth, realHeight);

		}
	}
	
	TextView mTextView;
}
