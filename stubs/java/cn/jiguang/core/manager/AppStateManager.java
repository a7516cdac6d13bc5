// Stand-in for the push SDK's app state manager. No push service runs here, so no state is reported.
package cn.jiguang.core.manager;

import android.content.Context;

public final class AppStateManager {
	private static final AppStateManager instance = new AppStateManager();

	public static AppStateManager getInstance() {
		return instance;
	}

	public void update(Context context) {
	}
}
