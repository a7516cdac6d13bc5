// Stand-in for the push SDK's Android helpers. No push server runs here, so there is no app info to report.
package cn.jiguang.util;

import android.content.Context;

public final class AndroidUtils {

	public static void updateAppInfo(Context context) {
	}
}
