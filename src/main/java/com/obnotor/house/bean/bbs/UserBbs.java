/*
 * Holds a user's forum profile, a total count and a list of Posts. The nested UserInfo groups the
 * profile fields. It shares its simple name with com.obnotor.house.bean.UserInfo but is a separate
 * type, and inside this class UserInfo means the nested one. Every member is stored and returned
 * as given.
 */
package com.obnotor.house.bean.bbs;

import java.util.List;

/**
 * 用户的论坛信息 and thread list (user.myForum)
 */
public class UserBbs {

	private UserInfo userInfo;
	/**
	 * count is a String, unlike the int count of the list results, so it reads null when unset and
	 * must be parsed before it can be compared.
	 */
	private String count;
	private List<Posts> list;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Posts> getList() {
		return list;
	}

	public void setList(List<Posts> list) {
		this.list = list;
	}

	/**
	 * The counters threads, posts, comments and favorite are all Strings, so they arrive as text
	 * and read null rather than 0 when unset; only medals is a list.
	 */
	public static class UserInfo {

		private String userName;
		private String regTime;
		private String userRate;
		private String community;
		/**
		 * communityId and community are separate strings, and the class does not check that the id
		 * and the name match.
		 */
		private String communityId;
		private String threads;
		private String posts;
		private String comments;
		private String favorite;
		/**
		 * medals is a list of plain strings; the getter returns the stored list itself, so changes
		 * made through it are shared with every holder.
		 */
		private List<String> medals;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getRegTime() {
			return regTime;
		}

		public void setRegTime(String regTime) {
			this.regTime = regTime;
		}

		public String getUserRate() {
			return userRate;
		}

		public void setUserRate(String userRate) {
			this.userRate = userRate;
		}

		public String getCommunity() {
			return community;
		}

		public void setCommunity(String community) {
			this.community = community;
		}

		public String getCommunityId() {
			return communityId;
		}

		public void setCommunityId(String communityId) {
			this.communityId = communityId;
		}

		public String getThreads() {
			return threads;
		}

		public void setThreads(String threads) {
			this.threads = threads;
		}

		public String getPosts() {
			return posts;
		}

		public void setPosts(String posts) {
			this.posts = posts;
		}

		public String getComments() {
			return comments;
		}

		public void setComments(String comments) {
			this.comments = comments;
		}

		public String getFavorite() {
			return favorite;
		}

		public void setFavorite(String favorite) {
			this.favorite = favorite;
		}

		public List<String> getMedals() {
			return medals;
		}

		public void setMedals(List<String> medals) {
			this.medals = medals;
		}
	}
}
