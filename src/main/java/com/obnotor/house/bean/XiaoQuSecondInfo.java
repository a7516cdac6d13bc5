/*
 * Holds a count and a list of second-hand listings for one residential community. Each listing is
 * a XiaoQuSecondList, a non-static inner class whose fields are all strings with plain accessors.
 * No code here validates or converts any value.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 *
 * 小区二手房
 */
public class XiaoQuSecondInfo {
	
	/**
	 * Stored independently of list; the two are never compared with each other.
	 */
	private int count;
	/**
	 * The list object passed to setList is stored by reference and returned as-is by getList.
	 */
	private List<XiaoQuSecondList> list;
	
		
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<XiaoQuSecondList> getList() {
		return list;
	}

	public void setList(List<XiaoQuSecondList> list) {
		this.list = list;
	}


	/**
	 * Because this class is not static, code outside XiaoQuSecondInfo creates it through an
	 * existing outer instance, for example outer.new XiaoQuSecondList(). It also keeps a reference
	 * to that outer object.
	 */
	public class XiaoQuSecondList{
		private String id;
		/**
		 * Here regionId is a string, whereas FloorsBean holds regionId as an int, so matching the
		 * two requires a conversion.
		 */
		private String regionId;
		private String regionName;
		private String floorId;
		private String floorsName;
		private String title;
		/**
		 * totalPrice and useAera are strings, so numeric comparisons need parsing first.
		 */
		private String totalPrice;
		private String shi;
		private String useAera;
		private String houseFeature;
		private String thumb;
		/**
		 * The agent is kept as a single string; no structure is parsed from it.
		 */
		private String agent;
		

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getRegionId() {
			return regionId;
		}

		public void setRegionId(String regionId) {
			this.regionId = regionId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getFloorId() {
			return floorId;
		}

		public void setFloorId(String floorId) {
			this.floorId = floorId;
		}

		public String getTotalPrice() {
			return totalPrice;
		}
		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getShi() {
			return shi;
		}

		public void setShi(String shi) {
			this.shi = shi;
		}

		public String getAgent() {
			return agent;
		}

		public void setAgent(String agent) {
			this.agent = agent;
		}

		public String getFloorsName() {
			return floorsName;
		}

		public void setFloorsName(String floorsName) {
			this.floorsName = floorsName;
		}

		public String getUseAera() {
			return useAera;
		}

		public void setUseAera(String useAera) {
			this.useAera = useAera;
		}

		public String getHouseFeature() {
			return houseFeature;
		}

		public void setHouseFeature(String houseFeature) {
			this.houseFeature = houseFeature;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getRegionName() {
			return regionName;
		}

		public void setRegionName(String regionName) {
			this.regionName = regionName;
		}
	}
	

}
