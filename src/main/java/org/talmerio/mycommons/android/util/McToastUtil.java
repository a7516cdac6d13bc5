/*
 * Shows short on-screen messages, from literal text or a string resource id, through one toast
 * built when the class is first used.
 */
package org.talmerio.mycommons.android.util;

import android.widget.Toast;

import org.talmerio.mycommons.android.McApplication;

public class McToastUtil {

	/**
	 * Every call reuses this toast, so a new message replaces any text still showing.
	 */
	static Toast toast = Toast.makeText(McApplication.getMcAppInstance(), "", Toast.LENGTH_SHORT);

	public static void show(String msg) {
		// Plain text defaults to the long duration, while resource ids default to short.
		show(msg, Toast.LENGTH_LONG);
	}

	public static void show(int msgId) {
		show(msgId, Toast.LENGTH_SHORT);
	}

	public static void show(String msg, int duration) {
		toast.setDuration(duration);
		toast.setText(msg);
		toast.show();
	}

	public static void show(int msgId, int duration) {
		toast.setDuration(duration);
		toast.setText(msgId);
		toast.show();
	}

}
