package com.obnotor.house.bean;

/**
 * 首页菜单; the code declares it only (HomeFragment), no member is read.
 */
public class HomeMenu {
}
