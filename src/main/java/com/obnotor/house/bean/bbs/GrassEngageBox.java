/*
 * Holds one saved draft: id, title, content, pic, postsType, an int statu, saveDate and postId.
 * Because the class is Serializable, every field must stay serializable for the Bundle hand-off;
 * all fields are currently strings or an int.
 */
package com.obnotor.house.bean.bbs;

import java.io.Serializable;

/**
 * 草稿箱 entry (kept in the local database); handed on in a Bundle.
 */
public class GrassEngageBox implements Serializable {

	private String id;
	private String title;
	private String content;
	/**
	 * pic is a single String, not a list.
	 */
	private String pic;
	private String postsType;
	/**
	 * statu is a primitive int, so a draft built without it reads 0.
	 */
	private int statu;
	private String saveDate;
	/**
	 * postId is kept apart from id and the class does not link the two, so each can be set on its
	 * own.
	 */
	private String postId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPostsType() {
		return postsType;
	}

	public void setPostsType(String postsType) {
		this.postsType = postsType;
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	public String getSaveDate() {
		return saveDate;
	}

	public void setSaveDate(String saveDate) {
		this.saveDate = saveDate;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}
}
