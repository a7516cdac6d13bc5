/*
 * Bundles a list of rental listings with a separate count. Each listing is an inner
 * CommunityRentList of plain strings such as id, title, totalPrice and thumb. CommunityDetailInfo
 * holds one of these as communityrent. It has the same shape as CommunitySendBean but is a
 * distinct type.
 */
package com.obnotor.house.bean;

import java.util.List;

public class CommunityRentBean {
    /**
     * Set independently of list, so it can differ from list.size(), for example when list holds
     * only one page of results.
     */
    private int count;
    private List<CommunityRentList> list;
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public List<CommunityRentList> getList() {
        return list;
    }
    public void setList(List<CommunityRentList> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each listing needs an enclosing CommunityRentBean; outside this
     * class it is created as bean.new CommunityRentList().
     */
    public class CommunityRentList{
        private String id;
        private String title;
        private String totalPrice;
        private String agent;
        private String floorsName;
        private String thumb;
        private String regionName;
        private String shitingwei;
        /**
         * The field is spelled Aera with a capital A, and its accessors are getAera and setAera,
         * so mappers working by field name use that spelling.
         */
        private String Aera;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getTotalPrice() {
            return totalPrice;
        }
        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }
        public String getAgent() {
            return agent;
        }
        public void setAgent(String agent) {
            this.agent = agent;
        }
        public String getFloorsName() {
            return floorsName;
        }
        public void setFloorsName(String floorsName) {
            this.floorsName = floorsName;
        }
        public String getThumb() {
            return thumb;
        }
        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
        public String getRegionName() {
            return regionName;
        }
        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }
        public String getShitingwei() {
            return shitingwei;
        }
        public void setShitingwei(String shitingwei) {
            this.shitingwei = shitingwei;
        }
        public String getAera() {
            return Aera;
        }
        public void setAera(String aera) {
            Aera = aera;
        }
    }
}
