/*
 * Mutable holder for data about a listing's surroundings: nine text fields plus a list of
 * PriceThends entries. Each value is read and written only through its own plain getter and setter
 * pair. No accessor validates, converts or copies anything, so every value comes back exactly as
 * stored and stays null until set.
 */
package com.obnotor.house.bean.oldhouse;

import com.obnotor.house.bean.PriceThends;

import java.util.List;

public class CommunityInfo {
    private String bus;
    private String supermarket;
    private String restaurant;
    private String hospital;
    /**
     * Kept as one unsplit string, and any splitting or parsing is left to callers, since nothing
     * in this class does it.
     */
    private String latlng;
    /**
     * These three values are text, not numbers, so an empty or non-numeric string is accepted and
     * returned unchanged.
     */
    private String priceNum;
    private String rentNum;
    private String secondNum;
    private String education;

    public String getPriceNum() {
        return priceNum;
    }

    public void setPriceNum(String priceNum) {
        this.priceNum = priceNum;
    }

    public String getRentNum() {
        return rentNum;
    }

    public void setRentNum(String rentNum) {
        this.rentNum = rentNum;
    }

    public String getSecondNum() {
        return secondNum;
    }

    public void setSecondNum(String secondNum) {
        this.secondNum = secondNum;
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

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    /**
     * An ordinary field like the rest even though it is declared after the accessors. The setter
     * keeps the caller's list reference, so later changes to that list show through
     * getPriceTrendPic.
     */
    private List<PriceThends> priceTrendPic;

    public List<PriceThends> getPriceTrendPic() {
        return priceTrendPic;
    }
    public void setPriceTrendPic(List<PriceThends> priceTrendPic) {
        this.priceTrendPic = priceTrendPic;
    }
}
