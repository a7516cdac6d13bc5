// Stand-in for the push SDK's JPushInterface: keeps the tags the app sets and answers them with success (0).
// No push server is reached, so no notification is ever delivered.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	public static final String EXTRA_ALERT = "push.alert";
	public static final String EXTRA_EXTRA = "push.extra";

	private static Set<String> tags = new HashSet<String>();

	public static void init(Context context) {
	}

	public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
		final Set<String> kept = new HashSet<String>(newTags);
		tags = kept;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, null, kept);
			}
		});
	}

	/** The tags last set (for tests). */
	public static Set<String> getTags() {
		return Collections.unmodifiableSet(tags);
	}
}
