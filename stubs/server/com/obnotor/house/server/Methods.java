package com.obnotor.house.server;

import java.util.HashMap;
import java.util.Map;

/**
 * The API methods of the stand-in, by name. Each area class registers its handlers with one
 * line each: {@code methods.add("user.login", UserApi::login);}. Names match without blanks and
 * case, so "user. boundtel", "user.%20boundtel" (decoded) and "user.boundtel" are one method.
 */
public class Methods {

	/** One API method: answers the data of the envelope, or a {@link Reply}, or throws {@link ApiError}. */
	public interface Handler {
		Object handle(Request request);
	}

	private final Map<String, Handler> handlers = new HashMap<String, Handler>();

	public void add(String name, Handler handler) {
		handlers.put(key(name), handler);
	}

	public Handler find(String name) {
		return handlers.get(key(name));
	}

	private static String key(String name) {
		return name.replaceAll("\\s", "").toLowerCase();
	}
}
