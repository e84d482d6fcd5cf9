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
import com.dralatix.harness.Harness;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.TwitterUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;
import com.twitterapime.TwitterService;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Twitter feed from the home screen, over the in-JVM Twitter service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	private Harness h;

	@Before
	public void setUp() throws Exception {
		h = new Harness();
	}

	@After
	public void tearDown() {
		h.close();
	}

	private TwitterFeedActivity openFeed() {
		h.launch();
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		return (TwitterFeedActivity) h.tapHomeIcon(TwitterFeedActivity.class.getName());
	}

	private void type(int id, String text) {
		((EditText) h.top().findViewById(id)).setText(text);
	}

	@Test
	public void loggedOutPostAsksForLoginThenTweetWithHashtagAppearsAndScores() throws Exception {
		TwitterFeedActivity feed = openFeed();
		new JSONRPCWebService(new WebServiceCallback() {
			public void webServiceFail(Exception e, Object generic) {
			}

			public void webServiceCallback(int status, String response, Object generic) {
			}

			public void webServiceCallback(int status, ArrayList<?> results) {
			}
		}, null).authenticate("jane.doe@example.com", "summit", 0, "Default");
		for (int i = 0; i < 100 && User.getUserAuthenticationToken().length() == 0; i++) {
			Thread.sleep(50);
		}
		assertTrue(Harness.texts(feed).contains("#summit"));

		TwitterPostActivity login = (TwitterPostActivity) h.click(R.id.rightMiddleBarButton);
		assertEquals(View.GONE, login.findViewById(R.id.twitterPostEditText).getVisibility());
		h.click(R.id.twitterSendButton);
		assertEquals("Please enter your Twitter user name and password", ShadowToast.getTextOfLatestToast());
		type(R.id.twitterUsernameEditText, "janedoe");
		type(R.id.twitterPasswordEditText, "pw");
		TwitterPostActivity compose = (TwitterPostActivity) h.click(R.id.twitterSendButton);
		EditText post = (EditText) compose.findViewById(R.id.twitterPostEditText);
		assertEquals("#summit ", post.getText().toString());
		post.append("Keynote starts now");

		assertTrue(h.click(R.id.twitterSendButton) == feed);
		assertTrue(Harness.texts(feed).contains("#summit Keynote starts now"));
		assertTrue(Harness.texts(feed).contains("janedoe"));
		assertEquals("You earned 2 points for tweeting with #summit. Your total is 2 points.", ShadowToast.getTextOfLatestToast());

		shadowOf(feed).clickMenuItem(R.id.settings);
		h.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(TwitterUtility.isUserLoggedIn());
		assertTrue(h.click(R.id.rightMiddleBarButton) instanceof TwitterPostActivity);
	}

	@Test
	public void choosingAnotherHashtagReloadsTheFeedForIt() {
		TwitterService.post("jbossdev", "Hands-on #jboss lab in room 2");
		TwitterFeedActivity feed = openFeed();
		assertFalse(Harness.texts(feed).contains("Hands-on #jboss lab in room 2"));

		ListView tags = (ListView) h.click(R.id.centerMiddleBarButton).findViewById(R.id.listView);
		assertEquals(Globals.hashTags.size(), tags.getAdapter().getCount());
		int jboss = Globals.hashTags.indexOf("#jboss");
		tags.performItemClick(tags.getAdapter().getView(jboss, null, tags), jboss, tags.getAdapter().getItemId(jboss));
		h.settle();
		assertTrue(h.top() == feed);
		assertTrue(Harness.texts(feed).contains("#jboss"));
		assertTrue(Harness.texts(feed).contains("Hands-on #jboss lab in room 2"));
	}
}
