/*
 * A five-string item that can be passed in Intents through Parcelable. writeToParcel writes id,
 * name, name2, title and url in that order, and CREATOR reads them back in the same order into a
 * new instance. Fields a given use leaves unset travel as null and come back as null.
 */
package com.obnotor.house.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's {id, name} item: cities (with url), price and area ranges, options, communities
 * (name2 is the community's second name), buyer's guides (title). Passed on in Intents.
 */
public class HouseBean implements Parcelable {

	private String id;
	private String name;
	private String name2;
	private String title;
	private String url;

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

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This sequence and the one in createFromParcel must stay identical, including when a
		// field is added; a mismatch shifts every later value into the wrong field.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(name2);
		dest.writeString(title);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<HouseBean> CREATOR = new Parcelable.Creator<HouseBean>() {
		public HouseBean createFromParcel(Parcel source) {
			HouseBean bean = new HouseBean();
			bean.id = source.readString();
			bean.name = source.readString();
			bean.name2 = source.readString();
			bean.title = source.readString();
			bean.url = source.readString();
			return bean;
		}

		// Only allocates the array; its slots stay null.
		public HouseBean[] newArray(int size) {
			return new HouseBean[size];
		}
	};
}
