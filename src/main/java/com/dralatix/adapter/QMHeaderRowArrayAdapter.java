package com.dralatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of records in which some items are headers (their isHeader field): headers inflate the
 * header layout and are not clickable, other items inflate the row layout. An item's id is its
 * record's _id.
 */
public abstract class QMHeaderRowArrayAdapter extends ArrayAdapter<Object> {

	protected List qList;
	private final int mRowResourceId;
	private final int mHeaderResourceId;
	private final Class mClassType;

	@SuppressWarnings("unchecked")
	public QMHeaderRowArrayAdapter(Context context, int rowResourceId, int headerResourceId, ArrayList<?> list, boolean canInvalidateObjects, Class classType, ListView listView) {
		super(context, rowResourceId, (List<Object>) list);
		qList = list;
		mRowResourceId = rowResourceId;
		mHeaderResourceId = headerResourceId;
		mClassType = classType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list recycles a view only into an item of the same view type.
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(isHeader(position) ? mHeaderResourceId : mRowResourceId, parent, false);
		}
		bindViews(view, position);
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? 1 : 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isHeader(position);
	}

	@Override
	public long getItemId(int position) {
		return isHeader(position) ? position : ((ActiveRecord) qList.get(position)).getId();
	}

	protected boolean isHeader(int position) {
		try {
			return mClassType.getField("isHeader").getBoolean(qList.get(position));
		} catch (Exception e) {
			return false;
		}
	}

	protected abstract void bindViews(View view, int position);
}
