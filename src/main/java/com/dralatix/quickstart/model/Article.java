/*
 * Maps rows of the article table to ActiveRecord objects and builds the queries that fetch them.
 * Static query methods return a Cursor, and getArticles or getArticlesAndHeaders then walks that
 * cursor, wrapping each row in an Article built from the cursor and a position. The header variant
 * adds a flagged copy of the first record of each group. The header length limit is static state
 * shared by every call, and the first positive value passed in fixes it.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Article extends ActiveRecord {
	
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Article.toString();
	/**
	 * -1 means no limit has been chosen yet. setNumberOfCharactersForHeader replaces it only once,
	 * so later calls with other lengths keep the first positive value.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	
	public static final String ArticleId = "articleId";
	public static final String Title = "title";
	public static final String Description = "description";
	public static final String PubDate = "pubDate";
	public static final String Category = "category";
	public static final String Image = "image";
	public static final String Creator = "creator";
	public static final String Link = "link";
	public static final String SortOrder = "sortOrder";
	
	/**
	 * Set only by getArticlesAndHeaders; true marks the extra copy added when a new group starts.
	 */
	public boolean isHeader = false;

	public Article() {
		super(TABLE_NAME);
	}
	
	public Article(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}
	
	public Article(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}
	
	public Article(String articleId) {
		super(TABLE_NAME);
		QueryBuilder query = new QueryBuilder();
		// The id is quoted as a SQL string after escapeSql doubles any single quote, so O'Hara
		// becomes 'O''Hara'. The resulting cursor is stored in the inherited mCursor field.
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhere(Article.ArticleId + "='" + escapeSql(articleId) + "'")
					   .execute();
	}
	
	public Article(long _id) {
		super(TABLE_NAME);
		QueryBuilder query = new QueryBuilder();
		mCursor = query.setSelect("*")
					   .setFrom(TABLE_NAME)
					   .setWhere("" + BaseColumns._ID + "=" + _id)
					   .execute();
	}
	
	public static Cursor getArticlesListOrderByDate() {
		QueryBuilder qb = new QueryBuilder();
		return qb.setSelect("*")
						  .setFrom("Articles")
						  .setWhereClause("qmActive", "1")
						  .setOrderBy(Article.SortOrder, 
								    	    PubDate + " DESC")
						  .execute();
	}
	
	public static Cursor getArticlesListOrderByDateCategory(String category) {
		QueryBuilder qb = new QueryBuilder();
		qb.setSelect("*")
		  .setFrom(TABLE_NAME)
		  .setWhereClause("qmActive", "1")
		  .setOrderBy(Article.SortOrder, 
				    	PubDate + " DESC");
		
		// A null or empty category adds no category filter, so every active article is returned.
		if(!TextUtils.isEmpty(category)) {
			qb.setWhereClause(Article.Category, category);
		}
		
		return qb.execute();
	}
	
	public static ArrayList<Article> getArticles(Cursor cursor) {
		ArrayList<Article> articles = new ArrayList<Article>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			for (int i = 0; i < cursor.getCount(); i++) {
				Article article = new Article(cursor, i);
				articles.add(article);
				cursor.moveToNext();
			}
			
			
		}
		return articles;
	}
	
	/**
	 * Groups rows by the first NUMBER_OF_CHARACTERS_FOR_HEADER characters of the headerName
	 * column. When that prefix differs from the previous one, the row is added twice: first with
	 * isHeader true, then as a normal entry. With a limit of 1 and titles Apple, Avocado, Banana,
	 * the list is header(Apple), Apple, Avocado, header(Banana), Banana.
	 */
	public static ArrayList<Article> getArticlesAndHeaders(Cursor cursor, String headerName, int numberOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<Article> articles = new ArrayList<Article>();
		setNumberOfCharactersForHeader(numberOfCharactersForHeader);
		String currentHeaderName = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			
			for (int i = 0; i < cursor.getCount(); i++) {
				Article article = new Article(cursor, i);
				try {
					String headerValue = article.getString(headerName);
					// Values shorter than the limit are used whole, so a limit of 3 turns Banana
					// into Ban but leaves Ox as Ox.
					if (NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && headerValue.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER) {
						headerValue = headerValue.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
					}
					
					// An empty value never counts as a match, so each record with an empty header
					// field gets its own header pair.
					if (headerValue.equals(currentHeaderName) && headerValue.length() > 0 ) {
						article.isHeader = false;
						articles.add(article);
					} else {
						currentHeaderName = headerValue;
						article.isHeader = true;
						articles.add(article);
						
						Article nextObject = new Article(cursor, i);
						nextObject.isHeader = false;
						articles.add(nextObject);
					}
					
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			
			
		}
		return articles;
	}
	
	public static int getNumberOfCharactersForHeader() {
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}

	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader) {
		if (Article.NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0) {
			Article.NUMBER_OF_CHARACTERS_FOR_HEADER = numberOfCharactersForHeader;
		}
	}

	// Doubles single quotes so text cannot break out of the SQL string literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
