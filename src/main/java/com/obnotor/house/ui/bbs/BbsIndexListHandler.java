/*
 * Relays messages posted to this handler onto the wrapped BBS fragment: FRESH_DATA calls freshData
 * and MOVE_NAV calls navMoveToFirst, on the thread that owns the handler's looper.
 */
package com.obnotor.house.ui.bbs;

import android.os.Handler;
import android.os.Message;

import com.obnotor.house.ui.main.BbsFragment;

public final class BbsIndexListHandler extends Handler {
	public static final int FRESH_DATA = 2;
	public static final int MOVE_NAV = 3;

	private static final String TAG = BbsIndexListHandler.class
			.getSimpleName();

	private final BbsFragment fragment;

	public BbsIndexListHandler(BbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// Any other what value is ignored.
		switch (what) {
		case FRESH_DATA:
			fragment.freshData();
			break;
		case MOVE_NAV:
			fragment.navMoveToFirst();
			break;
		}
	}
}
