/*
 * Checks the search screens. The search key opens universal search on home and event search on the
 * agenda, typing filters the result rows, and the scope popup or a SEARCH_INDEX extra chooses what
 * is searched. The @Before method brings every test to the updated home first, so the server data
 * is loaded.
 */
package com.dralatix.conference.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class SearchTest extends AppTest {
	@Before
	public void home() {
		h.launchUpdated();
	}

	private SearchActivity type(String text) {
		// Casting the top screen fails at once if the search screen is not on top.
		SearchActivity s = (SearchActivity) h.top();
		s.mSearchEditText.setText(text);
		// Settling lets the work started by the text change finish before any rows are counted.
		h.settle();
		return s;
	}

	/** Presses the search key on the top screen; returns the screen it opens. */
	private Activity searchKey() {
		// Only a key-down event is sent; the search screen is expected to open from onKeyDown
		// alone.
		h.top().onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		h.settle();
		return h.top();
	}

	private static int rows(SearchActivity s) {
		return s.mSearchListView.getAdapter().getCount();
	}

	private static String rowText(ListView list, int pos) {
		// The texts are joined with toString, so contains matches a substring of any text in the
		// row.
		return Harness.texts(Harness.row(list, pos)).toString();
	}

	@Test
	public void searchKeyOpensSearchAndTitleMatchOpensThatEvent() {
		assertTrue(searchKey() instanceof UniversalSearchActivity);
		SearchActivity s = type("keynote");
		ListView list = s.mSearchListView;
		assertEquals(2, rows(s));
		assertTrue(rowText(list, 0).contains("Keynote") && rowText(list, 1).contains("Keynote"));
		h.tapRow(list, 0);
		assertEquals("EventDetailsActivity", h.top().getClass().getSimpleName());
		assertTrue(Harness.texts(h.top()).toString().contains("Keynote"));
	}

	@Test
	public void switchingScopeToPartnersSearchesExhibitors() {
		SearchActivity s = (SearchActivity) searchKey();
		h.click(s.mSearchScopeButton);
		// The scope choices are shown in a PopupWindow, so they are reached through the
		// application's latest popup rather than the activity's views.
		View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		h.click(Harness.withText(popup, "Partners"));
		assertEquals("Search Partners", s.mSearchEditText.getHint().toString());
		// Switching the scope alone, with no text typed, already lists all three partners.
		assertEquals(3, rows(s));
		type("widget");
		assertEquals(1, rows(s));
		assertTrue(rowText(s.mSearchListView, 0).contains("Widget Works"));
	}

	@Test
	public void scopeIndexOpensTheSearchOnThatScopesRows() {
		// Scope index 4 opens directly on partners, as the hint shows.
		SearchActivity s = (SearchActivity) h.start(new Intent(h.top(), UniversalSearchActivity.class).putExtra(QMBundleKeys.SEARCH_INDEX, 4));
		assertEquals("Search Partners", s.mSearchEditText.getHint().toString());
		assertEquals(3, rows(s));
		assertTrue(rowText(s.mSearchListView, 0).contains("Acme Cloud"));
	}

	@Test
	public void agendaSearchKeyOpensTheEventSearchAndAnEmptyQueryListsAll() {
		h.tapHomeIcon("Events");
		assertTrue(searchKey() instanceof EventSearchActivity);
		SearchActivity s = type("cloud");
		assertEquals(1, rows(s));
		assertTrue(rowText(s.mSearchListView, 0).contains("Scaling Services in the Cloud"));
		type("");
		// An empty query lists every event again, five in all, rather than none.
		assertEquals(5, rows(s));
	}
}
