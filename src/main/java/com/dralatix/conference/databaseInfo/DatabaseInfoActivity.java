/*
 * Lists event databases fetched from a web service. onCreate shows the spinner and requests the
 * list, filtered by the "category" extra when present, otherwise with an empty string. The list
 * callback replaces the stored DatabaseInfo table with the returned rows, tagging each with the
 * category, then binds the list on the UI thread. A failed call binds whatever rows are already
 * stored.
 */
package com.dralatix.conference.databaseInfo;

import android.os.Bundle;
import android.view.View;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.quickstart.activerecord.ActiveRecordException;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.util.ArrayList;

public class DatabaseInfoActivity extends ParentActivity implements WebServiceCallback {

	public static final int ACTIVITY_REQ_LAUNCH_EVENT_DETAILS = 888;
	private ArrayList<DatabaseInfo> mLists = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view);

		setupActivity();
		loadingProgressBar.setVisibility(View.VISIBLE);
		JSONRPCWebService ws = new JSONRPCWebService(this,null);
		
		Bundle bundle = getIntent().getExtras();

		// Launched by detail key the bundle is never null, so a missing "category" also means all.
		if (bundle != null && bundle.containsKey("category")) {
			category = bundle.getString("category");
			setTitle(category);
			ws.getDBList(category);
		} else {
			category = "";
			ws.getDBList("");
		}	
	}
	
	@Override
	protected void styleViews() {
	}
	
	@Override
	protected void bindContents() {
	}

	/**
	 * The string-response form does nothing; results are handled by the list form below.
	 */
	public void webServiceCallback(int status, String jsonResponse, Object obj) {
		
	}

	public void webServiceFail(Exception e, Object obj) {
		
		runOnUiThread(new Runnable() {
			public void run() {
				loadingProgressBar.setVisibility(View.GONE);
				bindListViewContents(R.layout.database_info_row);
			}
		});
		
	}

	public void webServiceCallback(int status, ArrayList<?> lists) {
		// An empty result skips the table drop, so the list then shows the rows saved earlier.
		if (!lists.isEmpty()) {
			// remove all rows in DB before adding event list
			try {
				DatabaseInfo.DropTable(this);
			} catch (ActiveRecordException e) {
				e.printStackTrace();
			}
			
			mLists = (ArrayList<DatabaseInfo>) lists;
			for (DatabaseInfo databaseInfo : mLists) {
					try {
						// Only a non-empty category is written onto each row, which lets
						// bindListViewContents later select these rows by that same category.
						if(!category.equals(""))  databaseInfo.setValue("category", category);
						databaseInfo.save();
					} catch (Exception e){
						e.printStackTrace();
					}
			}
		}
	
		// Binding is posted to the UI thread because it touches list views.
		runOnUiThread(new Runnable() {
			public void run() {
				bindListViewContents(R.layout.database_info_row);
			}
		});
	}

}
