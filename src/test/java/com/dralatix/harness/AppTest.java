package com.dralatix.harness;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app as a user runs it: each test gets a fresh Harness, closed after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Harness h;

	@Before
	public void openHarness() throws Exception {
		h = new Harness();
	}

	@After
	public void closeHarness() {
		h.close();
	}
}
