// Stand-in for the location SDK's Poi: a place near a location fix. The stand-in device knows no places, so it
// never makes one.
package com.baidu.location;

public class Poi {
	private String id;
	private String name;
	private double rank;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getRank() {
		return rank;
	}
}
