package cn.jiguang.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * 基于 SharedPreferences 的 序列号生成器
 *
 */
public final class SequenceStore {
	private static final String[] strings;
	private static SharedPreferences prefs;

	static {
		String[] tmpStrings = new String[2];
		String tmpString = "";
		int tmpIndex = -1;
		int tmpPos = 0;
		decode: while (true) {
			char[] tmpChars = tmpString.toCharArray();
			int tmpLen = tmpChars.length;
			int i = 0;

			boolean isLarge;
			if (tmpLen <= 1) {
				i = 0;
				isLarge = true;
			} else {
				isLarge = false;
			}

			while (true) {
				if (isLarge) {
					int j = i;
					while (true) {
						int key;
						switch (j % 5) {
						case 0:
							key = 59;
							break;
						case 1:
							key = 31;
							break;
						case 2:
							key = 39;
							break;
						case 3:
							key = 17;
							break;
						default:
							key = 110;
							break;
						}
						tmpChars[i] = (char) (tmpChars[i] ^ key);
						j++;
						if (tmpLen != 0) {
							break;
						}
						i = tmpLen;
					}
					i = j;
					isLarge = false;
					continue;
				}
				if (tmpLen > i) {
					isLarge = true;
					continue;
				}
				String result = new String(tmpChars).intern();
				switch (tmpIndex) {
				default:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpIndex = 0;
					tmpPos = 1;
					break;
				case 0:
					tmpStrings[tmpPos] = result;
					break decode;
				}
				break;
			}
		}
		strings = tmpStrings;
	}

	public static synchronized long nextSequence() {
		long sequenceId = -1;
		if (prefs != null) {
			sequenceId = prefs.getLong(strings[0], sequenceId);
			if (sequenceId != -1) {
				sequenceId = advanceSequence(sequenceId);
				prefs.edit().putLong(strings[0], sequenceId).commit();
			}
		}
		if (sequenceId == -1) {
			Random rand = new Random();
			sequenceId = advanceSequence(Math.abs(rand.nextInt(0x7fff)));
			if (prefs != null) {
				prefs.edit().putLong(strings[0], sequenceId).commit();
			}
		}
		return sequenceId;
	}

	private static long advanceSequence(long sequenceId) {
		int step = (sequenceId % 2) == 0 ? 1 : 2;
		return (sequenceId + step) % 0x7fff;
	}

	public static void init(Context ctx) {
		if (prefs == null) {
			prefs = ctx.getSharedPreferences(strings[1], 0);
		}
	}
}
