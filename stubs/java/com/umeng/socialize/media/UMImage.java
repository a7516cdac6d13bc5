// Stand-in for the share SDK's UMImage: an image to share, given by URL or by drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String url;
	private final int resourceId;

	public UMImage(Context context, String url) {
		this.url = url;
		this.resourceId = 0;
	}

	public UMImage(Context context, int resourceId) {
		this.url = null;
		this.resourceId = resourceId;
	}

	@Override
	public String toString() {
		return url != null ? url : "resource " + resourceId;
	}
}
