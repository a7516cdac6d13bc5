package com.obnotor.house.bean;

import com.obnotor.house.ui.oldhouse.WaicengInfo;

/**
 * 区域 (site.config "district"): a district with its sub-areas. The district list has one shape
 * wherever it comes from, and WaicengInfo already holds it (regionName, regionId, menu).
 */
public class CityArea extends WaicengInfo {
}
