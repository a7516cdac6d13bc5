/*
 * A flat, mutable data holder for one detail record: many private fields plus four nested static
 * holder classes, each field read and written only through its own getter/setter pair. Almost
 * every value is kept as a String, including prices, counts, areas and times, so any parsing,
 * arithmetic or date handling is left to callers. No method validates, converts or copies
 * anything. A setter stores exactly the reference it receives and the getter returns it, so unset
 * fields read as null, or 0 for the two int fields. No call order is required.
 */
package com.obnotor.house.ui.property;

import com.obnotor.house.bean.GroupInfo;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every reference field
 * null and is filled one setter at a time.
 */
public class DateJson {
    private String floorName;
    private String bbsid;//楼盘论坛ID
    /**
     * A count kept as text; nothing here checks that it is numeric, so a caller parsing it has to
     * deal with null or non-numeric values itself.
     */
    private String bbsnum;//楼盘论坛帖子数
    /**
     * Held as text with no unit or currency handling, so comparing prices needs parsing by the
     * caller.
     */
    private String price;//最低价格
    private String areaRange;//面积范围字符串
    private String propertyTypelist;//物业类型
    private String openTime;//开盘
    private String features;//楼盘特性
    /**
     * A nested object rather than text; it stays null until setKoubei is called, so reading its
     * scores through getKoubei() without a null check throws when it was never set.
     */
    private KoubeiEntity koubei;//口碑评分
    private String couponId;//优惠券ID
    private String couponTitle;//优惠券文字说明
    private String address;//地址
    private String huodongtitle;//活动标题
    /**
     * Kept as raw text; nothing in this class parses it or checks its format.
     */
    private String huodongtime;
    private String huodongPlace;//活动地点
    private String huodongPerson;//参与人数
    private String huodongId;//活动ID
    private String newsId;//新闻资讯最新ID
    private String newsUrl;//新闻资讯最新图片URL
    private String newsTitle;//新闻资讯最新标题
    private String newsContent;//新闻资讯最新内容
    private String newsCatId;//新闻资讯最新分类ID
    private String newsCatName;//新闻资讯最新分类名字
    /**
     * Both coordinates share one String, so splitting and converting them to numbers is up to
     * whoever reads it.
     */
    private String latlng;//经纬度
    private String education;//教育
    private String bus;//巴士公车
    private String supermarket;// 吃喝美购
    private String restaurant;//餐厅
    private String hospital;//医院
    private String salesTel;//售楼电话
    private String buyTip;//购房提示
    private String buyNum;//购买总套数
    /**
     * Stored as given, with no format assumed or checked, like openTime.
     */
    private String handTime;
    private String buildArea;//建筑面积
    private String yongdiArea;//用地面积
    private String rongjilv;//容积率
    private String lvhualv;//绿化率
    private String houseNum;//户数
    private String parkNum;//停车位
    private String propertyAge;//产权年限
    private String decoration;
    private String propertyInfo;//物业信息
    private String developCompany;//开发商
    private String property;//物业
    private String buildCompany;//建筑公司
    private String overview;//楼盘概况
    private String shareContent;//分享内容
    private String shareUrl;//分享链接
    /**
     * Activity data also lives in the separate flat huodong* String fields above; the two are set
     * independently and nothing here keeps them consistent.
     */
    private GroupInfo huodong;//活动信息
    /**
     * The three list fields hold whatever list object their setter received, so a null list stays
     * null and an empty list stays empty; no defaults are substituted.
     */
    private List<PriceTrendEntity> priceTrend;//价格趋势
    private List<BbsinfoEntity> bbsinfo;//论坛最新
    private List<ConsultantEntity> consultant;
    /**
     * Another count held as text rather than a number.
     */
    private String groupNum;
    private String postsstat;//发帖信息
    private String allprice;//总价
    private String payment;//首付
    /**
     * The underscore names carry into the accessors (getCoupon_type, setCoupon_type), so renaming
     * either the field or its accessor changes the bean property name that any name-based mapping
     * sees.
     */
    private String coupon_type;//卡卷的类型
    private String coupon_color;//卡卷的背景色
    private String couponImg;//优惠卡卷的领取状态
    private String couponEndTime;//卡卷的结束时间
    private String formName;

    /**
     * Each accessor in this class is plain field access with no side effects; setters may be
     * called in any order and any number of times, and the last value written is the one returned.
     */
    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponImg() {
        return couponImg;
    }

    public void setCouponImg(String couponImg) {
        this.couponImg = couponImg;
    }

    public String getAllprice() {
        return allprice;
    }

    public void setAllprice(String allprice) {
        this.allprice = allprice;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_color() {
        return coupon_color;
    }

    public void setCoupon_color(String coupon_color) {
        this.coupon_color = coupon_color;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public GroupInfo getHuodong() {
        return huodong;
    }

    public void setHuodong(GroupInfo huodong) {
        this.huodong = huodong;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getHuodongtitle() {
        return huodongtitle;
    }

    public void setHuodongtitle(String huodongtitle) {
        this.huodongtitle = huodongtitle;
    }

    public String getHuodongtime() {
        return huodongtime;
    }

    public void setHuodongtime(String huodongtime) {
        this.huodongtime = huodongtime;
    }
    public String getHuodongPlace() {
        return huodongPlace;
    }

    public void setHuodongPlace(String huodongPlace) {
        this.huodongPlace = huodongPlace;
    }

    public String getHuodongPerson() {
        return huodongPerson;
    }

    public void setHuodongPerson(String huodongPerson) {
        this.huodongPerson = huodongPerson;
    }

    /**
     * From here the setters are grouped apart from their getters, which start at getFloorName;
     * each pair still touches exactly one field.
     */
    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setBbsnum(String bbsnum) {
        this.bbsnum = bbsnum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAreaRange(String areaRange) {
        this.areaRange = areaRange;
    }

    public void setPropertyTypelist(String propertyTypelist) {
        this.propertyTypelist = propertyTypelist;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    /**
     * Replaces the whole nested object; there is no merging with a previously set KoubeiEntity.
     */
    public void setKoubei(KoubeiEntity koubei) {
        this.koubei = koubei;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHuodongId(String huodongId) {
        this.huodongId = huodongId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public void setNewsCatId(String newsCatId) {
        this.newsCatId = newsCatId;
    }

    public void setNewsCatName(String newsCatName) {
        this.newsCatName = newsCatName;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public void setSupermarket(String supermarket) {
        this.supermarket = supermarket;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }

    public void setBuyTip(String buyTip) {
        this.buyTip = buyTip;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setHandTime(String handTime) {
        this.handTime = handTime;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public void setYongdiArea(String yongdiArea) {
        this.yongdiArea = yongdiArea;
    }

    public void setRongjilv(String rongjilv) {
        this.rongjilv = rongjilv;
    }

    public void setLvhualv(String lvhualv) {
        this.lvhualv = lvhualv;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public void setParkNum(String parkNum) {
        this.parkNum = parkNum;
    }

    public void setPropertyAge(String propertyAge) {
        this.propertyAge = propertyAge;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public void setPropertyInfo(String propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    public void setDevelopCompany(String developCompany) {
        this.developCompany = developCompany;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setBuildCompany(String buildCompany) {
        this.buildCompany = buildCompany;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes the caller makes to that list
     * show through getPriceTrend.
     */
    public void setPriceTrend(List<PriceTrendEntity> priceTrend) {
        this.priceTrend = priceTrend;
    }

    public void setBbsinfo(List<BbsinfoEntity> bbsinfo) {
        this.bbsinfo = bbsinfo;
    }

    public void setConsultant(List<ConsultantEntity> consultant) {
        this.consultant = consultant;
    }

    /**
     * Getters from here return the stored value unchanged, including null when the matching setter
     * was never called.
     */
    public String getFloorName() {
        return floorName;
    }

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getPostsstat() {
        return postsstat;
    }

    public void setPostsstat(String postsstat) {
        this.postsstat = postsstat;
    }

    public String getBbsnum() {
        return bbsnum;
    }

    public String getPrice() {
        return price;
    }

    public String getAreaRange() {
        return areaRange;
    }

    public String getPropertyTypelist() {
        return propertyTypelist;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getFeatures() {
        return features;
    }

    public KoubeiEntity getKoubei() {
        return koubei;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getHuodongId() {
        return huodongId;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public String getNewsCatId() {
        return newsCatId;
    }

    public String getNewsCatName() {
        return newsCatName;
    }

    public String getLatlng() {
        return latlng;
    }

    public String getEducation() {
        return education;
    }

    public String getBus() {
        return bus;
    }

    public String getSupermarket() {
        return supermarket;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public String getHospital() {
        return hospital;
    }

    public String getSalesTel() {
        return salesTel;
    }

    public String getBuyTip() {
        return buyTip;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getHandTime() {
        return handTime;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public String getYongdiArea() {
        return yongdiArea;
    }

    public String getRongjilv() {
        return rongjilv;
    }

    public String getLvhualv() {
        return lvhualv;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public String getParkNum() {
        return parkNum;
    }

    public String getPropertyAge() {
        return propertyAge;
    }

    public String getDecoration() {
        return decoration;
    }

    public String getPropertyInfo() {
        return propertyInfo;
    }

    public String getDevelopCompany() {
        return developCompany;
    }

    public String getProperty() {
        return property;
    }

    public String getBuildCompany() {
        return buildCompany;
    }

    public String getOverview() {
        return overview;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Returns the stored list directly, so a caller that adds or removes entries changes this
     * object's data as well.
     */
    public List<PriceTrendEntity> getPriceTrend() {
        return priceTrend;
    }

    /**
     * Same sharing as getPriceTrend: the returned list is the one handed to setBbsinfo.
     */
    public List<BbsinfoEntity> getBbsinfo() {
        return bbsinfo;
    }

    /**
     * Returns the list given to setConsultant, or null if none was set.
     */
    public List<ConsultantEntity> getConsultant() {
        return consultant;
    }

    /**
     * Per-aspect ratings are each kept as a separate String beside an int count; no method derives
     * index from the aspect fields, so it holds only what setIndex was given.
     */
    public static class KoubeiEntity {


        private String index;
        /**
         * An int, so it reads 0 when never set, which cannot be told apart from a real zero.
         */
        private int count;//口碑评论次数
        private String quwei;//区位
        private String zhoubian;//周边
        private String jiaotong;//交通
        private String xiangmu;//项目
        private String jianzhu;//建筑
        private String neibu;//内部
        private String jingguan;//景观
        private String kaifa;//开发

        private String wuye;//物业
        private String xingjia;//性价比

        public void setIndex(String index) {
            this.index = index;
        }

        /**
         * Accepts any int, negative values included; nothing bounds it.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setQuwei(String quwei) {
            this.quwei = quwei;
        }

        public void setZhoubian(String zhoubian) {
            this.zhoubian = zhoubian;
        }

        public void setJiaotong(String jiaotong) {
            this.jiaotong = jiaotong;
        }

        public void setXiangmu(String xiangmu) {
            this.xiangmu = xiangmu;
        }

        public void setJianzhu(String jianzhu) {
            this.jianzhu = jianzhu;
        }

        public void setNeibu(String neibu) {
            this.neibu = neibu;
        }

        public void setJingguan(String jingguan) {
            this.jingguan = jingguan;
        }

        public void setKaifa(String kaifa) {
            this.kaifa = kaifa;
        }

        public void setWuye(String wuye) {
            this.wuye = wuye;
        }

        public void setXingjia(String xingjia) {
            this.xingjia = xingjia;
        }

        public String getIndex() {
            return index;
        }

        public int getCount() {
            return count;
        }

        public String getQuwei() {
            return quwei;
        }

        public String getZhoubian() {
            return zhoubian;
        }

        public String getJiaotong() {
            return jiaotong;
        }

        public String getXiangmu() {
            return xiangmu;
        }

        public String getJianzhu() {
            return jianzhu;
        }

        public String getNeibu() {
            return neibu;
        }

        public String getJingguan() {
            return jingguan;
        }

        public String getKaifa() {
            return kaifa;
        }

        public String getWuye() {
            return wuye;
        }

        public String getXingjia() {
            return xingjia;
        }
    }

    /**
     * Holds just a name and an image address as text; the trend is not held as numbers anywhere in
     * this class.
     */
    public static class PriceTrendEntity {

        private String name;//楼盘名字
        private String picurl;//图片地址

        public void setName(String name) {
            this.name = name;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getName() {
            return name;
        }

        public String getPicurl() {
            return picurl;
        }
    }

    /**
     * One forum entry, with ids, counts and the time as text except zan, which is an int, so the
     * two count-like fields need different handling by callers.
     */
    public static class BbsinfoEntity {

        private String pid;//帖子的ID
        private String tid;//论坛所属ID
        private String fid;//论坛版块
        private String author;//发表用户
        private String authorid;//发表用户ID
        private String headerImg;//用户头像
        private String message;//发表内容
        /**
         * Kept as unparsed text; no conversion to a date happens here.
         */
        private String dateline;//发表时间
        private String replies;//回复数量
        /**
         * Defaults to 0 when the entry never had setZan called.
         */
        private int zan;//点赞数

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public void setHeaderImg(String headerImg) {
            this.headerImg = headerImg;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public String getPid() {
            return pid;
        }

        public String getTid() {
            return tid;
        }

        public String getFid() {
            return fid;
        }

        public String getAuthor() {
            return author;
        }

        public String getAuthorid() {
            return authorid;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public String getMessage() {
            return message;
        }

        public String getDateline() {
            return dateline;
        }

        public String getReplies() {
            return replies;
        }

        public int getZan() {
            return zan;
        }
    }

    /**
     * Contact record of five String fields; its getId comes before the setters, but every accessor
     * is still plain field access.
     */
    public static class ConsultantEntity {
        private String id;
        private String name;
        private String personalPhoto;
        /**
         * Held as text, so leading zeros or a leading plus sign are preserved.
         */
        private String mobile;
        private String introduction;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPersonalPhoto(String personalPhoto) {
            this.personalPhoto = personalPhoto;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getName() {
            return name;
        }

        public String getPersonalPhoto() {
            return personalPhoto;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
