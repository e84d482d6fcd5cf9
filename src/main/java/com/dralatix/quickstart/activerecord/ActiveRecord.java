package com.dralatix.quickstart.activerecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * One row of one table, in ConferenceDB.mp3 unless another database file is named. Values set with
 * setValue or read from JSON come first; the rest are read from the row the record was built on:
 * mCursor's current row, or a copy of a cursor row for records built with a position.
 */
public class ActiveRecord {

	public static final String DEFAULT_DATABASE_NAME = Database.CONFERENCE_DB_NAME;

	protected Cursor mCursor;

	private final String mTableName;
	private final String mDatabaseName;
	private String mContextName;
	private final HashMap<String, Object> mValues = new HashMap<String, Object>();
	private HashMap<String, String> mRow;

	public ActiveRecord(String tableName) {
		this(tableName, DEFAULT_DATABASE_NAME);
	}

	public ActiveRecord(String tableName, String databaseName) {
		mTableName = tableName;
		mDatabaseName = databaseName;
	}

	public ActiveRecord(String tableName, Cursor cursor) {
		this(tableName, cursor, DEFAULT_DATABASE_NAME);
	}

	public ActiveRecord(String tableName, Cursor cursor, String databaseName) {
		this(tableName, databaseName);
		mCursor = cursor;
	}

	public ActiveRecord(String tableName, Cursor cursor, int position) {
		this(tableName, cursor, position, DEFAULT_DATABASE_NAME);
	}

	/**
	 * List builders close the cursor once every row is wrapped, so the row at position is copied.
	 */
	public ActiveRecord(String tableName, Cursor cursor, int position, String databaseName) {
		this(tableName, databaseName);
		if (cursor.moveToPosition(position)) {
			mRow = copyRow(cursor);
		}
	}

	public ActiveRecord(JSONObject json, String tableName) {
		this(json, tableName, DEFAULT_DATABASE_NAME);
	}

	public ActiveRecord(JSONObject json, String tableName, String databaseName) {
		this(json, tableName, databaseName, null);
	}

	/**
	 * Keeps only the keys that are columns of the table, converted to the column's type. An
	 * unknown table makes getTable throw, which fails the row.
	 */
	public ActiveRecord(JSONObject json, String tableName, String databaseName, String contextName) {
		this(tableName, databaseName);
		mContextName = contextName;
		Hashtable<String, String> columns = getDatabase().getTable(tableName);
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			String type = columns.get(key);
			if (type != null) {
				mValues.put(key, toColumnValue(json.opt(key), type));
			}
		}
	}

	private static Object toColumnValue(Object value, String type) {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (type.equals("INTEGER")) {
			if (value instanceof Boolean) {
				return ((Boolean) value) ? 1L : 0L;
			}
			if (value instanceof Number) {
				return ((Number) value).longValue();
			}
		} else if (type.equals("REAL") && value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		return value.toString();
	}

	// A repeated column name keeps its last value, as the cursor's own lookup does.
	private static HashMap<String, String> copyRow(Cursor cursor) {
		HashMap<String, String> row = new HashMap<String, String>();
		String[] names = cursor.getColumnNames();
		for (int i = 0; i < names.length; i++) {
			row.put(names[i], cursor.isNull(i) ? null : cursor.getString(i));
		}
		return row;
	}

	private boolean hasCursorRow() {
		return mCursor != null && !mCursor.isClosed() && !mCursor.isBeforeFirst() && !mCursor.isAfterLast();
	}

	private Database getDatabase() {
		if (mContextName == null) {
			return Database.getInstance(Globals.context, mDatabaseName);
		}
		return Database.getInstance(Globals.context, mDatabaseName, mContextName);
	}

	/**
	 * Null for SQL NULL and when no row backs the record. An unknown column of an existing row
	 * throws IllegalArgumentException.
	 */
	public String getString(String column) {
		if (mValues.containsKey(column)) {
			Object value = mValues.get(column);
			return value == null ? null : value.toString();
		}
		if (mRow != null) {
			if (!mRow.containsKey(column)) {
				throw new IllegalArgumentException("column '" + column + "' does not exist");
			}
			return mRow.get(column);
		}
		if (!hasCursorRow()) {
			return null;
		}
		int index = mCursor.getColumnIndexOrThrow(column);
		return mCursor.isNull(index) ? null : mCursor.getString(index);
	}

	public long getLong(String column) {
		String value = getString(column);
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(value.trim());
		}
	}

	public int getInt(String column) {
		return (int) getLong(column);
	}

	public boolean getBoolean(String column) {
		String value = getString(column);
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	public long getId() {
		return getLong("_id");
	}

	public void setValue(String column, Object value) {
		mValues.put(column, value);
	}

	public boolean containsField(String column) {
		if (mValues.containsKey(column)) {
			return true;
		}
		if (mRow != null) {
			return mRow.containsKey(column);
		}
		return hasCursorRow() && mCursor.getColumnIndex(column) >= 0;
	}

	public boolean exists() {
		return mRow != null || (mCursor != null && !mCursor.isClosed() && mCursor.getCount() > 0);
	}

	// The loaded row first, then the values set on this record, each only if the table has it.
	private ContentValues getContentValues(Hashtable<String, String> columns) {
		ContentValues cv = new ContentValues();
		HashMap<String, String> row = mRow != null ? mRow : (hasCursorRow() ? copyRow(mCursor) : null);
		if (row != null) {
			for (String column : row.keySet()) {
				if (columns.containsKey(column)) {
					cv.put(column, row.get(column));
				}
			}
		}
		for (String column : mValues.keySet()) {
			if (columns.containsKey(column)) {
				Object value = mValues.get(column);
				if (value == null) {
					cv.putNull(column);
				} else if (value instanceof Long) {
					cv.put(column, (Long) value);
				} else if (value instanceof Integer) {
					cv.put(column, (Integer) value);
				} else if (value instanceof Double) {
					cv.put(column, (Double) value);
				} else {
					cv.put(column, value.toString());
				}
			}
		}
		return cv;
	}

	/**
	 * The key column is the object name plus "Id" (Events: eventId, QMDatabases: qmDatabaseId),
	 * matched without case; null when the table has none.
	 */
	private String getKeyColumn(Hashtable<String, String> columns) {
		String key = Database.getObjectNameFrom(mTableName) + "Id";
		for (String column : columns.keySet()) {
			if (column.equalsIgnoreCase(key)) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Updates the rows with this record's key value, and inserts a row when none was changed.
	 */
	public void save() throws Exception {
		Database database = getDatabase();
		Hashtable<String, String> columns = database.getTable(mTableName);
		ContentValues cv = getContentValues(columns);
		String keyColumn = getKeyColumn(columns);
		String key = keyColumn == null ? null : cv.getAsString(keyColumn);
		if (key == null || database.update(mTableName, cv, keyColumn + "=?", new String[] { key }) < 1) {
			if (database.insert(mTableName, this, cv) == -1) {
				throw new ActiveRecordException("Failed to save a row into " + mTableName);
			}
		}
	}

	public void replace() throws Exception {
		Database database = getDatabase();
		database.replace(mTableName, this, getContentValues(database.getTable(mTableName)));
	}

	public void delete() throws Exception {
		Database database = getDatabase();
		String keyColumn = getKeyColumn(database.getTable(mTableName));
		database.delete(mTableName, keyColumn, getString(keyColumn));
	}

	/**
	 * Deletes the row: the lookups that join MySchedules do not filter on qmActive, so a row left
	 * behind would still count.
	 */
	public void inactivate() throws Exception {
		delete();
	}

	public void invalidate() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
	}

	public String getDisplayName() {
		return "";
	}

	public Cursor getFragmentContent(String objectId) {
		return null;
	}

	/**
	 * Case-insensitive ordering term. A COLLATE suffix rather than lower() so that a table prefix
	 * can be put in front of it.
	 */
	public static String lowerFunction(String column) {
		return column + " COLLATE NOCASE";
	}

	/**
	 * Builds one SELECT and runs it on the named database. Conditions are ANDed and accumulate in
	 * any order; joins are ON the FROM table.
	 */
	public static class QueryBuilder {

		public enum JOIN_TYPE {
			INNER_JOIN, LEFT_OUTER_JOIN
		}

		private final Context mContext;
		private final String mDatabaseName;
		private String mSelect = "*";
		private String mFrom;
		private String mGroupBy;
		private boolean mDistinct = false;
		private final ArrayList<String[]> mJoins = new ArrayList<String[]>();
		private final ArrayList<String> mWhere = new ArrayList<String>();
		private final ArrayList<String> mWhereArgs = new ArrayList<String>();
		private final ArrayList<String> mOrderBy = new ArrayList<String>();

		public QueryBuilder() {
			this(Globals.context, DEFAULT_DATABASE_NAME);
		}

		public QueryBuilder(Context context, String databaseName) {
			mContext = context;
			mDatabaseName = databaseName;
		}

		public QueryBuilder setSelect(String select) {
			mSelect = select;
			return this;
		}

		public QueryBuilder setFrom(String from) {
			mFrom = from;
			return this;
		}

		public QueryBuilder setWhere(String... conditions) {
			for (String condition : conditions) {
				mWhere.add("(" + condition + ")");
			}
			return this;
		}

		public QueryBuilder setWhereClause(String column, String value) {
			return setWhereClause(column, "=", value);
		}

		public QueryBuilder setWhereClause(String column, String operator, String value) {
			mWhere.add(column + " " + operator + " ?");
			mWhereArgs.add(String.valueOf(value));
			return this;
		}

		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String column) {
			return setJoinClause(type, table, column, column);
		}

		public QueryBuilder setJoinClause(JOIN_TYPE type, String table, String tableColumn, String fromColumn) {
			mJoins.add(new String[] { type == JOIN_TYPE.INNER_JOIN ? "INNER JOIN" : "LEFT OUTER JOIN", table, tableColumn, fromColumn });
			return this;
		}

		public QueryBuilder setOrderBy(String... terms) {
			for (String term : terms) {
				mOrderBy.add(term);
			}
			return this;
		}

		public QueryBuilder setOrderByWithOverride(String term, String table) {
			mOrderBy.add(TextUtils.isEmpty(table) ? term : table + "." + term);
			return this;
		}

		public QueryBuilder setGroupBy(String column) {
			mGroupBy = column;
			return this;
		}

		public QueryBuilder addDistinct() {
			mDistinct = true;
			return this;
		}

		String getSql() {
			String select = mSelect;
			String groupBy = mGroupBy;
			if (!mJoins.isEmpty()) {
				// The cursor takes the last of repeated column names (_id, title), so the FROM
				// table's columns are repeated at the end; DISTINCT keeps only them.
				select = select.replaceFirst("^\\s*\\*", mDistinct ? mFrom + ".*" : "*, " + mFrom + ".*");
				if (groupBy != null && !groupBy.contains(".")) {
					groupBy = mFrom + "." + groupBy;
				}
			}
			StringBuilder sql = new StringBuilder("SELECT ");
			if (mDistinct) {
				sql.append("DISTINCT ");
			}
			sql.append(select).append(" FROM ").append(mFrom);
			for (String[] join : mJoins) {
				sql.append(' ').append(join[0]).append(' ').append(join[1]).append(" ON ").append(join[1]).append('.').append(join[2])
						.append('=').append(mFrom).append('.').append(join[3]);
			}
			if (!mWhere.isEmpty()) {
				sql.append(" WHERE ").append(TextUtils.join(" AND ", mWhere));
			}
			if (groupBy != null) {
				sql.append(" GROUP BY ").append(groupBy);
			}
			if (!mOrderBy.isEmpty()) {
				sql.append(" ORDER BY ").append(TextUtils.join(", ", mOrderBy));
			}
			return sql.toString();
		}

		public Cursor execute() {
			return Database.getInstance(mContext, mDatabaseName).runQuery(getSql(), mWhereArgs.toArray(new String[mWhereArgs.size()]));
		}
	}
}
