package com.obnotor.house.server;

/** rent.*: rental listings. */
public class RentApi {

	static void register(Methods methods) {
		methods.add("rent.list", RentApi::list);
	}

	/** The city's rental listings whose title or community holds the keywords, newest first. */
	static Object list(Request request) {
		return Listings.page(request, Listings.search(request, "rentals"), "rentals");
	}
}
