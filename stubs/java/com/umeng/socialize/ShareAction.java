// Stand-in for the share SDK's ShareAction: no platform app is installed here, so a share to the chosen platform
// is written to the console and reported to the listener as started, then, after the time a user spends in the
// platform's app (SHARE_APP_MS), as done.
package com.umeng.socialize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	/** How long the user stays in the platform's app before coming back. */
	public static final long SHARE_APP_MS = 2000;
	private String text;
	private SHARE_MEDIA platform;
	private UMImage image;
	private UMWeb web;
	private UMShareListener listener;

	public ShareAction(Context context) {
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		this.image = image;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		if (listener != null) {
			listener.onStart(platform);
		}
		System.out.println("share to " + platform + ": " + text + " | " + web + " | " + image);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onResult(platform);
				}
			}
		}, SHARE_APP_MS);
	}
}
