/*
 * Shows a list of tweets for a hashtag, newest first, and runs login, posting and hashtag choice
 * through sub-screens. The starting hashtag and tweet tags come from Literal rows whose keys are
 * given by the component's extra and its "SettingKey" argument. Each resume, refresh or relevant
 * sub-screen result calls buildTweetList, which starts TwitterLoadTweetAsyncTask; the task reports
 * back through loadingTweets and tweetsLoaded. Sub-screens are opened with request codes that
 * onActivityResult matches. Credentials are held in static fields and saved to instance state. The
 * shared DateTimeExtensions time zone is swapped in setupActivity and restored in onDestroy.
 */
package com.dralatix.twitter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.QMSharePreferenceUtility;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.TwitterUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;
import com.twitterapime.rest.UserAccountManager;
import com.twitterapime.search.Tweet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

public class TwitterFeedActivity extends QMListActivity implements TwitterLoadTweetAsyncTask.LoadTweetResponder {

    /**
     * Request codes passed to launchDetailsActivityForResult and matched again in
     * onActivityResult.
     */
    private static final int TWITTER_LOGIN_VIEW 					= 0;
    @SuppressWarnings("unused")
	private static final int TWITTER_SETTINGS_VIEW 					= 1;
    private static final int TWITTER_POST_VIEW 						= 2;
    private static final int TWITTER_HASHTAGS_VIEW 					= 3;
    

    /**
     * Static, so a new instance of this activity sees the same credentials and account.
     */
    private static String username;
    private static String pwd;
    private static UserAccountManager twitterUser;
    
    /**
     * Placeholder values that stay in use when the Literal lookup in setupActivity finds no row.
     */
    private String twitterHashCode 									= "#twitterHashCodeIntoLiteral";
    private String twitterTweetTags 								= "#twitterTweetTagsIntoLiteral";
    private static final String TAG 								= TwitterFeedActivity.class.getSimpleName();
    private TextView twitterHashTagSubtitleTextView;
    private ListView listView;
    private TweetArrayAdapter myAdapter;
    private ProgressBar loadTweetProgressBar;
    private boolean isFirstLoad = true;
    private AQuery qa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter);
    	setupActivity();
    	bindContents();
    	styleViews();
        //restore login information
        if (savedInstanceState != null) {
            username = savedInstanceState.getString(QMBundleKeys.TWITTER_LOGIN_USER_NAME);
            pwd 	 = savedInstanceState.getString(QMBundleKeys.TWITTER_LOGIN_PASSWORD);

            // Credentials are only re-checked when a user name was saved.
            if(username != null) {
                TwitterUtility.verifyTwitterCredentials(username, pwd);
            }
        }
    }
    
    @Override
	protected void setupActivity() {
		super.setupActivity();
		qa = new AQuery(this);
		
		// The hashtag comes from the Literal row keyed by the component's extra, and the tweet
		// tags from the one keyed by its "SettingKey" argument.
		Literal hashCodeLiteral = Literal.getLiteralByKey(qComponent.extra);	
		Literal tweetTagsLiteral = Literal.getLiteralByKey(qComponent.getArgument("SettingKey"));

		if(hashCodeLiteral != null) {			
			twitterHashCode = hashCodeLiteral.getString("AndroidStr");
			hashCodeLiteral.invalidate();
		} else {
			Toast.makeText(TwitterFeedActivity.this, "the key twitterHashCode is not found into the table Literal!!!", Toast.LENGTH_LONG).show();
		}
		if(tweetTagsLiteral != null) {
			twitterTweetTags = tweetTagsLiteral.getString("AndroidStr");
			tweetTagsLiteral.invalidate();
		} else {
			Toast.makeText(TwitterFeedActivity.this, "the key twitterTweetTags is not found into the table Literal!!!", Toast.LENGTH_LONG).show();
		}
			
		// DateTimeExtensions.tz is static, so this zone applies app-wide while the screen exists;
		// onDestroy sets it back from the "globalTimeZone" preference.
		DateTimeExtensions.tz = TimeZone.getTimeZone("GMT-16:00");

        listView = (ListView) findViewById(R.id.listView);
        
		twitterHashTagSubtitleTextView = (TextView) findViewById(R.id.subtitleTextView);
		loadTweetProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		// Hidden until a load actually starts.
		loadTweetProgressBar.setVisibility(View.INVISIBLE);

		ViewGroup vg = (ViewGroup) findViewById(R.id.layout);
		vg.setBackgroundResource(R.drawable.bg_views_default);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading on every resume also refreshes the list after returning from a sub-screen.
		buildTweetList();
	}

	private void buildTweetList() {
		// When offline no task is started, and the current list stays as it is.
		if(Globals.isOnline(this)) {		
			TwitterLoadTweetAsyncTask loadTweetAsyncTask = new TwitterLoadTweetAsyncTask(this, twitterHashCode);
			loadTweetAsyncTask.execute();
			loadTweetProgressBar.setVisibility(View.VISIBLE);
		} else {
			ActivityUtility.showShortToastMessage(this,getResources().getString(R.string.missing_required_internet_prefix)+ " update the list");			
		}
	}
    
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString(QMBundleKeys.TWITTER_LOGIN_USER_NAME, username);
        bundle.putString(QMBundleKeys.TWITTER_LOGIN_PASSWORD, pwd);
    }

	public void loadingTweets() {
		loadTweetProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * A null result only shows a toast. Otherwise the tweets are copied, sorted newest first by
	 * their publish time parsed as a long, and set on a new adapter. For example, times 100, 300
	 * and 200 end up as 300, 200, 100. The progress bar is hidden in both cases.
	 */
	public void tweetsLoaded(Tweet[] result) {

		if (result != null) {
			ArrayList<Tweet> listOfTweets = new ArrayList<Tweet>();
			for (int i = 0; i < result.length; ++i) {				
				listOfTweets.add(result[i]);
			}
			
			// Returning 1 when the first tweet is older places it after the other, which gives
			// descending order.
			Comparator<Tweet> tweetComparator = new Comparator<Tweet>() {
				public int compare(Tweet object1, Tweet object2) {
					long unixTime1 = Long.parseLong(object1.getString("TWEET_PUBLISH_DATE"));
					long unixTime2 = Long.parseLong(object2.getString("TWEET_PUBLISH_DATE"));
					int returnInt = 0;
					if(unixTime1 < unixTime2) {
						returnInt = 1;
					} else if(unixTime1 == unixTime2) {
						returnInt = 0;
					} else if(unixTime1 > unixTime2){
						returnInt = -1;
					}
					return returnInt;
				}
				
			};
			
			Collections.sort(listOfTweets,tweetComparator);
			Tweet[] sortedResult = listOfTweets.toArray(new Tweet[listOfTweets.size()]);
			
			// Each load builds a new adapter and replaces the previous one, rather than updating
			// it.
			myAdapter = new TweetArrayAdapter(this,R.layout.twitter_row, sortedResult);
			myAdapter.notifyDataSetChanged();
			listView.setAdapter(myAdapter);

		} else {
			Toast t = Toast.makeText(TwitterFeedActivity.this, "No tweets found for " + twitterHashCode, Toast.LENGTH_SHORT);
			t.setGravity(Gravity.CENTER, 0, 200);
			t.show();
		}

		loadTweetProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Reads rows from its own array by position, so it only works when built with the
	 * three-argument constructor.
	 */
	private class TweetArrayAdapter extends ArrayAdapter<Tweet> {

		Tweet[] adapterTweets;		
		
		public TweetArrayAdapter(Context context, int layoutID) {
			super(context, layoutID);
		}
		
		public TweetArrayAdapter(Context context, int layoutID, Tweet[] tweets) {
			super(context, layoutID, tweets);
			adapterTweets = tweets;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;			
			
			// Recycled rows are reused, and only a fresh row is inflated.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.twitter_row, null);
				
			}

			Tweet tweet = adapterTweets[position];
						
			if (tweet != null) {				
				TextView left = (TextView) v.findViewById(R.id.lefttext);
				TextView right = (TextView) v.findViewById(R.id.righttext);
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				ImageView profileImageView = (ImageView) v.findViewById(R.id.userImageView);
				
				left.setTextColor(QMDefaultStyleSheet.getTwitterRowLeftColor());
				right.setTextColor(QMDefaultStyleSheet.getTwitterRowRightColor());
				bt.setTextColor(QMDefaultStyleSheet.getTwitterRowBottomColor());
				bt.setMovementMethod(LinkMovementMethod.getInstance());
				
				String authorName = tweet.getString("TWEET_AUTHOR_USERNAME");
				// The publish time is in milliseconds; it is divided by 1000 for
				// showDelayedTimeFromDateTime, so 5000 becomes 5.
				long tweetTimeInMilliseconds = Long.parseLong(tweet.getString("TWEET_PUBLISH_DATE"));
				String imageUrl = tweet.getString("TWEET_AUTHOR_PICTURE_URI");
				
				left.setText(authorName);
				String tweetTime = DateTimeExtensions.showDelayedTimeFromDateTime(tweetTimeInMilliseconds/1000, "MMM-dd"); 
				right.setText(tweetTime);
				bt.setText(tweet.getString("TWEET_CONTENT"));
			
				TextUtility.linkifyTextView(bt, "((https?):(//)+[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)", "", null, null);
				TextUtility.linkifyTextView(bt, "(bit.ly/[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)", "http://", null, null);
								
				// The URL is stored as the view's tag. AQuery loads the image with memory and file
				// caching and no target width, and shows the placeholder drawable as the fallback.
				profileImageView.setTag(imageUrl);
				qa.id(profileImageView).image(imageUrl,true, true, 0, R.drawable.image_photo_placeholder);

			}

			return v;
		}
	} 	
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)  {		
		super.onActivityResult(requestCode, resultCode, intent);
		
        // Results with no intent, such as a screen closed without data, are ignored.
        if(intent != null) {
	        Bundle extras = intent.getExtras();    
	        
	        switch(requestCode) {
	        	case TWITTER_LOGIN_VIEW:
	                username = extras.getString(QMBundleKeys.TWITTER_LOGIN_USER_NAME);
	                pwd = extras.getString(QMBundleKeys.TWITTER_LOGIN_PASSWORD);
	                
	                // An empty user name or password discards both, and no compose screen is
	                // opened.
	                if(username.equals("") || pwd.equals("")) {
	                	username = null;
	                	pwd = null;
	                	break;
	                }
	                   

	                // Compose is assumed when the login screen does not send this flag.
	                boolean composeTweetAfterLogin = extras.getBoolean(QMBundleKeys.TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN, true);
	                postTwitterCredentialActions(composeTweetAfterLogin);
	            	break;
	        	case TWITTER_HASHTAGS_VIEW:
	        		String hashtag = extras.getString(QMBundleKeys.TWITTER_HASH_TAG);
					// Reloads and retitles only when the chosen hashtag differs from the current
					// one.
					if(!twitterHashCode.equals(hashtag)) {
						twitterHashCode = hashtag;

						buildTweetList();
						
						setTwitterHashCodeTitle();

					}
	        		
	        		break;
	        	case TWITTER_POST_VIEW:
	        		String postText = extras.getString(QMBundleKeys.TWITTER_POST_TEXT);
	        		
	        		// After posting, the list is reloaded. A post that contains the current
	        		// hashtag is also sent to the web service as a "twitter" game action, and the
	        		// reply is shown as a toast.
	        		TwitterUtility.post(postText);
	                buildTweetList();
	                
	                if(postText.contains(twitterHashCode)) {
	                	JSONRPCWebService ws = new JSONRPCWebService(twitterGameWSCallback, null);
	                	ws.sendGameAction("twitter", twitterHashCode);
	                }
	                
	        		break;
	        	case TWITTER_SETTINGS_VIEW:
	        		//nothing to do
	        		break;
	        	// Results with any other request code are treated as text to post.
	        	default:        		
	        		TwitterUtility.post(extras.getString(QMBundleKeys.TWITTER_POST_TEXT));
	        		break;                      
	        }
        } 
    }
    
    /**
     * The post screen opened here returns through the TWITTER_POST_VIEW branch.
     */
    private void postTwitterCredentialActions(boolean composeAfterLogin) {
        if (composeAfterLogin) {//launch Post Details with the current hashtag
	        Bundle b = new Bundle();
	        b.putString(QMBundleKeys.TWITTER_HASH_TAG, twitterHashCode);
	        launchDetailsActivityForResult(this, b, "TwitterPostDetails", TWITTER_POST_VIEW);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.twitter_menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean toCarryOn = true;
	    switch (item.getItemId()) {
	        case R.id.refresh:
	        	buildTweetList();	        	
	            break;
	        case R.id.settings:	    		
	    		// The settings item opens the login dialog when the user is signed out and the
	    		// logout dialog when signed in.
	    		if(!TwitterUtility.isUserLoggedIn()){
	    			TwitterUtility.showLoginDialog(this, false, "", twitterHashCode, "");				
	    		} else {
	    			TwitterUtility.showLogoutDialog(TwitterFeedActivity.this);
	    		}
	    		
	            break;
	        default:
	        	toCarryOn = super.onOptionsItemSelected(item);
	    }
	    return toCarryOn;
	}

	private void setTwitterHashCodeTitle(){
		TextUtility.setText(twitterHashTagSubtitleTextView, twitterHashCode);		
	}
    
    /**
     * Only the string-response callback shows anything: it displays the response as a toast on the
     * UI thread. The other two callbacks post empty runnables.
     */
    private WebServiceCallback twitterGameWSCallback = new WebServiceCallback() {
		
		public void webServiceFail(Exception e, Object generic) {
			runOnUiThread(new Runnable() {
				
				public void run() {
				}
			});
		}

		public void webServiceCallback(int status, ArrayList<?> lists) {
			runOnUiThread(new Runnable() {
				
				public void run() {
				}
			});

		}
		public void webServiceCallback(int status, final String response, Object generic) {
			runOnUiThread(new Runnable() {
				
				public void run() {
					ActivityUtility.showLongToastMessage(TwitterFeedActivity.this, response);					
				}
			});

		}

	};

	public static void setTwitterUser(UserAccountManager newTwitterUser){
    	twitterUser = newTwitterUser;
    }

	@Override
	protected void bindListViewContents(int layout) {
	}

	@Override
	protected void bindContents() {
		setTwitterHashCodeTitle();
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextColor(twitterHashTagSubtitleTextView, QMDefaultStyleSheet.getRowHeaderTextColor());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		
		// Undoes the override made in setupActivity by reading the "globalTimeZone" preference.
		DateTimeExtensions.tz = TimeZone.getTimeZone(QMSharePreferenceUtility.getStringSharedPreferences(Globals.context, "globalTimeZone"));
	}


	/**
	 * When signed out, opens the login dialog with the tweet tags. When signed in, opens the post
	 * screen with the credentials and hashtag, and its result returns as TWITTER_POST_VIEW.
	 */
	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		
		if(!TwitterUtility.isUserLoggedIn()) {
			TwitterUtility.showLoginDialog(this, true, "", twitterTweetTags, "");
		} else {//launch Post Details								
	        Bundle b = new Bundle();
	        b.putString(QMBundleKeys.TWITTER_LOGIN_USER_NAME, username);
	        b.putString(QMBundleKeys.TWITTER_LOGIN_PASSWORD, pwd);
	        b.putString(QMBundleKeys.TWITTER_HASH_TAG, twitterHashCode);
	        launchDetailsActivityForResult(this, b, "TwitterPostDetails", TWITTER_POST_VIEW);
		}
		
	}

	/**
	 * Opens the hashtag picker; its choice is applied in the TWITTER_HASHTAGS_VIEW branch of
	 * onActivityResult.
	 */
	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		launchDetailsActivityForResult(this, new Bundle(), "TwitterHashTagsDetails", TWITTER_HASHTAGS_VIEW);
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}
}
