/*
 * Holds a thread list with its tab totals, plus the channel and community lists shown beside it.
 * The channel lists use HouseBean and community uses HouseListBean; all are stored and returned as
 * given and are null until set.
 */
package com.obnotor.house.bean.bbs;

import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.HouseListBean;
import java.util.List;

/**
 * 论坛首页 / 版块帖子 (bbs.index, bbs.threadLists): count, count2 and count3 are the totals of
 * the three tabs.
 */
public class BbsListResult {

	/**
	 * count is an int, but count2 and count3 are strings, so the three totals need different
	 * handling: only count reads 0 when unset, while the other two read null and must be parsed
	 * before they can be compared.
	 */
	private int count;
	private String count2;
	private String count3;
	private List<BbsInfo> list;
	/**
	 * navchannel and morechannel share one type and differ only by the field that holds them.
	 */
	private List<HouseBean> navchannel;
	private List<HouseBean> morechannel;
	private List<HouseListBean> community;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getCount2() {
		return count2;
	}

	public void setCount2(String count2) {
		this.count2 = count2;
	}

	public String getCount3() {
		return count3;
	}

	public void setCount3(String count3) {
		this.count3 = count3;
	}

	public List<BbsInfo> getList() {
		return list;
	}

	public void setList(List<BbsInfo> list) {
		this.list = list;
	}

	public List<HouseBean> getNavchannel() {
		return navchannel;
	}

	public void setNavchannel(List<HouseBean> navchannel) {
		this.navchannel = navchannel;
	}

	public List<HouseBean> getMorechannel() {
		return morechannel;
	}

	public void setMorechannel(List<HouseBean> morechannel) {
		this.morechannel = morechannel;
	}

	public List<HouseListBean> getCommunity() {
		return community;
	}

	public void setCommunity(List<HouseListBean> community) {
		this.community = community;
	}
}
