/*
 * Bundles three lists: community holds HouseListBean items, while curlist and hotlist both hold
 * HouseBean items. Setters keep the caller's list reference rather than a copy, so later changes
 * to that list show through the getters, and each list is null until set.
 */
package com.obnotor.house.bean.bbs;

import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.HouseListBean;

import java.util.List;

public class MyCommunityList {
	private List<HouseListBean> community;
	private List<HouseBean> curlist;
	private List<HouseBean> hotlist;
	public List<HouseListBean> getCommunity() {
		return community;
	}
	public void setCommunity(List<HouseListBean> community) {
		this.community = community;
	}
	public List<HouseBean> getCurlist() {
		return curlist;
	}
	public void setCurlist(List<HouseBean> curlist) {
		this.curlist = curlist;
	}
	public List<HouseBean> getHotlist() {
		return hotlist;
	}
	public void setHotlist(List<HouseBean> hotlist) {
		this.hotlist = hotlist;
	}
	
	
}
