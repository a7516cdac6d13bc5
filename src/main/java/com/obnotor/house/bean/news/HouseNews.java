/*
 * Plain bean for one news row: setters store values as given, getters return them, nothing is
 * parsed or checked, and any field not filled reads null.
 */
package com.obnotor.house.bean.news;

import com.obnotor.house.bean.property.Property;
import java.util.List;

/**
 * 资讯; imgArr of three or more pictures shows a picture row, floors a property banner.
 */
public class HouseNews {

	private String id;
	private String catname;
	private String type;
	private String title;
	private String description;
	private String thumb;
	/**
	 * The list reference is stored and returned as given, not copied, so a caller that edits the
	 * returned list changes this item.
	 */
	private List<String> imgArr;
	private String inputtime;
	/**
	 * Held as text rather than a number, so a reader that needs a count must parse it.
	 */
	private String commentCount;
	/**
	 * Uses Property's nested banner class, the same type OldHouse and Property use, so one banner
	 * shape serves news, listing and property rows.
	 */
	private Property.FloorBanner floors;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public List<String> getImgArr() {
		return imgArr;
	}

	public void setImgArr(List<String> imgArr) {
		this.imgArr = imgArr;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public Property.FloorBanner getFloors() {
		return floors;
	}

	public void setFloors(Property.FloorBanner floors) {
		this.floors = floors;
	}
}
