/*
 * Maps rows of the survey answers table to SurveyAnswer records, each tied to a survey question
 * through surveyQuestionId. A question's answers are fetched in sortOrder as a cursor.
 * getSurveyAnswers then turns that cursor into a plain list, or getSurveyAnswersAndHeaders turns
 * it into a list with section headers. The header width is static and is shared with later calls.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class SurveyAnswer extends ActiveRecord {
	
	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveyAnswers.toString();
	
	public static final String SurveyAnswerId = "surveyAnswerId";
	public static final String SurveyQuestionId = "surveyQuestionId";
	public static final String Title = "title";
	public static final String SortOrder = "sortOrder";
	
	/**
	 * Header prefix width, -1 until the first positive value is passed in, and unchanged after
	 * that.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	
	public boolean isHeader = false;
	/**
	 * selected and response live only in memory; nothing in this class reads or writes them.
	 */
	public boolean selected;
	public String response;
	public SurveyAnswer() {
		super(TABLE_NAME);
	}
	public SurveyAnswer(long _id) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("_id="+_id)
		.execute();
	}

	public SurveyAnswer(Cursor cursor) {
		super(TABLE_NAME, cursor);
	}

	public SurveyAnswer(Cursor cursor, int position) {
		super(TABLE_NAME, cursor, position);
	}

	/**
	 * Loads by the surveyAnswerId column, whereas the long constructor matches the row _id.
	 */
	public SurveyAnswer(String surveyAnswerId) {
		super(TABLE_NAME);
		mCursor = new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(SurveyAnswerId, surveyAnswerId)
				.execute();
	}

	/**
	 * Returns every answer of the question, with no qmActive filter, ordered by sortOrder.
	 */
	public static Cursor getSurveyAnswerBySurveyQuestionId(String surveyQuestionId) {
		return new QueryBuilder()
				.setSelect("*")
				.setFrom(TABLE_NAME)
				.setWhereClause(SurveyQuestionId, surveyQuestionId)				
				.setOrderBy(SortOrder)
				.execute();
	}

	/**
	 * One SurveyAnswer per row at its cursor position; an empty cursor gives an empty list.
	 */
	public static ArrayList<SurveyAnswer> getSurveyAnswers(Cursor cursor) {
		ArrayList<SurveyAnswer> surveyAnswers = new ArrayList<SurveyAnswer>();
		if(cursor.getCount() > 0 ){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				SurveyAnswer surveyAnswer = new SurveyAnswer(cursor, i);
				surveyAnswers.add(surveyAnswer);
				cursor.moveToNext();
			}
		}
		
		return surveyAnswers;
	}
	
	/**
	 * Adds a header-flagged copy plus a plain copy of a row whenever its key prefix differs from
	 * the previous one, and only the plain row otherwise; an empty key always starts a new
	 * section. The cursor should be sorted by headerName so that equal prefixes are adjacent.
	 */
	public static ArrayList<SurveyAnswer> getSurveyAnswersAndHeaders(Cursor cursor, String headerName, int numOfCharactersForHeader) throws NoSuchFieldException {
		ArrayList<SurveyAnswer> surveyAnswers = new ArrayList<SurveyAnswer>();
		setNumberOfCharactersForHeader(numOfCharactersForHeader);

		String currentHeaderName = "";
		if(cursor.getCount() > 0 ){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				SurveyAnswer object = new SurveyAnswer(cursor, i);
				
				try {
					String key = object.getString(headerName);
					if(NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && key.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER){
						key = key.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
					}
					if(key.equals(currentHeaderName) && key.length() > 0){
						object.isHeader = false;
						surveyAnswers.add(object);
					}else{
						currentHeaderName = key;
						object.isHeader = true;
						surveyAnswers.add(object);
						SurveyAnswer item = new SurveyAnswer(cursor, i);
						item.isHeader = false;
						surveyAnswers.add(item);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
		
		return surveyAnswers;
	} 
	

	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int newValue){
		if(NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && newValue > 0)
			NUMBER_OF_CHARACTERS_FOR_HEADER = newValue;
	}
}
