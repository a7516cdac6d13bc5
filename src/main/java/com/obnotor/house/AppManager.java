/*
 * Tracks open screens in a static stack so screens can be closed by class from anywhere. Screens
 * add and remove themselves, and finishActivity closes every tracked instance of the given class.
 */
package com.obnotor.house;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 从堆栈移除Activity
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		// Removing through the iterator keeps the loop valid. Every matching instance is closed,
		// not just the first one.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// The class must match exactly, so instances of a subclass of cls are left open.
			if (activity.getClass().equals(cls)) {
				it.remove();
				activity.finish();
			}
		}
	}
}
