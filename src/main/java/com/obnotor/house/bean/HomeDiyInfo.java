package com.obnotor.house.bean;

import java.util.List;

/**
 * 首页自定义导航 (user.getdiynav): diy is the user's grid, all every shortcut.
 */
public class HomeDiyInfo {

	private List<DiyBean> diy;
	private List<AllBean> all;

	public List<DiyBean> getDiy() {
		return diy;
	}

	public void setDiy(List<DiyBean> diy) {
		this.diy = diy;
	}

	public List<AllBean> getAll() {
		return all;
	}

	public void setAll(List<AllBean> all) {
		this.all = all;
	}

	public static class DiyBean {

		private int id;
		private String name;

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
	}

	/**
	 * An entry of the full list; the same shape as DiyBean.
	 */
	public static class AllBean extends DiyBean {
	}
}
