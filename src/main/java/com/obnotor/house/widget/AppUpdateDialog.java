/*
 * Downloads an app package and hands it to the system installer. The constructor builds the views,
 * shows the dialog and starts a background thread. download streams the file to a .tmp sibling and
 * posts progress, done or error messages to a main-looper handler, the only code that touches the
 * views. Cancelling sets a volatile flag that the read loop checks before each read; the partial
 * file is then deleted and cancelUpdate is reported. A forced update hides the button and cannot
 * be cancelled.
 */
package com.obnotor.house.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnotor.house.AppConfig;
import com.obnotor.house.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载对话框：构造时即显示并开始下载安装包，存为缓存目录apk/下的网址末段文件名，
 * 显示进度，下载完后调起安装。强制更新时不能取消；出错时关闭并回调updateError
 */
public class AppUpdateDialog extends Dialog {
	/**
	 * Message codes from the download thread to the handler. MSG_PROGRESS carries the percent in
	 * arg1, and MSG_ERROR carries the text in obj.
	 */
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DONE = 2;
	private static final int MSG_ERROR = 3;

	private AppUpdateListener appUpdateListener;
	private String downloadUrl;
	private File apkFile;
	/**
	 * Written by the cancel listener on the main thread and read by the download thread, hence
	 * volatile.
	 */
	private volatile boolean cancelled;
	/**
	 * Used only on the main thread. It switches the button from cancelling to installing.
	 */
	private boolean downloaded;

	private TextView titleTv;
	private ProgressBar progressBar;
	private TextView progressTv;
	private Button actionBt;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				progressBar.setProgress(msg.arg1);
				progressTv.setText(msg.arg1 + "%");
				break;
			case MSG_DONE:
				// Set before install runs, so a later button tap installs again instead of
				// cancelling.
				downloaded = true;
				progressBar.setProgress(100);
				progressTv.setText("100%");
				titleTv.setText("下载完成");
				actionBt.setText("安装");
				actionBt.setVisibility(View.VISIBLE);
				install();
				break;
			case MSG_ERROR:
				dismiss();
				// dismiss, unlike cancel, does not fire the cancel listener, so the listener hears
				// only updateError.
				appUpdateListener.updateError((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	public AppUpdateDialog(Context context, AppUpdateListener appUpdateListener, String downloadUrl, boolean force) {
		super(context, R.style.dialog);
		this.appUpdateListener = appUpdateListener;
		this.downloadUrl = downloadUrl;
		// The file name is everything after the last slash. A URL with no slash gives lastIndexOf
		// -1, and the whole string becomes the name.
		String apkName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		apkFile = new File(AppConfig.getInstance().getCachePath() + "apk", apkName);

		setContentView(R.layout.dialog_app_update);
		titleTv = (TextView) findViewById(R.id.app_update_title_tv);
		progressBar = (ProgressBar) findViewById(R.id.app_update_pb);
		progressTv = (TextView) findViewById(R.id.app_update_progress_tv);
		actionBt = (Button) findViewById(R.id.app_update_bt);
		actionBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (downloaded) {
					install();
				} else {
					cancel();
				}
			}
		});
		setCanceledOnTouchOutside(false);
		// A forced update ignores back, and an outside touch never cancels in either mode.
		setCancelable(!force);
		if (force) {
			actionBt.setVisibility(View.GONE);
		}
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelled = true;
				AppUpdateDialog.this.appUpdateListener.cancelUpdate();
			}
		});
		// The dialog is showing before the thread can post its first progress message.
		show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	/**
	 * 先写到.tmp文件，完整后才改成安装包名（欢迎页据此判断安装包是否已下载）
	 */
	private void download() {
		File tmpFile = new File(apkFile.getPath() + ".tmp");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200, redirects included, is thrown and reported through the
			// error path.
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				throw new IOException("HTTP " + code);
			}
			// getContentLength is -1 when the server sends no length. The percent then stays 0
			// until done.
			long length = conn.getContentLength();
			apkFile.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out;
			try {
				// The finally below covers only the copy, so the stream and connection are
				// released here before rethrowing.
				out = new FileOutputStream(tmpFile);
			} catch (IOException e) {
				in.close();
				conn.disconnect();
				throw e;
			}
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int count;
				// The flag is checked before each read, so a cancel stops within one 8 KB chunk.
				while (!cancelled && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					// The product is computed in long, so large files do not overflow. Example:
					// done 512000 of length 1024000 gives 50.
					int percent = length > 0 ? (int) (done * 100 / length) : 0;
					// A message is posted only when the percent changes, at most about 101 in
					// total rather than one per chunk.
					if (percent != lastPercent) {
						lastPercent = percent;
						handler.obtainMessage(MSG_PROGRESS, percent, 0).sendToTarget();
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			// A cancel mid-download leaves no partial file and posts no message; the listener
			// already got cancelUpdate.
			if (cancelled) {
				tmpFile.delete();
				return;
			}
			// The rename happens only after a full copy, so apkFile exists only when the download
			// is complete.
			if (!tmpFile.renameTo(apkFile)) {
				throw new IOException("无法保存安装包");
			}
			handler.sendEmptyMessage(MSG_DONE);
		} catch (Exception e) {
			tmpFile.delete();
			if (!cancelled) {
				handler.obtainMessage(MSG_ERROR, "下载失败：" + e.getMessage()).sendToTarget();
			}
		}
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the start work even when the dialog's context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		getContext().startActivity(intent);
	}

	public interface AppUpdateListener {
		/** 用户取消了下载 */
		void cancelUpdate();

		/** 下载出错，msg为提示文字 */
		void updateError(String msg);
	}
}
