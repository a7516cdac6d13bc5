/*
 * Holds the first post of a thread with its board (fid, fname), subject, author, avatar, time,
 * content, view and reply counts, a recommendAdd value and four share fields. All fourteen fields
 * are strings kept as given, so none defaults to 0, and any field not set reads null.
 */
package com.obnotor.house.bean.bbs;

/**
 * 主帖 (first of bbs.thread)
 */
public class Topics {

	private String fid;
	private String fname;
	private String subject;
	private String author;
	private String avatar;
	private String time;
	/**
	 * content is one String holding the whole post body; the class does no splitting or
	 * formatting.
	 */
	private String content;
	private String view;
	private String replies;
	private String recommendAdd;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	/**
	 * sharePic is added to the three share fields that ActivityDetail also has, so a share here
	 * carries a picture along with the title, content and url.
	 */
	private String sharePic;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getRecommendAdd() {
		return recommendAdd;
	}

	public void setRecommendAdd(String recommendAdd) {
		this.recommendAdd = recommendAdd;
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
