/*
 * Holds one full article for the detail screen: header fields, body, related entries, hot comments
 * and share data, stored by setters and returned unchanged by getters.
 */
package com.obnotor.house.bean.news;

import java.util.List;

/**
 * 资讯详情 (news.index, tool.manualContent): content is Base64 HTML.
 */
public class HouseNewsDetail {

	private String title;
	private String source;
	/**
	 * Spelled inputTime here but inputtime in HouseNews, so the two beans do not share this
	 * property name.
	 */
	private String inputTime;
	/**
	 * Kept exactly as received; nothing here decodes it, so whoever shows it must do that first.
	 */
	private String content;
	/**
	 * RelateRead adds nothing to HouseNews, so each related entry carries the same fields as a
	 * news list item.
	 */
	private List<RelateRead> relatedRead;
	private List<HotComment> hotComment;
	/**
	 * These four fields make up the share payload; HouseNewsCommentListResult carries only the
	 * content and link of this set.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String sharePic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getInputTime() {
		return inputTime;
	}

	public void setInputTime(String inputTime) {
		this.inputTime = inputTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<RelateRead> getRelatedRead() {
		return relatedRead;
	}

	public void setRelatedRead(List<RelateRead> relatedRead) {
		this.relatedRead = relatedRead;
	}

	public List<HotComment> getHotComment() {
		return hotComment;
	}

	public void setHotComment(List<HotComment> hotComment) {
		this.hotComment = hotComment;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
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

	public String getSharePic() {
		return sharePic;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}
}
