/*
 * Binds a list of Event objects. Header items show their eventDate as a day heading, and the other
 * items show title, time range and location with venue. The superclass picks the header or row
 * layout per item from its isHeader field, so bindViews only looks up views that the chosen layout
 * has.
 */
package com.dralatix.conference.event.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 * Binds a mixed list of Events: items with isHeader set are "eventDate" header rows, the rest are
 * event rows. An event row's id is the event's _id.
 */
public class EventHeaderRowAdapter extends QMHeaderRowArrayAdapter {

	/**
	 * classType is the class whose public isHeader field the superclass reads by reflection. A
	 * class without that field makes every item an ordinary row.
	 */
	public EventHeaderRowAdapter(Context context, int resourceId, int rowHeaderResource, ArrayList<?> list, boolean canInvalidateObjects, Class classType, ListView listView) {
		super(context, resourceId, rowHeaderResource, list, canInvalidateObjects, classType, listView);
	}

	@Override
	protected void bindViews(View row, int position) {
		// Every item must be an Event, headers included, since each one is cast here.
		Event event = (Event) qList.get(position);
		if (event.isHeader) {
			TextView header = (TextView) row.findViewById(R.id.headerTextView);
			header.setBackgroundColor(QMDefaultStyleSheet.getEventRowHeaderBackgroundColor());
			header.setTextColor(QMDefaultStyleSheet.getEventRowHeaderTextColor());
			// The pattern gives the full weekday name and full month name, followed by a two-digit
			// day of the month.
			header.setText(DateTimeExtensions.formatDateString(event.getString("eventDate"), "EEEEE MMMMM dd"));
		} else {
			TextView title = (TextView) row.findViewById(R.id.eventRowTitle);
			TextView time = (TextView) row.findViewById(R.id.eventRowScheduledTime);
			TextView location = (TextView) row.findViewById(R.id.eventRowLocation);
			TextUtility.setTextColor(title, QMDefaultStyleSheet.getPrimaryColor());
			TextUtility.setTextColor(time, QMDefaultStyleSheet.getSecondaryColor());
			TextUtility.setTextColor(location, QMDefaultStyleSheet.getSecondaryColor());
			title.setText(event.getString("title"));
			// Start and end times are formatted separately and joined as "start - end".
			time.setText(DateTimeExtensions.formatTime(event.getLong("startTime")) + " - " + DateTimeExtensions.formatTime(event.getLong("endTime")));
			TextUtility.setText(location, Event.getEventLocationWithVenue(event));
		}
	}
}
