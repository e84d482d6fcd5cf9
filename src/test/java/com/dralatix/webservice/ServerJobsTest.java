/*
 * Runs the app's server jobs against the harness's server: the update check from home, the full
 * database download, the update offer, the application.xml refresh, background messages, push
 * registration, the connection error and analytics. Tests put data or settings on the server
 * first, launch the app, then read the databases, files, dialogs or server records the job should
 * have changed.
 */
package com.dralatix.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import com.dralatix.conference.databaseInfo.DownloadDatabaseActivity;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.BackgroundMessageUpdater;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

public class ServerJobsTest extends AppTest {
	/** An event the server has and the app not yet. */
	private void lateAddition() throws Exception {
		// A row the app lacks until it syncs, found later by its title.
		h.server.putRow("Events", new JSONObject().put("eventId", "E9").put("eventDate", "2012-06-27")
				.put("title", "Late addition").put("startTime", 1340812800).put("endTime", 1340816400).put("qmActive", 1));
	}

	/**
	 * Closes the cursor after counting so no test leaves one open.
	 */
	private static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void homeUpdateCheckBringsTheServersNewRows() throws Exception {
		lateAddition();
		h.launchUpdated();
		assertEquals(1, count(Event.getEventsListFilterByTitle("Late addition")));
		assertTrue(count(Event.getEventsList()) > 1);
		// A successful update stores a positive last-update time.
		assertTrue(Database.getLastServerUpdate(RuntimeEnvironment.getApplication()) > 0);
	}

	@Test
	public void forcedFullDownloadReplacesTheDatabase() throws Exception {
		lateAddition();
		h.launch();
		// Declining the update offer must leave the new row absent, so the row later can only come
		// from the full download.
		h.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, count(Event.getEventsListFilterByTitle("Late addition")));
		// The detail_key extra names the download screen's details; starting it fetches the whole
		// database.
		h.start(new Intent().setClassName(Harness.PKG, DownloadDatabaseActivity.class.getName())
				.putExtra("detail_key", "DownloadDatabaseDetails"));
		assertEquals(1, count(Event.getEventsListFilterByTitle("Late addition")));
		assertTrue(Database.getLastServerUpdate(RuntimeEnvironment.getApplication()) > 0);
	}

	@Test
	public void updateOfferLeftWithTheBackKeyIsMadeAgainWhenTheNextCheckIsDue() throws Exception {
		lateAddition();
		h.launch();
		Dialog offer = ShadowDialog.getLatestDialog();
		// Leaving the offer with back dismisses it without choosing either button.
		offer.onBackPressed();
		h.settle();
		// Moving the clock forward by the infrequent poll time makes the next check due; returning
		// home from another screen runs it, and a new offer must show.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(Globals.DB_POLL_TIME_INFREQUENT));
		h.tapHomeIcon("Sponsors");
		h.back();
		assertNotSame(offer, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fullDownloadSentWithoutGzipReplacesTheDatabase() throws Exception {
		lateAddition();
		// The server sends the database file uncompressed, and the download must still replace the
		// database.
		h.server.setGzipDatabase(false);
		h.launch();
		h.clickDialog(DialogInterface.BUTTON_NEGATIVE);
		h.start(new Intent().setClassName(Harness.PKG, DownloadDatabaseActivity.class.getName())
				.putExtra("detail_key", "DownloadDatabaseDetails"));
		assertEquals(1, count(Event.getEventsListFilterByTitle("Late addition")));
	}

	@Test
	public void databaseSwappedInAfterAnAttachIsAttachedAgain() throws Exception {
		h.launchUpdated();
		assertEquals(2, count(Event.getEventsByDate("2012-06-27", null)));
		// A copy of the conference database under the download name is swapped in after the first
		// query; the same query must then still see both events.
		File download = new File(Database.getDbPath("_DefaultConferenceDB.mp3", "Default"));
		Files.copy(new File(Database.getDbPath(Database.CONFERENCE_DB_NAME, "Default")).toPath(), download.toPath());
		Database.swapDatabase(download.getPath(), "Default");
		assertEquals(2, count(Event.getEventsByDate("2012-06-27", null)));
		// Closes every connection so later tests reopen the swapped files fresh.
		Database.closeAllDB();
	}

	@Test
	public void newerApplicationXmlOnTheServerReplacesTheStoredOne() throws Exception {
		String xml = new String(Files.readAllBytes(new File("src/main/assets/application.xml").toPath()), "UTF-8");
		// Raises the version and changes the event-date text, so the test can tell the server's
		// copy from the bundled asset.
		h.server.setApplicationXml(xml.replace("version=\"1.0\" release", "version=\"2.0\" release").replace("June 26-29, 2012", "June 25-29, 2012"));
		h.launch();
		String stored = new String(Files.readAllBytes(new File("/data/data/" + Harness.PKG + "/xml/application.xml").toPath()), "UTF-8");
		assertTrue(stored.contains("version=\"2.0\""));
		// The stored copy is replaced and Globals.EVENT_DATE is read from it.
		assertEquals("June 25-29, 2012", Globals.EVENT_DATE);
	}

	@Test
	public void backgroundMessagesOfTheLoggedInUserLandInUserInfoDB() throws Exception {
		h.server.sendMessage("A2", "ALL", "Welcome", "Doors open at 8");
		h.launch();
		h.login("jane.doe@example.com", "summit");
		new BackgroundMessageUpdater(RuntimeEnvironment.getApplication()).startMessageUpdate();
		// The updater works in the background, so the test polls until the message arrives rather
		// than checking once.
		assertTrue(h.waitFor(() -> welcomeMessages() > 0));
	}

	@Test
	public void c2dmRegistrationReachesTheServer() throws Exception {
		h.launch();
		// Sent to the app's own package as the push registration broadcast; settle lets the
		// receiver run and pass the id on.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.setPackage(Harness.PKG).putExtra("registration_id", "device-42"));
		h.settle();
		assertTrue(h.server.getPushRegistrations().contains("device-42"));
	}

	@Test
	public void serverDownShowsTheConnectionDialog() throws Exception {
		// With the server stopped the launch must show the dialog titled Connection.
		h.server.stop();
		h.launch();
		assertEquals("Connection", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void openingAScreenNamedInAnalyticsReportsItsEvent() throws Exception {
		h.launch();
		h.tapHomeIcon("Events");
		// The analytics report is sent in the background, so the test waits for it.
		assertTrue(h.waitFor(() -> h.server.getAnalytics().toString().contains("event=AgendaView")));
	}

	private static int welcomeMessages() {
		// Counts messages with subject Welcome in the user database; the subject is bound as a
		// query argument.
		Cursor c = Database.getInstance(RuntimeEnvironment.getApplication(), "UserInfoDB.mp3")
				.runQuery("SELECT * FROM Messages WHERE subject = ?", new String[] { "Welcome" });
		int count = c.getCount();
		c.close();
		return count;
	}
}
