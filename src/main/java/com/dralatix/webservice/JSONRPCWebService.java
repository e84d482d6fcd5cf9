/*
 * Wraps a JSON-RPC server behind one public method per server action. Each method builds a
 * positional parameter array, usually starting with the stored user token and ending with the
 * current database context name, and passes it to invoke with a server method name and a numeric
 * call type. invoke runs the call on a new thread and uses a shared static set of in-flight call
 * types, so a second call of the same type gets an empty list instead. The JSON reply goes to
 * parseResults, which switches on the call type, updates shared state (User token, settings, the
 * MySchedules table) and reports through the callback given at construction. Results arrive on the
 * worker thread, not on the caller's thread.
 */
package com.dralatix.webservice;

import android.text.TextUtils;
import android.util.Log;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.jsonrpc.JSONRPCClient;
import com.dralatix.quickstart.jsonrpc.JSONRPCException;
import com.dralatix.quickstart.jsonrpc.JSONRPCHttpClient;
import com.dralatix.quickstart.model.Attendee;
import com.dralatix.quickstart.model.AttendeeEventLink;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.Message;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.quickstart.model.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRPCWebService {
	private static final String TAG = JSONRPCWebService.class.getSimpleName();
	/**
	 * Call types: invoke sends each one as a string next to the method name, and parseResults
	 * switches on it, so each value must stay unique. A type with no case, or an empty case, gets
	 * no callback after a reply that lacks isError.
	 */
	private static final int k_GET_APP_XML = 0;
	private static final int k_AUTHENTICATE = 1;
	private static final int k_ATTENDEE_SEARCH = 2;
	private static final int k_GET_MY_AGENDA = 3;
	private static final int k_GET_MY_MESSAGE_INBOX = 4;
	private static final int k_GET_MY_MESSAGE_OUTBOX = 5;
	private static final int k_MESSAGE_SEND = 6;
	private static final int k_ADD_MY_SCHEDULE = 7;
	private static final int k_SAVE_SETTINGS = 8;
	private static final int k_SUBMIT_SURVEY = 9;
	private static final int k_REMOVE_MY_SCHEDULE = 10;
	private static final int k_SYNC_MY_SCHEDULE = 11;
	private static final int k_FORGET_PASSWORD = 12;
	private static final int k_REGISTER_PUSH_NOTIFICATION = 13;
	private static final int k_GET_MESSAGES = 14;
	private static final int k_GET_DB_LIST = 15;
	private static final int k_GET_SETTINGS  = 16;
	private static final int k_SEND_SURVEYS = 17;
	private static final int k_CONTRIBUTE_PHOTO = 18;
	private static final int k_GAME_SUBMIT = 19;
	private static final int k_GET_MY_SCHEDULE = 21;
	
	/**
	 * Server method names passed as the first argument of rpcClient.call; RPC_SUBMIT_SURVEY and
	 * RPC_SEND_SURVEYS hold the same name, so the two survey paths differ only in call type.
	 */
	private static final String RPC_GET_APP_XML = "";
	private static final String RPC_LOGIN = "login";
	private static final String RPC_GET_ATTENDEE = "getAttendee";
	private static final String RPC_ATTENDEE_SEARCH = "";
	private static final String RPC_ADD_TO_MY_SCHEDULE = "";
	private static final String RPC_SUBMIT_SURVEY = "submitSurvey";
	private static final String RPC_SAVE_SETTINGS = "saveSettings";
	private static final String RPC_ADD_REMOVE_MY_SCHEDULE = "AddRemoveMySchedule";
	private static final String RPC_SEND_EMAIL_MESSAGE = "sendEmailMessage";
	private static final String RPC_SEND_APP_MESSAGE = "sendInAppMessage";
	private static final String RPC_SEND_SURVEYS = "submitSurvey";
	private static final String RPC_FORGET_PASSWORD = "forgetPassword";
	private static final String RPC_REGISTER_PUSH_NOTIFICATION = "";
	private static final String RPC_GET_DB_LIST = "getDBList";
	private static final String RPC_GET_SETTINGS  = "getSettings";
	private static final String RPC_GET_MESSAGES = "getMessages";
	private static final String RPC_CONTRIBUTE_PHOTO = "contributePhoto";
	private static final String RPC_GAME_SUBMIT = "gameSubmit";
	private static final String RPC_GET_MY_SCHEDULE = "getMySchedule";
	
	/**
	 * Action values for sendGameAction, which sends the action as its fourth parameter.
	 */
	public static final String GAME_ON_ACTION_TWITTER = "twitter";
	public static final String GAME_ON_ACTION_CHECK_IN = "checkin";
	
	/**
	 * Reply keys: isError fails any call type before the switch, while isOk marks success for
	 * settings saves, message sends, getMySchedule and forgetPassword.
	 */
	private static final String IS_OK = "isOk";
	private static final String IS_ERROR = "isError";
	
	
	/**
	 * Shared by every instance and thread; synchronizedSet makes add atomic, so of two concurrent
	 * calls of one type exactly one wins. Entries are keyed by type alone, so sendEmailMessage and
	 * sendInAppMessage share k_MESSAGE_SEND and block each other.
	 */
	public static Set<Integer> _WEBSERVICE_CALL_TRACKER = Collections.synchronizedSet(new HashSet<Integer>());

	/**
	 * Receives every result and failure; generic is an opaque caller object echoed back in most
	 * callbacks so the caller can tell requests apart.
	 */
	protected WebServiceCallback callback = null;
	protected Object generic = null;

	public JSONRPCWebService(WebServiceCallback callback, Object generic) {
		this.callback = callback;
		this.generic = generic;
	}
	
	/**
	 * Returns at once and does the work on a new thread; params reach the server positionally, so
	 * their order in each public method must match what the server method expects.
	 */
	protected void invoke(final String method, final int type, final Object... params){
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				if(!_WEBSERVICE_CALL_TRACKER.add(type)){ //a call of this type is already running, return an empty result
					// The busy path reports 200 with an empty list and leaves the tracker alone,
					// so the running call keeps its entry.
					JSONRPCWebService.this.callback.webServiceCallback(200, new ArrayList());
				}else{
					try {
						// A new client is built for each call from Globals.getRpcUrl(), so a
						// changed URL applies from the next call.
						JSONRPCClient rpcClient = JSONRPCHttpClient.create(Globals.getRpcUrl());
						rpcClient.setSoTimeout(Globals.RESPONSE_TIMEOUT);
						rpcClient.setConnectionTimeout(Globals.REQUEST_TIMEOUT);
						// The type also travels as a string parameter, and the cast requires the
						// reply to be a JSON object.
						JSONObject result = (JSONObject) rpcClient.call(method, String.valueOf(type), params);
						parseResults(type, result);
					} catch (JSONRPCException e) {
						e.printStackTrace();
						JSONRPCWebService.this.callback.webServiceFail(e, JSONRPCWebService.this.generic);
					}
					// Removal happens only after parseResults has delivered its callbacks. A
					// caller that starts the same call type from inside its callback therefore
					// still finds the type busy and gets the empty list.
					_WEBSERVICE_CALL_TRACKER.remove(type);
				}
			}

			// JSON errors are logged and reported with the generic object; any other exception is
			// reported without logging.
			public void parseResults(final int type, JSONObject json) {
				try {
					if(json.has(IS_ERROR)){
						// Checked before the type switch; the isError value, not the generic
						// object, becomes the failure's second argument.
						JSONRPCWebService.this.callback.webServiceFail(new Exception(), json.get(IS_ERROR));
					}else{						
						switch (type) {
						case k_AUTHENTICATE:
							@SuppressWarnings("unchecked")
							Iterator<String> keys = json.keys();
							ActiveRecord ar = null;

							while (keys.hasNext()) {
								String keyValue = keys.next();
								if (keyValue.equals("attendee")) {
									JSONObject attendeeObject = json.getJSONObject(keyValue);
									ar = new Attendee(attendeeObject);
								} else if (keyValue.equals("status")) {
									if (json.get(keyValue).toString().equals("500")) {
										JSONRPCWebService.this.callback.webServiceFail(new Exception(), JSONRPCWebService.this.generic);
										return;
									}
								} else if (keyValue.equals("MySchedules")) {
									JSONArray msJSONArray = json.getJSONArray(keyValue);
									int size = msJSONArray.length();
									// The local table is cleared before refilling, so it ends up
									// holding only the server's rows; an empty array leaves it
									// empty.
									Database.clearTable(
											"MySchedules",
											"UserInfoDB.mp3");

									for (int i = 0; i < size; i++) {
										JSONObject valueObject = msJSONArray
												.getJSONObject(i);
										MySchedule mySchedule = new MySchedule(
												valueObject,
												Database.TABLES_INFO.TABLES.MySchedules
														.toString());
										// Rows loaded at login get userAdded "0". A failing save
										// is printed and skipped so the remaining rows still save.
										mySchedule.setValue(
												"userAdded", "0");
										try {
											mySchedule.save();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} else if (keyValue.equals("token")) {
									// Stored statically; the token-based methods below send it as
									// their first parameter, so they depend on a login reply that
									// reached this key.
									User.setUserAuthenticationToken(json
											.get(keyValue).toString());
								}
							}
							// No success callback without an attendee key or after a status of "500".
							if (ar != null) {
								ArrayList<ActiveRecord> attendeesList = new ArrayList<ActiveRecord>();
								attendeesList.add(ar);
								// Login success uses the two-argument callback with a one-element
								// list and no generic object.
								JSONRPCWebService.this.callback.webServiceCallback(200, attendeesList);
							}
							break;
						case k_GET_APP_XML:
	
							
							break;
						case k_ATTENDEE_SEARCH:
	
							
							break;
						case k_GET_MY_AGENDA:
	
							
							break;
						case k_ADD_MY_SCHEDULE:
							// Adding and removing succeed on any reply without isError, with an
							// empty string result.
							JSONRPCWebService.this.callback.webServiceCallback(200, "", JSONRPCWebService.this.generic);
							break;

						case k_REMOVE_MY_SCHEDULE:
							JSONRPCWebService.this.callback.webServiceCallback(200, "", JSONRPCWebService.this.generic);
							break;
						case k_SAVE_SETTINGS:
						case k_MESSAGE_SEND:
							// Shared by saveSettings and both message senders; without isOk the
							// failure carries an empty string instead of the generic object.
							if (json.has(IS_OK)) {
								JSONRPCWebService.this.callback.webServiceCallback(200, "", JSONRPCWebService.this.generic);
							} else {
								JSONRPCWebService.this.callback.webServiceFail(new Exception(), "");
							}
							break;	
						case k_GET_SETTINGS:
							// The server keeps the flags in saveSettings order: email, message, phone.
							JSONArray userSettings = json.getJSONArray("settings");
							// For example, settings [1,0,1] sets showEmail 1, receiveMessage 0 and
							// showPhoneNumber 1. A missing or short array throws JSONException,
							// which the outer catch reports.
							User.setUserSettings(userSettings.getInt(0), userSettings.getInt(1), userSettings.getInt(2));
							JSONRPCWebService.this.callback.webServiceCallback(200, "", JSONRPCWebService.this.generic);
							break;	
						case k_SUBMIT_SURVEY:
							JSONRPCWebService.this.callback.webServiceCallback(200, "", JSONRPCWebService.this.generic);
							break;
						case k_SEND_SURVEYS:
							// A missing text key leaves the empty string, so the caller still gets
							// a success.
							String surveyResponseGameText = "";
							try{
								surveyResponseGameText = json.get("text").toString();
							}catch(JSONException e){}
							
							JSONRPCWebService.this.callback.webServiceCallback(200, surveyResponseGameText, JSONRPCWebService.this.generic);
							
							break;
						case k_FORGET_PASSWORD:
	
							// Keys are read in iteration order, so when both message and isOk are
							// present the one read later supplies the text. The status starts at
							// 500 and becomes 200 when isOk appears: {"isOk":"sent"} gives 200 and
							// "sent".
							Iterator<String> iter = json.keys();
	
							String message = "";
							int statusCode = 500;
	
							while (iter.hasNext()) {
								String keyValue = iter.next();
								if (keyValue.equals("isError")) {
									message = json.get(keyValue).toString();
								} else if (keyValue.equals("status")) {
									// A non-numeric status throws NumberFormatException, which the
									// outer catch reports as a failure.
									statusCode = Integer.parseInt(json.get(keyValue).toString());
								} else if (keyValue.equals("message")) {
									message  = json.get(keyValue).toString();
								} else if (keyValue.equals("isOk")) {
									statusCode = 200;
									message = json.get(keyValue).toString();
								}
							}
							JSONRPCWebService.this.callback.webServiceCallback(statusCode, message, JSONRPCWebService.this.generic);					
							
							break;
						case k_GET_MESSAGES:
							// Outbox entries become Messages tagged "Sent" and inbox entries
							// "Inbox", with sent ones first. A message that fails to build is
							// logged and skipped, but a missing outbox, inbox or vintageTimestamp
							// key fails the whole call before any callback.
							ArrayList<Message> messageList = new ArrayList<Message>();
							JSONArray outboxArray = json.getJSONArray("outbox");
							for (int i = 0; i < outboxArray.length(); i++) {
								JSONObject valueObject = outboxArray
										.getJSONObject(i);
	
								try {
									Message msg = new Message(valueObject,
											"Sent");
									messageList.add(msg);
								} catch (ClassCastException e) {
									Log.e(TAG,
											"Could not cast or commit JSON update:  "
													+ e.getMessage());
								} catch (Exception e) {
									Log.e(TAG,
											"Could not initialize or commit JSON update: "
													+ e.getMessage());
								}
							}
							JSONArray inboxArray = json.getJSONArray("inbox");
							for (int j = 0; j < inboxArray.length(); j++) {
								JSONObject valueObject = inboxArray
										.getJSONObject(j);
								try {
									Message msg = new Message(valueObject,
											"Inbox");
									messageList.add(msg);
								} catch (ClassCastException e) {
									Log.e(TAG,
											"Could not cast or commit JSON update:  "
													+ e.getMessage());
								} catch (Exception e) {
									Log.e(TAG,
											"Could not initialize or commit JSON update: "
													+ e.getMessage());
								}
							}
							String vintageTime = json.getString("vintageTimestamp");
							// Two callbacks in this order: first the message list, then the
							// vintageTimestamp string with a null generic object.
							JSONRPCWebService.this.callback.webServiceCallback(200, messageList);
							JSONRPCWebService.this.callback.webServiceCallback(200, vintageTime, null);
							break;
							
						case k_GET_DB_LIST:
								ArrayList<DatabaseInfo> dbList = new ArrayList<DatabaseInfo>();
								
								JSONArray dbs = json.getJSONArray("databases");							
	
								for (int i = 0; i < dbs.length(); i++) {
									// A non-object entry makes getJSONObject throw, which fails
									// the whole list rather than skipping that entry.
									DatabaseInfo dbinfo = new DatabaseInfo( dbs.getJSONObject(i) );
									dbList.add(dbinfo);
								}
								
								JSONRPCWebService.this.callback.webServiceCallback(200, dbList);
							break;
						case k_CONTRIBUTE_PHOTO:
							// A missing url key throws JSONException and fails through the outer
							// catch; a present but empty value fails with "Unable to upload" and a
							// null generic object.
							String url = json.get("url").toString();
							if(!TextUtils.isEmpty(url)){								
								JSONRPCWebService.this.callback.webServiceCallback(200, url, JSONRPCWebService.this.generic);
							}else{
								JSONRPCWebService.this.callback.webServiceFail(new Exception("Unable to upload"), null);
							}
							break;
						case k_GAME_SUBMIT:
							// As with the survey reply, a missing text key still yields success
							// with an empty string.
							String text = "";
							try{
								text = json.get("text").toString();
							}catch(JSONException e){}
							JSONRPCWebService.this.callback.webServiceCallback(200, text, JSONRPCWebService.this.generic);
							break;
						case k_GET_MY_SCHEDULE:
							ArrayList<MySchedule> myScheduleList = new ArrayList<MySchedule>();
							JSONArray attendeeEventLinkArray = json.getJSONArray("AttendeeEventLinks");
							for (int i = 0; i < attendeeEventLinkArray.length(); i++) {
								JSONObject valueObject = attendeeEventLinkArray.getJSONObject(i);
	
								try {
									// Each link is converted to a MySchedule, and a failing one is
									// logged and skipped; a missing AttendeeEventLinks array fails
									// the call before any callback.
									MySchedule qMySchedule = MySchedule.getMyScheduleFromAttendeeEventLink( new AttendeeEventLink(valueObject, Database.TABLES_INFO.TABLES.AttendeeEventLinks.toString() ));
									myScheduleList.add(qMySchedule);
								} catch (ClassCastException e) {
									Log.e(TAG, "Could not cast or commit JSON update:  " + e.getMessage());
								} catch (Exception e) {
									Log.e(TAG, "Could not initialize or commit JSON update: " + e.getMessage());
								}
							}							
							// The list goes out before isOk is checked, so a reply without isOk
							// gives the caller both the list and a failure.
							JSONRPCWebService.this.callback.webServiceCallback(200, myScheduleList);							
							if (json.has(IS_OK)) {
								JSONRPCWebService.this.callback.webServiceCallback(200, "", JSONRPCWebService.this.generic);
							} else {
								JSONRPCWebService.this.callback.webServiceFail(new Exception(), "");
							}
							break;
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "Invalid JSON data received: " + e.getMessage());
					JSONRPCWebService.this.callback.webServiceFail(e, JSONRPCWebService.this.generic);
				} catch (Exception e) {
					JSONRPCWebService.this.callback.webServiceFail(e, JSONRPCWebService.this.generic);
				}
			}
		}).start();

	}

	/**
	 * Not an RPC: fetches the application.xml text from Globals.APP_XML_URL and hands it to
	 * webServiceCallback(status, contents, generic).
	 */
	public void getAppXml(String dbContext) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A plain HTTP fetch that reuses the RPC timeouts; it bypasses invoke, so the
					// call tracker does not limit it.
					HttpURLConnection conn = (HttpURLConnection) new URL(Globals.APP_XML_URL).openConnection();
					conn.setConnectTimeout(Globals.REQUEST_TIMEOUT);
					conn.setReadTimeout(Globals.RESPONSE_TIMEOUT);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream contents = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length;
					// Reads 1024-byte chunks until read stops returning bytes. The whole body is
					// held in memory and decoded as UTF-8 only once the stream ends.
					while ((length = in.read(buffer)) > 0) {
						contents.write(buffer, 0, length);
					}
					in.close();
					// The HTTP status is passed through unchanged; a status that makes
					// getInputStream throw ends up in the IOException branch instead.
					JSONRPCWebService.this.callback.webServiceCallback(conn.getResponseCode(), contents.toString("UTF-8"), JSONRPCWebService.this.generic);
				} catch (IOException e) {
					JSONRPCWebService.this.callback.webServiceFail(e, JSONRPCWebService.this.generic);
				}
			}
		}).start();
	}

	public void sendSurvey(String id, JSONArray answers){
		// Order is token, survey id, answers, context; any text in the reply comes back as the
		// success result.
		Object[] params = { User.getUserAuthenticationToken(), id, answers,DatabaseInfo.getCurrentContextName("Default")};
		invoke(RPC_SEND_SURVEYS, k_SEND_SURVEYS, params);
	}
	
	/**
	 * returnFields reaches the server unchanged; the no-argument overload below sends an empty
	 * string.
	 */
	public void getDBList(String returnFields){
		Object[] params = { returnFields };
		invoke(RPC_GET_DB_LIST, k_GET_DB_LIST, params);
	}
	
	public void getDBList(){
		getDBList("");
	}
	
	// Login Method
	public void authenticate(String user, String pass, int statusQuery, String dbContext){
		// Unlike most calls this one carries no token, and statusQuery comes last. The reply
		// stores the token, rebuilds MySchedules and returns the attendee.
		Object[] params = { user, pass, dbContext, statusQuery };
		invoke(RPC_LOGIN, k_AUTHENTICATE, params);

	}

	public void forgetPassword(String username, String email){				
		// Sends only the email and the context; the reply's status and text become the callback's
		// code and message.
		Object[] params = {email, DatabaseInfo.getCurrentContextName("Default")};
		invoke(RPC_FORGET_PASSWORD, k_FORGET_PASSWORD, params);
	}
	
	public void removeFromMySchedule(String eventId, String table) {			
		// Add and remove share one server method and differ only in the "Add"/"Remove" flag and
		// the call type, so one can be in flight while the other runs.
		Object[] params = { User.getUserAuthenticationToken(), User.getUserAttendeeId(), eventId, "Remove", table};
		invoke(RPC_ADD_REMOVE_MY_SCHEDULE, k_REMOVE_MY_SCHEDULE, params);
	}

	public void addToMySchedule(String eventId, String table) {
		Object[] params = { User.getUserAuthenticationToken(), User.getUserAttendeeId(), eventId, "Add" ,table};
		invoke(RPC_ADD_REMOVE_MY_SCHEDULE, k_ADD_MY_SCHEDULE, params);
	}

	public void saveSettings(int showEmail, int receiveMessage, int showPhoneNumber){
		// The three flags are packed in the order that getSettings reads them back.
		JSONArray settings = new JSONArray();
		settings.put(showEmail);
		settings.put(receiveMessage);
		settings.put(showPhoneNumber);
		Object[] params = { User.getUserAuthenticationToken(), settings,DatabaseInfo.getCurrentContextName("Default")};
		invoke(RPC_SAVE_SETTINGS, k_SAVE_SETTINGS, params);
	}
	
	public void getSettings(){
		Object[] params = { User.getUserAuthenticationToken(), DatabaseInfo.getCurrentContextName("Default")};
		invoke(RPC_GET_SETTINGS, k_GET_SETTINGS, params);
	}

	public void getMessages(String timeStamp){
		// timeStamp is sent as given; the reply's vintageTimestamp arrives in the second of two
		// callbacks.
		Object[] params = { User.getUserAuthenticationToken(),timeStamp,DatabaseInfo.getCurrentContextName("Default")};
		invoke(RPC_GET_MESSAGES, k_GET_MESSAGES, params);
	}
	
	public void getMySchedule(){
		// The reply delivers a MySchedule list, followed by success or failure depending on isOk.
		Object[] params = { User.getUserAuthenticationToken(), DatabaseInfo.getCurrentContextName("Default")};
		invoke(RPC_GET_MY_SCHEDULE, k_GET_MY_SCHEDULE, params);
	}

	// Message Send Method
	public void sendEmailMessage(ArrayList<String> toEmail, String subject, String message){
		// Recipients are copied in list order; an empty list sends an empty array.
		JSONArray toAttendeeIds = new JSONArray();
		for (int i = 0; i < toEmail.size(); i++) {
			toAttendeeIds.put(toEmail.get(i));
		}
		Object[] params = { User.getUserAuthenticationToken(), toAttendeeIds, subject, message, DatabaseInfo.getCurrentContextName("Default") };
		invoke(RPC_SEND_EMAIL_MESSAGE, k_MESSAGE_SEND, params);
	}
	
	public void sendInAppMessage(ArrayList<String> toAttendeeIds, String subject, String message){
		JSONArray inAppMessageIds = new JSONArray();
		for (int i = 0; i < toAttendeeIds.size(); i++) {
			inAppMessageIds.put(toAttendeeIds.get(i));
		}
		Object[] params = { User.getUserAuthenticationToken(), inAppMessageIds, subject, message, DatabaseInfo.getCurrentContextName("Default") };
		invoke(RPC_SEND_APP_MESSAGE, k_MESSAGE_SEND, params);
	}
	
	public void sendGameAction(String action, String code){
		// This is the only call that passes null to getCurrentContextName; the code comes before
		// the action, which can be a GAME_ON_ACTION constant.
		Object[] params = { User.getUserAuthenticationToken(), User.getUserAttendeeId(), code, action, DatabaseInfo.getCurrentContextName(null) };
		invoke(RPC_GAME_SUBMIT, k_GAME_SUBMIT, params);
	}
	
	public void contributePhoto(){
		// Sends only the token and the context; on success the callback receives the url from the
		// reply.
		Object[] params = { User.getUserAuthenticationToken(), DatabaseInfo.getCurrentContextName("Default") };
		invoke(RPC_CONTRIBUTE_PHOTO, k_CONTRIBUTE_PHOTO, params);
	}

}
