/*
 * Holds the detail data for one residential community, with every field read and written through
 * plain getters and setters. Most values are Strings, and the pictures and two price-trend series
 * are Lists. Listing results come in two forms: count-plus-list beans from CommunitySendBean and
 * CommunityRentBean, and the summary types CommunitySell and CommunityRent declared inside this
 * class. The nested classes are non-static inner classes, so each instance belongs to an enclosing
 * CommunityDetailInfo.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 小区详情
 */
public class CommunityDetailInfo {
    /**
     * The share title, content and URL are kept as separate strings, and nothing here checks that
     * they are set together.
     */
    private String shareTitle;
    /**
     * A String, not a boolean, so no values are checked here; callers must compare the text
     * themselves.
     */
    private String isfav;
    private String shareContent;
    private String shareUrl;
    /**
     * Elements are the inner CommunityPic type, each holding a title and a pic string. The getter
     * returns this same list, so edits made through it change the bean.
     */
    private List<CommunityPic> picInfo;
    private String floorName;
    private String areaRange;
    /**
     * Price, areaRange, buildArea and the other figures are Strings, so no numeric check happens
     * here; empty or non-numeric text passes through unchanged.
     */
    private String price;
    private String features;
    private String buildArea;
    private String lvhualv;
    private String houseNum;
    private String rongjilv;
    private String parkNum;
    private String address;
    private String propertyInfo;
    private String property;
    private String developCompany;
    private String overview;
    private String latlng;
    private String education;
    private String bus;
    private String supermarket;
    private String restaurant;
    private String hospital;
    private String salesTel;
    /**
     * Despite the list in its name, this is a single String, unlike picInfo and the two trend
     * fields, which are Lists.
     */
    private String propertyTypelist;
    /**
     * The field names begin with capital letters while their accessors use rentpriceTrend and
     * sellpriceTrend, so any tool that maps by field name sees the capitalised form.
     */
    private List<CommunityRentPriceTrend> RentpriceTrend;
    private List<CommunitySellpriceTrend> SellpriceTrend;
    /**
     * These two beans each carry a count and a list of listings. Their count is stored separately
     * and need not match the list size.
     */
    private CommunitySendBean communitysend;
    private CommunityRentBean communityrent;
    /**
     * Summary objects with price, better, ratio and secondNum strings, separate from the
     * count-plus-list beans above.
     */
    private CommunitySell sellInfo;
    private CommunityRent rentInfo;
    private String openTime;
    private String bbsid;
    private String bbsnum;
    
    

	public String getIsfav() {
		return isfav;
	}

	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public List<CommunityPic> getPicInfo() {
		return picInfo;
	}

	public void setPicInfo(List<CommunityPic> picInfo) {
		this.picInfo = picInfo;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getBbsid() {
		return bbsid;
	}

	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}

	public String getBbsnum() {
		return bbsnum;
	}

	public void setBbsnum(String bbsnum) {
		this.bbsnum = bbsnum;
	}

	public CommunitySell getSellInfo() {
		return sellInfo;
	}

	public void setSellInfo(CommunitySell sellInfo) {
		this.sellInfo = sellInfo;
	}

	public CommunityRent getRentInfo() {
        return rentInfo;
    }

    public void setRentInfo(CommunityRent rentInfo) {
        this.rentInfo = rentInfo;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getAreaRange() {
        return areaRange;
    }

    public void setAreaRange(String areaRange) {
        this.areaRange = areaRange;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getBuildArea() {
        return buildArea;
    }

    public void setBuildArea(String buildArea) {
        this.buildArea = buildArea;
    }

    public String getLvhualv() {
        return lvhualv;
    }

    public void setLvhualv(String lvhualv) {
        this.lvhualv = lvhualv;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public String getRongjilv() {
        return rongjilv;
    }

    public void setRongjilv(String rongjilv) {
        this.rongjilv = rongjilv;
    }

    public String getParkNum() {
        return parkNum;
    }

    public void setParkNum(String parkNum) {
        this.parkNum = parkNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPropertyInfo() {
        return propertyInfo;
    }

    public void setPropertyInfo(String propertyInfo) {
        this.propertyInfo = propertyInfo;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getDevelopCompany() {
        return developCompany;
    }

    public void setDevelopCompany(String developCompany) {
        this.developCompany = developCompany;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getBus() {
        return bus;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public String getSupermarket() {
        return supermarket;
    }

    public void setSupermarket(String supermarket) {
        this.supermarket = supermarket;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getSalesTel() {
        return salesTel;
    }

    public void setSalesTel(String salesTel) {
        this.salesTel = salesTel;
    }

    public String getPropertyTypelist() {
        return propertyTypelist;
    }

    public void setPropertyTypelist(String propertyTypelist) {
        this.propertyTypelist = propertyTypelist;
    }

    public List<CommunityRentPriceTrend> getRentpriceTrend() {
        return RentpriceTrend;
    }

    /**
     * The parameter differs from the field only in case, so the assignment reaches the field
     * without this.
     */
    public void setRentpriceTrend(List<CommunityRentPriceTrend> rentpriceTrend) {
        RentpriceTrend = rentpriceTrend;
    }

    public List<CommunitySellpriceTrend> getSellpriceTrend() {
        return SellpriceTrend;
    }

    public void setSellpriceTrend(List<CommunitySellpriceTrend> sellpriceTrend) {
        SellpriceTrend = sellpriceTrend;
    }

    public CommunitySendBean getCommunitysend() {
        return communitysend;
    }

    public void setCommunitysend(CommunitySendBean communitysend) {
        this.communitysend = communitysend;
    }

    public CommunityRentBean getCommunityrent() {
        return communityrent;
    }

    public void setCommunityrent(CommunityRentBean communityrent) {
        this.communityrent = communityrent;
    }

    /**
     * A non-static inner class: creating one outside this bean needs an enclosing instance, as in
     * outer.new CommunityPic().
     */
    public class CommunityPic {
        private String title;
        private String pic;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    /**
     * Has the same four string fields as CommunityRent. The two stay separate types, so one cannot
     * be assigned where the other is expected.
     */
    public class CommunitySell {
        private String price;
        private String better;
        private String ratio;
        private String secondNum;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBetter() {
            return better;
        }

        public void setBetter(String better) {
            this.better = better;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getSecondNum() {
            return secondNum;
        }

        public void setSecondNum(String secondNum) {
            this.secondNum = secondNum;
        }

    }

    /**
     * Mirrors CommunitySell field for field; the sellInfo and rentInfo fields decide which one a
     * value belongs to.
     */
    public class CommunityRent {
        private String price;
        private String better;
        private String ratio;
        private String secondNum;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBetter() {
            return better;
        }

        public void setBetter(String better) {
            this.better = better;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getSecondNum() {
            return secondNum;
        }

        public void setSecondNum(String secondNum) {
            this.secondNum = secondNum;
        }

    }

    /**
     * Despite its name, holds no price figures, only the floorid, name and PropertyType strings.
     * CommunitySellpriceTrend has the same shape.
     */
    public class CommunityRentPriceTrend {
        private String floorid;
        private String name;
        private String PropertyType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFloorid() {
            return floorid;
        }

        public void setFloorid(String floorid) {
            this.floorid = floorid;
        }

        public String getPropertyType() {
            return PropertyType;
        }

        /**
         * As in the outer class, the capitalised field is set from a lower-case parameter without
         * this.
         */
        public void setPropertyType(String propertyType) {
            PropertyType = propertyType;
        }
    }

    /**
     * Same fields as CommunityRentPriceTrend, but a distinct inner type used only by the
     * SellpriceTrend list.
     */
    public class CommunitySellpriceTrend {
        private String floorid;
        private String name;
        private String PropertyType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFloorid() {
            return floorid;
        }

        public void setFloorid(String floorid) {
            this.floorid = floorid;
        }

        public String getPropertyType() {
            return PropertyType;
        }

        public void setPropertyType(String propertyType) {
            PropertyType = propertyType;
        }
    }

    /**
     * The share accessors sit after the inner classes but belong to the outer bean's shareContent
     * and shareUrl fields.
     */
    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
