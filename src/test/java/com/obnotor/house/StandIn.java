package com.obnotor.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obnotor.house.server.ApiServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the API stand-in once per JVM and points the app's hosts at it (the API, the forum pages, the
 * geocoder, the static map, the calculator, price-trend and loan reference pages, the website's QR login), as
 * seeded at the start of each test (each test has an application of its own); idles the main looper, where the
 * app's HTTP callbacks arrive, until a condition holds (bounded wait).
 */
public final class StandIn {

	private static final long WAIT_MS = 10000;
	private static ApiServer server;
	private static Application application;

	private StandIn() {
	}

	public static synchronized ApiServer server() {
		if (server == null) {
			try {
				server = new ApiServer();
				String base = server.start();
				System.setProperty("house.api.url", base);
				System.setProperty("house.bbs.url", base);
				System.setProperty("house.geocoder.url", base + "geocoder");
				System.setProperty("house.map.url", base + "files/staticimage.png");
				System.setProperty("house.h5.url", base);
				System.setProperty("house.user.url", base);
				System.setProperty("house.trend.url", base);
				System.setProperty("house.jsq.url", base + "app/");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		} else if (RuntimeEnvironment.getApplication() != application) {
			server.reset();
		}
		application = RuntimeEnvironment.getApplication();
		return server;
	}

	/**
	 * Idles the main looper until the condition holds; fails after ten seconds. A condition that throws (a
	 * list still being refilled) counts as not yet holding.
	 */
	public static void await(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Exception last = null;
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
			} catch (Exception e) {
				last = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what, last);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Idles the main looper for half a second of real time: for answers that leave no mark a test can wait for. */
	public static void settle() {
		long end = System.currentTimeMillis() + 500;
		await("half a second", () -> System.currentTimeMillis() > end);
	}
}
