/*
 * Manages SQLite connections to database files that ship as app assets and are copied into
 * per-context folders under a configured root. Each open connection is cached in a static map
 * keyed by context name plus file name. Each static lookup does one of two things: it reuses or
 * reopens a cached connection, or it closes every cached connection, restores missing files from
 * assets, and builds a new instance. Every lookup writes into one shared static instance, whose
 * connection runQuery, delete and table parsing read. The conference and user databases can be
 * attached to each other under fixed aliases; a second map records this so each key is attached
 * once and detached before connections close.
 */
package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.qmactivity.QMCommon;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.GameCategory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

public class Database extends SQLiteOpenHelper {

	private static final String TAG = Database.class.getSimpleName();

	/**
	 * File names of the bundled databases; each is both the asset name that copyDataBase reads and
	 * the file name inside a database folder.
	 */
	public static final String CONFERENCE_DB_NAME = "ConferenceDB.mp3";
	public static final String USER_DB_NAME = "UserInfoDB.mp3";
	public static final String NESTED_APP_DB_NAME = "NestedAppDB.mp3";

	/**
	 * Root folder for every database path; the folder helpers append a slash when it lacks one.
	 */
	private static String DB_PATH = Globals.DB_LOCATION;

	/**
	 * Shared instance returned by the lookups; they overwrite its SQL_DB before returning, so
	 * methods that read defaultDB see the latest connection whatever instance they are called on.
	 */
	private static Database defaultDB;

	// Stores database open connections by <context.name>+<db.name>
	private static Hashtable<String, SQLiteDatabase> DATABASES = new Hashtable<String, SQLiteDatabase>();

	/**
	 * Cached column-name to upper-cased type maps keyed by table name only; getTable fills it one
	 * table at a time, parseTables replaces it whole.
	 */
	private static Hashtable<String, Hashtable<String, String>> TABLES = new Hashtable<String, Hashtable<String, String>>();


	// Stores databases attached to currently open connections <context.name>+<db.name> -> attached
	private static Hashtable<String, Boolean> ATTACHED_DATABASES = new Hashtable<String, Boolean>();
	// this is the connection used by the most recently touched Database instance.
	private SQLiteDatabase SQL_DB;

	/**
	 * Pairs each table name with its model object name; toString yields the table name, so a
	 * constant can be concatenated straight into SQL.
	 */
	public interface TABLES_INFO {
		public enum TABLES {
			Ads("Ads","Ad"),
			AdTypes("AdTypes","AdType"),
			Article("Articles", "Article"),
			Attendees("Attendees","Attendee"),
			AttendeeEventLinks("AttendeeEventLinks","AttendeeEventLink"),
			BannerAds("BannerAds", "BannerAd"),
			BriefCases("BriefCases", "BriefCase"),
			DatabaseInfo("QMDatabases","QMDatabase"),
			Documents("Documents","Document"),
			Events("Events", "Event"),
			EventSpeakerLinks("EventSpeakerLinks","EventSpeakerLink"),
			EventTrackLinks("EventTrackLinks","EventTrackLink"),
			EventVenueLinks("EventVenueLinks","EventVenueLink"),
			Exhibitors("Exhibitors", "Exhibitor"),
			Galleries("Gallerys","Gallery"),
			GameCategorys("GameCategorys",GameCategory.class.getSimpleName()),
			InfoBooths("InfoBooths", "InfoBooth"),
			Landmarks("Landmarks","Landmark"),
			Literals("Literals","Literal"),
			Maps("Maps","Map"),
			Messages("Messages","Message"),
			MyAttendees("MyAttendees", "MyAttendee"),
			MyNotes("MyNotes", "MyNote"),
			MySchedules("MySchedules","MySchedule"),
			Photos("Photos", "Photo"),
			Sponsors("Sponsors", "Sponsor"),
			Speakers("Speakers","Speaker"),
			SpeakerCategorys("SpeakerCategorys", "SpeakerCategory"),
			CompletedSurveys("CompletedSurveys", "CompletedSurvey"),
			CompletedPolls("CompletedPolls", "CompletedPoll"),
			SurveyAnswers("SurveyAnswers", "SurveyAnswer"),
			SurveyTemplates("SurveyTemplates", "SurveyTemplate"),
			SurveyTemplateEventLinks("SurveyTemplateEventLinks", "SurveyTemplateEventLink"),
			SurveyQuestions("SurveyQuestions","SurveyQuestion"),
			Tracks("Tracks", "Track"),
			Venues("Venues", "Venue"),
			Videos("Videos", "Video");

			private final String table;
			private final String object;

			TABLES(String table, String object) {

				this.table  = table;
				this.object = object;

			}

			public String toString() {
				return table;
			}

			public String getObjectName() {
				return object;
			}

		}

	}

	/**
	 * Key is contextName + name, e.g. "Default" and "UserInfoDB.mp3" give "DefaultUserInfoDB.mp3".
	 * A cached key is reused, and reopened if closed. Otherwise every connection is closed,
	 * missing files are restored, and a new instance is built.
	 */
	public static Database getInstance(Context context, String name, String contextName) {

		if(name.equals(Database.NESTED_APP_DB_NAME)) {
			defaultDB = Database.getNestedAppDBInstance(context, contextName, name);
		}else if (DATABASES.containsKey(contextName + name)) {
			// Existing connection
			defaultDB.SQL_DB = DATABASES.get(contextName + name);
			// closeAllDB closes connections but keeps their keys, so a cached entry may be closed
			// and must be reopened from the context path.
			if(!defaultDB.SQL_DB.isOpen()) {
				try {
					defaultDB.SQL_DB = SQLiteDatabase.openDatabase(
							getDbPath(name, contextName),
							null, SQLiteDatabase.OPEN_READWRITE);
				} catch(Exception e) {
					// A failed reopen forgets all attachments and opens the download screen
					// instead of throwing.
					reInitializeDatabase(context);
					e.printStackTrace();
				}
				DATABASES.put(contextName + name, defaultDB.SQL_DB);
			}
		} else{
			// else get ready to create a new newdb connection
			closeAllDB();

			//if the db does not exist, but has been blown away locally
			if (!new File(getDbPath(name, contextName)).exists()){
				// Only the Default context and the user database can be restored from bundled
				// assets; any other context database has to be downloaded.
				if (contextName.equals("Default") || name.equals(USER_DB_NAME)){

					try {
						copyDataBase(context, name, getCurrentDbFolder(contextName));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					reInitializeDatabase(context);
				}
			}
			// The Default folder always gets its own copy because the constructor falls back to
			// the Default conference database when the context file will not open.
			if (!new File(getDefaultDbFolder() + name).exists()){
				try {
					copyDataBase(context, name,getDefaultDbFolder());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			defaultDB	= new Database(context, name, contextName);
		}
		return defaultDB;

	}

	/**
	 * The nested app database lives directly in the root folder, not in a context folder, and the
	 * constructor is given an empty context name for it.
	 */
	public static Database getNestedAppDBInstance(Context context, String contextName,
			String name) {
		if (DATABASES.containsKey(contextName+name)){
			// Existing connection
			defaultDB.SQL_DB = DATABASES.get(contextName+name);
			if(!defaultDB.SQL_DB.isOpen()) {
				try {
					defaultDB.SQL_DB = SQLiteDatabase.openDatabase(getRootDBFolder() + name, null, SQLiteDatabase.OPEN_READWRITE);
				} catch(Exception e) {
					e.printStackTrace();
				}
				DATABASES.put(contextName+name, defaultDB.SQL_DB);
			}
		}else{
			// else get ready to create a new newdb connection
			closeAllDB();

			//if the db does not exist, but has been blown away locally
			if (!new File(getRootDBFolder() + name).exists()){

				try {
					copyDataBase(context, name, getRootDBFolder());
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			defaultDB = new Database(context, name, "");
		}
		return defaultDB;
	}

	public static Database getInstance(Context context, String name) {
		return getInstance(context, name, DatabaseInfo.getCurrentContextName("Default"));
	}

	public static boolean checkDBExists(Context context, String name) {
		return checkDBExists(context, name, DatabaseInfo.getCurrentContextName("Default"));
	}

	/**
	 * True when a cached connection is open or reopens, or when a missing file is restored from
	 * assets. False when the reopen fails or the missing file has no bundled copy. A file that
	 * exists on disk but has no cached connection leaves the initial false.
	 */
	public static boolean checkDBExists(Context context, String name, String contextName) {
		boolean dbExists = false;
		if (DATABASES.containsKey(contextName + name)){
			// Existing connection
			defaultDB.SQL_DB = DATABASES.get(contextName+name);
			if(!defaultDB.SQL_DB.isOpen()) {
				dbExists = false;
				try {
					defaultDB.SQL_DB = SQLiteDatabase.openDatabase(getDbPath(name, contextName), null, SQLiteDatabase.OPEN_READWRITE);
					DATABASES.put(contextName + name, defaultDB.SQL_DB);
					dbExists = true;
				} catch(Exception e) {}
			}else{
				dbExists = true;
			}
		} else if (!new File(getDbPath(name, contextName)).exists()){
			//if the db does not exist, but has been blown away locally
			if (contextName.equals("Default") || name.equals(USER_DB_NAME)){
				try {
					copyDataBase(context, name, getCurrentDbFolder(contextName));
					dbExists = true;
				} catch (IOException e) {
					dbExists = false;
					e.printStackTrace();
				}
			}else{
				dbExists = false;
			}
		}
		return dbExists;
	}

	/**
	 * Detaches first so no attachment stays on a connection being closed. Keys stay in DATABASES,
	 * so later lookups reopen rather than rebuild. defaultDB is left holding the last connection
	 * closed.
	 */
	public static void closeAllDB() {

		Context context = Globals.context;
		final String contextName = DatabaseInfo.getCurrentContextName("Default");

		detachDatabases(context, contextName);

		Enumeration<String> listKeys = DATABASES.keys();
		while (listKeys.hasMoreElements()){
			String key = listKeys.nextElement();
			defaultDB.SQL_DB = DATABASES.get(key);
			defaultDB.SQL_DB.close();
		}
	}

	/**
	 * The open-helper base gets version 1, but onCreate and onUpgrade do nothing because the files
	 * come from assets; connections are opened directly with NO_LOCALIZED_COLLATORS.
	 */
	private Database(Context context, String name, String contextName) {

		super(context, name, null, 1);

		if(name.equals(NESTED_APP_DB_NAME)) {
			SQL_DB = SQLiteDatabase.openDatabase(getRootDBFolder() + name, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			DATABASES.put(contextName+name, SQL_DB);

		}else{
			try {
				SQL_DB = SQLiteDatabase.openDatabase(getDbPath(name, contextName), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				DATABASES.put(contextName + name, SQL_DB);
			}catch(SQLiteException e){
				// Example: opening UserInfoDB.mp3 in context "A" throws, so
				// Default/ConferenceDB.mp3 is opened and stored under "DefaultUserInfoDB.mp3".
				SQL_DB = SQLiteDatabase.openDatabase(getDefaultDbFolder() + CONFERENCE_DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				DATABASES.put("Default" + name, SQL_DB);
			}
		}

	}

	/**
	 * Single-top launch keeps repeated failures from stacking the download screen.
	 */
	private static void reInitializeDatabase(Context context){
		ATTACHED_DATABASES.clear();
		QMCommon.launchDetailsActivity(context, new Bundle(), "DownloadDatabaseDetails", Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	///======================== CONFERENCEDB DATABASE METHODS BELOW ========================
	public static Database getInstanceWithAttachedDB(Context context, String name) {
		// getInstance runs first so defaultDB holds the connection for name; the partner database
		// is then attached once per key, letting queries prefix its tables with its alias.
		getInstance(context,name);

		String contextName = getDBContextName();


		//db is not attached to db name yet
		if (!ATTACHED_DATABASES.containsKey(contextName+name) ||
				!ATTACHED_DATABASES.get(contextName+name)) {
			defaultDB.SQL_DB.execSQL(getAttachDBSQL(name));

			DATABASES.put(contextName+name, defaultDB.SQL_DB);
			ATTACHED_DATABASES.put(contextName+name, true);
		}

		return defaultDB;

	}


	/**
	 * Each attached key runs the detach for the alias that was attached to it: a conference
	 * connection drops UserInfoDB, and a user connection drops ConferenceDB. Clearing the records
	 * afterwards makes the next getInstanceWithAttachedDB attach again.
	 */
	public static void detachDatabases(Context context, String contextName){
		SQLiteDatabase sqldb;
		Set<String> attachedSet = ATTACHED_DATABASES.keySet();

		for(String key: attachedSet){
			sqldb	= DATABASES.get(key);
			if(sqldb  != null){
				if(key.contains(CONFERENCE_DB_NAME)){
					if(!sqldb.isOpen()){
						SQLiteDatabase.openDatabase(getDbPath(CONFERENCE_DB_NAME, contextName), null, SQLiteDatabase.OPEN_READWRITE);
					}
					sqldb.execSQL(SQL_DETACH_USERINFODB);
				}else if(key.contains(USER_DB_NAME)){
					if(!sqldb.isOpen()){
						SQLiteDatabase.openDatabase(getDbPath(USER_DB_NAME, contextName), null, SQLiteDatabase.OPEN_READWRITE);
					}
					sqldb.execSQL(SQL_DETACH_CONFERENCEDB);
				}
			}
		}
		ATTACHED_DATABASES.clear();
	}

	public static final String SQL_DETACH_CONFERENCEDB = "detach database ConferenceDB";
	public static final String SQL_DETACH_USERINFODB = "detach database UserInfoDB";

	public static final String CONFERENCE_DB_ALIAS = "ConferenceDB";
	public static final String USER_DB_ALIAS = "UserInfoDB";

	/**
	 * The empty context name makes getCurrentDbFolder use the current context. For example,
	 * ConferenceDB.mp3 yields "attach database '<root>/<ctx>/UserInfoDB.mp3' as UserInfoDB;".
	 */
	private static String getAttachDBSQL(String name) {

		String sql = null;

		if (name.equals(CONFERENCE_DB_NAME)) {
			sql = "attach database '" + getDbPath(USER_DB_NAME, "")
					+ "' as " + USER_DB_ALIAS + ";";
		}else{
			sql = "attach database '" + getDbPath(CONFERENCE_DB_NAME, "") +
					"' as " + CONFERENCE_DB_ALIAS +";";
		}

		return sql;

	}


	///========================= END CONFERENCEDB DATABASE METHODS ========================


	///======================== SQLITE-OPENHELPER METHODS BELOW ========================
	@Override
	public void onCreate(SQLiteDatabase db) {
		// our DBs are initialized elsewhere.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void parseTables() {
		TABLES = DatabaseParser.parseTables(defaultDB.SQL_DB);
	}

	/**
	 * Parsing reads sqlite_master, so each table is parsed once from the current connection and
	 * cached afterwards.
	 */
	public Hashtable<String,String> getTable(String tableName) {
		Hashtable<String,String> table = null;
		if (TABLES.containsKey(tableName)) {
			table = TABLES.get(tableName); // get cached table
		} else {
			// parse table
			table = DatabaseParser.parseTable(defaultDB.SQL_DB, tableName);
			TABLES.put(tableName, table); // store table for later (parsing can be expensive)
		}

		return table;
	}

	public Cursor runQuery(String sql) {
		return runQuery(sql, null);
	}

	/**
	 * The same with the values of the sql's ? placeholders.
	 */
	public Cursor runQuery(String sql, String[] args) {
		// Reads the shared connection, not the receiver's; a non-empty result is moved to its
		// first row so callers can read columns at once.
		Cursor c = defaultDB.SQL_DB.rawQuery(sql, args);
		if (c.getCount() > 0) {
			c.moveToFirst();
		}
		return c;
	}


	public long insert(String tableName, Object model, ContentValues cv) throws Exception {
		// Failure is reported as -1 and logged, not thrown.
		long id = SQL_DB.insert(tableName, null, cv);
		if (id == -1) {
			Log.d(TAG, "Failed to insert " + tableName + " " + cv.toString());
		}
		return id;
	}

	public long replace(String tableName, Object model, ContentValues cv) throws Exception {
		long id = SQL_DB.replace(tableName, null, cv);
		if (id == -1) {
			Log.w(TAG, "Failed to replace " + tableName + " " + cv.toString());
			// Unlike insert, a -1 result is turned into an exception.
			throw new Exception("Error trying to insert/replace row into " + tableName);
		}
		return id;
	}

	/**
	 * Returns the number of rows changed. Zero rows are logged; a SQLException is logged and
	 * yields -1.
	 */
	public long update (String tableName, ContentValues cv, String where, String[] whereArgs) throws Exception {
		long rowsChanged = -1;
		try {
			rowsChanged = SQL_DB.update(tableName, cv, where, whereArgs);
			if (rowsChanged < 1) {
				Log.d(TAG, "Failed to update " + tableName + " " + cv.toString());
			}
		} catch (SQLException e) {
			Log.d(TAG, e.getMessage());
		}
		return rowsChanged;
	}
	
	public void delete(String tableName, String keyColumn, String id) throws Exception {
		try {
			String sql = "DELETE FROM " + tableName + " WHERE " + keyColumn + "= ?";
			// The id is bound as a parameter while the table and key column are concatenated; SQL
			// errors are logged, not rethrown.
			defaultDB.SQL_DB.execSQL(sql, new Object[] { id });
		} catch (SQLException e) {
			Log.d(TAG, e.getMessage());
		}
	}

	/**
	 * Transaction calls use the receiver's connection and follow the platform order: begin, mark
	 * successful, end.
	 */
	public void beginTransaction() {
		SQL_DB.beginTransaction();
	}

	public void setTransactionSuccessful() {
		SQL_DB.setTransactionSuccessful();
	}

	public void endTransaction() {
		SQL_DB.endTransaction();

	}

	/**
	 * Acts only if the downloaded file exists and opens read-only. The cached conference
	 * connection is then closed and forgotten, the old file deleted, and the download renamed into
	 * place. The new connection is registered in DATABASES without changing defaultDB.
	 */
	public static void swapDatabase(String downloadDBLocation, String contextName) {
		//check to make sure newdb already exists
		File newdb = new File(downloadDBLocation);

		if (newdb.exists() && checkDatabase(downloadDBLocation)) {

			//remove the old db, then move the new one into its place
			Database.deleteDatabase(Database.CONFERENCE_DB_NAME, contextName);
			File olddb = new File(getDbPath(Database.CONFERENCE_DB_NAME, contextName));
			//Rename new db to old
			newdb.renameTo(olddb);

			//Reopen newdb connection
			if (checkDatabase(getDbPath(Database.CONFERENCE_DB_NAME, contextName))) {
				new Database(Globals.context, Database.CONFERENCE_DB_NAME, contextName);
			}
		}
	}

	private static boolean checkDatabase(String path) {

		SQLiteDatabase checkDB = null;
		try {
			// openDatabase either returns a connection or throws, so a non-null checkDB means the
			// file opened.
			checkDB = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			checkDB.close();
		} catch (SQLiteException e) {
			//db doesnt exist
			e.printStackTrace();
		}

		return checkDB != null;
	}

	private static boolean deleteDatabase(String name, String contextName) {
		boolean isSuccess = false;
		try {

			// The connection is closed and its cache and attachment entries removed before the
			// file is deleted, so no cached handle points at a deleted file.
			if (DATABASES.containsKey(contextName+name)) {
				SQLiteDatabase sqldb = DATABASES.get(contextName+name);
				sqldb.close();

				DATABASES.remove(contextName+name);
				ATTACHED_DATABASES.remove(contextName+name);
			}

			String path = getDbPath(name, contextName);
			File f = new File(path);
			if (f.exists()){
				f.delete();
			}
			isSuccess = true;

		} catch(Exception e) {}
		return isSuccess;
	}

	/**
	 * Copies the asset of the same name to dirPath + name in 1024-byte chunks, creating missing
	 * folders; dirPath must end with a slash, as the folder helpers ensure.
	 */
	private static void copyDataBase(Context context, String name, String dirPath) throws IOException {
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(name);
		// Path to the just created empty db
		String outFileName = dirPath + name;
		// check for filepath
		File f = new File(dirPath);
		if (!f.exists()){
			f.mkdirs();
		}

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}
	
	//Table is Cleared
	public static boolean clearTable(String table, String dbName){
		// Works only on a connection already cached for the current context; returns false when
		// none is cached or the delete fails.
		boolean success = false;
		String contextName =  getDBContextName();

		if (DATABASES.containsKey(contextName+dbName)){
			SQLiteDatabase db = DATABASES.get(contextName+dbName);
			try{
				db.execSQL("DELETE FROM "+table);
			success = true;
			}catch(android.database.SQLException e){
				success = false;
			}
		}
		return success;		
	}
	
	private static String getDBContextName() {

		return DatabaseInfo.getCurrentContextName("Default");
	}

	///========================= END SQLITE-OPENHELPER METHODS ==========================

	///========================= LASTSERVERUPDATE METHODS ===============================
	public static long setLastServerUpdate(long updateTime) {

		ContentValues cv = new ContentValues();
		// The int cast keeps only the low 32 bits of updateTime; with a null where clause, every
		// row of LastServerUpdate is updated.
		cv.put("LastServerUpdate", new Integer((int)updateTime));

		Database userDb  = Database.getInstance(Globals.context, Database.USER_DB_NAME);
		try {
			userDb.update("LastServerUpdate", cv, null, null);
		} catch (Exception e) {
			Log.d(TAG, "Unable to update LastServerUpdate");
		}

		return updateTime;
	}

	public static long getLastServerUpdate(Context context) {

		Database userDb = Database.getInstance(context, Database.USER_DB_NAME);
		String sql = "SELECT max(LastServerUpdate) FROM LastServerUpdate ";
		Cursor cursor = userDb.runQuery(sql);

		// Stays 0 when the table has no row or the value cannot be read.
		long lastServerUpdate = 0;
		try {
			cursor.moveToPosition(0);
			lastServerUpdate = cursor.getLong(0);
		} catch (Exception e) {
			// ignore if value doesnt yet exist
		}
		cursor.close();

		return lastServerUpdate;
	}

	///========================== END LASTSERVERUPDATE METHODS =========================

	public static String getDbPath(String dbName, String contextName) {

		return getCurrentDbFolder(contextName) + dbName;
	}


	/**
	 * A null or empty context becomes the current one. For example, root "/db" or "/db/" with
	 * context "A" both give "/db/A/".
	 */
	public static String getCurrentDbFolder(String contextName) {

		if(TextUtils.isEmpty(contextName)){
			contextName = DatabaseInfo.getCurrentContextName("Default");
		}

		String path = null;
		if(DB_PATH.charAt(DB_PATH.length() - 1)!= '/') {

			path = DB_PATH + "/" + contextName + "/";

		} else {

			path = DB_PATH + contextName + "/";
		}
		return path;

	}


	private static String getDefaultDbFolder() {

		String path = null;
		if(DB_PATH.charAt(DB_PATH.length() - 1)!= '/') {

			path = DB_PATH + "/" + "Default" + "/";

		} else {

			path = DB_PATH + "Default" + "/";
		}
		return path;
	}

	/**
	 * The root folder with exactly one trailing slash added when missing.
	 */
	private static String getRootDBFolder() {
		String path = null;
		if(!DB_PATH.endsWith("/"))
		{
			path = DB_PATH + "/";
		}
		else
		{
			path = DB_PATH;
		}

		return path;
	}

	/**
	 * Singularizes a table name: "Galleries" becomes "Gallery", "Events" becomes "Event", a name
	 * without a final s stays unchanged, and "" returns "". The empty check guards charAt(l-1).
	 */
	public static String getObjectNameFrom(String tableName) {

		int l = tableName.length();

		String modelName = "";

		if (l == 0) {
			//empty string
			return modelName;
		}

		//test for "ies", ending char is 's'
		if (tableName.endsWith("ies")) {
			modelName = tableName.substring(0,l-3) + "y";
		} else {
			if (tableName.charAt(l-1) == 's') {
				modelName = tableName.substring(0,l-1);
			}else{
				modelName = tableName;
			}
		}

		return modelName;

	}
}
