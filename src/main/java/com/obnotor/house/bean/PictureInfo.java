/*
 * Describes one picture by id, name and url, plus typeIndex. It is Parcelable so it can travel in
 * an Intent: writeToParcel writes the three strings and then the int, and CREATOR reads them back
 * in that same order.
 */
package com.obnotor.house.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture; typeIndex is the index of its PictureTypeInfo in the album, set by the client.
 */
public class PictureInfo implements Parcelable {

	private String id;
	private String name;
	private String url;
	/**
	 * Defaults to 0, which is also the first group's index, so an unset value cannot be told apart
	 * from group 0.
	 */
	private int typeIndex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTypeIndex() {
		return typeIndex;
	}

	public void setTypeIndex(int typeIndex) {
		this.typeIndex = typeIndex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(url);
		// typeIndex goes last, as an int; its position here and in createFromParcel must match, or
		// every later read shifts.
		dest.writeInt(typeIndex);
	}

	public static final Parcelable.Creator<PictureInfo> CREATOR = new Parcelable.Creator<PictureInfo>() {
		public PictureInfo createFromParcel(Parcel source) {
			PictureInfo bean = new PictureInfo();
			bean.id = source.readString();
			bean.name = source.readString();
			bean.url = source.readString();
			bean.typeIndex = source.readInt();
			return bean;
		}

		public PictureInfo[] newArray(int size) {
			return new PictureInfo[size];
		}
	};
}
