package com.dralatix.conference.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.sponsor.SponsorsActivity;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.configuration.Globals;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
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
			icons += Harness.views(pager, ImageButton.class).size();
		}
		assertEquals(Globals.components.size(), ((MainEventActivity) home).getMainScreenMainIconButtons().size());
		assertEquals((Globals.components.size() + 8) / 9, pager.getAdapter().getCount());
		assertTrue(icons > 0);
		assertTrue(h.tapHomeIcon("com.dralatix.conference.sponsor.SponsorsActivity") instanceof SponsorsActivity);
	}
}
