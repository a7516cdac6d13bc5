/*
 * Holds the shared string keys and schema text that the app's screens, storage and database code
 * agree on, so a value written under one name can be read back elsewhere under the same name.
 * Nested final classes group keys by feature, such as pictures, search, forum, push and loan
 * calculation, while the top-level fields serve the new-house screens. Nothing here holds state,
 * and every field is a static final constant. String literals like these are inlined into callers
 * at compile time, so changing a value only takes effect in classes that are recompiled.
 */
package com.obnotor.house.common;

public class Constant {

    /**
     * 启动引导页标识
     */
    public final static class WelcomeDef {
        /**
         * A single key for the welcome flow, kept apart from the preference keys below.
         */
        public static final String OPEN_MAIN_PAGE = "open_main_page";
    }

    /**
     * 图片广告详情
     */
    public final static class PictureDef {
        /**
         * The index and list keys are grouped together, which suggests a picture list and a
         * position within it are passed as a pair.
         */
        public static final String PIC_INDEX = "pic_index";
        public static final String PIC_LIST = "pic_list";
    }

    /**
     * 楼盘信息
     */
    public final static class PropertyDef {
        /**
         * These hold the same strings as the top-level PROPERTY_ID and PROPERTY_NAME. Code that
         * writes with one constant and reads with the other still matches, but only while both
         * values stay identical.
         */
        public static final String PROPERTY_ID = "property_id";
        public static final String PROPERTY_NAME = "property_name";
    }

    /**
     * 置业全攻略
     */
    public final static class BuyersManualDef {
        public static final String BUYER_MANUAL_ID = "buyer_manual_id";
        public static final String BUYER_MANUAL_NAME = "buyer_manual_name";
    }

    /**
     * 特价房
     */
    public final static class DiscountDef {
        public static final String PROPERTY_DISCOUNT = "property_discount";
    }

    /**
     * 新房相关
     */
    public final static String PROPERTY_ID = "property_id";
    public final static String HOUSE_NEWS_ID = "house_news_id";
    public final static String PROPERTY_TYPE = "property_type";
    public final static String PROPERTY_NAME = "property_name";
    public final static String HOUSE_NEWS_CATEGORY = "house_news_category";
    public final static String SELECT_COMMUNITY_NAME = "select_community_name";
    public final static String PROPERTY_TYPE_PARAMETER = "property_type_parameter";
    public final static String ACTIVITY_ID = "activity_id";
    public final static String ACTIVITY_INFO = "activity_info";
    public final static String PROPERTY_GALLERY = "property_gallery";
    public final static String PROPERTY_GPS = "property_gps";
    public final static String PROPERTY_LATLNG = "latlng";
    public final static String TEL = "tel";
    public final static String SAME_PRICE_PROPERTY = "same_price_property";
    /**
     * Unlike its neighbours, this value is Chinese display text rather than a snake_case key.
     */
    public final static String BROWSE_PROPERTY = "浏览楼盘";
    public final static String RECOMMEND_PROPERTY = "recommend_property";
    public final static String NEAR_PROPERTY = "near_property";
    public final static String PROPERTY_PRICE = "property_price";
    public final static String DISCOUNT_ID = "discount_id";
    public final static String DISCOUNT_INFO = "discount_info";
    public final static String OLD_HOUSE_ID = "old_house_id";
    public final static String PUBLISH_LISTINGS_PARAMS = "publish_listings_params";
    /**
     * OldHouseDef.SEARCH_HOUSE_FLAG has the same value, so the two are interchangeable only while
     * both stay equal.
     */
    public final static String SEARCH_HOUSE_FLAG = "search_house_flag";

    /**
     * 搜索相关
     */
    public final static class SearchDef {
        public static final String SEARCH_TYPE = "search_type";
        public static final String SEARCH_KEY = "search_key";
    }

    /**
     * 二手房相关
     */
    public final static class OldHouseDef {
        public static final String HOUSE_SOURCE_URL = "house_source_url";
        public static final String HOUSE_SOURCE_TITLE = "house_source_title";
        public static final String SEARCH_HOUSE_FLAG = "search_house_flag";
        public static final String HOUSE_SOURCE_PARAMS = "house_source_params";
    }

    /**
     * 草根社区相关
     */
    public final static class BbsDef {
        /**
         * ADD_HUITIE and ADD_COMMENT are distinct keys, and each has its own value.
         */
        public static final String ADD_HUITIE = "add_huitie";
        public static final String ADD_COMMENT = "add_comment";
        public static final String SET_BBS = "set_bbs";
        public static final String BBS_NAV = "bbs_nav";
        public static final String BBS_NAV_LIST = "bbs_nav_list";
        public static final String BBS_NAV_INDEX = "bbs_nav_index";
        public static final String BBS_TID = "bbs_tid";
        public static final String BBS_RID = "bbs_rid";
        public static final String BBS_FID = "bbs_fid";
        public static final String BBS_FNAME = "bbs_fname";
        public static final String SUBMIT_POSTS_TYPE = "submit_posts_type";
        public static final String ADD_TOPIC_POSTS = "add_topic_posts";
        /**
         * The Java name is mixed case, but the value is lowercase like the rest.
         */
        public static final String Grass_Engage_Box = "grass_engage_box";//讨论框
        public static final String COMMUNITY_LIST = "community_list";//当前板块
    }

    /**
     * 草根圈讨论框信息
     */
    public final static class GrassEngageBoxTabDef {
        public static final String TABLE_NAME = "grass_engage_box_tb";
        /**
         * Each entry is a column definition fragment ready to be joined into a CREATE TABLE
         * statement. The column constants below must spell exactly the names used here. For
         * example, CONTENT must equal the Chinese column name in the third entry, or queries will
         * name a column that does not exist. Under SQLite type affinity, the quoted default '0' on
         * statu is stored as the integer 0.
         */
        public static final String[] TABLE_SCHEMA = {"id INTEGER PRIMARY KEY AUTOINCREMENT",
                "title TEXT ", "内容 TEXT ",
                "pic TEXT ",
                "posts_type TEXT ",
                "save_date TEXT ", "posts_id TEXT ", "statu INTEGER DEFAULT '0'"};
        /**
         * These column names repeat the words in TABLE_SCHEMA, so renaming a column means editing
         * both places together.
         */
        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String CONTENT = "内容";
        public static final String PIC = "pic";
        public static final String POSTS_TYPE = "posts_type";
        public static final String SAVE_DATE = "save_date";
        public static final String POSTS_ID = "posts_id";
        public static final String STATU = "statu";
    }

    /**
     * 存储SharedPreferences的Key名
     */
    public final static class SharedPreferencesKeyDef {
        /**
         * Preference keys persist on the device. Changing a value here makes previously saved data
         * unreachable, so existing installs would read defaults. For example, an existing install
         * would report first launch again if isFirstIn were renamed.
         */
        public static final String IS_FIRST = "isFirstIn";//是否是第一次开启应用
        public static final String VERSION_CODE = "version_code";//版本号
        public static final String PUSH_STATU = "push_statu";//推送设置状态
        public static final String MOBILE_CHECK = "mobile_check";//手机号码是否激活成功
        /**
         * CITY_CODE, CITY_NAME and CITY_URL describe one chosen city and are presumably written
         * together; GPS_CITY_NAME stores the located city separately.
         */
        public static final String CITY_CODE = "city_code";//城市名称对应的code
        public static final String CITY_NAME = "city_name";//城市名称
        public static final String CITY_URL = "city_url";//城市名称对应的url
        public static final String GPS_LNG = "gps_lng";//gps经度
        public static final String GPS_LAT = "gps_lat";//gps纬度
        public static final String GPS_CITY_NAME = "gps_city_name";//gps定位的城市名称

        /**
         * These user keys share a single preference file with the settings above, so their values
         * must not collide with any other key in this class.
         */
        public static final String USER_ID = "user_id";//用户id
        public static final String MOBILE = "mobile";//用户手机
        public static final String USER_NAME = "user_name";//昵称
        public static final String USER_HEAD = "user_head";//用户头像
        public static final String ATTEND_COMMUNITY_NAME = "attend_community_name";//最近一个小区id
        public static final String FID_ID = "fid_id";//最近一个fid
        /**
         * These hold the same values as the intent keys of the same name. They address a
         * preferences store, not screen extras, so they do not clash.
         */
        public static final String OLD_HOUSE_ID = "old_house_id";
        public static final String PROPERTY_ID = "property_id";
        public static final String RENTALS_DETAIL_ID = "rentals_detail_id";//租房详情对应的iD

        /**
         * One boolean-style flag per message category lets each category's unread state be tracked
         * on its own.
         */
        public static final String HAVE_MESSAGE_INFORMATION = "have_message_information";
        public static final String HAVE_MESSAGE_ACTIVITY = "have_message_activity";
        public static final String HAVE_MESSAGE_COUPON = "have_message_coupon";
        public static final String HAVE_MESSAGE_OTHER = "have_message_other";
    }


    /**
     * 关于推送消息的key值和存储键值
     */
    public final static class PushMessageDef {
        /**
         * The action and data keys form the pair used to carry one push message.
         */
        public static final String PUSH_MESSAGE_ACTION = "push_message_action";
        public static final String PUSH_MESSAGE_DATA = "push_message_data";
    }

    /**
     * 二手房买卖和银行贷款的常用计算值
     */
    public final static class HouseStockCalculatedDef {
        /**
         * Groups the keys for the payment amount, month count and monthly rate used by the loan
         * calculation screens.
         */
        public static final String HOUSING_STOCK_PARAMS = "housing_stock_params";
        public static final String PAY_PRICE = "pay_price";
        public static final String PAY_MONTHS = "pay_months";
        public static final String MONTH_RATE = "month_rate";
        public static final String HOUSING_STOCK_PARAMS_NAME = "housing_stock_params_name";
        public static final String PAY_METHOD_ID = "pay_method_id";
        public static final String HOUSING_STOCK_PARAMS_LIST = "housing_stock_params_list";
    }

    /**
     * 数据库名称
     */
    public static final String DATABASE_NAME = "house.db";
    /**
     * 数据库版本
     */
    public static final int DATABASE_VERSION = 1;
}
