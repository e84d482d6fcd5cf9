/*
 * Checks surveys, polls and Game On against the server as attendee A1. Answering a survey uploads
 * it and greys its row, a poll question locks after one answer, the event screen's surveys tab
 * greys a completed survey, a check-in code earns points and the leaderboards open web pages. The
 * open helper updates the data, taps a home icon, fills the login that icon is expected to ask for
 * and can open a tab, so each test starts logged in on its screen. The grey checks also pass a
 * completed row's view to getView for another position, which proves that a reused view loses the
 * grey.
 */
package com.dralatix.conference.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gameon.GameOnCheckInTabFragment;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.survey.details.SurveyDetailsActivity;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.quickstart.model.CompletedSurvey;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Survey and poll tabs, the survey screen, and Game On's check-in and leaderboards. */
public class SurveyGameOnTest extends AppTest {
	/** Takes the offered update, taps the home icon, logs in as asked, and opens the given tab (-1: none). */
	private Activity open(String className, int tab) {
		h.launchUpdated();
		h.tapHomeIcon(className);
		// fillLogin needs the login screen on top; if it is not there, the login fields are not
		// found.
		h.fillLogin("A1", "summit");
		// A tab of -1 returns whatever screen the icon opened.
		return tab < 0 ? h.top() : h.openTab(tab);
	}

	private View row(int pos) {
		// A null convert view makes the adapter build a fresh view, so the view reflects the
		// adapter's current state.
		return Harness.row(h.list(), pos);
	}

	private void choose(int item) {
		// Answers are picked from the list in the latest alert dialog.
		h.tapRow(ShadowAlertDialog.getLatestAlertDialog().getListView(), item);
	}

	@Test
	public void answeredSurveyIsStoredOnTheServerAndListedCompleted() throws Exception {
		open("com.dralatix.conference.survey.SurveysTabActivity", 0);
		assertEquals("Sponsor Survey", ((TextView) row(3).findViewById(R.id.surveyRowTitle)).getText().toString());
		assertTrue(h.tapRow(3) instanceof SurveyDetailsActivity);
		assertTrue(Harness.texts(h.top()).contains("Which sponsor booths did you visit?"));
		// Tapping question row 0, picking answer 1 and confirming sets the chosen answer as that
		// row's subtitle.
		h.tapRow(0);
		choose(1);
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Widget Works", ((TextView) row(0).findViewById(R.id.listSubtitleRowSubtitle)).getText().toString());
		h.click(findSubmit());
		assertEquals("Thank you for completing Sponsor Survey (1 answers)", ShadowToast.getTextOfLatestToast());
		// The server records the survey under its link id STL3 and the chosen answer SA9.
		JSONObject sent = h.server.getSurveys().get(0);
		assertEquals("STL3", sent.getString("surveyId"));
		assertEquals("SA9", sent.getJSONArray("answers").getJSONObject(0).getString("surveyAnswerId"));
		assertTrue(h.top() instanceof SurveysTab);
		assertEquals(View.VISIBLE, row(3).findViewById(R.id.surveyRowCompleteInd).getVisibility());
		assertTrue(isGrey(row(3)));
		// The completed row's view, reused for the open session survey, is not grey.
		assertFalse(isGrey(h.list().getAdapter().getView(1, row(3), h.list())));
		// Tapping a completed survey does not reopen it.
		assertTrue(h.tapRow(3) instanceof SurveysTab);
	}

	private static boolean isGrey(View row) {
		// Only a ColorDrawable background of exactly LTGRAY counts as grey; any other background
		// counts as not grey.
		return row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == Color.LTGRAY;
	}

	@Test
	public void eventsSurveysTabGreysOnlyTheCompletedSurvey() throws Exception {
		// A second survey link on event E1 gives Opening Keynote's surveys tab two rows, only one
		// of which is completed.
		h.server.putRow("SurveyTemplateEventLinks", new JSONObject().put("surveyTemplateEventLinkId", "STL9").put("surveyTemplateId", "ST3")
				.put("eventId", "E1").put("title", "Keynote Sponsor Survey").put("sortOrder", 4).put("qmActive", 1));
		h.launchUpdated();
		h.login("A1", "summit");
		// The completion is stored only on the device, under an id made of the link id and the
		// attendee id (STL1-A1).
		CompletedSurvey done = new CompletedSurvey();
		done.setValue(CompletedSurvey.CompletedSurveyId, "STL1-A1");
		done.setValue(CompletedSurvey.SurveyTemplateEventLinkId, "STL1");
		done.setValue(CompletedSurvey.SurveyTemplateId, "ST1");
		done.setValue(CompletedSurvey.AttendeeId, "A1");
		done.save();
		// The events pager holds several lists, and the Opening Keynote row is tapped in each list
		// that shows it.
		for (ListView list : Harness.views(h.tapHomeIcon("Events").findViewById(R.id.pager), ListView.class)) {
			if (Harness.rows(list).contains("Opening Keynote")) {
				h.tapRow(list, "Opening Keynote");
			}
		}
		assertTrue(h.openTab(2) instanceof EventSurveysFragment);
		assertTrue(isGrey(row(0)));
		// The completed survey's row view, reused for the open one, is not grey.
		assertFalse(isGrey(h.list().getAdapter().getView(1, row(0), h.list())));
	}

	/** The submit button, the list's footer. */
	private View findSubmit() {
		// The footer sits at the adapter's last position.
		return row(h.list().getAdapter().getCount() - 1);
	}

	@Test
	public void sessionSurveyListShowsTheEventsSurvey() {
		assertTrue(open("com.dralatix.conference.survey.SurveysActivity", -1) instanceof SurveysActivity);
		assertEquals("Opening Keynote", ((TextView) row(1).findViewById(R.id.surveyRowTitle)).getText().toString());
		assertTrue(h.tapRow(1) instanceof SurveyDetailsActivity);
	}

	@Test
	public void answeredPollQuestionIsLocked() throws Exception {
		open("com.dralatix.conference.survey.SurveysTabActivity", 1);
		assertEquals("Scaling Services in the Cloud", ((TextView) row(1).findViewById(R.id.surveyRowTitle)).getText().toString());
		h.tapRow(1);
		// The question row is enabled before it is answered. Picking an answer uploads the poll at
		// once, without a confirm button, and then disables the row.
		assertTrue(((ListView) h.list()).getAdapter().isEnabled(0));
		h.tapRow(0);
		choose(0);
		assertEquals("STL2", h.server.getSurveys().get(0).getString("surveyId"));
		assertFalse(((ListView) h.list()).getAdapter().isEnabled(0));
		h.back();
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.surveyRowCompleteInd).getVisibility());
	}

	@Test
	public void checkInCodeGivesTheServersTextAndAnEmptyCodeWarns() throws Exception {
		assertTrue(open("com.dralatix.conference.gameon.GameOnTabActivity", 0) instanceof GameOnCheckInTabFragment);
		// An empty code warns in an alert dialog, not a toast.
		h.click(R.id.checkinButton);
		assertEquals("Please enter a check-in code before submitting.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		h.type(R.id.gameCodeEditText, "keynote");
		h.click(R.id.checkinButton);
		// The code keynote earns 10 points, and the server's text gives the running total.
		assertEquals("You earned 10 points for the Opening Keynote. Your total is 10 points.", ShadowToast.getTextOfLatestToast());
		h.type(R.id.gameCodeEditText, "NOPE");
		h.click(R.id.checkinButton);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The event code which you entered is not valid."));
	}

	@Test
	public void leaderboardRowAndScoreTabOpenTheirPages() throws Exception {
		open("com.dralatix.conference.gameon.GameOnTabActivity", 1);
		Activity web = h.tapRow(0);
		assertTrue(web instanceof QMWebActivity);
		// The leaderboard row's URL ends with the attendee id and the row's name, and the space in
		// that name is kept unencoded.
		assertEquals(h.server.getBaseUrl() + "/leaderboard/A1/Check In", web.getIntent().getStringExtra(QMBundleKeys.QM_WEBVIEW_URL));
		h.back();
		h.back();
		web = h.openTab(2);
		assertTrue(web instanceof QMWebActivity);
		// The score tab opens the same path without a leaderboard name.
		assertEquals(h.server.getBaseUrl() + "/leaderboard/A1", web.getIntent().getStringExtra(QMBundleKeys.QM_WEBVIEW_URL));
	}
}
