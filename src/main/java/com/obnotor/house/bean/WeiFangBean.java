/*
 * Holds a list of slide entries, each with a name, an icon string and a url. The outer object and
 * the entries only store and return references, so list is null until set and entry fields are
 * null until filled.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 微房 slides (tool.slide)
 */
public class WeiFangBean {

	private List<WeiFangList> list;

	public List<WeiFangList> getList() {
		return list;
	}

	public void setList(List<WeiFangList> list) {
		this.list = list;
	}

	public static class WeiFangList {

		private String name;
		private String icon;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
