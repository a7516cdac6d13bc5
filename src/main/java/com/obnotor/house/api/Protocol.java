/*
 * Lists the server method names the app sends, one public static String per call, mostly in
 * group.action form. A field is passed as the url argument to HttpUtil, which sends it as the
 * method parameter and hashes it into the sign, so editing a value changes both. Most fields are
 * not final and can be reassigned at runtime. macheID is the only field without an initial value,
 * and HttpUtil reads it on every request.
 */
package com.obnotor.house.api;

public class Protocol {
	
	/**
	 * Values are case-sensitive and go into the sign exactly as written. For example,
	 * user.register and User.register would give different signs.
	 */
	public static String REGISTER             ="user.register"; //注册
	public static String LOGIN                ="user.login"; //登录
	public static String LOAD_WELCOME         ="tool.welcome"; //首页加载界面
	public static String SYSTEM_CONFIG        ="site.config"; //系统配置
	/**
	 * As a final String set to a literal, this is a compile-time constant that the compiler copies
	 * into callers, so changing it means recompiling those callers.
	 */
	public final static String VERSION_UPDATE ="tool.version"; //版本升级
	public static String GET_VERCODE          ="user.getRandomPwd"; //获取验证码
	public static String CITY_SITE            ="site.citysite"; //根据城市获取站点
	public static String ADS                  ="site.index"; //首页广告
	public static String HOME_DIY             ="user.getdiynav"; //首页DIY顶部显示
	public static String ADD_DIY          ="user.Diynav"; //更新DIY顶部设置
	public static String ACTIVITY_LIST        ="huodong.list"; //活动列表
	public static String ACTIVITY_SIGN        ="huodong.sign"; //活动报名
	public static String DISCOUNT_LIST        ="coupon.list"; //优惠列表
	public static String DOWNLOAD_DISCOUNT    ="coupon.download"; //优惠券下载
	public static String RECOMMEND_APP        ="tool.applist"; //推荐应用列表
	public static String NEWS_LIST            ="news.list"; //新闻列表
	public static String NEWS_COMMENT_LIST    ="news.commentList"; //新闻评论列表
	public static String SHARE_ONE            ="tool.forward"; //首次分享回调
	
	/**
	 * All five push-message names share the jpush prefix and mix capitalised and lower-case
	 * actions, and each must stay exactly as written because it is signed.
	 */
	public static String MESSAGE_LIST         ="jpush.Newslist";	   //信息推送-列表
	public static String MESSAGE_DETAIL       ="jpush.Newsoftype"; //信息推送-指定新闻内容列表
	public static String MESSAGE_DELETE       ="jpush.delnews";	   //消息删除
	public static String MESSAGE_SETTING      ="jpush.UserNotice"; //消息推送设置
	public static String CHANGE_NOTICE        ="jpush.changeNotice";	   //切换消息提醒

	public static String SHARE_TWO            ="tool.returnForward"; //再次分享回调
	public static String zantie               ="house.zantie"; //赞帖
	public static String ADD_TOPICS_POSTS     ="bbs.threadadd"; //添加主帖
	public static String ADD_HUITIE           ="bbs.postadd"; //添加回帖
	public static String XIAOQU_BIANGENG      ="user.PriceNotice"; //小区报价

	public static String FEED_BACK            ="user.question"; //意见反馈
	public static String RENT_LIST            ="broker.rentlist"; //租赁经纪人
	public static String SECONDHAND_LIST      ="broker.selllist"; //二手房经纪人
	public static String FALSE_RESON          ="sell.addreport"; //虚假举报
	public static String BBS_REPLY            ="house.bbsReply"; //楼盘BBS回复
	public static String REPLY_ONLIY          ="house.comentListAndReply"; //评论列表及回复
	public static String BUYERS_MANUAL_LIST   ="tool.manual"; //购房指南
	public static String BUYERS_MANUAL_DETAIL ="tool.manualContent";	//购房指南详情信息
	public static String HOUSE_INTENT         ="house.intent"; //意向购房人数
	public static String FIND_HOUSE_XUQIU     ="sell.xuqiu"; //寻房需求
	public static String FIND_HOUSE_XUQIU_ZUFANG     ="rent.xuqiu"; //寻房需求租房
	public static String GET_XUJIACODE        ="sell.getcheckcode"; //获取地址错误
	public static String GET_PUBLISH_OLD_HOUSE="user.getselledit"; //用户出售修改
	public static String GET_PUBLISH_RENTALS_HOUSE="user.getrentedit"; //用户出租修改
	public static String PUBLISH_MODIFY_OLD_HOUSE="user.selledit"; //修改二手房
	public static String PUBLISH_MODIFY_RENTALS_HOUSE="user.rentedit"; //修改租赁房源
	
	public static String SEARCH_BBS           ="search.bbs"; //全局搜索-贴子搜索
	public static String SEARCH_HOUE_NEWS     ="search.news"; //全局搜索-搜索资讯
	public static String SEARCH_HOUSE_BY_MAP  ="search.houseMap"; //地图搜索
	public static String SEARCH_COMMUNITY_NAEM="search.community"; //搜索小区名称
	public static String SEARCH_SUGGEST       ="site.searchSuggest"; //搜索关键字列表
	public static String Home_SEARCH          ="site.searchKey"; //首页搜索
	
	/**
	 * Holds the same value as SEARCH_HOUSE_BY_MAP, so both fields produce identical requests and
	 * signs.
	 */
	public static String MAP_SEARCH           ="search.houseMap";
	public static String QIUZU_HUIDIAN        ="user.Demand"; //求租求购回电
	public static String BOUNDTAL             ="user.boundtel"; //用户手机号绑定

	/**
	 * From here on, final and non-final fields are mixed; only the final ones are fixed at compile
	 * time, and the rest can be reassigned.
	 */
	public final static String COLLECT_BBS="bbs.favorite";  //帖子收藏
	/**
	 * Shares its comment text with ADD_HUITIE but sends bbs.commentadd, not bbs.postadd, so the
	 * two are separate calls.
	 */
	public static String COMMENT_HUITIE       ="bbs.commentadd"; //添加回帖
	public static String DIANZAN_DIANPING     ="bbs.ZanComment"; //点赞点评
	
	public final static String USER_MESSAGE   = "user.message";       //短消息
	public final static String DEL_ASK        = "user.delConsult";    //删除咨询信息
	public static String GRAVE_UID            = "user.grave";         //置换金额回拨
	/**
	 * Same string as BROWSER_OLD_HOUSE; either field yields the same request.
	 */
	public final static String OLD_HOUSE_HISTORY ="sell.getListByIds"; //二手房浏览历史
	/**
	 * Differs from XIAOQU_ERSHOU only by the capital L. Because the text is signed as is, the two
	 * give different signs and cannot replace each other.
	 */
	public final static String OLD_HOUSE_SOURCE ="sell.bestList"; //二手房房源
	/**
	 * Same string as BROWSER_RENTALS_HOUSE; either field yields the same request.
	 */
	public final static String RENTALS_HOUSE_HISTORY ="rent.getListByIds"; //租赁房源浏览历史
	/**
	 * Differs from XIAOQU_RENT only in letter case, so the signed text and sign differ between
	 * them.
	 */
	public final static String RENTALS_HOUSE_SOURCE ="rent.bestList"; //租赁房源
	
	public final static String LOCAL_MESSAGE  ="user.insideMessage";    //本地消息推送
	public final static String DIANPING_POST  = "house.dianpingpost";   //房源点评
	public final static String BAR_CODE       ="tool.qrCode";             //二维码下载

	public static String PROPERTY_GALLERY="house.getAlbum"; //楼盘相册
	public final static String ZAN_BBS        ="bbs.zan";//赞楼盘
	public final static String BROWSE_COMMUNITY="bbs.lookCommunity";
	public static String PROPERTY_DYANMIC="house.getNews"; //楼盘动态
	public final static String NEWS_COMMENT   ="news.comment"; //新闻评论
	/**
	 * Same value as NEWS_COMMENT, so sending a comment and the comment call use one method name
	 * and one sign.
	 */
	public final static String NEWS_SEND_COMMENT ="news.comment"; //发表新闻评论
	public static String PROPERTY_TYPE  ="house.bestList"; //楼盘户型
	public final static String ZAN_COMMENT    = "news.support";//赞新闻评论
	public static String NAV_BBS_LIST         ="bbs.threadLists"; //论坛
	public final static String ZAN_MAIN_POSTS ="bbs.zanThread"; //赞主帖
	public final static String ZAN_POSTS      ="bbs.zanPost"; //赞回帖
	public static String PROPERTY_CONSULTING      = "user.addConsult"; //用户咨询
	
	public static String SEARCH_OLD_HOUSE_BY_KEY="search.sell"; //查询指定二手房
	public static String ADD_COLLECT_HOUSE    ="user.addfav"; //用户添加收藏
	public static String CANCEL_COLLECT_HOUSE ="user.delfav"; //用户取消收藏
	public static String SEARCH_OLD_HOUSE=     "sell.list"; //指定城市二手房列表
	public static String SEARCH_RENTALS_HOUSE_BY_KEY="search.Rent"; //查询租赁列表
	public static String RENTALS_LIST           ="rent.list"; //指定城市租赁列表
	/**
	 * Same value as PUBLISH_HOUSE_CONFIG; both fields give the same request.
	 */
	public static String PUBLISH_CONFIG         ="site.sellrentconfig"; //发布房源城市
	public static String UPDATE_PASSWORD        ="user.changepwd"; //修改密码
	public static String UPLOAD_HEAD            ="user.avatar"; //修改用户头像
	public static String MICRO_HEAD             ="shop.shopindex"; //微店详情
	public static String RENTALS_DETAIL         ="rent.getRent"; //租赁房源详情
	public static String HOUSE_NEWS_DETAIL      ="news.index"; //资讯详情
	public static String XIAOQU_ERSHOU          ="sell.bestlist"; //二手房出售房源
	public static String XIAOQU_RENT            ="rent.bestlist"; //租赁楼盘出售房源
	public static String WEIFANG_GET            ="tool.slide"; //根据初始化城市获取城市二级列表
	public static String OLD_HOUSE_DETAIL       ="sell.getSell"; //二手房源详情
	public static String ABOUT_US               ="tool.about"; //关于我们、帮助中心
	public static String ACTIVITY_DETAIL        ="huodong.index"; //获取活动详情
	public static String DISCOUNT_DETAIL        ="coupon.index"; //优惠详情列表
	public static String DISCOUNT_ORDERLIST     ="user.orderlist"; //优惠买家列表
	public static String FANGDAI_CANKAO         ="tool.jsq";         //房贷参考
	/**
	 * Separate from FANGDAI_CANKAO: this sends tool.Calculator rather than tool.jsq, with the
	 * capital C kept in the signed text.
	 */
	public static String NEW_FANGDAI_JISUAN     ="tool.Calculator";         //房贷计算新
	
	public static String USER_MINE              ="user.getLatestInfo"; //我的
	public static String USER_BBS               ="user.myForum"; //我的论坛
	public static String USER_ACTIVITY          ="user.myHuodong"; //我的活动
	public static String DISCOUNT_ORDER         ="user.orderdetial"; //订单详情
	public static String DISCOUNT_SUBMIT        ="user.myorder"; //提交订单
	public static String DISCOUNT_Changepayment ="user.changepayment"; //切换支付
	public static String DISCOUNT_CANCEL        ="user.cancelorder"; //取消订单
	public static String DISCOUNT_REFUND        ="user.refund"; //退款
	public static String USER_DISCOUNT          ="user.myCoupon"; //我的优惠券
	public static String PUBLISH_HOUSE_CONFIG="site.sellrentconfig";  // 发布房源配置信息获取
	public static String PUBLISH_OLD_HOUSE      ="user.selladd"; //发布二手房
	public static String PUBLISH_RENTALS_LISTINGS="user.rentadd"; //发布租赁房源
	public static String PUBLISH_WYLX           ="site.changewylx"; //获取物业类型

	public static String PUBLISH_PHOTO          ="user.uppic";  //发布房源图片
	public static String DELETE_PHOTO           ="user.delpic";  //删除房源图片
	public static String SEARCH_PROPERTY        ="house.list"; //查询“指定城市”下的所有楼盘信息
	public static String SEARCH_PROPERTY_BY_KEY ="search.house"; //关键字搜索楼盘信息
	public static String INTRODUCTION_DETAIL    ="house.fangyuanview"; //楼盘详情
	public static String HUXING_LIST_MORE       ="house.fangYuanList"; //更多户型列表
	public static String USER_OLD_HOUSE         ="user.mysell"; //我的二手房
	public static String DELETE_USER_PIC        ="user.delMyPic"; //删除用户图片
	public static String USER_BROWSE_PROPERTY   ="house.getListByIds"; //楼盘历史浏览
	public static String BROWSER_OLD_HOUSE      ="sell.getListByIds"; //二手房浏览
	public static String BROWSER_RENTALS_HOUSE  ="rent.getListByIds"; //租赁房源浏览
	public static String USER_RENTALS_LIST      ="user.myrent"; //我的租赁房源
	/**
	 * Same value as PUBLISH_OLD_HOUSE, so both fields send user.selladd.
	 */
	public static String PUBLISH_LISTINGS       ="user.selladd"; //我的发布房源
	public static String PROPERTY_DETAIL        ="house.getHouse"; //楼盘详情
	public static String INTRODUCTION_HUXING    ="house.huXingIntro"; //楼盘户型

	public static String USER_EDIT              = "user.edit"; //用户资料修改
	public static String USER_PROPERTY          = "user.myhouse"; //我的楼盘
	public static String COMMUNITY_DETAIL       ="community.index"; //小区详情

	public static String USER_DIANPING       ="bbs.mycomment"; //我的评论
	public static String MODIFY_PASSWORD          = "user.findpwd"; //找回密码

	/**
	 * Starts as null. HttpUtil adds it as the macheId parameter only when it is non-empty, and it
	 * never enters the sign.
	 */
	public static String macheID ;//极光推送返回id。
	/**
	 * BBS_DETAIL and BBS_INDEX are non-final like most fields here, so any reassignment changes
	 * the method name sent for later requests.
	 */
	public static String BBS_DETAIL = "bbs.thread";
	public static String BBS_INDEX = "bbs.index";

}
