/*
 * Holds the string keys that activities use to put values into Bundle and Intent extras and to
 * read them back, grouped by screen. A sender and a receiver exchange a value only when both use
 * the same constant. Changing a key's text here changes both sides at once, while a literal copied
 * elsewhere would not follow. Each value in this class is distinct, so no two of these keys
 * overwrite each other within one Bundle.
 */
package com.dralatix.common;

/**
 * Fields without final are not compile-time constants. They cannot serve as switch case labels,
 * and any assignment at runtime changes the key for every caller from then on.
 */
public class QMBundleKeys {
	public static final String ACTIVITY_TITLE_NAME = "activity_title";
	public static final String COMPONENT_ARGUMENT = "componentArgument";
	public static final String COMPONENT_BACKGROUND = "componentBackground";
	/**
	 * Some keys carry a package-style prefix and others are a short word; Bundle treats both the
	 * same, and the prefix only keeps the text distinct.
	 */
	public static final String COMPONENT_KEY = "com.dralatix.applicationstart.componentIndex";
	public static final String LAUNCH_SETTING = "com.dralatix.applicationstart.launchSetting";
	public static final String LISTITEM_KEY = "com.dralatix.genericListActivity.listItemIndex";
	public static final String RECORD_ID = "ID";
	public static final String SETTING_KEY = "settingsKey";
	public static final String SHOW_ADD_TO_SCHEDULE = "showAddToSchedule";
	public static final String ACTIVITY_CALLED_FOR_RETURN = "activityIsCalledForReturn";
	public static final String TWITTER_TWEET_MESSAGE = "tweet_msg";
	public static final String LOGIN_TYPE = "appLoginType";
	public static final String LOGIN_IS_GLOBAL_LOGIN = "loginIsGlobalLogin";
	public static final String ACTIVITY_SHOW_HEADER_BAR = "activityShowHeaderBar";
	public static final String DETAIL_KEY = "detail_key";
	public static String MAIN_SCREEN_RETURN_HOME_IND = "returnToHomeScreenFromHeaderLogoButton";
	public static String MAIN_SCREEN_PAGE_POSITION = "mainScreenPosition";
	public static String APPLICATION_START_REQUEST_FOR_LOGIN = "applicationStartRequestForLogin";
	public static String APPLICATION_START_EVENT_CHOSEN = "applicationStartEventChosen";
	public static String EVENT_TAB_TITLE = "eventTabTitle";
	public static String EVENT_TOTAL_TAB_NUMBER = "eventTotalNumberOfTabs";
	public static String EVENT_TAB_INDEX = "eventTabIndex";
	// bundle qmwebview
	public static String QM_WEBVIEW_LOAD_FROM_WEB = "load_from_web";
	/**
	 * Short generic texts such as "url" and "content" are unique within this class. A new key that
	 * may share a Bundle with these must not reuse them.
	 */
	public static String QM_WEBVIEW_URL = "url";
	public static String QM_WEBVIEW_CONTENT = "content";
	public static String QM_WEBVIEW_ENABLE_ZOOMING = "enableZooming";
	public static String QM_WEBVIEW_ENABLE_JAVASCRIPT = "enableJavascript";
	public static String QM_WEBVIEW_LAUNCH_IN_DEFAULT_BROWSER = "launchDefaultBrowser";
	public static String QM_WEBVIEW_BUTTON_HOME = "homePageButton";
	// twitter
	public static String TWITTER_LOGIN_USER_NAME = "username";
	public static String TWITTER_LOGIN_PASSWORD = "password";
	public static String TWITTER_LOGIN_COMPOSE_TWEET_AFTER_LOGIN = "composeAfterLogin";
	public static String TWITTER_POST_TEXT = "post";
	public static String TWITTER_HASH_TAG = "hashtag";
	public static String TWITTER_LOGIN_IS_LOGIN = "login";
	
	//Events Tracks
	public static String EVENT_TRACKS_TRACK_ID = "track";
	public static String EVENT_ID = "eventId";
	public static String EVENT_ADDITIONAL1_TYPE = "eventAdditional1Type";
	
	//Document Viewer
	public static String DOCUMENT_VIEWER_DOC_URL = "pdfURL";
	
	//Videos 
	public static String VIDEOS_URI = "videoURI";
	/**
	 * VideoPlayActivity reads VIDEOS_URI as a String and, if that is empty, as an int resource ID.
	 * This flag defaults to true when absent.
	 */
	public static String VIDEOS_SHOW_CONTROLS = "videoShowControlsInd";
	
	//Survey
	public static String SURVEY_EVENT_LINK_ID = "surveyEventLinkId";
	public static String SURVEY_TEMPLATE_ID = "surveyTemplateId";
	public static String SURVEY_TITLE = "surveyTitle";
	public static String SURVEY_QUESTION_ID = "com.dralatix.surveydetailsview.surveyQuestionId";
	public static String SURVEY_QUESTION_IS_OPEN_ENDED = "com.dralatix.surveydetailsview.openEndedQuestion";
	public static String SURVEY_ALLOW_MULTIPLE = "com.dralatix.surveydetailsview.allMultiple";
	public static String SURVEY_QUESTION_POSITION = "com.dralatix.surveydetailsview.questionPosition";
	public static String SURVEY_ANSWER_CHOICES = "com.dralatix.surveydetailsview.choices";
	public static String SURVEY_OPEN_QUESTION_COMMENT = "com.dralatix.conference.surveyopenendedquestionview.surveyComment";
	
	//Photo Contribute
	public static String PHOTO_CONTRIBUTE_URL = "photoContributeUrl";
	public static String PHOTO_ROTATION = "photoRotation";
	public static String PHOTO_COMMENTS = "photoComments";
	/**
	 * photoBytes and imageBytes are separate keys; a receiver reading one does not see data put
	 * under the other.
	 */
	public static String PHOTO_BYTE_ARRAY = "photoBytes";
	public static String PHOTO_IMAGE_BYTES = "imageBytes";
	public static String PHOTO_IMAGE_PATH = "imagePath";
	public static String PHOTO_CAMERA = "imageCamera";
	
	//Search
	public static String SEARCH_INDEX = "searchIndex";
	public static String SEARCH_MESSAGE_FOLDER = "searchMessageFolder";
	
	//MyNotes
	public static String MY_NOTES_EVENT_ID = "myNotesEventId";
	public static String MY_NOTES_IS_NEW_NOTE = "myNoteIsNewNote";
	public static final String MY_NOTES_COMMNENT_NOTE = "com.dralatix.conference.mynotesadding.notes";
	public static final String MY_NOTES_ENUM_FROM_TYPE_NAME = "myNotesObjectType";
	
	//Exhibitors
	public static final String EXHIBITOR_BOOTH = "exhibitor_booth";
	public static final String CATEGORY = "category";
	
	//Grids
	public static final String GALLERY_ID = "galleryId";
	
	public static final String ROW_POSITION = "rowPosition";
	
	//Splash Activity
	public static String SPLASH_SHOW_DEFAULT_SPLASH_IMAGE = "splashShowDefaultSplashImage";
	
	//Table
	public static String TABLE_ID = "tableId";
	public static String TABLE_TITLE = "tableTitle";
	public static String TABLE_POSITION = "tablePosition";

	/**
	 * The messaging keys are final, so they can be used as switch case labels and are inlined into
	 * the code that uses them.
	 */
	public static final String MESSAGE_FROM_ATTENDEE_ID = "fromAttendeeId";
	public static final String MESSAGE_TO_ATTENDEE_ID = "toAttendeeId";
	public static final String MESSAGE_FOLDER = "folder";
	public static final String MESSAGE_TO = "to";
	public static final String MESSAGE_CC = "cc";
	public static final String MESSAGE_BCC = "bcc";
	public static final String MESSAGE_SUBJECT = "subject";
	public static final String MESSAGE_BODY = "body";
	public static final String MESSAGE_REPLY = "reply";
	public static final String MESSAGE = "message";
	public static final String MESSAGE_INBOX = "Inbox";
	public static final String MESSAGE_SENT = "Sent";
	
}
