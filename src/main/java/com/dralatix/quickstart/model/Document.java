/*
 * Loads documents from the Documents table and turns a cursor of them into lists, optionally
 * grouped under header entries. Both list builders walk the cursor from its first row and build
 * one Document per position. The header length used for grouping is a static field that the first
 * positive value fixes for all later calls.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class Document extends ActiveRecord {

	/**
	 * Minus one means unset. setNumberOfCharactersForHeader replaces it only while it is negative,
	 * so any later lengths are ignored.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;

	public static final String CategoryType = "categoryType";
	public static final String CategoryTypeOrder = "categoryTypeOrder";
	public static final String Description = "description";
	public static final String DocumentId = "documentId";
	public static final String DocumentUrl = "documentUrl";
	public static final String EventId = "eventId";
	public static final String Publish = "publish";
	public static final String SmallImageUrl = "smallImageUrl";
	public static final String SortOrder = "sortOrder";
	public static final String Title = "title";

	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Documents.toString();

	public Document() {
		super(TABLE_NAME);
	}

	public Document(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public Document(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	public Document(Long id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(BaseColumns._ID + "=" + id)
		.execute();
	}

	public Document(String id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(DocumentId + "='" + String.valueOf(id).replace("'", "''") + "'")
		.execute();
	}
	
	/**
	 * Set only by getDocumentsAndHeaders: true on an entry standing for a group heading, false on
	 * row entries.
	 */
	public boolean isHeader = false;

	/**
	 * An empty cursor gives an empty list.
	 */
	public static ArrayList<Document> getDocuments(Cursor cursor) {
		ArrayList<Document> documents = new ArrayList<Document>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Document document = new Document(cursor, i);
				documents.add(document);

				cursor.moveToNext();
			}
		}
		return documents;
	}

	/**
	 * Groups consecutive rows by the start of headerField, so rows should be sorted by that field.
	 * Example with a length of 1 and titles Apple, Avocado, Banana: Apple gives A, which differs
	 * from the starting empty title, so a header and a row are added. Avocado gives A and adds
	 * only a row. Banana gives B and adds a header and a row, making five entries.
	 */
	public static ArrayList<Document> getDocumentsAndHeaders(Cursor cursor, String headerField, int numOfLettersInHeader) throws NoSuchFieldException {
		ArrayList<Document> documents = new ArrayList<Document>();
		setNumberOfCharactersForHeader(numOfLettersInHeader);
		String headerTitle = "";
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Document document = new Document(cursor, i);
				try {
					String headerValue = document.getString(headerField);
					if (NUMBER_OF_CHARACTERS_FOR_HEADER > 0) {
						if (headerValue.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER) {
							headerValue = headerValue.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
						}
					}
					
					// An empty value never continues a group, so each empty-valued row gets its
					// own header.
					if(headerValue.equals(headerTitle) && headerValue.length() > 0){
						document.isHeader = false;
						documents.add(document);
						
					}else{
						// a new group starts: add a header entry followed by the row itself
						headerTitle = headerValue;
						document.isHeader = true;
						documents.add(document);
						
						// The header and the row are separate objects read from the same row, so
						// their isHeader flags stay independent.
						Document nextDocument = new Document(cursor, i);
						nextDocument.isHeader = false;
						documents.add(nextDocument);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				}
				
			}
		}
		return documents;
	}

	/**
	 * Keeps only active, published rows of this event, with quotes in the event id doubled.
	 */
	public static Cursor getDocumentsByEventId(String eventId) {
		return new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere(String.format(EventId+" = '%s' and qmActive=1 and "+Publish+"='1'", String.valueOf(eventId).replace("'", "''")))
		.setOrderBy(SortOrder, lowerFunction(Title))
		.execute();
	}

	/**
	 * Returns published rows of every event, with no qmActive check.
	 */
	public static Cursor getDocumentsList() {
		return new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause(Publish, "1")
		.setOrderBy(SortOrder, lowerFunction(Title))
		.execute();
	}
	
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	
	
	private static void setNumberOfCharactersForHeader(int numOfCharacters){
		if(NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && numOfCharacters > 0){
			NUMBER_OF_CHARACTERS_FOR_HEADER = numOfCharacters;
		}
	}
	
	/**
	 * The menu id is used as the event id.
	 */
	@Override
	public Cursor getFragmentContent(String menuId) {
		return getDocumentsByEventId(menuId);
	}
}
