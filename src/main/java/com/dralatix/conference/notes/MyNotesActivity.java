/*
 * Lists the current attendee's notes on one object and saves new notes typed into the field.
 * onCreate turns the "myNotesObjectType" extra into a note type. It finds the object's own key by
 * building, through reflection, the model class named by that type and reading its "<type>Id"
 * column. bindListViewContents queries notes by attendee, key and type and shows each note's text
 * as the row title. Without the type extra the screen uses the general type with an empty key.
 */
package com.dralatix.conference.notes;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.MyNote;
import com.dralatix.quickstart.model.User;

/**
 * The "MyNotesListing" screen: lists the user's notes on the object given by "ID" (its _id) and
 * "myNotesObjectType" (a MyNote.FROM_TYPE name), and adds a typed note to it.
 */
public class MyNotesActivity extends QMListActivity {

	/**
	 * Default used when no type extra is given.
	 */
	private MyNote.FROM_TYPE mType = MyNote.FROM_TYPE.GENERAL_TYPE;
	/**
	 * Stays empty when no type is given or the object lookup fails.
	 */
	private String mObjectId = "";
	private EditText mNoteEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_notes);
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("myNotesObjectType")) {
			// An unknown name makes valueOf throw here, outside the try below.
			mType = MyNote.FROM_TYPE.valueOf(extras.getString("myNotesObjectType"));
			// Notes keep the object's own key (an Event's eventId), which prepareNotes looks up.
			try {
				// The enum's toString must be a full class name with a long constructor; a missing
				// "ID" extra reads as 0.
				ActiveRecord object = (ActiveRecord) Class.forName(mType.toString()).getConstructor(long.class).newInstance(extras.getLong("ID"));
				String type = mType.getObjectType();
				// For an object type "Event" the column read is "eventId".
				mObjectId = object.getString(type.substring(0, 1).toLowerCase() + type.substring(1) + "Id");
				object.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setupActivity();
		mNoteEditText = (EditText) findViewById(R.id.myNotesEditText);
		findViewById(R.id.myNotesAddButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String note = mNoteEditText.getText().toString();
				if (!TextUtils.isEmpty(note)) {
					try {
						// A failed save is only printed; the field is still cleared and the list
						// refreshed.
						new MyNote(User.getUserAttendeeId(), mObjectId, mType, note).save();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mNoteEditText.setText("");
					refresh();
				}
			}
		});
		setRowContentView(R.layout.list_subtitle_row);
	}

	@Override
	protected void bindListViewContents(int layout) {
		Cursor cursor = MyNote.getMyNotesListFrom(User.getUserAttendeeId(), mObjectId, mType);
		// The activity then manages the cursor along with its own lifecycle.
		startManagingCursor(cursor);
		// SimpleCursorAdapter needs an _id column in the notes cursor.
		mListView.setAdapter(new SimpleCursorAdapter(this, layout, cursor, new String[] { MyNote.Note }, new int[] { R.id.listSubtitleRowTitle }));
	}

	@Override
	protected void bindContents() {
	}

	@Override
	protected void styleViews() {
	}
}
