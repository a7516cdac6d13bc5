package com.obnotor.house.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the map service's reverse geocoder that the splash asks for the city of the
 * device's location (GET geocoder?output=json&location=LAT,LNG&key=…; the app reads
 * result.addressComponent.city, "…市"). The city is that of the seed district nearest to the
 * location.
 */
public class Geocoder {

	static String locate(Store store, String location) {
		JSONObject answer = new JSONObject(true);
		double[] point = point(location);
		JSONObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JSONObject district : store.table("districts")) {
			double[] place = point(district.getString("latlng"));
			if (point != null && place != null) {
				double distance = Math.pow(place[0] - point[0], 2) + Math.pow(place[1] - point[1], 2);
				if (distance < best) {
					best = distance;
					nearest = district;
				}
			}
		}
		if (nearest == null) {
			answer.put("status", "INVALID_PARAMETERS");
			return answer.toJSONString();
		}
		JSONObject city = store.find("cities", nearest.getString("city"));
		JSONObject address = new JSONObject(true);
		address.put("city", city.getString("name") + "市");
		JSONObject result = new JSONObject(true);
		result.put("addressComponent", address);
		answer.put("status", "OK");
		answer.put("result", result);
		return answer.toJSONString();
	}

	/** "lat,lng" as two numbers, null when it is not that. */
	private static double[] point(String text) {
		String[] parts = text == null ? new String[0] : text.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
