/*
 * Describes one consultant or agent: an id, a name, two images (avatar and personalPhoto), a phone
 * number, a short declaration, a longer introduction and two WeChat fields. All nine fields are
 * strings with matching get/set pairs and no validation.
 */
package com.obnotor.house.bean;

/**
 * 置业顾问 / 经纪人
 */
public class CarretCounselor {

	private String id;
	private String name;
	private String avatar;
	private String personalPhoto;
	/**
	 * mobile is kept as a raw string with no format check, so it may be null or empty.
	 */
	private String mobile;
	private String declaration;
	private String introduction;
	/**
	 * The two WeChat fields are independent strings, and neither is derived from the other.
	 */
	private String wxnumber;
	private String wxqrcode;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPersonalPhoto() {
		return personalPhoto;
	}

	public void setPersonalPhoto(String personalPhoto) {
		this.personalPhoto = personalPhoto;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getWxnumber() {
		return wxnumber;
	}

	public void setWxnumber(String wxnumber) {
		this.wxnumber = wxnumber;
	}

	public String getWxqrcode() {
		return wxqrcode;
	}

	public void setWxqrcode(String wxqrcode) {
		this.wxqrcode = wxqrcode;
	}
}
