// Stand-in for the push SDK's service check. No push service runs here, so there is nothing to check.
package cn.jiguang.common.check;

import android.content.Context;

public final class ServiceChecker {

	public static void check(Context context) {
	}
}
