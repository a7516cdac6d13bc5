package com.obnotor.house.bean;

/**
 *
 * 商业贷款与公积金贷款利率
 */
public class RateInfo {
	private String id;
	/**
	 * shangye and gongji share the RateYearInfo type, so both loan kinds have the same shape.
	 */
	private RateYearInfo shangye;
	private RateYearInfo gongji;

	public String getId() {
		return id;
	}


	public RateYearInfo getShangye() {
		return shangye;
	}

	public void setShangye(RateYearInfo shangye) {
		this.shangye = shangye;
	}

	public RateYearInfo getGongji() {
		return gongji;
	}

	public void setGongji(RateYearInfo gongji) {
		this.gongji = gongji;
	}

	public void setId(String id) {
		this.id = id;
	}

}
