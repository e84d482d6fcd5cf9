/*
 * Maps the literal table, a store of keyed text values, to ActiveRecord objects. A literal can be
 * loaded by literalId or _id, or listed by type. It can also be looked up by key and reduced to
 * its text, which prefers the Android column and falls back to the iPhone column when that is
 * empty.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * Class used to model Literal tables
 */
public class Literal extends ActiveRecord {
	public static final String TAG = Literal.class.getSimpleName();
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Literals.toString();

	public final static String AndroidStr = "AndroidStr";
	public final static String iPhoneStr = "iPhoneStr";
	public final static String BlackBerryStr = "BlackBerryStr";
	public final static String WP7Str = "WP7Str";
	public final static String WebSiteStr = "WebSiteStr";

	public final static String LiteralId = "literalId";
	public final static String LiteralKey = "literalKey";
	public final static String SortOrder = "sortOrder";

	public final static String LiteralType = "LiteralType";

	/**
	 * Keys passed to getLiteralByKey or getLiteralStringByKey to read specific configured values.
	 */
	public final static String LITERAL_CUSTOMER_SPONSOR_SURVEY_TEMPLATE_EVENT_LINK_ID = "customerSurveyId";
	public final static String LITERAL_INTERACTIVE_MAP_ID = "interactiveMapId";
	public final static String LITERAL_GAME_ON_LEADERBOARD = "gameLeaderBoardUrl";
	public final static String LITERAL_SPEAKER_CATEGORY_KEYNOTE_ID = "keynoteSpeakerCategoryId";
	
	public Literal(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Literal(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}
	
	public Literal(String literalId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(LiteralId, literalId).execute();
	}
	
	public Literal(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhere("_id=" + _id).execute();
	}
	
	/**
	 * TextUtils.isEmpty treats null and "" alike, so either one triggers the fallback to
	 * iPhoneStr.
	 */
	public String getLiteralContents() {
		String str = getString(AndroidStr);
		if (TextUtils.isEmpty(str)) {
			str = getString(iPhoneStr);
		}
		return str;
	}
	
	/**
	 * Active literals of one type, ordered by sortOrder and then by literalKey.
	 */
	public static Cursor getLiteralsByLiteralType(String literalType) {
		return new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(LiteralType, literalType)
				.setWhereClause("qmActive", "1")
				.setOrderBy(SortOrder,LiteralKey).execute();
	}
	
	/**
	 * Returns null when no active row has the key, and closes the unused cursor first. On a match,
	 * the open cursor moves into the returned Literal, which the caller is then responsible for.
	 */
	public static Literal getLiteralByKey(String key) {
		Cursor cursor = new QueryBuilder().setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(LiteralKey, key).setWhereClause("qmActive", "1").execute();
		Literal qLiteral = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			qLiteral = new Literal(cursor);
		} else {
			cursor.close();
		}
		return qLiteral;
	}
	
	/**
	 * Returns "" when no active literal has the key. The record is invalidated once its text has
	 * been read.
	 */
	public static String getLiteralStringByKey(String literalKey) {
		String literalString = "";
		Literal literal = getLiteralByKey(literalKey);
		if (literal != null) {
			literalString = literal.getString(AndroidStr);
			if (TextUtils.isEmpty(literalString)) {
				literalString = literal.getString(iPhoneStr);
			}
			literal.invalidate();
		}
		return literalString;
	}
}
