/*
 * Holds one page of activity, offer or news messages as a list plus a count, each row being a
 * nested ActivityMessageList with plain get/set pairs and no logic.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 活动/优惠/资讯消息列表 (jpush.Newsoftype)
 */
public class ActivityMessageBean {

	/**
	 * The list is null until set, because no empty list is created here, so code that iterates it
	 * must handle null.
	 */
	private List<ActivityMessageList> list;
	/**
	 * Kept separately from the list and never derived from it; if it is missing it reads as 0.
	 */
	private int count;

	public List<ActivityMessageList> getList() {
		return list;
	}

	public void setList(List<ActivityMessageList> list) {
		this.list = list;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * One message; check is the selection state of the list row, not sent by the server.
	 */
	public static class ActivityMessageList {

		/**
		 * Every id, the type and the send time are kept as strings exactly as given, with no
		 * parsing or format check.
		 */
		private String id;
		private String cid;
		private String type;
		private String title;
		private String content;
		private String img;
		private String sendtime;
		/**
		 * Starts false on every new row, so a freshly built list has nothing selected until
		 * setCheck is called.
		 */
		private boolean check;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getSendtime() {
			return sendtime;
		}

		public void setSendtime(String sendtime) {
			this.sendtime = sendtime;
		}

		public boolean isCheck() {
			return check;
		}

		public void setCheck(boolean check) {
			this.check = check;
		}
	}
}
