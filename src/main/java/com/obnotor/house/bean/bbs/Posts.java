/*
 * Holds one thread row of a user's list: tid, subject, author, time, replies, views and fname, all
 * strings stored and returned as given. Unlike BbsInfo, it carries views and fname but no flags
 * and no picture url.
 */
package com.obnotor.house.bean.bbs;

/**
 * 帖子 in the user's lists (user.myForum)
 */
public class Posts {

	private String tid;
	private String subject;
	private String author;
	private String time;
	/**
	 * replies and views are Strings, so the counts are kept as text and must be parsed before any
	 * arithmetic; a missing one reads null, not 0.
	 */
	private String replies;
	private String views;
	private String fname;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}
}
