package com.obnotor.house.server;

/** Of the API stand-in: rent.*: rental listings (table rentals), the mirror of sell.* (SellApi holds the engine). */
public class RentApi {

	static void register(Methods methods) {
		methods.add("rent.list", RentApi::list);
		methods.add("rent.getRent", RentApi::detail);
		methods.add("rent.getListByIds", RentApi::listByIds);
		methods.add("rent.bestlist", RentApi::bestList);
		methods.add("rent.xuqiu", RentApi::need);
	}

	static Object list(Request request) {
		return SellApi.list(request, "rentals");
	}

	static Object detail(Request request) {
		return SellApi.detail(request, "rentals");
	}

	static Object listByIds(Request request) {
		return SellApi.listByIds(request, "rentals");
	}

	static Object bestList(Request request) {
		return SellApi.bestList(request, "rentals");
	}

	static Object need(Request request) {
		return SellApi.need(request, "rentals");
	}
}
