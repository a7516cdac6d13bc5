/*
 * Pairs an int faceResId with a String description in a mutable holder; setters store values
 * unchecked, and faceResId is 0 until set.
 */
package com.obnotor.house.bean.bbs;

public class Face {
	private int faceResId;
	private String faceDescription;

	public int getFaceResId() {
		return faceResId;
	}

	public void setFaceResId(int faceResId) {
		this.faceResId = faceResId;
	}

	public String getFaceDescription() {
		return faceDescription;
	}

	public void setFaceDescription(String faceDescription) {
		this.faceDescription = faceDescription;
	}
}
