package com.obnotor.house.bean.news;

/**
 * 相关阅读: a news item.
 */
public class RelateRead extends HouseNews {
}
