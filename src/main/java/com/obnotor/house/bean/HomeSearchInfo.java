/*
 * Holds the hot-search terms as a list of SearchList entries, each a name with an int type and an
 * int id; the list is null until set.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 热门搜索 (site.searchKey)
 */
public class HomeSearchInfo {

	private List<SearchList> data;

	public List<SearchList> getData() {
		return data;
	}

	public void setData(List<SearchList> data) {
		this.data = data;
	}

	/**
	 * type and id go to SearchResultActivity as int extras.
	 */
	public static class SearchList {

		private String name;
		/**
		 * Both are ints, so missing values become 0, and a 0 passed on cannot be told apart from a
		 * real 0.
		 */
		private int type;
		private int id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
