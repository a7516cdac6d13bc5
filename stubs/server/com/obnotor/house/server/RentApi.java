package com.obnotor.house.server;

import java.util.Arrays;

/** rent.*: rental listings (table rentals). */
public class RentApi {

	static void register(Methods methods) {
		methods.add("rent.getListByIds", RentApi::listByIds);
	}

	/** The rental listings of the browsing history the app keeps, a page of them. */
	static Object listByIds(Request request) {
		return request.page(SellApi.rows(request.store, request.store.byIds("rentals", Arrays.asList(request.text("id").split(","))), false));
	}
}
