/*
 * One news channel as a catid and a name, both strings; the id is never parsed here.
 */
package com.obnotor.house.bean;

/**
 * 资讯栏目
 */
public class NewsChannel {

	private String catid;
	private String name;

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
