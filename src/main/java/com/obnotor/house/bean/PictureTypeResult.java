/*
 * Holds a count and a list of PictureTypeInfo, and implements Parcelable so it can be passed
 * through an Android Parcel. writeToParcel writes the count and then the list, and CREATOR reads
 * them back in that same order.
 */
package com.obnotor.house.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PictureTypeResult implements Parcelable{

	private int count;
	private List<PictureTypeInfo> list;




	public List<PictureTypeInfo> getList() {
		return list;
	}

	public void setList(List<PictureTypeInfo> list) {
		this.list = list;
	}


	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	
	/**
	 * Rebuilds an instance by reading the int count first, then the typed list. Reordering these
	 * reads without also changing writeToParcel would misread the data.
	 */
	public static final Parcelable.Creator<PictureTypeResult> CREATOR = new Parcelable.Creator<PictureTypeResult>() {
		public PictureTypeResult createFromParcel(Parcel source) {
			PictureTypeResult result = new PictureTypeResult();
			result.setCount(source.readInt());
			// readTypedList fills a list that already exists, so an empty ArrayList is set first
			// and then populated in place.
			result.setList(new ArrayList<PictureTypeInfo>());
			source.readTypedList(result.getList(), PictureTypeInfo.CREATOR);

			return result;
		}
		
		public PictureTypeResult[] newArray(int size) {
			return new PictureTypeResult[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(count);
		dest.writeTypedList(list);
	}
}
