package com.obnotor.house.bean;

/**
 * 楼盘活动信息; the code declares it only (ui.property.DateJson), no member is read.
 */
public class GroupInfo {
}
