/*
 * Holds one review post with its reply data as a plain bean: ids, author, message, time and two
 * counters are all text, and reply holds one Reply_ReplyList object. Unset fields read null.
 */
package com.obnotor.house.bean.property;

/**
 * 楼盘点评 with its replies (reply.postlist)
 */
public class ReplyList {

	/**
	 * pid, tid and fid are kept as separate text ids; nothing here checks that they refer to each
	 * other.
	 */
	private String pid;
	private String tid;
	private String fid;
	private String authorid;
	private String author;
	private String message;
	private String dateline;
	/**
	 * zannum and postcount are counters held as text, so a reader must parse them before doing
	 * arithmetic.
	 */
	private String zannum;
	private String postcount;
	private Reply_ReplyList reply;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getAuthorid() {
		return authorid;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getZannum() {
		return zannum;
	}

	public void setZannum(String zannum) {
		this.zannum = zannum;
	}

	public String getPostcount() {
		return postcount;
	}

	public void setPostcount(String postcount) {
		this.postcount = postcount;
	}

	public Reply_ReplyList getReply() {
		return reply;
	}

	public void setReply(Reply_ReplyList reply) {
		this.reply = reply;
	}
}
