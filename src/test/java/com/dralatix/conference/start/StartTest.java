/*
 * Checks the first start and the banner. The launcher goes through the splash to home, where there
 * is one icon per component and pages of up to nine icons. After an update, a banner image is
 * cached and the banner rotates between sponsor links. Native graphics mode makes the optional PNG
 * hold real pixels.
 */
package com.dralatix.conference.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.androidquery.AQuery;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.sponsor.SponsorsActivity;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.configuration.Globals;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
	@Test
	public void launcherShowsSplashThenHomeWithOneIconPerComponent() throws Exception {
		Activity home = h.launch();
		// Setting the system property harness.png to a file path saves a picture of the home
		// screen.
		if (System.getProperty("harness.png") != null) {
			Harness.savePng(home, new File(System.getProperty("harness.png")));
		}
		assertTrue(home instanceof MainEventActivity);
		assertTrue(Harness.texts(home).contains("June 26-29, 2012"));
		ViewPager pager = (ViewPager) home.findViewById(R.id.horizontalPager);
		int icons = 0;
		// Each page is made current so the pager builds its views before their buttons are
		// counted.
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			icons += Harness.views(pager, ImageButton.class).size();
		}
		assertEquals(Globals.components.size(), ((MainEventActivity) home).getMainScreenMainIconButtons().size());
		// Pages are counted with ceiling division: 10 components give (10 + 8) / 9 = 2 pages, and
		// 9 give 1.
		assertEquals((Globals.components.size() + 8) / 9, pager.getAdapter().getCount());
		assertTrue(icons > 0);
		assertTrue(h.tapHomeIcon("com.dralatix.conference.sponsor.SponsorsActivity") instanceof SponsorsActivity);
	}

	@Test
	public void updatedDataShowsTheSplashAdAndARotatingHomeBannerThatOpensTheShownLink() throws Exception {
		h.launchUpdated();
		// A second launch, after the update, reaches a home that uses the downloaded banner data.
		Activity home = h.launch();
		assertNotNull(new AQuery(home).getCachedFile(h.server.getBaseUrl() + "/files/banner_b2.png"));
		View banner = home.findViewById(R.id.mainBannerAd);
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		// Five seconds of looper time let the banner rotate before the second click; settle(0)
		// idles once without advancing the clock.
		h.settle(5000);
		banner.performClick();
		h.settle(0);
		assertEquals(2, h.external.size());
		// The links are compared as a set, so the order in which the two links appear does not
		// matter.
		assertEquals(new HashSet<String>(Arrays.asList("http://acme.example.com", "http://dataco.example.com")),
				new HashSet<String>(Arrays.asList(h.external.get(0).getDataString(), h.external.get(1).getDataString())));
	}
}
