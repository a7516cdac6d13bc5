/*
 * Serializable region record holding a display name, an int id and a list of sub-regions;
 * QuYuAdapter shows regionName and QuYuAdapter2 shows the menu names of one chosen region.
 */
package com.obnotor.house.ui.oldhouse;

import java.io.Serializable;
import java.util.List;

public class WaicengInfo implements Serializable {

	private String regionName;

	private int regionId;

	/**
	 * Can be null, in which case QuYuAdapter2 cannot read sub-regions for this region.
	 */
	private List<MenuEntity> menu;

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public void setMenu(List<MenuEntity> menu) {
		this.menu = menu;
	}

	public String getRegionName() {
		return this.regionName;
	}

	public int getRegionId() {
		return this.regionId;
	}

	public List<MenuEntity> getMenu() {
		return this.menu;
	}

	/**
	 * Sub-region entry; it implements Serializable so that a WaicengInfo with a non-empty menu
	 * can be serialized.
	 */
	public static class MenuEntity implements Serializable {
		private String regionName;

		/**
		 * Sub-region ids are Strings while the outer regionId is an int, so the two cannot be
		 * compared without conversion.
		 */
		private String regionId;

		public void setRegionName(String regionName) {
			this.regionName = regionName;
		}

		public void setRegionId(String regionId) {
			this.regionId = regionId;
		}

		public String getRegionName() {
			return this.regionName;
		}

		public String getRegionId() {
			return this.regionId;
		}
	}

}
