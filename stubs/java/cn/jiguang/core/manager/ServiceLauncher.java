// Stand-in for the push SDK's service launcher. No push service runs here, so nothing is launched.
package cn.jiguang.core.manager;

import android.content.Context;

import cn.jiguang.dispatch.ServiceMode;

public final class ServiceLauncher {

	public static void launch(Context context, ServiceMode mode) {
	}
}
