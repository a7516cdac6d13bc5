// Stand-in for the push SDK's dispatcher to other processes. No other push process runs here, so nothing is forwarded.
package cn.jiguang.core.manager;

import android.content.Context;
import android.os.Bundle;

public final class RemoteDispatcher {
	private static final RemoteDispatcher instance = new RemoteDispatcher();

	public static RemoteDispatcher getInstance() {
		return instance;
	}

	public static void dispatch(Context context, String target, Bundle bundle) {
	}
}
