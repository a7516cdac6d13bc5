package com.obnotor.house.server;

/** sell.*: second-hand sale listings. */
public class SellApi {

	static void register(Methods methods) {
		methods.add("sell.list", SellApi::list);
	}

	/** The city's sale listings whose title or community holds the keywords, newest first. */
	static Object list(Request request) {
		return Listings.page(request, Listings.search(request, "sales"), "sales");
	}
}
