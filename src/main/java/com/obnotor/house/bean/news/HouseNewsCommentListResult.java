/*
 * Carries a page of hot comments for one article, with the article title and the text and link
 * used to share it; a plain bean whose unset fields read null.
 */
package com.obnotor.house.bean.news;

import java.util.List;

public class HouseNewsCommentListResult {

	private String title;
	/**
	 * Same element type as the hotComment list in HouseNewsDetail.
	 */
	private List<HotComment> list;
	private String shareContent;
	private String shareUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<HotComment> getList() {
		return list;
	}

	public void setList(List<HotComment> list) {
		this.list = list;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
