/*
 * Wraps the QR-code pictures as a list of PictureInfo, reusing the album picture type; the list is
 * null until set.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 二维码 (tool.qrCode)
 */
public class BarcodeListResult {

	private List<PictureInfo> list;

	public List<PictureInfo> getList() {
		return list;
	}

	public void setList(List<PictureInfo> list) {
		this.list = list;
	}
}
