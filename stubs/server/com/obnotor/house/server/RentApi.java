package com.obnotor.house.server;

import java.util.Arrays;

/** rent.*: rental listings (table rentals). */
public class RentApi {

	static void register(Methods methods) {
		methods.add("rent.getListByIds", RentApi::listByIds);
		methods.add("rent.list", RentApi::list);
	}

	/** The city's rental listings whose title or community holds the keywords, newest first. */
	static Object list(Request request) {
		return request.page(SellApi.rows(request.store, Store.newestFirst(Listings.search(request, "rentals"), "time"), false));
	}

	/** The rental listings of the browsing history the app keeps, a page of them. */
	static Object listByIds(Request request) {
		return request.page(SellApi.rows(request.store, request.store.byIds("rentals", Arrays.asList(request.text("id").split(","))), false));
	}
}
