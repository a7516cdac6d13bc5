package com.obnotor.house.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void standIn() {
		StandIn.server();
	}

	@Test
	public void firstLaunchShowsFiveGuidePagesAndTheLastOpensTheMainScreen() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.welcome_pic_vp);
		PagerAdapter adapter = pages.getAdapter();
		assertEquals(5, adapter.getCount());

		View last = (View) adapter.instantiateItem(pages, 4);
		last.findViewById(R.id.ad_iv).performClick();

		Intent next = shadowOf(welcome).getNextStartedActivity();
		while (next.getComponent() == null) {
			next = shadowOf(welcome).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
