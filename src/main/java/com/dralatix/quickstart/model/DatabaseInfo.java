/*
 * Queries rows of the DatabaseInfo table, which hold names, colours, time zone and category. It
 * also keeps the current context name in shared preferences under the key nameDatabase.
 * Constructors load one row into mCursor by string id or numeric _ID, or wrap a given cursor or
 * JSON object. The static list queries sort by shortName. setCurrentContextName writes the stored
 * name, and getCurrentContextName and isCurrentContextDefault read it back.
 */
package com.dralatix.quickstart.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.ActiveRecordException;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.QMSharePreferenceUtility;

import org.json.JSONObject;

	public class DatabaseInfo extends ActiveRecord{
	
	    public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.DatabaseInfo.toString();	
	    
		public static final String DatabaseId = "qmDatabaseId";
		public static final String Description = "description";
		
		public static final String ShortName = "shortName";
		public static final String FullName = "fullName";
		
		public static final String Foreground1Color = "foreground1Colour";
		public static final String Foreground2Color = "foreground2Colour";
		public static final String BackgroundColor = "backgroundColour";
		public static final String Header1Color = "header1Colour";
		public static final String Header2Color = "header2Colour";
		
		public static final String TimeZone = "timeZone";
		public static final String Category = "category";
		
		/**
		 * Returned when no default is given, and the text isCurrentContextDefault searches for.
		 */
		public static final String DATABASEINFO_DEFAULT_CONTEXT_NAME = "Default";
	
	    public DatabaseInfo() {
	        super(TABLE_NAME, "NestedAppDB.mp3");
	    }
	
	    public DatabaseInfo(Cursor cursor) {
	        super(TABLE_NAME, cursor, "NestedAppDB.mp3");
	    }
	
	    public DatabaseInfo(Cursor cursor, int position) {
	        super(TABLE_NAME, cursor, position, "NestedAppDB.mp3");
	    }	
		
		public DatabaseInfo(String databaseId) {
	        super(TABLE_NAME, "NestedAppDB.mp3");
	        mCursor = new QueryBuilder(Globals.context, "NestedAppDB.mp3").setSelect("*")
	                .setFrom(TABLE_NAME)
	                .setWhere(DatabaseId + "='" + String.valueOf(databaseId).replace("'", "''") + "'")
	                .execute();
		 }	    
	
		/**
		 * The numeric id is appended unquoted and is matched against BaseColumns._ID, not
		 * qmDatabaseId.
		 */
		public DatabaseInfo(long id) {
	        super(TABLE_NAME, "NestedAppDB.mp3");
	        mCursor = new QueryBuilder(Globals.context, "NestedAppDB.mp3").setSelect("*")
	                .setFrom(TABLE_NAME)
	                .setWhere(BaseColumns._ID + "=" + id)
	                .execute();
		 } 
		
		public DatabaseInfo(JSONObject contextJSON) {
			super( contextJSON, TABLE_NAME, "NestedAppDB.mp3", "");
		}
		
		
		public static Cursor getDatabaseInfoGetAllDatabase(){
			return new QueryBuilder(Globals.context, "NestedAppDB.mp3").setSelect("*")
					.setFrom(TABLE_NAME)
					.setOrderBy(ShortName)
	                .execute();
		}
		
		/**
		 * Quotes in the category are doubled before it goes into the literal.
		 */
		public static Cursor  getDatabaseInfoGetDatabaseByCategory(String category){
			return new QueryBuilder(Globals.context, "NestedAppDB.mp3").setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setOrderBy(ShortName)
					   .setWhere(Category + " = '" + String.valueOf(category).replace("'", "''") + "'")
		               .execute();
		}
		
		/**
		 * An empty or null defaultContext returns "Default" without reading preferences. Otherwise
		 * the stored name wins and defaultContext is only the fallback. With nothing stored and
		 * "Main" passed, the result is "Main"; with "Sales" stored, it is "Sales".
		 */
		public static String getCurrentContextName(String defaultContext){
			String name = "";
			if(TextUtils.isEmpty(defaultContext))
				name= DATABASEINFO_DEFAULT_CONTEXT_NAME;
			else
			{
				name = QMSharePreferenceUtility.getStringSharedPreferences(Globals.context, "nameDatabase");

				if (TextUtils.isEmpty(name)) {
					name = defaultContext;
				}
			}
			return name;

		}

		/**
		 * No check is made that a row with this name exists.
		 */
		public static void setCurrentContextName(String databaseName){
			QMSharePreferenceUtility.putStringSharedPreferences(Globals.context,"nameDatabase", databaseName);
		}

		/**
		 * Passing "Default" as the fallback makes this true when nothing is stored. Because the
		 * test is contains, a stored name such as "NotDefault" also counts.
		 */
		public static boolean isCurrentContextDefault(){
			String currentName = getCurrentContextName(DATABASEINFO_DEFAULT_CONTEXT_NAME);
			return currentName.contains(DATABASEINFO_DEFAULT_CONTEXT_NAME);
		}

		public String getIntendedDatabasePath() {
			return "";
		}
		
		/**
		 * Runs DELETE FROM, which removes all rows but keeps the table. The returned cursor is
		 * closed at once. Any exception is rethrown as ActiveRecordException with the original
		 * message.
		 */
		public static void DropTable(Context context) throws ActiveRecordException{
			String query = "DELETE FROM "+TABLE_NAME;
			try{
				Database database = Database.getInstance(context, "NestedAppDB.mp3");
				database.runQuery(query).close();
			}
			catch(Exception ex){ throw new ActiveRecordException("Failed to delete: " + ex.getMessage());}
		}
}
