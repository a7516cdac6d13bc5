/*
 * Holds one reply's author and message text only, with no id or time, so on its own it cannot be
 * linked back to its post.
 */
package com.obnotor.house.bean.property;

/**
 * 回复 to a review
 */
public class Reply_PostList {

	private String author;
	private String message;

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
}
