/*
 * Wraps a list of suggestions, each with a string id, a name and a bottomShow text; the outer
 * object and each entry only store and return references, so data is null until set.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 搜索联想 (site.searchSuggest)
 */
public class SearchSuggestInfo {

	private List<SuggestList> data;

	public List<SuggestList> getData() {
		return data;
	}

	public void setData(List<SuggestList> data) {
		this.data = data;
	}

	/**
	 * id is a String rather than a number, so it is passed on exactly as given, with no parsing.
	 */
	public static class SuggestList {

		private String id;
		private String name;
		private String bottomShow;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getBottomShow() {
			return bottomShow;
		}

		public void setBottomShow(String bottomShow) {
			this.bottomShow = bottomShow;
		}
	}
}
