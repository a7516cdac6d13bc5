/*
 * Holds eight notification settings, each stored as a string with a matching getter and setter.
 * None of the values are validated or converted, so whatever encoding a caller uses for on and off
 * is kept exactly as given. Every setting is null until it is set, which is distinct from any
 * explicit value.
 */
package com.obnotor.house.bean;

/**
 * 消息设置信息
 */
public class MessageSettingInfo {
    /**
     * The fields are declared in two groups, but the group split has no effect on behaviour; each
     * field is read and written only through its own getter and setter.
     */
    private String activity_notice;
    private String ai_notice;
    private String coupon_notice;
    private String floor_notice;
    private String house_notice;

    /**
     * Like the fields above, these three are independent strings; setting one never changes
     * another.
     */
    private String information_notice;
    private String server_notice;
    private String system_notice;

    public String getActivity_notice() {
        return activity_notice;
    }

    public void setActivity_notice(String activity_notice) {
        this.activity_notice = activity_notice;
    }

    public String getCoupon_notice() {
        return coupon_notice;
    }

    public void setCoupon_notice(String coupon_notice) {
        this.coupon_notice = coupon_notice;
    }

    public String getInformation_notice() {
        return information_notice;
    }

    public void setInformation_notice(String information_notice) {
        this.information_notice = information_notice;
    }

    public String getFloor_notice() {
        return floor_notice;
    }

    public void setFloor_notice(String floor_notice) {
        this.floor_notice = floor_notice;
    }

    public String getHouse_notice() {
        return house_notice;
    }

    public void setHouse_notice(String house_notice) {
        this.house_notice = house_notice;
    }

    public String getServer_notice() {
        return server_notice;
    }

    public void setServer_notice(String server_notice) {
        this.server_notice = server_notice;
    }

    public String getAi_notice() {
        return ai_notice;
    }

    public void setAi_notice(String ai_notice) {
        this.ai_notice = ai_notice;
    }

    public String getSystem_notice() {
        return system_notice;
    }

    public void setSystem_notice(String system_notice) {
        this.system_notice = system_notice;
    }

}
