/*
 * Holds one reply: its pid, author, avatar, content and time, all strings stored with no checks.
 */
package com.obnotor.house.bean.bbs;

/**
 * 回帖 (a reply row of bbs.thread); the reply callbacks carry its pid.
 */
public class Huitie {

	/**
	 * pid is a String passed through unchanged, so the key the reply callbacks receive is exactly
	 * the value set here, and it is null if never set.
	 */
	private String pid;
	private String author;
	private String avatar;
	private String content;
	private String time;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
