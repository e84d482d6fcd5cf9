/*
 * Acts as a pass-through screen. It loads a Document by the "ID" extra and closes itself at once.
 * If the document's URL is set, it opens the "DocumentViewer" component with that URL; otherwise
 * it shows a short toast. The Document stays in a field so getDetailId can read it and onDestroy
 * can invalidate it.
 */
package com.dralatix.conference.document.details;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.model.Document;
import com.dralatix.utility.ActivityUtility;

public class DocumentDetailsActivity extends QMActivity{
	
	private Document mDocument;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle  b = getIntent().getExtras();
		long _id = b.getLong("ID");
		mDocument = new Document(_id); 
		// finish only asks for the activity to close, so the rest of onCreate still runs and
		// launches the viewer. Back navigation then skips this screen.
		finish();		
		String url = mDocument.getString("documentUrl");
		if(!TextUtils.isEmpty(url)){
			Bundle args = new Bundle();
			args.putString(QMBundleKeys.DOCUMENT_VIEWER_DOC_URL, url);
			launchDetailsActivity(args, "DocumentViewer");
		}else{
			ActivityUtility.showShortToastMessage(DocumentDetailsActivity.this, "No ducument url found");
		}
	}	
	
	@Override
	protected void bindContents() {
	}
	
	@Override
	protected void styleViews() {
	}

	@Override
	protected String getDetailId() {
		return mDocument.getString("documentId");
	}	
	
	@Override
	public void setRightMiddleBarButton(Context c, String title) {
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {

	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}	

	@Override
	protected void onDestroy() {
		// Releases the Document loaded in onCreate.
		mDocument.invalidate();
		super.onDestroy();
	}
}
