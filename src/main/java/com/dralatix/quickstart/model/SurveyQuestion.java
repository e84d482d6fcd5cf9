/*
 * Maps rows of the survey-question table onto ActiveRecord objects and offers static queries over
 * them. A question is loaded by row id, by question id, or bound to a position in an existing
 * cursor. Static helpers turn a cursor into a list, and can also group the list under header
 * entries by a prefix of one column. A question records its completion by saving a CompletedPoll
 * row. A template check compares how many of its questions join to answers with how many questions
 * it has. The prefix width is a static field shared by every call of the header helper.
 */
package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

import java.util.ArrayList;

public class SurveyQuestion extends com.dralatix.quickstart.activerecord.ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveyQuestions.toString();
	

	public static final String SurveyQuestionId="surveyQuestionId";
	public static final String SurveyTemplateId="surveyTemplateId";
	public static final String Title="title";
	public static final String Question= "question";
	public static final String Type = "type";
	public static final String SortOrder="sortOrder";
	public static final String MultipleAnswersAllowed= "multipleAnswersAllowed";
	public static final String NumberOfAnswers= "numberOfAnswers";
	
	/**
	 * Static prefix width for header grouping: -1 means unset, so values are compared whole. Once
	 * the setter stores a positive value, later calls keep it for the rest of the process, because
	 * the setter ignores new values.
	 */
	private static int NUMBER_OF_CHARACTERS_FOR_HEADER = -1;
	/**
	 * Set by getSurveyQuestionsAndHeaders: true on the entry that opens a group, false on ordinary
	 * row entries.
	 */
	public boolean isHeader=false;
	
	public SurveyQuestion(){
		super(TABLE_NAME);
	}
	
	public SurveyQuestion(long _id){
		super(TABLE_NAME);
		// The result is stored in the inherited mCursor field; a long cannot carry quotes, so it
		// is concatenated unescaped.
		mCursor = new com.dralatix.quickstart.activerecord.ActiveRecord.QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("_id="+_id)
		.execute();	
	}
	public SurveyQuestion(Cursor cursor){
		super(TABLE_NAME, cursor);
	}
	public SurveyQuestion(Cursor cursor, int position){
		super(TABLE_NAME, cursor, position);
	}
	public SurveyQuestion(String surveyQuestionId){
		super(TABLE_NAME);
		// quotes in the id are doubled so the SQL literal cannot be broken out of
		mCursor = new com.dralatix.quickstart.activerecord.ActiveRecord.QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhere("surveyQuestionId='"+String.valueOf(surveyQuestionId).replace("'", "''")+"'")
		.execute();	
	}
	
	
	/**
	 * Records this poll question as answered by the attendee under the link (a CompletedPolls row).
	 */
	public void completeSurveyQuestion(String _attendeeId, String surveyTemplateEventLinkId) throws Exception{
		CompletedPoll completedPoll = new CompletedPoll();
		// The id joins link, question id and attendee with dashes, e.g. link "L1", question "Q7"
		// and attendee "A3" give "L1-Q7-A3". So the same attendee, question and link always
		// produce the same id.
		completedPoll.setValue(CompletedPoll.CompletedPollId, surveyTemplateEventLinkId + "-" + getString(SurveyQuestionId) + "-" + _attendeeId);
		completedPoll.setValue(CompletedPoll.SurveyQuestionId, getString(SurveyQuestionId));
		completedPoll.setValue(CompletedPoll.SurveyTemplateId, getString(SurveyTemplateId));
		completedPoll.setValue(CompletedPoll.SurveyTemplateEventLinkId, surveyTemplateEventLinkId);
		completedPoll.setValue(CompletedPoll.AttendeeId, _attendeeId);
		completedPoll.save();
	}
	
	@SuppressWarnings("deprecation")
	public static Cursor getSurveyQuestionsBySurveyTemplateId(String surveyTemplateId){
		// The inner join with answers on surveyQuestionId drops questions that have no answer row;
		// DISTINCT and the sortOrder-then-title order apply to the joined rows.
		return new com.dralatix.quickstart.activerecord.ActiveRecord.QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, SurveyAnswer.TABLE_NAME, "surveyQuestionId")
		.setWhereClause("surveyTemplateId", surveyTemplateId)
		.setOrderBy("sortOrder","title")
		.addDistinct()
		.execute();	
	}
	
	@SuppressWarnings("deprecation")
	public static boolean checkSurveyQuestionsHaveSurveyAnswers(String surveyTemplateId){
		//get list of questions with answers
		Cursor cursorOfQuestionsWithAnswers = getSurveyQuestionsBySurveyTemplateId(surveyTemplateId);
		
		//get list of questions in survey
		Cursor cursorOfQuestionsForTemplate = new com.dralatix.quickstart.activerecord.ActiveRecord.QueryBuilder()
		.setSelect("*")
		.setFrom(TABLE_NAME)
		.setWhereClause("surveyTemplateId", surveyTemplateId)
		.setOrderBy("sortOrder","title")
		.execute();	
		// Both counts are read before the cursors are closed. The result is true when the joined
		// query returns as many rows as the template has questions; a template with no questions
		// gives 0 and 0, so true.
		int numQuestionsWithAnswers = cursorOfQuestionsWithAnswers.getCount();
		int numQuestionsInSurveyTemplate = cursorOfQuestionsForTemplate.getCount();
		cursorOfQuestionsForTemplate.close();
		cursorOfQuestionsWithAnswers.close();
		
		//is every question in a survey template represented by an answer.
		return (numQuestionsWithAnswers == numQuestionsInSurveyTemplate);		
	}	
		
	/**
	 * Builds one SurveyQuestion per row, each bound to the shared cursor at its index. The cursor
	 * is not closed here, and an empty cursor yields an empty list.
	 */
	public static ArrayList<SurveyQuestion> getSurveyQuestions(Cursor cursor){
		ArrayList<SurveyQuestion> surveyQuestions = new ArrayList<SurveyQuestion>();
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				SurveyQuestion surveyQuestion = new SurveyQuestion(cursor, i);
				surveyQuestions.add(surveyQuestion);
				cursor.moveToNext();
			}
			return surveyQuestions;
		}else{
			return surveyQuestions;
		}
	}
	
	public static ArrayList<SurveyQuestion> getSurveyQuestionsAndHeaders(Cursor cursor, String headerName,int numOfCharactersForHeader) throws NoSuchFieldException{
		ArrayList<SurveyQuestion> surveyQuestions = new ArrayList<SurveyQuestion>();
		// Only the first positive width ever passed takes effect, e.g. a call with 1 and a later
		// call with 3 both truncate to one character.
		setNumberOfCharactersForHeader(numOfCharactersForHeader);
		String currentHeaderName = "";
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			for(int i = 0; i < cursor.getCount(); i++){
				SurveyQuestion item = new SurveyQuestion(cursor, i);
				try {
					String field = item.getString(headerName);
					// Values shorter than the width are kept whole, and with no width set the full
					// value is compared.
					if(NUMBER_OF_CHARACTERS_FOR_HEADER > 0 && field.length() >= NUMBER_OF_CHARACTERS_FOR_HEADER){
						field = field.substring(0, NUMBER_OF_CHARACTERS_FOR_HEADER);
					}
					// A changed prefix, or an empty value, starts a group: the row is added twice,
					// first flagged as header, then as a separate non-header object. E.g. titles
					// Apple, Avocado, Banana with width 1 give Apple(header), Apple, Avocado,
					// Banana(header), Banana, five entries.
					if(!field.equals(currentHeaderName) || field.length() <= 0){
						currentHeaderName = field;
						item.isHeader = true;
						surveyQuestions.add(item);
						SurveyQuestion object = new SurveyQuestion(cursor, i);
						object.isHeader = false;
						surveyQuestions.add(object);
					}else{
						item.isHeader = false;
						surveyQuestions.add(item);
					}
					cursor.moveToNext();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			return surveyQuestions;
		}else{
			return surveyQuestions;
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
	 * toString returns the display label, e.g. RADIO_BUTTONS prints as "Radio Buttons".
	 */
	public enum SURVEY_QUESTION_TYPE{
		CHECK_BOXES("Check Boxes"),
		RADIO_BUTTONS("Radio Buttons"),
		OPEN_ENDED("Open Ended");
		private final String type;
		SURVEY_QUESTION_TYPE(String type){
			this.type=type;
		}
		@Override 
		public String toString(){
			return this.type;
		}
	}
}
