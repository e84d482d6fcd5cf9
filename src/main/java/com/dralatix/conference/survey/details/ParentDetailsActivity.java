/*
 * Base for survey detail screens: onCreate turns the long "ID" intent extra into a template-event
 * link and then the survey template it points to, and builds a styled submit button whose click
 * calls the subclass's submitSurvey. When the list is bound, the template's questions are queried
 * into a cursor that backs the row adapter, and that cursor is closed in onDestroy. Subclasses
 * implement submitSurvey and can use the two dialog builders to collect answers.
 */
package com.dralatix.conference.survey.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.conference.survey.SurveyQuestionRowCursorAdapter;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.SurveyAnswer;
import com.dralatix.quickstart.model.SurveyQuestion;
import com.dralatix.quickstart.model.SurveyTemplate;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;

/**
 * Parent class for survey details activities
 *
 */
public abstract class ParentDetailsActivity extends QMListActivity {

	protected Button mSubmitButton;
	protected SurveyTemplateEventLink mSurveyTemplateEventLink;
	protected SurveyTemplate mSurveyTemplate;
	protected SurveyQuestion mPollingSurveyQuestion;
	
	protected LinearLayout ll;
	/**
	 * Opened in bindListViewContents and closed in onDestroy, so it stays open for as long as the
	 * adapter uses it.
	 */
	private Cursor mCursor;
	private SurveyQuestionRowCursorAdapter mQuestionCursorAdapter;
    
	
	private View.OnClickListener onSubmit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The button always submits with -1; what that id means is up to the subclass's
			// submitSurvey.
			submitSurvey(-1);
		}	
	};
		
	@Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// Expects the launching intent to carry extras; if the "ID" key is absent, getLong yields
    	// 0.
    	long _id = getIntent().getExtras().getLong("ID");
    	mSurveyTemplateEventLink = new SurveyTemplateEventLink(_id);
    	// The template is found through the link's surveyTemplateId, so the link must be built
    	// first.
    	mSurveyTemplate = new SurveyTemplate(mSurveyTemplateEventLink.getString("surveyTemplateId"));
    	mSubmitButton = new Button(this);
    	mSubmitButton.setBackgroundResource(R.drawable.button_template_selector);
    	mSubmitButton.setText(R.string.alert_dialog_submit);
    	mSubmitButton.setTextColor(QMDefaultStyleSheet.getButtonTextColor());
    	mSubmitButton.setOnClickListener(onSubmit);
    }
	
	@Override
    protected void bindListViewContents(int listItemLayout) {
		
		// Only logs a warning; questions without matching answers are still listed.
		if(!SurveyQuestion.checkSurveyQuestionsHaveSurveyAnswers(mSurveyTemplate.getString("surveyTemplateId"))){
			Log.e("DralaTix-" + qComponent.type, "WARNING: SurveyTemplate ("+mSurveyTemplate.getString("surveyTemplateId")+") has questions that don't have corresponding "+SurveyAnswer.TABLE_NAME);
		}
		
    	mCursor = SurveyQuestion.getSurveyQuestionsBySurveyTemplateId(mSurveyTemplate.getString("surveyTemplateId"));
	  	mQuestionCursorAdapter = new SurveyQuestionRowCursorAdapter(this, mCursor, listItemLayout, mSurveyTemplateEventLink);
	  	mListView.setAdapter(mQuestionCursorAdapter);
	  	mListView.setOnItemClickListener(onListClick);
    }

	
	/**
	 * Valid only after bindListViewContents has created the adapter, which is null before then.
	 */
	public int getSurveyQuestionsCount() {	
		return mQuestionCursorAdapter.getCursor().getCount();
	}
	
	public SurveyQuestionRowCursorAdapter getQuestionCursorAdapter() {
		return mQuestionCursorAdapter;
	}
	
	
	public abstract void submitSurvey(int id);
	
	
	protected AlertDialog.Builder prepareMultipleChoiceDialog(String title, String[] selections, DialogInterface.OnMultiChoiceClickListener onMultiChoiceListener, DialogInterface.OnClickListener onPositiveButtonListener, DialogInterface.OnClickListener onNegativeButtonListener) {
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		
		// Passing null as the checked-state array starts every selection unchecked; the positive
		// button is OK and the negative one Cancel.
		dialogBuilder.setTitle(title)
				.setMultiChoiceItems(selections, null, onMultiChoiceListener)
				.setPositiveButton(R.string.alert_dialog_ok, onPositiveButtonListener)
				.setNegativeButton(R.string.alert_dialog_cancel, onNegativeButtonListener);
		return dialogBuilder;
	}	
	
	
	protected AlertDialog.Builder prepareSingleChoiceDialog(String title, Cursor cursor, DialogInterface.OnClickListener onSingleChoiceListener, DialogInterface.OnClickListener onNegativeButtonListener) {
		
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		
		// -1 preselects no item, and the cursor must have a "title" column, which supplies each
		// item's label.
		dialogBuilder.setTitle(title)
				.setSingleChoiceItems(cursor, -1, "title", onSingleChoiceListener)
				.setNegativeButton(R.string.alert_dialog_cancel, onNegativeButtonListener);
		return dialogBuilder;
	}	
	
		
	@Override
	protected String getDetailId() {
		// Same template id that bindListViewContents uses to query the questions.
		return mSurveyTemplateEventLink.getString("surveyTemplateId");
	}

	
	@Override
	protected void bindContents() {	}
	
	@Override
	protected void styleViews() { }

	@Override
	protected void onDestroy() {
		// Releases the question cursor before the superclass tears down the activity.
		mCursor.close();
		super.onDestroy();
	}
}
