/*
 * Describes one group of album pictures: a name, a count, its PictureInfo list and startIndex. It
 * is Parcelable and writes name, count, the list and startIndex in that order, then reads them
 * back the same way. The list is carried through PictureInfo's own parcel format.
 */
package com.obnotor.house.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * A group of the album (house.getAlbum); startIndex is the position of its first picture in the
 * whole album, set by the client.
 */
public class PictureTypeInfo implements Parcelable {

	private String name;
	/**
	 * count is kept apart from the list, so it need not equal list.size().
	 */
	private int count;
	private List<PictureInfo> list;
	/**
	 * For example, with groups of 5, 3 and 4 pictures, the start indexes are 0, 5 and 8.
	 */
	private int startIndex;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<PictureInfo> getList() {
		return list;
	}

	public void setList(List<PictureInfo> list) {
		this.list = list;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(count);
		// writeTypedList writes each PictureInfo through its own writeToParcel; a null list is
		// written as null, and createTypedArrayList then returns null.
		dest.writeTypedList(list);
		dest.writeInt(startIndex);
	}

	public static final Parcelable.Creator<PictureTypeInfo> CREATOR = new Parcelable.Creator<PictureTypeInfo>() {
		public PictureTypeInfo createFromParcel(Parcel source) {
			PictureTypeInfo bean = new PictureTypeInfo();
			bean.name = source.readString();
			bean.count = source.readInt();
			// Relies on PictureInfo.CREATOR to rebuild each element, so PictureInfo's read and
			// write orders must also stay consistent.
			bean.list = source.createTypedArrayList(PictureInfo.CREATOR);
			bean.startIndex = source.readInt();
			return bean;
		}

		public PictureTypeInfo[] newArray(int size) {
			return new PictureTypeInfo[size];
		}
	};
}
