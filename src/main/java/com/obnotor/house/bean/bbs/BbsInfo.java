/*
 * Holds one thread row: tid, subject, author, time, replies, fidName, a picture url and two int
 * flags. The strings are kept as given, so replies is text, not a number.
 */
package com.obnotor.house.bean.bbs;

/**
 * 帖子 in a board list; digest 1 = 精华, hasPic 1 = with pictures.
 */
public class BbsInfo {

	private String tid;
	private String subject;
	private String author;
	private String time;
	private String replies;
	private String fidName;
	/**
	 * picUrl is held apart from hasPic and the class does not tie them, so a reader checking
	 * hasPic should not assume picUrl is set, nor the reverse.
	 */
	private String picUrl;
	/**
	 * digest and hasPic are primitive ints, so a flag never set reads 0; that is not 1, so it
	 * counts as off.
	 */
	private int digest;
	private int hasPic;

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

	public String getFidName() {
		return fidName;
	}

	public void setFidName(String fidName) {
		this.fidName = fidName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public int getHasPic() {
		return hasPic;
	}

	public void setHasPic(int hasPic) {
		this.hasPic = hasPic;
	}
}
