package org.talmerio.mycommons.android;

import android.app.Application;

/**
 * Base Application of the commons library: keeps the running instance for helpers such as
 * McToastUtil that need a Context without being handed one.
 */
public class McApplication extends Application {

	private static McApplication mcAppInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mcAppInstance = this;
	}

	public static McApplication getMcAppInstance() {
		return mcAppInstance;
	}
}
