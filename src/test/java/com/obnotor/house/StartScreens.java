package com.obnotor.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Launches the launcher activity against the stand-in, lets the splash run its course and prints each
 * screen it reaches (view tree with id names and texts). Run by {@link StartRunner}; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreens {

	/** How long the splash may take before it opens the main screen. */
	private static final Duration SPLASH = Duration.ofSeconds(7);

	@Test
	public void start() {
		StandIn.server();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Activity welcome = open(info.activityInfo.name, launch);
		shadowOf(Looper.getMainLooper()).idleFor(SPLASH);
		settle();
		print(welcome);
		Intent next = nextScreen(welcome);
		if (next == null) {
			// first launch: the guide pages wait for a tap on the last one
			ViewPager pages = (ViewPager) welcome.findViewById(R.id.welcome_pic_vp);
			pages.setCurrentItem(pages.getAdapter().getCount() - 1);
			settle();
			for (int i = 0; i < pages.getChildCount(); i++) {
				pages.getChildAt(i).findViewById(R.id.ad_iv).performClick();
			}
			next = nextScreen(welcome);
		}
		if (next != null) {
			print(open(next.getComponent().getClassName(), next));
		}
	}

	/** The next screen of this app that the activity started, skipping permission requests and the like. */
	private static Intent nextScreen(Activity activity) {
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null) {
				return intent;
			}
		}
		return null;
	}

	private static Activity open(String className, Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the stand-in answer and the main looper run what the answers post. */
	private static void settle() {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				// an id made at run time has no name
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
