package com.dralatix.conference.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.harness.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private Harness h;

	@Before
	public void setUp() throws Exception {
		h = new Harness();
		h.launch();
		Dialog update = ShadowDialog.getLatestDialog();
		if (update != null && update.isShowing()) {
			h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		}
	}

	@After
	public void tearDown() {
		h.close();
	}

	private SearchActivity type(String text) {
		SearchActivity s = (SearchActivity) h.top();
		s.mSearchEditText.setText(text);
		h.settle();
		return s;
	}

	private static int rows(SearchActivity s) {
		return s.mSearchListView.getAdapter().getCount();
	}

	private static String rowText(ListView list, int pos) {
		return text(list.getAdapter().getView(pos, null, list));
	}

	private static String text(View v) {
		String out = v instanceof TextView ? ((TextView) v).getText() + " " : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out += text(((ViewGroup) v).getChildAt(i));
		}
		return out;
	}

	@Test
	public void searchKeyOpensSearchAndTitleMatchOpensThatEvent() {
		h.top().onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		h.settle();
		assertTrue(h.top() instanceof UniversalSearchActivity);
		SearchActivity s = type("keynote");
		ListView list = s.mSearchListView;
		assertEquals(2, rows(s));
		assertTrue(rowText(list, 0).contains("Keynote") && rowText(list, 1).contains("Keynote"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
		h.settle();
		assertEquals("EventDetailsActivity", h.top().getClass().getSimpleName());
		assertTrue(Harness.texts(h.top()).toString().contains("Keynote"));
	}

	@Test
	public void switchingScopeToPartnersSearchesExhibitors() {
		h.start(new Intent(h.top(), UniversalSearchActivity.class));
		SearchActivity s = (SearchActivity) h.top();
		h.click(s.mSearchScopeButton);
		ViewGroup popup = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View partners = null;
		for (int i = 0; i < popup.getChildCount(); i++) {
			if ("Partners".equals(((TextView) popup.getChildAt(i)).getText().toString())) {
				partners = popup.getChildAt(i);
			}
		}
		h.click(partners);
		assertEquals("Search Partners", s.mSearchEditText.getHint().toString());
		assertEquals(3, rows(s));
		type("widget");
		assertEquals(1, rows(s));
		assertTrue(rowText(s.mSearchListView, 0).contains("Widget Works"));
	}

	@Test
	public void eachScopedSearchFindsItsKindAndEmptyQueryListsAll() {
		Class<?>[] screens = { EventSearchActivity.class, SpeakerSearchActivity.class,
				AttendeeSearchActivity.class, ExhibitorSearchActivity.class };
		String[] queries = { "cloud", "alice", "jane", "dataco" };
		String[] found = { "Scaling Services in the Cloud", "Alice", "Jane", "DataCo" };
		int[] all = { 5, 3, 3, 3 };
		for (int i = 0; i < screens.length; i++) {
			Activity a = h.start(new Intent(h.top(), screens[i]));
			assertEquals(screens[i], a.getClass());
			SearchActivity s = type(queries[i]);
			assertEquals(1, rows(s));
			assertTrue(rowText(s.mSearchListView, 0), rowText(s.mSearchListView, 0).contains(found[i]));
			type("");
			assertEquals(all[i], rows(s));
			h.back();
		}
	}
}
