// Stand-in for the map SDK's MapStatusUpdateFactory: makes the update that moves the map to a status.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}
}
