/*
 * Drives the Twitter feed screen through the harness: opening it from the home screen, logging in
 * to Twitter, posting a tweet with the current hashtag and switching hashtags. Each test reads the
 * feed back as visible text with Harness.texts.
 */
package com.dralatix.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.harness.AppTest;
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.TwitterUtility;
import com.twitterapime.TwitterService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Twitter feed from the home screen, over the in-JVM Twitter service stand-in. */
public class TwitterTest extends AppTest {
	private TwitterFeedActivity openFeed() {
		// Runs the update launch first, then taps the home icon named by the feed activity's
		// class.
		h.launchUpdated();
		return (TwitterFeedActivity) h.tapHomeIcon(TwitterFeedActivity.class.getName());
	}

	@Test
	public void loggedOutPostAsksForLoginThenTweetWithHashtagAppearsAndScores() throws Exception {
		h.launchUpdated();
		h.login("jane.doe@example.com", "summit");
		TwitterFeedActivity feed = (TwitterFeedActivity) h.tapHomeIcon(TwitterFeedActivity.class.getName());
		assertTrue(Harness.texts(feed).contains("#summit"));

		// Without a Twitter login the post screen shows only the credential fields; the post field
		// stays hidden.
		TwitterPostActivity login = (TwitterPostActivity) h.click(R.id.rightMiddleBarButton);
		assertEquals(View.GONE, login.findViewById(R.id.twitterPostEditText).getVisibility());
		// Sending with empty credentials shows a toast and stays on the login form.
		h.click(R.id.twitterSendButton);
		assertEquals("Please enter your Twitter user name and password", ShadowToast.getTextOfLatestToast());
		h.type(R.id.twitterUsernameEditText, "janedoe");
		h.type(R.id.twitterPasswordEditText, "pw");
		TwitterPostActivity compose = (TwitterPostActivity) h.click(R.id.twitterSendButton);
		EditText post = (EditText) compose.findViewById(R.id.twitterPostEditText);
		// The compose field starts with the current hashtag and a space.
		assertEquals("#summit ", post.getText().toString());
		post.append("Keynote starts now");

		// Sending returns to the same feed instance, which then lists the new tweet and its user
		// name; the toast gives the points for this tweet and the running total.
		assertTrue(h.click(R.id.twitterSendButton) == feed);
		assertTrue(Harness.texts(feed).contains("#summit Keynote starts now"));
		assertTrue(Harness.texts(feed).contains("janedoe"));
		assertEquals("You earned 2 points for tweeting with #summit. Your total is 2 points.", ShadowToast.getTextOfLatestToast());

		// Confirming the settings dialog logs out, so posting asks for the login again.
		shadowOf(feed).clickMenuItem(R.id.settings);
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(TwitterUtility.isUserLoggedIn());
		assertTrue(h.click(R.id.rightMiddleBarButton) instanceof TwitterPostActivity);
	}

	@Test
	public void choosingAnotherHashtagReloadsTheFeedForIt() {
		// Posted before the feed opens, under a hashtag other than the one the feed shows first.
		TwitterService.post("jbossdev", "Hands-on #jboss lab in room 2");
		TwitterFeedActivity feed = openFeed();
		assertFalse(Harness.texts(feed).contains("Hands-on #jboss lab in room 2"));

		ListView tags = (ListView) h.click(R.id.centerMiddleBarButton).findViewById(R.id.listView);
		// The picker lists one row per entry of Globals.hashTags, so the index of "#jboss" there
		// is also its row.
		assertEquals(Globals.hashTags.size(), tags.getAdapter().getCount());
		int jboss = Globals.hashTags.indexOf("#jboss");
		assertTrue(h.tapRow(tags, jboss) == feed);
		assertTrue(Harness.texts(feed).contains("#jboss"));
		assertTrue(Harness.texts(feed).contains("Hands-on #jboss lab in room 2"));
		// Posted seconds ago: the age does not depend on the zone the feed shows dates in.
		assertTrue(Harness.texts(feed).toString(), Harness.texts(feed).stream().anyMatch(t -> t.matches("\\d+ seconds? ago")));
	}
}
