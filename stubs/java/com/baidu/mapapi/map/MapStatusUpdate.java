// Stand-in for the map SDK's MapStatusUpdate: a change of the map's status, to be animated by the map.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
