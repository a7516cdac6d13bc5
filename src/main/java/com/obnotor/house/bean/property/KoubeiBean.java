/*
 * Holds a set of scores received as text plus an integer count, and returns each score rounded to
 * a whole number. Setters store the raw text unchanged. Every String getter parses the text with
 * Double.parseDouble, wraps it in BigDecimal and rounds half-up to scale 0, so parsing and
 * rounding happen on every read, not on write. A score must therefore be set to numeric text
 * before its getter is called.
 */
package com.obnotor.house.bean.property;

import java.math.BigDecimal;

public class KoubeiBean {
    /**
     * Each String score field keeps the text exactly as it was set, and getters never write the
     * rounded value back.
     */
    private String index;// 综合指数
    /**
     * Unlike the scores, count is an int and is returned as stored, with no rounding.
     */
    private int count;
    private String quwei;
    private String zhoubian;// 周边
    private String jiaotong;// 交通
    private String jianzhu;// 建筑
    private String xiangmu;// 小区项目
    private String neibu;// 内部指数
    private String jingguan;
    private String kaifa;
    private String wuye;
    private String xingjia;

    public void setIndex(String mIndex) {
        this.index = mIndex;
    }

    /**
     * Ties round away from zero, and the result is turned into text: "3.5" gives "4", "3.49" gives
     * "3" and "-2.5" gives "-3". A null field makes parseDouble throw NullPointerException, and
     * non-numeric text throws NumberFormatException.
     */
    public String getIndex() {
        return ("" + (new BigDecimal(Double.parseDouble(index))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setCount(int mCount) {
        this.count = mCount;
    }

    public int getCount() {
        return count;
    }

    public void setQuwei(String mQuwei) {
        this.quwei = mQuwei;
    }

    /**
     * Uses the same parse and round as getIndex, so "4.6" gives "5".
     */
    public String getQuwei() {
        return ("" + (new BigDecimal(Double.parseDouble(quwei))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setZhoubian(String mZhoubian) {
        this.zhoubian = mZhoubian;
    }

    public String getZhoubian() {
        return ("" + (new BigDecimal(Double.parseDouble(zhoubian))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setJiaotong(String mJiaotong) {
        this.jiaotong = mJiaotong;
    }

    public String getJiaotong() {
        return ("" + (new BigDecimal(Double.parseDouble(jiaotong))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setXiangmu(String mXiangmu) {
        this.xiangmu = mXiangmu;
    }

    public String getXiangmu() {
        return ("" + (new BigDecimal(Double.parseDouble(xiangmu))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setJianzhu(String mJianzhu) {
        this.jianzhu = mJianzhu;
    }

    public String getJianzhu() {
        return ("" + (new BigDecimal(Double.parseDouble(jianzhu))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setNeibu(String mNeibu) {
        this.neibu = mNeibu;
    }

    public String getNeibu() {
        return ("" + (new BigDecimal(Double.parseDouble(neibu))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setJingguan(String mJingguan) {
        this.jingguan = mJingguan;
    }

    public String getJingguan() {
        return ("" + (new BigDecimal(Double.parseDouble(jingguan))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setKaifa(String mKaifa) {
        this.kaifa = mKaifa;
    }

    public String getKaifa() {
        return ("" + (new BigDecimal(Double.parseDouble(kaifa))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setWuye(String mWuye) {
        this.wuye = mWuye;
    }

    public String getWuye() {
        return ("" + (new BigDecimal(Double.parseDouble(wuye))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

    public void setXingjia(String mXingjia) {
        this.xingjia = mXingjia;
    }

    /**
     * Follows the same rule as the other score getters, so "0.5" gives "1".
     */
    public String getXingjia() {
        return ("" + (new BigDecimal(Double.parseDouble(xingjia))).setScale(0,
                BigDecimal.ROUND_HALF_UP));
    }

}
