/*
 * Binds survey question rows from a cursor, showing each question's text and, below it, a summary
 * of the answers selected so far. Answers come from the public selectedSurveyAnswers array,
 * indexed by cursor position; while that array is null, no summary is written. After
 * setSurveyIsPoll(true), a question counts as completed once a CompletedPoll record exists for
 * this link and question, and its row is greyed with a completed caption. bindView always runs
 * bindContents before styleContents, because styling uses the view fields that binding assigns.
 */
package com.dralatix.conference.survey;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMCursorAdapter;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.CompletedPoll;
import com.dralatix.quickstart.model.SurveyAnswer;
import com.dralatix.quickstart.model.SurveyQuestion;
import com.dralatix.quickstart.model.SurveyTemplateEventLink;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class SurveyQuestionRowCursorAdapter extends QMCursorAdapter {

    /**
     * Only bindContents reads this flag. isEnabled(int) applies the completed-poll check whatever
     * its value.
     */
    private boolean surveyIsPoll = false;


    /**
     * Holds one bucket per question, indexed by cursor position, and a null bucket means that
     * question has no answers. Once the array is non-null, it needs an entry for every cursor row,
     * or indexing throws.
     */
    public ArrayList<SurveyAnswer>[] selectedSurveyAnswers;


    /**
     * This link's surveyTemplateEventLinkId forms one half of the key used to look up
     * CompletedPoll records.
     */
    private SurveyTemplateEventLink mSurveyTemplateEventLink;

    public SurveyQuestionRowCursorAdapter(Context context, Cursor c,
            int layout, SurveyTemplateEventLink mSurveyTemplateEventLink) {
        super(context, c, layout, true);
        this.mSurveyTemplateEventLink = mSurveyTemplateEventLink;
    }

    protected ImageView qRowArrowImageView;

    protected TextView qTitleTextView;
    protected TextView qSubtitleTextView;

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        bindContents(view, context, cursor);
        styleContents();
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, which shows any changes made to
     * selectedSurveyAnswers or the poll flag.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    
    public boolean isSurveyIsPoll() {
        return surveyIsPoll;
    }

    public void setSurveyIsPoll(boolean surveyIsPoll) {
        this.surveyIsPoll = surveyIsPoll;
    }

    @Override
    public boolean isEnabled(int position) {
        Cursor innerCursor = (Cursor)getCursor();
        // This moves the adapter's shared cursor, and the cursor stays at the new position after
        // the call returns.
        innerCursor.moveToPosition(position);
       return isEnabled(innerCursor);
    }
    
    // a poll question is enabled until it has been completed
    private boolean isEnabled(Cursor cursor) {
      SurveyQuestion qSurveyQuestion = new SurveyQuestion(cursor);
        // CompletedPoll is keyed by link id and question id. exists() reports whether such a
        // record was stored, and the object is invalidated before the result is returned.
        CompletedPoll cp = new CompletedPoll(mSurveyTemplateEventLink.getString("surveyTemplateEventLinkId"), qSurveyQuestion.getString("surveyQuestionId"));
       boolean completedPollExists = cp.exists();
       cp.invalidate();
       return !completedPollExists;
    }

    @Override
    protected void bindContents(View view, Context context, Cursor cursor) {
        SurveyQuestion qSurveyQuestion = new SurveyQuestion(cursor);
        
        qTitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowTitle);
        qSubtitleTextView = (TextView) view.findViewById(R.id.listSubtitleRowSubtitle);
        qRowArrowImageView = (ImageView) view.findViewById(R.id.rowArrow);
        
       // In poll mode, an open question gets the arrow and a single-space subtitle, while a
       // completed one gets the completed caption and a light grey background. Outside poll mode,
       // the arrow and background are left untouched. The answer summary below can overwrite this
       // subtitle.
       if(surveyIsPoll) {
           if(isEnabled(cursor)) {
               qRowArrowImageView.setImageResource(R.drawable.image_arrow);
               TextUtility.setText(qSubtitleTextView, " ");
               view.setBackgroundColor(Color.TRANSPARENT);
           } else {
               TextUtility.setText(qSubtitleTextView, context.getResources().getString(R.string.Survey_pollQuestionCompleted));
               view.setBackgroundColor(Color.LTGRAY);
           }
       }
        
        TextUtility.setText(qTitleTextView, qSurveyQuestion.getString("question"));
        String type = qSurveyQuestion.getString("type");
        // The cursor position of the row being bound selects its bucket in selectedSurveyAnswers.
        int position = cursor.getPosition();
        //store selected answers to show to the user as a quick summary
        if (selectedSurveyAnswers != null) {//user has answered question
            qSubtitleTextView.setVisibility(View.VISIBLE);
            
            ArrayList<SurveyAnswer> aBucket = selectedSurveyAnswers[position];
            if (aBucket==null) { //NO ANSWERS ON THIS QUESTION
                qSubtitleTextView.setText("");
            } 
            else if (type.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.CHECK_BOXES.toString())) {
                //STRING WITH MULTIPLE ANSWERS
                String tempSelection = "";
                // Checkbox questions list every selected answer title, one per line, skipping null
                // and unselected entries. For example, if A and C are selected out of A, B and C,
                // the subtitle reads "A\nC".
                for (int i=0; i<aBucket.size(); i++) {
                    SurveyAnswer anAnswer = aBucket.get(i);
                    if (anAnswer!=null) {
                        if (anAnswer.selected) {
                            if(tempSelection.equals(""))
                                tempSelection = anAnswer.getString("title");
                            else
                                 tempSelection = tempSelection + "\n" + anAnswer.getString("title");
                        }
                    }
                }
                qSubtitleTextView.setText(tempSelection);
            }
            else if (type.equals(SurveyQuestion.SURVEY_QUESTION_TYPE.RADIO_BUTTONS.toString())) {
                //STRING WITH SINGLE ANSWER
                for (int i=0; i<aBucket.size(); i++) {
                    // Radio questions show the first selected title and stop. Each unselected
                    // non-null answer seen before it clears the text, so with none selected the
                    // subtitle ends blank. An empty bucket leaves the subtitle's earlier text in
                    // place.
                    SurveyAnswer anAnswer = aBucket.get(i);
                    if (anAnswer!=null ) {
                        if(anAnswer.selected) {
                            qSubtitleTextView.setText(anAnswer.getString("title"));
                            break;
                        } else {
                            //CONTINUE chancing there is a selected answer 
                            qSubtitleTextView.setText("");
                        }
                    }
                }

            }
            else {
                // For other types the first answer's free-text response is shown. An empty bucket
                // throws, the exception is printed, and the subtitle is cleared.
                try {
                    SurveyAnswer anAnswer = aBucket.get(0);
                    qSubtitleTextView.setText(anAnswer.response);
                } catch (Exception e) {
                    e.printStackTrace();
                    qSubtitleTextView.setText("");
                }
            }
    
        }
        
    }

    @Override
    protected void styleContents() {
        // These calls depend on bindContents having already assigned the view fields for this row.
        qTitleTextView.setTextColor(QMDefaultStyleSheet.getPrimaryColor());
        qSubtitleTextView.setTextColor(QMDefaultStyleSheet.getSecondaryColor());
    }


}
