/*
 * Pairs a display name with an int icon id. The icon id reads 0 until it is set, and nothing here
 * checks it.
 */
package com.obnotor.house.bean;

/**
 *
 * 第三方平台名称与图标
 */
public class WeiboBean {
	private String weiboName;
	private int weiboIconId;

	public String getWeiboName() {
		return weiboName;
	}

	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	public int getWeiboIconId() {
		return weiboIconId;
	}

	public void setWeiboIconId(int weiboIconId) {
		this.weiboIconId = weiboIconId;
	}

}
