// Stand-in for the push SDK's TagAliasCallback: told the outcome of a tag or alias request (0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
