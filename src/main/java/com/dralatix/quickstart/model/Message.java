/*
 * Maps stored messages to ActiveRecord objects in the UserInfoDB.mp3 database, not in the default
 * one the other models use. Messages are filed by folderType, so a messageId is matched together
 * with its folder. Static queries list a folder for one attendee, count unread inbox messages, and
 * filter by sender, recipient, subject or body text. Values put inside quoted SQL are passed
 * through escapeSqlLiteral first. Saving always goes through replace.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;
import com.dralatix.quickstart.configuration.Globals;

import org.json.JSONObject;

/**
 * Class used to model Message tables
 */
public class Message extends ActiveRecord {
	private static final String TABLE_NAME = Database.TABLES_INFO.TABLES.Messages.toString();

	public static final String SortOrder = "sortOrder";

	public static final String RecipientId = "recipientId";
	public static final String IsMassMessage = "isMassMessage";
	public static final String SenderName = "senderName";
	public static final String Subject = "subject";
	public static final String IsRead = "isRead";
	public static final String SenderId = "senderId";
	public static final String FolderType = "folderType";
	public static final String SentTime = "sentTime";
	public static final String RecipientName = "recipientName";
	public static final String Body = "body";
	public static final String MessageId = "messageId";

	/**
	 * Values of folderType; getMessagesFrom compares them without case, isMessageInboxType
	 * exactly.
	 */
	public static final String FOLDER_TYPE_OUTBOX = "Sent";
	public static final String FOLDER_TYPE_INBOX = "Inbox";
	
	public enum MESSAGING_TYPE {none, device, inApp, email};

	public Message() {
		super(TABLE_NAME, "UserInfoDB.mp3");
	}
	
	public Message(Cursor cursor) {
		super(TABLE_NAME, cursor, "UserInfoDB.mp3");
	}

	public Message(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position, "UserInfoDB.mp3");
	}
	
	public Message(String messageId) {
		super(TABLE_NAME, "UserInfoDB.mp3");
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME)
				.setWhereClause(MessageId, messageId).execute();
	}
	
	public Message(long _id) {
		super(TABLE_NAME, "UserInfoDB.mp3");
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME)
				.setWhere("_id=" + _id).execute();
	}

	public Message(String messageId, String folderType) {
		super(TABLE_NAME, "UserInfoDB.mp3");
		mCursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(MessageId, messageId)
				.setWhereClause(FolderType, folderType)
				.execute();
	}
	
	/**
	 * The folder comes from the argument, set after the JSON has been loaded.
	 */
	public Message(JSONObject jsonObject, String folderType) throws Exception {
		super(jsonObject, TABLE_NAME, "UserInfoDB.mp3");
		setValue(FolderType, folderType);
	}

	/**
	 * Message table specific class methods after this line
	 */

	public boolean setRead() {
		// Returns false if save throws, though isRead is already 1 on this object.
		boolean success = false;
		setValue(IsRead, "1");
		try {
			save();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	public static Cursor getMessageBy(String messageId, String folderType) {
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(MessageId, messageId)
				.setWhereClause(FolderType, folderType)
				.execute();
	}
	
	public static Cursor getMessagesFrom(String folderType, String attendeeId) {
		QueryBuilder queryBuilder = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME);
		queryBuilder.setWhereClause(FolderType, folderType);
		// The inbox shows messages addressed to the attendee or to ALL; other folders match on
		// senderId instead. folderType must not be null.
		if (folderType.equalsIgnoreCase(FOLDER_TYPE_INBOX)) {
			queryBuilder.setWhere(String.format("(recipientId='%s' or recipientId='ALL') and qmActive = 1", escapeSqlLiteral(attendeeId)));
		} else {
			queryBuilder.setWhereClause(SenderId, attendeeId);
			queryBuilder.setWhereClause("qmActive", "1");
		}
		// Newest first.
		queryBuilder.setOrderBy(Message.SentTime + " DESC");

		return queryBuilder.execute();
	}
	
	public static int getNumberOfUnreadMessages(String attendeeId){
		int numberOfMessages = 0;
		
		// count(_id) always returns one row, so the result is 0 only when nothing matches.
		Cursor cursor = new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("count(_id)")
				.setFrom(TABLE_NAME)
				.setWhereClause(IsRead, "0")
				.setWhereClause(FolderType, Message.FOLDER_TYPE_INBOX)
				.setWhere("(recipientId='ALL' or recipientId='" + escapeSqlLiteral(attendeeId) + "')")
				.setWhereClause("qmActive", "1")
				.execute();
		
		if(cursor.getCount() > 0){
			if(cursor.moveToFirst()){
				numberOfMessages = cursor.getInt(0);
			}
			cursor.close();
		}
		
		return numberOfMessages;
	}
	
	
	public static Cursor getMessagesListFilterBySenderNameToAttendee(String searchTerm) {
		//Attach the conference database so its attendee table can be joined
		Database database = Database.getInstance(Globals.context, "UserInfoDB.mp3");
		// Attaches ConferenceDB to the UserInfoDB connection under the alias ConferenceDB, so the
		// attendee table can be joined. The returned cursor is closed at once.
		database.runQuery("Attach Database '" + Globals.context.getDatabasePath("ConferenceDB.mp3").getPath() + "' as ConferenceDB").close();

		String tableToJoinAlias = Attendee.TABLE_NAME;
		String dbAlias = "ConferenceDB";
		String tableToJoin = dbAlias + "." + tableToJoinAlias;
		String escapedTerm = escapeSqlLiteral(searchTerm);

		// Joins each message's senderId to an attendee and keeps those whose first or last name
		// contains the term, from any folder. Example: O'Neil becomes firstName like '%O''Neil%'.
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*").setFrom(TABLE_NAME)
				.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, tableToJoin, "attendeeId", SenderId)
				.setWhere(TABLE_NAME + ".qmActive = 1", String.format("(" + tableToJoinAlias + ".firstName like '%%%s%%' or " + tableToJoinAlias + ".lastName like '%%%s%%')", escapedTerm, escapedTerm))
				.setOrderBy(tableToJoinAlias + ".lastName, " + tableToJoinAlias + ".firstName")
				.execute();
	}
	
	public static Cursor getMessagesListFilterBySenderName(String folderType, String searchTerm) {
		// %%%s%% in the format produces a contains match, so ann finds Joanna.
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive=1", "folderType='" + escapeSqlLiteral(folderType) + "'", String.format("senderName like '%%%s%%'", escapeSqlLiteral(searchTerm)))
				.setOrderBy(Message.SentTime + " DESC")
				.execute();
	}
	
	public static Cursor getMessagesListFilterByRecipientName(String folderType, String searchTerm) {
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive=1", "folderType='" + escapeSqlLiteral(folderType) + "'", String.format("recipientName like '%%%s%%'", escapeSqlLiteral(searchTerm)))
				.setOrderBy(Message.SentTime + " DESC")
				.execute();
	}
	
	public static Cursor getMessagesListFilterBySubject(String folderType, String searchTerm) {
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive=1", "folderType='" + escapeSqlLiteral(folderType) + "'", String.format("subject like '%%%s%%'", escapeSqlLiteral(searchTerm)))
				.setOrderBy(Message.SentTime + " DESC")
				.execute();
	}
	
	public static Cursor getMessagesListFilterByBody(String folderType, String searchTerm) {
		return new QueryBuilder(Globals.context, "UserInfoDB.mp3").setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhere("qmActive=1", "folderType='" + escapeSqlLiteral(folderType) + "'", String.format("body like '%%%s%%'", escapeSqlLiteral(searchTerm)))
				.setOrderBy(Message.SentTime + " DESC")
				.execute();
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		// Example: O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public boolean exists() {
		// Looks up by both messageId and folderType, so the same id in another folder does not
		// count as existing.
		boolean exists = false;
		String messageId = getString(MessageId);
		String folderType = getString(FolderType);
		Cursor cursor = getMessageBy(messageId, folderType);
		if(cursor != null && cursor.getCount() >= 1){
			exists = true;
		}
		if(cursor != null){
			cursor.close();
		}
		return exists;
	}
	
	@Override
	public void save() throws Exception{
		// Every save, including the one in setRead, goes through replace.
		replace();
	}

	public boolean isMessageInboxType() {
		String folderTypeValue = getString(FolderType);
		// Case-sensitive: only the exact value Inbox counts.
		if (FOLDER_TYPE_INBOX.equals(folderTypeValue)) {
			return true;
		} else {
			return false;
		}
	}
}
