package com.dralatix.conference.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.configuration.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurveyGameOnTest {
	private Harness h;

	@Before
	public void setUp() throws Exception {
		h = new Harness();
	}

	@After
	public void tearDown() {
		h.close();
	}

	private Activity open(String className) {
		Activity home = h.launch();
		for (int i = 0; i < Globals.components.size(); i++) {
			if (Globals.components.get(i).className.endsWith(className)) {
				h.click(home.getWindow().getDecorView().findViewWithTag(i));
				break;
			}
		}
		((EditText) h.top().findViewById(R.id.loginUsername)).setText("A1");
		((EditText) h.top().findViewById(R.id.loginPassword)).setText("summit");
		return h.click(R.id.loginLoginButton);
	}

	@Test
	public void explore() {
		com.dralatix.qmactivity.QMTabActivity tabs = (com.dralatix.qmactivity.QMTabActivity) open("SurveysTabActivity");
		System.out.println("TOP " + tabs + " " + Harness.texts(tabs));
		Activity child = tabs.getLocalActivityManager().getCurrentActivity();
		System.out.println("TABS " + tabs.getTabHost().getTabWidget().getTabCount() + " " + tabs.getTabHost().getCurrentTab()+" "+tabs.getIntent().getExtras());
		for (org.robolectric.shadows.ShadowLog.LogItem it : org.robolectric.shadows.ShadowLog.getLogs()) if (it.throwable != null || it.type >= 5) System.out.println("LOG " + it);
		System.out.println("COMP " + Globals.components.get(13).type+" "+Globals.components.get(13).tabs.size()+" "+tabs.getNumberOfTabs());
		System.out.println("CHILD " + child + (child == null ? "" : " " + Harness.texts(child)));
	}
}
