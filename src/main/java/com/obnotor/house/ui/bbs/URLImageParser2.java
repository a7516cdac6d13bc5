package com.obnotor.house.ui.bbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.io.BufferedInputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Like URLImageParser, but images are drawn at twice their size, and the container view is grown
 * instead of the text being set again.
 */
public class URLImageParser2 implements Html.ImageGetter {

	Context c;
	View container;

	/***
	 * Construct the URLImageParser which will execute AsyncTask and refresh
	 * the container
	 * 
	 * @param v
	 * @param c
	 */
	public URLImageParser2(View v, Context c) {
		this.c = c;
		this.container = v;
	}

	public Drawable getDrawable(String source) {
		URLDrawable urlDrawable = new URLDrawable(c);

		ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
		asyncTask.execute(source);

		// return reference to URLDrawable which will asynchronously load the
		// image specified in the src tag
		return urlDrawable;
	}

	/***
	 * A AsyncTask which will run in the background to get the image drawable
	 * and resize
	 * 
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			return fetchDrawable(source);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// download failed, keep the default drawable
			if (result == null) {
				// Returning keeps the placeholder and its full-width bounds.
				return;
			}
			// set the correct bound according to the result from HTTP call
			urlDrawable
					.setBounds(0, 0 + 0, result.getIntrinsicWidth() * 2 + 0, result.getIntrinsicHeight() * 2 + 0);

			// change the reference of the current drawable to the result
			// from the HTTP call
			urlDrawable.drawable = result;
			// The minimum height grows by the doubled drawn height of the image.
			container.setMinimumHeight(container.getHeight()+result.getIntrinsicHeight() * 2);
			
			container.requestLayout();
			// redraw the image by invalidating the container
			container.invalidate();
		}

		/***
		 * Get the Drawable from URL
		 * 
		 * @param urlString
		 * @return
		 */
		public Drawable fetchDrawable(String urlString) {
			try {
				URL url = new URL(urlString);

				URLConnection connection = url.openConnection();
				connection.connect();
				BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());

				// decodeStream returns null for undecodable data. The bitmap.getWidth() call then
				// throws, and the catch returns null.
				final Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(bis);
				} finally {
					bis.close();
				}

				Drawable drawable = new BitmapDrawable(bitmap);

				drawable.setBounds(0, 0, bitmap.getWidth() * 2, bitmap.getHeight() * 2);
				return drawable;
			} catch (Exception e) {
				return null;
			}
		}
	}

}
