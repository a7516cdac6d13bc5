/*
 * Plain holder for one floor-plan entry: eight String fields, each with a getter and setter, no
 * validation, and null until set.
 */
package com.obnotor.house.ui.property;

public class HuXingInfo {
    private String thumb_url;//户型图
    /**
     * A total across all entries, kept as text on each single entry.
     */
    private String allhouse;//全部户型的数量
    private String hx_id;//户型ID
    private String hx_name;//户型名字
    /**
     * Room counts are text, so callers must parse them before comparing or summing.
     */
    private String hx_shi;//室
    private String hx_ting;//厅
    private String hx_wei;//卫
    /**
     * Area is also text, with no unit handling here.
     */
    private String hx_jianzhumianji;//面积
    public String getAllhouse() {
        return allhouse;
    }

    public void setAllhouse(String allhouse) {
        this.allhouse = allhouse;
    }
    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getHx_shi() {
        return hx_shi;
    }

    public void setHx_shi(String hx_shi) {
        this.hx_shi = hx_shi;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getHx_name() {
        return hx_name;
    }

    public void setHx_name(String hx_name) {
        this.hx_name = hx_name;
    }

    public String getHx_jianzhumianji() {
        return hx_jianzhumianji;
    }

    public void setHx_jianzhumianji(String hx_jianzhumianji) {
        this.hx_jianzhumianji = hx_jianzhumianji;
    }

    public String getHx_ting() {
        return hx_ting;
    }

    public void setHx_ting(String hx_ting) {
        this.hx_ting = hx_ting;
    }

    public String getHx_wei() {
        return hx_wei;
    }

    public void setHx_wei(String hx_wei) {
        this.hx_wei = hx_wei;
    }
}
