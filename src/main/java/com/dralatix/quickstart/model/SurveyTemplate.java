/*
 * Maps survey-template rows onto ActiveRecord objects, loaded by row id, by template id or from a
 * cursor position. Static helpers turn a cursor into a list of templates. One of them also inserts
 * a header entry each time a truncated column value changes, using the same grouping rules as the
 * question model. The truncation width is a static field that stays fixed once it is first set
 * positive, and isSurvey tells surveys from polls by the isPoll column.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class SurveyTemplate extends ActiveRecord{

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveyTemplates.toString();
	

	public static final String SurveyTemplateId="surveyTemplateId";
	public static final String Title="title";
	public static final String IsPoll= "isPoll";
	public static final String NumberOfQuestions= "numberOfQuestions";
	
	/**
	 * -1 until the first positive width is passed in; after that the setter never changes it.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	public boolean isHeader=false;
	
	public SurveyTemplate(){
		super(TABLE_NAME);
	}
	
	public SurveyTemplate(long _id){
		super(TABLE_NAME);
		mCursor = new com.dralatix.quickstart.activerecord.ActiveRecord.QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("_id="+_id)
		.execute();	
	}
	public SurveyTemplate(Cursor cursor){
		super(TABLE_NAME, cursor);
	}
	public SurveyTemplate(Cursor cursor, int position){
		super(TABLE_NAME, cursor, position);
	}
	public SurveyTemplate(String surveyTemplateId){
		super(TABLE_NAME);
		// quotes in the id are doubled so the SQL literal cannot be broken out of
		mCursor = new com.dralatix.quickstart.activerecord.ActiveRecord.QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("surveyTemplateId='"+String.valueOf(surveyTemplateId).replace("'", "''")+"'")
		.execute();	
	}
	
	/**
	 * One entry per row at its cursor index. The caller keeps the cursor open, and zero rows yield
	 * an empty list.
	 */
	public static ArrayList<SurveyTemplate> getSurveyTemplates(Cursor cursor){
		ArrayList<SurveyTemplate> surveyTemplates = new ArrayList<SurveyTemplate>();
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				SurveyTemplate surveyTemplate = new SurveyTemplate(cursor, i);
				surveyTemplates.add(surveyTemplate);
				cursor.moveToNext();
			}
			return surveyTemplates;
		}else{
			return surveyTemplates;
		}
	}
	
	public static ArrayList<SurveyTemplate> getSurveyTemplatesAndHeaders(Cursor cursor, String headerName,int numOfCharactersForHeader) throws NoSuchFieldException{
		ArrayList<SurveyTemplate> surveyTemplates = new ArrayList<SurveyTemplate>();
		// Ignored if a positive width was already stored by an earlier call.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				SurveyTemplate item = new SurveyTemplate(cursor, i);
				try {
					String field = item.getString(headerName);
					if(NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && field.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER){
						field = field.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
					}
					// Each new prefix or empty value emits the row twice, header flag first. E.g.
					// titles Poll A, Poll B, Survey with width 4 compare "Poll", "Poll", "Surv"
					// and give Poll A(header), Poll A, Poll B, Survey(header), Survey.
					if(!field.equals(currentHeaderName) || field.length() <= 0){
						currentHeaderName = field;
						item.isHeader = true;
						surveyTemplates.add(item);
						SurveyTemplate object = new SurveyTemplate(cursor, i);
						object.isHeader = false;
						surveyTemplates.add(object);
					}else{
						item.isHeader = false;
						surveyTemplates.add(item);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			return surveyTemplates;
		}else{
			return surveyTemplates;
		}
	}
	public static int getNumberOfCharactersForHeader(){
		return NUMBER_OF_CHARACTERS_FOR_HEADER;
	}
	
	private static void setNumberOfCharactersForHeader(int numberOfCharactersForHeader){
		if(NUMBER_OF_CHARACTERS_FOR_HEADER < 0 && numberOfCharactersForHeader > 0){
			NUMBER_OF_CHARACTERS_FOR_HEADER = numberOfCharactersForHeader;
		}	
	}
	
	/**
	 * True whenever the isPoll column reads false, so any template not flagged as a poll counts as
	 * a survey.
	 */
	public boolean isSurvey (){
		return !getBoolean(IsPoll);
	}
}
