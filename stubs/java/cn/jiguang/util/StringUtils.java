// Stand-in for the push SDK's string helpers.
package cn.jiguang.util;

public final class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
