/*
 * Carries one forum post: the ids of the post, thread and forum, the author's details, the
 * subject, the body, the time, a like count and a reply count. Being Serializable, it can be put
 * in a Bundle whole. Every field is a String or an int, so default serialization covers all of
 * them.
 */
package com.obnotor.house.bean;

import java.io.Serializable;

/**
 * 楼盘详情里的论坛帖子; handed on to the reply screen in a Bundle.
 */
public class Bbs implements Serializable {

	/**
	 * pid, tid and fid are opaque string ids kept as received; nothing here parses or compares
	 * them.
	 */
	private String pid;
	private String tid;
	private String fid;
	private String authorid;
	private String author;
	private String avatar;
	private String headerImg;
	private String subject;
	private String message;
	/**
	 * dateline is kept as a raw string, and nothing here converts it to a date.
	 */
	private String dateline;
	/**
	 * zan is an int that defaults to 0, while replies stays a String, so the two counts need
	 * different handling when they are shown or changed.
	 */
	private int zan;
	private String replies;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHeaderImg() {
		return headerImg;
	}

	public void setHeaderImg(String headerImg) {
		this.headerImg = headerImg;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public int getZan() {
		return zan;
	}

	public void setZan(int zan) {
		this.zan = zan;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}
}
