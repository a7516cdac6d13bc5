// Stand-in for the push SDK's preference buffer: values waiting to be written, applied to preferences in one edit.
package cn.jiguang.android;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class SPBuffer extends HashMap<String, Object> {

	public void applyTo(SharedPreferences prefs, boolean commit) {
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, Object> entry : entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(entry.getKey(), (Long) value);
			} else if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value == null) {
				editor.remove(entry.getKey());
			} else {
				editor.putString(entry.getKey(), value.toString());
			}
		}
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
