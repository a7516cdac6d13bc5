/*
 * Holds two option lists for a property type, provide and feature, whose entries share one shape:
 * an int id, a name and a type string. FeatureBean adds nothing to ProvideBean, so code written
 * for one works on the other.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 配套和特色 of a property type (site.changewylx); type "1" marks a checked option.
 */
public class PeiTaoAndTeSeInfo {

	private List<ProvideBean> provide;
	private List<FeatureBean> feature;

	public List<ProvideBean> getProvide() {
		return provide;
	}

	public void setProvide(List<ProvideBean> provide) {
		this.provide = provide;
	}

	public List<FeatureBean> getFeature() {
		return feature;
	}

	public void setFeature(List<FeatureBean> feature) {
		this.feature = feature;
	}

	public static class ProvideBean {

		/**
		 * id is an int, so a missing id reads as 0.
		 */
		private int id;
		private String name;
		/**
		 * type is a String, so the check is a text comparison; writing "1".equals(type) avoids
		 * throwing on a null type.
		 */
		private String type;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * The same shape as ProvideBean.
	 */
	public static class FeatureBean extends ProvideBean {
	}
}
