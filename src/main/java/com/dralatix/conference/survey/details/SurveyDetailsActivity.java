/*
 * Runs one survey or poll question by question. Tapping a question opens a dialog that fits its
 * type, and the chosen answers are stored in mAnswers by question position. A survey keeps adding
 * answers and refreshing the list until submitSurvey(-1) sends them all; a poll sends each answer
 * at once through submitSurvey(position). A server reply leads to completed, which records
 * completion locally. A failure only shows a message and records nothing.
 */
package com.dralatix.conference.survey.details;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.model.CompletedSurvey;
import com.dralatix.quickstart.model.SurveyAnswer;
import com.dralatix.quickstart.model.SurveyQuestion;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * "SurveyDetails": the questions of one survey template event link. A survey keeps the answers
 * until the submit button sends them all; a poll sends each question as soon as it is answered,
 * after which that question is locked.
 */
public class SurveyDetailsActivity extends ParentDetailsActivity {

	/** Answers by question position, kept across rebinds of the list. */
	private ArrayList<SurveyAnswer>[] mAnswers;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey);
		setupActivity();
		onListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is also the index into mAnswers.
				showAnswerDialog(position);
			}
		};
		if (!isPoll()) {
			// The footer is not selectable; polls get no submit button because each answer is sent
			// as soon as it is given.
			mListView.addFooterView(mSubmitButton, null, false);
		}
		setRowContentView(R.layout.list_subtitle_row);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void bindListViewContents(int listItemLayout) {
		super.bindListViewContents(listItemLayout);
		// The question count is read on the first bind only, so later rebinds keep earlier answers
		// and positions must stay below that count.
		if (mAnswers == null) {
			mAnswers = new ArrayList[getSurveyQuestionsCount()];
		}
		// The adapter shares this array, so it sees answers as soon as they are stored.
		getQuestionCursorAdapter().selectedSurveyAnswers = mAnswers;
		getQuestionCursorAdapter().setSurveyIsPoll(isPoll());
	}

	private boolean isPoll() {
		return mSurveyTemplate.getBoolean("isPoll");
	}

	/**
	 * Radio buttons give a single choice dialog, check boxes a multiple choice one, any other type
	 * a text field whose response rides on the question's first answer.
	 */
	private void showAnswerDialog(final int position) {
		SurveyQuestion question = new SurveyQuestion(getQuestionCursorAdapter().getCursor(), position);
		String title = question.getString("question");
		String type = question.getString("type");
		final Cursor answerCursor = SurveyAnswer.getSurveyAnswerBySurveyQuestionId(question.getString("surveyQuestionId"));
		// Fresh answer objects are built on each opening, so a reopened dialog starts with nothing
		// selected.
		final ArrayList<SurveyAnswer> bucket = SurveyAnswer.getSurveyAnswers(answerCursor);
		if (type.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.RADIO_BUTTONS.toString())) {
			AlertDialog dialog = prepareSingleChoiceDialog(title, answerCursor, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which indexes the cursor rows, which are in the same order as the bucket
					// built from that cursor.
					bucket.get(which).selected = true;
					dialog.dismiss();
					answered(position, bucket);
				}
			}, null).create();
			// The dialog's list reads the cursor until it goes away.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Closing the cursor earlier would leave the dialog's list with no data.
					answerCursor.close();
				}
			});
			dialog.show();
			return;
		}
		// The other dialogs use only the bucket, so the cursor can be closed now.
		answerCursor.close();
		if (type.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.CHECK_BOXES.toString())) {
			String[] selections = new String[bucket.size()];
			for (int i = 0; i < selections.length; i++) {
				selections[i] = bucket.get(i).getString("title");
			}
			prepareMultipleChoiceDialog(title, selections, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					// Choices are stored in mAnswers only when the positive button is pressed.
					bucket.get(which).selected = isChecked;
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					answered(position, bucket);
				}
			}, null).show();
		} else if (bucket.size() > 0) {
			final EditText responseEditText = new EditText(this);
			new AlertDialog.Builder(this).setTitle(title).setView(responseEditText)
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The stored list holds only the first answer, carrying the typed
							// text.
							ArrayList<SurveyAnswer> response = new ArrayList<SurveyAnswer>();
							response.add(bucket.get(0));
							bucket.get(0).response = responseEditText.getText().toString();
							answered(position, response);
						}
					}).setNegativeButton(R.string.alert_dialog_cancel, null).show();
		}
	}

	private void answered(int position, ArrayList<SurveyAnswer> bucket) {
		// Replaces any earlier answer given at this position.
		mAnswers[position] = bucket;
		if (isPoll()) {
			submitSurvey(position);
		} else {
			getQuestionCursorAdapter().refresh();
		}
	}

	/**
	 * Sends the answers of the question at position id, or of every question for -1, as
	 * {surveyQuestionId, surveyAnswerId, response} entries.
	 */
	@Override
	public void submitSurvey(final int id) {
		JSONArray answers = new JSONArray();
		for (int i = 0; i < mAnswers.length; i++) {
			// id 2 sends only mAnswers[2]; -1 sends every question that has answers.
			if ((id == -1 || id == i) && mAnswers[i] != null) {
				for (SurveyAnswer anAnswer : mAnswers[i]) {
					// Unchecked boxes are skipped; text answers always carry a response.
					if (anAnswer.selected || anAnswer.response != null) {
						try {
							answers.put(new JSONObject()
									.put(SurveyAnswer.SurveyQuestionId, anAnswer.getString(SurveyAnswer.SurveyQuestionId))
									.put(SurveyAnswer.SurveyAnswerId, anAnswer.getString(SurveyAnswer.SurveyAnswerId))
									.put("response", anAnswer.response));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		WebServiceCallback callback = new WebServiceCallback() {
			@Override
			public void webServiceCallback(int status, ArrayList<?> results) {
			}

			@Override
			public void webServiceCallback(int status, final String response, Object generic) {
				// The callback may arrive off the UI thread, so toasts and completion are run on
				// it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty reply shows no toast but still marks the question or survey
						// complete.
						if (!TextUtils.isEmpty(response)) {
							ActivityUtility.showLongToastMessage(SurveyDetailsActivity.this, response);
						}
						completed(id);
					}
				});
			}

			@Override
			public void webServiceFail(Exception e, final Object generic) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The server's error text when it sent one.
						String message = (generic instanceof String && !TextUtils.isEmpty((String) generic)) ? (String) generic
								: "The survey could not be sent. Please try again.";
						ActivityUtility.showLongToastMessage(SurveyDetailsActivity.this, message);
					}
				});
			}
		};
		new JSONRPCWebService(callback, null).sendSurvey(mSurveyTemplateEventLink.getString("surveyTemplateEventLinkId"), answers);
	}

	/**
	 * Stores what ParentActivity.isEnabled counts: a CompletedPoll row per sent poll question, or
	 * one CompletedSurvey row for the link, after which the survey screen closes.
	 */
	private void completed(int id) {
		String attendeeId = User.getUserAttendeeId();
		String linkId = mSurveyTemplateEventLink.getString("surveyTemplateEventLinkId");
		try {
			if (isPoll()) {
				for (int i = 0; i < mAnswers.length; i++) {
					if ((id == -1 || id == i) && mAnswers[i] != null) {
						// The question is rebuilt from cursor row i, and one completion is
						// recorded for each poll question that was sent.
						new SurveyQuestion(getQuestionCursorAdapter().getCursor(), i).completeSurveyQuestion(attendeeId, linkId);
					}
				}
				refresh();
			} else {
				CompletedSurvey completedSurvey = new CompletedSurvey();
				// For link "L7" and attendee "A3" the id is "L7-A3".
				completedSurvey.setValue(CompletedSurvey.CompletedSurveyId, linkId + "-" + attendeeId);
				completedSurvey.setValue(CompletedSurvey.SurveyTemplateEventLinkId, linkId);
				completedSurvey.setValue(CompletedSurvey.SurveyTemplateId, mSurveyTemplate.getString("surveyTemplateId"));
				completedSurvey.setValue(CompletedSurvey.AttendeeId, attendeeId);
				completedSurvey.save();
				finish();
			}
		} catch (Exception e) {
			// On failure the error is only printed and the survey screen stays open.
			e.printStackTrace();
		}
	}
}
