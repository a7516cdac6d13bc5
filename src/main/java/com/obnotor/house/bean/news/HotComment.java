/*
 * Holds one comment: id, commentid, username, avatar, content, creat_at and an int support count,
 * stored and returned as given.
 */
package com.obnotor.house.bean.news;

/**
 * 资讯评论
 */
public class HotComment {

	private String id;
	/**
	 * commentid is a separate field from id, and the class does not link them, so each one is read
	 * on its own.
	 */
	private String commentid;
	private String username;
	private String avatar;
	private String content;
	private String creat_at;
	/**
	 * support is a primitive int, so an unset count reads 0 rather than null and can be shown
	 * directly as a number.
	 */
	private int support;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreat_at() {
		return creat_at;
	}

	public void setCreat_at(String creat_at) {
		this.creat_at = creat_at;
	}

	public int getSupport() {
		return support;
	}

	public void setSupport(int support) {
		this.support = support;
	}
}
