/*
 * Stores a logged-in user's id, name, mobile number, a mobileCheck value and an avatar, all as
 * strings kept with no checking or parsing, each null until set.
 */
package com.obnotor.house.bean;

/**
 * 社区登录用户
 */
public class UserInfo {

	private String userid;
	private String username;
	private String mobile;
	/**
	 * mobileCheck is a String, not a boolean, so its value is passed on as text rather than read
	 * as true or false.
	 */
	private String mobileCheck;
	private String avatar;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobileCheck() {
		return mobileCheck;
	}

	public void setMobileCheck(String mobileCheck) {
		this.mobileCheck = mobileCheck;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
