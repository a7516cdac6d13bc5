/*
 * Describes one floor-plan entry: a name, a picture url, two area strings, an orientation string
 * and an introduction. It implements Parcelable so it can travel in an Intent or Bundle:
 * writeToParcel writes the six strings in a fixed order, and CREATOR reads them back in that same
 * order into a fresh object.
 */
package com.obnotor.house.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 户型图 of a property
 */
public class HouseApartment implements Parcelable {

	private String name;
	private String picUrl;
	private String area;
	private String shiyongarea;
	private String hx_toward;
	private String introduction;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getShiyongarea() {
		return shiyongarea;
	}

	public void setShiyongarea(String shiyongarea) {
		this.shiyongarea = shiyongarea;
	}

	public String getHx_toward() {
		return hx_toward;
	}

	public void setHx_toward(String hx_toward) {
		this.hx_toward = hx_toward;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in createFromParcel exactly. A new field
		// must be added at the same position in both, or values land in the wrong fields.
		dest.writeString(name);
		dest.writeString(picUrl);
		dest.writeString(area);
		dest.writeString(shiyongarea);
		dest.writeString(hx_toward);
		dest.writeString(introduction);
	}

	public static final Parcelable.Creator<HouseApartment> CREATOR = new Parcelable.Creator<HouseApartment>() {
		public HouseApartment createFromParcel(Parcel source) {
			// Fields are set directly rather than through setters; a null string that was written
			// comes back as null.
			HouseApartment bean = new HouseApartment();
			bean.name = source.readString();
			bean.picUrl = source.readString();
			bean.area = source.readString();
			bean.shiyongarea = source.readString();
			bean.hx_toward = source.readString();
			bean.introduction = source.readString();
			return bean;
		}

		// Required by Parcelable for typed arrays; it only allocates the array, leaving every slot
		// null.
		public HouseApartment[] newArray(int size) {
			return new HouseApartment[size];
		}
	};
}
