package com.obnotor.house.sortlistview;

import java.util.Comparator;

/**
 * Orders rows by their sort letter: "@" first, "#" (names not starting with a letter) last,
 * A to Z between them.
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		String letter1 = o1.getSortLetters();
		String letter2 = o2.getSortLetters();
		if (letter1.equals(letter2)) {
			return 0;
		} else if (letter1.equals("@") || letter2.equals("#")) {
			return -1;
		} else if (letter1.equals("#") || letter2.equals("@")) {
			return 1;
		}
		return letter1.compareTo(letter2);
	}
}
