package com.dralatix.conference.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.sponsor.SponsorsActivity;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.configuration.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	private Harness h;

	@Before
	public void setUp() throws Exception {
		h = new Harness();
	}

	@After
	public void tearDown() {
		h.close();
	}

	@Test
	public void launcherShowsSplashThenHomeWithOneIconPerComponent() throws Exception {
		Activity home = h.launch();
		if (System.getProperty("harness.png") != null) {
			Harness.savePng(home, new java.io.File(System.getProperty("harness.png")));
		}
		assertTrue(home instanceof MainEventActivity);
		assertTrue(Harness.texts(home).contains("June 26-29, 2012"));
		ViewPager pager = (ViewPager) home.findViewById(R.id.horizontalPager);
		int icons = 0;
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			icons += countButtons(pager);
		}
		assertEquals(Globals.components.size(), ((MainEventActivity) home).getMainScreenMainIconButtons().size());
		assertTrue(icons > 0);
		assertTrue(h.tapHomeIcon("com.dralatix.conference.sponsor.SponsorsActivity") instanceof SponsorsActivity);
	}

	private static int countButtons(View v) {
		if (v instanceof android.widget.ImageButton) {
			return 1;
		}
		int n = 0;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				n += countButtons(((ViewGroup) v).getChildAt(i));
			}
		}
		return n;
	}
}
