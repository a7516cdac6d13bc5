package com.obnotor.house.ui.publish.choosephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from local files into ImageViews for the photo picker: decoded off the main
 * thread, scaled down to about the view's size, kept in a memory cache. Waiting loads are taken
 * in the order of Type (FIFO: oldest first; LIFO: newest first, so the rows just scrolled to come
 * first). A view reused for another path before its picture arrives does not get it.
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService threadPool;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final Type type;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		this.type = type;
		threadPool = Executors.newFixedThreadPool(threadCount);
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * The one loader; threadCount and type count only on the first call.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		final int[] size = targetSize(imageView);
		synchronized (tasks) {
			tasks.add(new Runnable() {
				public void run() {
					final Bitmap bitmap = decode(path, size[0], size[1]);
					if (bitmap == null) {
						return;
					}
					cache.put(path, bitmap);
					uiHandler.post(new Runnable() {
						public void run() {
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			});
		}
		// each pool run takes one waiting load, the oldest or the newest as the type says
		threadPool.execute(new Runnable() {
			public void run() {
				Runnable task;
				synchronized (tasks) {
					task = type == Type.FIFO ? tasks.removeFirst() : tasks.removeLast();
				}
				task.run();
			}
		});
	}

	/**
	 * The view's size, else its layout size, else the screen's.
	 */
	private static int[] targetSize(ImageView imageView) {
		DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
		int width = imageView.getWidth();
		int height = imageView.getHeight();
		if (width <= 0 && imageView.getLayoutParams() != null) {
			width = imageView.getLayoutParams().width;
		}
		if (height <= 0 && imageView.getLayoutParams() != null) {
			height = imageView.getLayoutParams().height;
		}
		return new int[] { width > 0 ? width : metrics.widthPixels, height > 0 ? height : metrics.heightPixels };
	}

	/**
	 * Decodes the file at path, halved as often as it stays at least width x height.
	 */
	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
