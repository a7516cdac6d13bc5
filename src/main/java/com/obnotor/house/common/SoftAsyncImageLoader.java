/*
 * Loads images from URLs on a pool of five worker threads and hands them back through
 * ImageCallback, posting each result through a Handler to the thread that created the loader.
 * Decoded drawables are kept in two soft-reference maps keyed by URL, one for plain images and one
 * for blurred ones, so the garbage collector can reclaim them and a later call fetches them again.
 * loadDrawableFromCache also uses files on external storage. It scans the cache directory into the
 * static picPathMap, decodes a local file synchronously on a hit, and otherwise downloads the
 * image, saves its bytes under the "picture" subdirectory and records the new path. One shared
 * instance is used through getImageLoaderInstance.
 */
package com.obnotor.house.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import com.obnotor.house.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;

/**
 * 异步软引用,防止OOM
 * 
 */
public class SoftAsyncImageLoader {
	/**
	 * Static and shared, keyed by file name rather than URL, and filled both by loadIconFromSd
	 * scans and by downloadImageSaveSd after a save.
	 */
	public static Map<String,String> picPathMap = Collections.synchronizedMap(new LinkedHashMap<String,String>());
	/**
	 * A cleared soft reference leaves its key in the map, so containsKey can be true while get()
	 * returns null; callers then reload.
	 */
	private Map<String, SoftReference<Drawable>> imageCache;
	private Map<String, SoftReference<Drawable>> blurImageCache;
	private ExecutorService executorService;
	private final Handler handler;

	private static SoftAsyncImageLoader instance;

	/**
	 * Both flags start true, and checkSdcard only ever sets them to false, so a false value lasts
	 * for the rest of the instance's life.
	 */
	private boolean sdcardCanRW = true;
	private boolean sdcardIsExist = true;
	
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	private SoftAsyncImageLoader() {
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
		blurImageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
		// At most five downloads run at once; further tasks wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(5);
		handler = new Handler();
	}

	/**
	 * The instance is created lazily without synchronization. Its Handler binds to the Looper of
	 * the thread making the first call, and that thread must have a Looper.
	 */
	public static SoftAsyncImageLoader getImageLoaderInstance() {
		if (instance == null) {
			instance = new SoftAsyncImageLoader();
		}
		return instance;
	}

	/**
	 * Always returns null; the image arrives only through callback. On a cache hit the callback
	 * runs synchronously on the caller's thread. If the soft reference has been
	 * cleared, the image is fetched again.
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				callback.imageLoaded(drawable, imageUrl);
				return null;
			}
		}
		// On a miss the download runs on the pool and the callback is posted through handler, so
		// it runs on the handler's thread with null when the load failed.
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					// Failed loads are not cached, so the next call tries the network again.
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (drawable != null) {
							callback.imageLoaded(drawable, imageUrl);
						} else
							callback.imageLoaded(null, imageUrl);
					}
				});
			}
		});
		return null;
	}
	/**
	 * 模糊化处理加载图片
	 */
	public Drawable loadBoxBlurFilterDrawable(final String imageUrl,
			final ImageCallback callback) {
		if (blurImageCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = blurImageCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				callback.imageLoaded(drawable, imageUrl);
				return null;
			}
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				// The cast assumes the loaded drawable is a BitmapDrawable. The blurred result is
				// cached separately from the plain images used by loadDrawable.
				final Drawable imageDrawable = drawable != null
						? ImageUtil.BoxBlurFilter(((BitmapDrawable) drawable).getBitmap())
						: null;
				// Caches only when the download succeeded; the blurred drawable is stored under
				// the original URL.
				if (drawable != null) {
					blurImageCache.put(imageUrl, new SoftReference<Drawable>(
							imageDrawable));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (drawable != null) {
							callback.imageLoaded(imageDrawable, imageUrl);
						} else
							callback.imageLoaded(null, imageUrl);
					}
				});
			}
		});
		return null;
	}
	/**
	 * 若目录中有则从缓存加载,否则重新下载
	 */
	public Drawable loadDrawableFromCache(final String imageUrl,
			final ImageCallback callback) {
		// Every call rescans the whole cache directory tree on the caller's thread before the
		// lookup.
		this.checkSdcard();
		this.loadIconFromSd(new File(AppConfig.getInstance().getCachePath()));
		String iconName = CommonUtil.getIconName(imageUrl);
		String iconPath = picPathMap.get(iconName);
		// On a local hit the drawable is returned directly and the callback is never called. On a
		// miss the method returns null and the callback fires later, so callers must handle both
		// paths.
		if(StringUtils.isNotEmpty(iconPath)){
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);
				Drawable drawable = softReference.get();
				if (drawable != null)
					return drawable;
			}
			// Decoding runs synchronously on the caller's thread.
			Bitmap bm = BitmapFactory.decodeFile(iconPath);
			BitmapDrawable drawable = new BitmapDrawable(bm);
			imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
			return drawable;
		}else{
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					final Drawable drawable = downloadImageSaveSd(imageUrl);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (drawable != null) {
								callback.imageLoaded(drawable, imageUrl);
							} else
								callback.imageLoaded(null, imageUrl);
						}
					});
				}
			});
			return null;
		}
		
	}

	/**
	 * 检查SD卡已存在与读写权限
	 */
	private void checkSdcard() {
		// Storage counts as usable only when it is mounted and its root directory is both readable
		// and writable.
		if (Environment.getExternalStorageState().equals
		       		(Environment.MEDIA_MOUNTED))  {
			if(!Environment.getExternalStorageDirectory().canWrite() || !Environment.getExternalStorageDirectory().canRead())
				sdcardCanRW = false;
		} else {
			sdcardIsExist = false;
		}
	}

	/**
	 * 从网上下载图片并保存到SD卡 
	 */
	private Drawable downloadImageSaveSd(final String imageUrl) {
		System.gc();
		InputStream inputStream = null;
		BitmapDrawable drawable = null;
		try {
			URLConnection conn = CommonUtil.openHttpConnection(imageUrl);
			conn.connect();
			inputStream = conn.getInputStream();
			if (inputStream == null)
				return null;
			 //新建byte数组，用以存储图片
            byte[] pic=new byte[1024*1024*2];
            // Fixed buffer of 1024*1024*2 = 2,097,152 bytes. If 2,097,000 bytes have been read and
            // the next read returns 512, only 152 bytes remain, so the method returns null and
            // nothing is cached or saved.
            int count=0;
            //定义临时的byte数组
            byte[] tmp=new byte[512];
            //获取图片的数字流
			while (true) {
			     int len=inputStream.read(tmp);
			     if (len <= 0) {
			     break;
			     }
			     if (len > pic.length - count) {
			     inputStream.close();
			     return null;
			     }
			     //将缓存中的内容读入到pic中
			     System.arraycopy(tmp, 0, pic, count, len);
			     count += len;
			    }
			 // Only the count bytes that were read are decoded.
			 Bitmap bitmap = BitmapFactory.decodeByteArray(pic, 0,
		                count);
			 // The file is written only when checkSdcard found storage mounted and writable, but
			 // the bitmap is still returned and cached in memory either way.
			 if(sdcardCanRW && sdcardIsExist){
				 //图片缓存目录
			     File file =new File(AppConfig.getInstance().getCachePath() + "picture" + File.separator);
			     //判断文件是否存在，不存在则创建
			     if(!file.exists()){
			     file.mkdirs();
			     }
			     String iconName = CommonUtil.getIconName(imageUrl);
			     File icon= new File(AppConfig.getInstance().getCachePath() + "picture"+ File.separator, iconName);
			     if(!icon.isFile()){
			     	icon.createNewFile();
			     	// deleteOnExit asks for the file to be deleted when the VM terminates
			     	// normally.
			     	icon.deleteOnExit();
			     }
			     //将byte数组保存到SD卡
			     ImageUtil.savePicToSd(icon, Arrays.copyOf(pic, count));
			     // Recording the path lets the next loadDrawableFromCache call find the file by
			     // name.
			     picPathMap.put(iconName, icon.getAbsolutePath());
			 } 
			 drawable = new BitmapDrawable(bitmap);
			imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
			inputStream.close();
		} catch (Exception e) {
		} finally {
			// Any exception is swallowed, so the method returns null when it fails before the
			// drawable is built.
			closeQuietly(inputStream);
		}
		return drawable;
	}
	
	/**
	 * 加载本地有效SD目录
	 */
	public void loadIconFromSd(File file) {
		// Recurses into subdirectories. A name only has to contain "jpg" anywhere, so "a.jpg.tmp"
		// matches while "b.jpeg" does not. When two directories hold the same name, the later one
		// scanned overwrites the earlier one.
		if (file.isDirectory()) {
			for (File content : file.listFiles()) {
				if (content.isDirectory()) {
					loadIconFromSd(content);
				}
				if (content.isFile() && content.getName().contains("jpg")) {
					picPathMap.put(content.getName(), content.getAbsolutePath());
				}
			}
		}
		if (file.isFile() && file.getName().contains("jpg")) {
			picPathMap.put(file.getName(), file.getAbsolutePath());
		}

	}

	/**
	 * 内存溢出防止,直接讲图片转为数组,将图片资源读取与字节数组里面
	 */
	public static Bitmap loadImageByUrl(String Url) {
		// Static and uncached. The result goes to the caller only, not into imageCache.
		System.gc();
		System.runFinalization();
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			URL m = new URL(Url);
			URLConnection conn = m.openConnection();
			inputStream = conn.getInputStream();
			int len = conn.getContentLength();
			// When the server gives no content length, the stream is read to its end.
			{
				byte[] data;
				{
			      ByteArrayOutputStream out = new ByteArrayOutputStream();
			      byte[] tmp=new byte[512];
			      int count=0;
					// With a content length of 1200, the loop reads 512, 512, then 176 bytes and
					// stops when count reaches 1200.
					while (len < 0 || count < len) {
					     // Reads at most len bytes in total when len is known, even if the stream has more.
					     int l = inputStream.read(tmp, 0, len < 0 ? tmp.length : Math.min(tmp.length, len - count));
					     if (l <= 0) {
					     break;
					     }
					     //将缓存中的内容读入到data中
					     out.write(tmp, 0, l);
					     count += l;
					}
					data = out.toByteArray();
				}

				// decodeByteArray returns null for bytes that are not a decodable image.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
		}
		return bitmap;
	}

	/**
	 * @param Url
	 *            图片路径
	 * @return Drawable
	 */
	public static Drawable loadImageFromUrl(String Url) {
		System.gc();
		Drawable drawable = null;
		InputStream inputStream = null;
		try {
			URL m = new URL(Url);
			// The value from getContent is cast to InputStream, and any exception, a failed cast
			// included, makes the method return null.
			inputStream = (InputStream) m.getContent();
			if (inputStream == null)
				return null;
			drawable = Drawable.createFromStream(inputStream, "src");
			inputStream.close();
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(inputStream);
		}
		return drawable;
	}

	/**
	 * Any IOException from close is ignored.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * InputStream 强制skip
	 * 
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			// Repeats until n bytes are skipped or EOF. When the wrapped skip returns 0, one byte
			// is read to tell EOF from a stalled skip. With n=100, skips of 60 then 0 followed by
			// a successful read give 61 and the loop continues.
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int _byte = read();
					if (_byte < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1;
						// we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}

			return totalBytesSkipped;
		}
	}
}
