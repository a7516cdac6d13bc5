/*
 * One page of the news list: a count, the news items and the carousel images shown with them.
 */
package com.obnotor.house.bean.news;

import java.util.List;

public class HouseNewsListResult {

	/**
	 * A primitive int, so it reads 0 when absent, while both lists read null.
	 */
	private int count;
	private List<HouseNews> list;
	private List<NewsAdvertise> images;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<HouseNews> getList() {
		return list;
	}

	public void setList(List<HouseNews> list) {
		this.list = list;
	}

	public List<NewsAdvertise> getImages() {
		return images;
	}

	public void setImages(List<NewsAdvertise> images) {
		this.images = images;
	}
}
