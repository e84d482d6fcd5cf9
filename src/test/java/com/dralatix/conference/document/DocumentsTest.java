/*
 * Robolectric tests that start the app through the inherited h, open the article, document,
 * briefcase, video, review and tell-a-friend screens, and check what they show. They also check
 * the intents those screens start for other apps. Rows are seeded on the test server before launch
 * or saved straight into the local ActiveRecord tables after it. Intents meant for other apps are
 * read through external, which waits because some of them are started after background work.
 */
package com.dralatix.conference.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralatix.common.DocumentViewer;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.article.details.ArticleDetailsActivity;
import com.dralatix.conference.briefcase.BriefcaseActivity;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.start.MainEventActivity;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.MyBriefcase;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Articles, documents, briefcase, videos, review and tell-a-friend, opened from the home screen. */
public class DocumentsTest extends AppTest {
	/** The last intent for another app, once the given number of them were started. */
	private Intent external(int count) throws Exception {
		// Waits until at least count such intents exist, then asserts exactly count, so an extra
		// unexpected launch also fails. The result is 1-based: external(2) returns element 1.
		h.waitFor(() -> h.external.size() >= count);
		assertEquals(count, h.external.size());
		return h.external.get(count - 1);
	}

	@Test
	public void articlesListTheCategorysRowsAndDetailsShowTheBody() throws Exception {
		// Three articles: AR9 in Deals, and AR8 and AR7 in News. Only AR8 has a description.
		h.server.putRow("Articles", new JSONObject().put("articleId", "AR9").put("title", "Sponsor offers")
				.put("category", "Deals").put("pubDate", "2012-06-21").put("sortOrder", 0).put("qmActive", 1));
		h.server.putRow("Articles", new JSONObject().put("articleId", "AR8").put("title", "Keynote moved").put("description", "Now in Hall B, the keynote\u2019s usual room.")
				.put("category", "News").put("pubDate", "2012-06-23").put("sortOrder", 3).put("qmActive", 1));
		h.server.putRow("Articles", new JSONObject().put("articleId", "AR7").put("title", "Venue map updated")
				.put("category", "News").put("pubDate", "2012-06-24").put("sortOrder", 4).put("qmActive", 1));
		h.launchUpdated();
		List<String> texts = Harness.texts(h.tapHomeIcon("Articles"));
		// The list holds a row that is not seeded here and leaves out the Deals article, so only
		// one category's rows are listed.
		assertTrue(texts.contains("Registration opens Monday"));
		assertFalse(texts.contains("Sponsor offers"));
		Activity details = h.tapRow(0);
		assertTrue(details instanceof ArticleDetailsActivity);
		assertTrue(Harness.texts(details).contains("Posted on Wednesday, June 20 2012"));
		WebView body = (WebView) details.findViewById(R.id.qmWebViewWebView);
		// The body reaches the WebView through loadDataWithBaseURL, which the shadow records.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Pick up your badge"));
		h.back();
		// Without a link the title shows as plain text and there is nothing to view online.
		Activity moved = h.tapRow("Keynote moved");
		List<String> noLink = Harness.texts(moved);
		assertTrue(noLink.contains("Keynote moved"));
		assertFalse(noLink.contains("View Online"));
		// The apostrophe's entity does not cut the body short: it is not loaded as a URL.
		body = (WebView) moved.findViewById(R.id.qmWebViewWebView);
		// The check looks for text after the apostrophe, so a body cut at the entity would fail
		// it.
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("keynote&#39;s usual room."));
		h.back();
		// An article without a description opens with an empty body.
		assertTrue(Harness.texts(h.tapRow("Venue map updated")).contains("Venue map updated"));
	}

	@Test
	public void documentIsDownloadedOnceThenOpenedFromTheStoredFile() throws Exception {
		// The first tap must download the guide, and the second must reuse the stored copy.
		h.launchUpdated();
		assertTrue(Harness.texts(h.tapHomeIcon("Documents")).contains("Conference Guide"));
		Activity list = h.top();
		h.tapRow(0);
		Intent view = external(1);
		// The path the viewer intent must point at: the download folder of external storage.
		File stored = new File(Environment.getExternalStorageDirectory(), "download/Conference_Default_conference_guide");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(stored.getAbsolutePath(), view.getData().getPath());
		assertEquals("application/pdf", view.getType());
		// The stored bytes start with the PDF header, so real content was written and not an error
		// page.
		assertTrue(new String(Files.readAllBytes(stored.toPath()), "ISO-8859-1").startsWith("%PDF"));

		// Overwriting the file with a marker shows a later re-download, which would replace
		// "kept".
		FileWriter marker = new FileWriter(stored);
		marker.write("kept");
		marker.close();
		// Viewing went to another app, so the document list is still the top activity.
		assertEquals(list, h.top());
		h.tapRow(0);
		assertEquals(stored.getAbsolutePath(), external(2).getData().getPath());
		assertEquals("kept", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
	}

	@Test
	public void briefcaseOpensAndRemovesTheUsersDocuments() throws Exception {
		h.launchUpdated();
		h.login("A1", "summit");
		// Rows are briefcase id, attendee and document. Two belong to A1 and one to A2, so the
		// logged-in A1 sees 2 rows.
		String[][] rows = { { "B1", "A1", "D1" }, { "B2", "A1", "D2" }, { "B3", "A2", "D1" } };
		for (String[] row : rows) {
			new ActiveRecord(new JSONObject().put("briefCaseId", row[0]).put("attendeeId", row[1]).put("documentId", row[2]),
					MyBriefcase.TABLE_NAME).save();
		}
		Activity briefcase = h.tapHomeIcon("Briefcase");
		assertTrue(briefcase instanceof BriefcaseActivity);
		ListView listView = (ListView) briefcase.findViewById(R.id.listView);
		assertEquals(2, listView.getAdapter().getCount());
		assertTrue(Harness.texts(briefcase).contains("Keynote Slides"));

		// long press on the second row, then "Remove?"
		final View row = listView.getAdapter().getView(1, null, listView);
		final long id = listView.getAdapter().getItemId(1);
		// Stands in for a long press by giving onContextItemSelected a menu item whose info points
		// at row 1 and its adapter id.
		briefcase.onContextItemSelected(new RoboMenuItem() {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, 1, id);
			}
		});
		h.settle();
		// One row is left, and the removed row's title is gone from the screen.
		assertEquals(1, listView.getAdapter().getCount());
		assertFalse(Harness.texts(briefcase).contains("Keynote Slides"));

		h.tapRow(0);
		// The remaining row opens the same stored guide file as the documents test.
		assertTrue(external(1).getData().getPath().endsWith("Conference_Default_conference_guide"));
	}

	@Test
	public void videoTapReviewAndTellAFriendStartTheRightIntents() throws Exception {
		h.launchUpdated();
		assertTrue(Harness.texts(h.tapHomeIcon("Videos")).contains("Welcome"));
		h.tapRow(0);
		assertEquals(Intent.ACTION_VIEW, external(1).getAction());
		// The second external(1) call returns at once because the first intent is already
		// recorded.
		assertEquals(h.server.getBaseUrl() + "/files/welcome.mp4", external(1).getDataString());

		h.back();
		h.tapHomeIcon("Review");
		// Review asks for the app's store page by package name.
		assertEquals("market://details?id=" + Harness.PKG, external(2).getDataString());

		h.tapHomeIcon("TellAFriend");
		// The third intent carries the mail intent in EXTRA_INTENT, so the subject and text are
		// read from that inner intent.
		Intent mail = external(3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Join me at Summit 2012", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am at Summit 2012"));
	}

	@Test
	public void reviewOnADeviceWithoutAnAppStoreSaysSo() throws Exception {
		h.launchUpdated();
		// As on a device, an intent that no installed app answers cannot be started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The home screen stays on top and a toast explains why no store opened.
		assertTrue(h.tapHomeIcon("Review") instanceof MainEventActivity);
		assertEquals("No App Store Available to Review This App", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewerWithoutAUrlOrComponentStaysOpen() throws Exception {
		h.launch();
		Intent intent = new Intent().setClassName(Harness.PKG, DocumentViewer.class.getName())
				.putExtra(QMBundleKeys.ACTIVITY_TITLE_NAME, "Conference Guide");
		// The viewer gets only a title and no URL or component, and it must still be the activity
		// returned.
		assertTrue(h.start(intent) instanceof DocumentViewer);
	}
}
