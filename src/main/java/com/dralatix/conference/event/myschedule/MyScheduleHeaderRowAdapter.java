/*
 * Renders the mixed list of MySchedule header and entry objects. Header rows show a formatted
 * date, and entry rows look up the linked Event by its eventId to show the title, time range and
 * venue. isHeader tells the base adapter which positions hold headers, and getItemId turns entry
 * rows into the event's database id. Each Event built here is read and then invalidated within the
 * same call.
 */
package com.dralatix.conference.event.myschedule;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatix.adapter.QMHeaderRowArrayAdapter;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Event;
import com.dralatix.quickstart.model.MySchedule;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class MyScheduleHeaderRowAdapter extends QMHeaderRowArrayAdapter {

    protected String TAG = MyScheduleHeaderRowAdapter.class.getSimpleName();

    public MyScheduleHeaderRowAdapter(Context context, int resourceId, int rowHeaderResource, ArrayList<?> list, boolean canInvalidateObjects, Class classType, ListView listView){
        super(context, resourceId, rowHeaderResource, list, canInvalidateObjects, classType, listView);
    }

    @Override
    protected void bindViews(View row, int position) {

        // qList is the list handed to the constructor, so positions match MyScheduleActivity's
        // mSchedules.
        MySchedule mySchedule = (MySchedule) qList.get(position);

        if(mySchedule.isHeader){
            TextView dateListHeader = (TextView) row.findViewById(R.id.headerTextView);
            dateListHeader.setBackgroundColor(QMDefaultStyleSheet.getEventRowHeaderBackgroundColor());
            dateListHeader.setTextColor(QMDefaultStyleSheet.getEventRowHeaderTextColor());

            try {
                // Uses the schedule's own "date"; if that is empty, it falls back to the linked
                // event's eventDate. Any exception, such as an unreadable date, leaves the header
                // blank instead of failing the row.
                String time = mySchedule.getString("date");
                if (TextUtils.isEmpty(time)) {
                    Event event = new Event(mySchedule.getString("eventId"));
                    time = event.getString("eventDate");
                    event.invalidate();
                }
                // In SimpleDateFormat pattern letters, this asks for the full weekday name, the
                // full month name and a two-digit day.
                dateListHeader.setText(DateTimeExtensions.formatDateString(time, "EEEEE MMMMM dd"));
            } catch (Exception e) {
                dateListHeader.setText("");
            }
        } else {
            // Unlike the header branch, this has no try block, so errors while loading the event
            // propagate out of bindViews.
            Event event = new Event(mySchedule.getString("eventId"));
            TextView eventTitle = (TextView) row.findViewById(R.id.eventRowTitle);
            TextView eventScheduledTimes = (TextView) row.findViewById(R.id.eventRowScheduledTime);
            TextView eventLocation = (TextView) row.findViewById(R.id.eventRowLocation);

            TextUtility.setTextColor(eventTitle, QMDefaultStyleSheet.getPrimaryColor());
            TextUtility.setTextColor(eventScheduledTimes, QMDefaultStyleSheet.getSecondaryColor());
            TextUtility.setTextColor(eventLocation, QMDefaultStyleSheet.getSecondaryColor());
            // The title is drawn two size units larger than the time and venue lines.
            TextUtility.setTextSize(eventTitle, QMDefaultStyleSheet.getDefaultTextSize() + 2);
            TextUtility.setTextSize(eventScheduledTimes, QMDefaultStyleSheet.getDefaultTextSize());
            TextUtility.setTextSize(eventLocation, QMDefaultStyleSheet.getDefaultTextSize());
            eventTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            eventScheduledTimes.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            eventLocation.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            // Sets the event title
            String title = event.getString("title");
            eventTitle.setText(title);

            // Start and end times are formatted separately and joined as "start - end".
            long startTime = event.getLong("startTime");
            long endTime = event.getLong("endTime");
            String formatStartTime = DateTimeExtensions.formatTime(startTime);
            String formatEndTime = DateTimeExtensions.formatTime(endTime);

            eventScheduledTimes.setText(formatStartTime + " - " + formatEndTime);

            TextUtility.setText(eventLocation, Event.getEventLocationWithVenue(event));

            // Invalidated only after every field has been read, as in the header branch.
            event.invalidate();
        }
    }

    @Override
    public long getItemId(int position) {

        // Headers return their position, while entries return the event's _id. For example, an
        // entry at position 3 whose event has _id 57 reports id 57.
        MySchedule s = (MySchedule) qList.get(position);
        if(s.isHeader){
            Log.d(TAG,"Header should not be clickable");
            return position;
        } else {
            Event event = new Event(s.getString("eventId"));
            long eventIdLong = event.getLong("_id");
            event.invalidate();
            return eventIdLong;
        }
    }

    @Override
    protected boolean isHeader(int position) {
        MySchedule schedule = (MySchedule) qList.get(position);
        return schedule.isHeader;
    }
}
