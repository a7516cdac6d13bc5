package com.obnotor.house.server;

/**
 * A request the API stand-in refuses: answered as {"code": code, "msg": msg, "data": {}}; the app
 * shows the msg.
 */
public class ApiError extends RuntimeException {

	public final String code;

	public ApiError(String code, String msg) {
		super(msg);
		this.code = code;
	}
}
