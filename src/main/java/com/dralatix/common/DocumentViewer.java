/*
 * Opens a document in whichever installed app handles it, then closes. bindContents picks the
 * source: a URL in the intent extras first, else the component's setting-key literal, its extra
 * text, or a bundled asset. launchDocument turns a URL into a local file name. It opens a matching
 * file already in the external download folder, or else starts a download and finishes.
 * openExistingDocument builds the view intent and finishes only when an app accepts it.
 */
package com.dralatix.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.DatabaseInfo;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.DownloadNotificationCenter;
import com.dralatix.utility.IOUtility;
import com.dralatix.utility.SearchFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/*
 * We use an intent to view the document.
 * 
 * HTTP:// will be added to the URL if missing.
 */
public class DocumentViewer extends QMActivity implements
		java.io.FilenameFilter {
	private static final String TAG = DocumentViewer.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pdf_viewer);
		bindContents();
	}

	@Override
	protected void bindContents() {
		String realURL = null;
		Bundle bundle = this.getIntent().getExtras();
		// The extras key takes precedence over any component configuration, even when a component
		// is set.
		if (bundle.containsKey(QMBundleKeys.DOCUMENT_VIEWER_DOC_URL)) {
			realURL = bundle.getString(QMBundleKeys.DOCUMENT_VIEWER_DOC_URL);
			launchDocument(realURL);
		} else if (qComponent != null) {
			// get document URL from setting key
			String documentURL = Literal.getLiteralStringByKey(qComponent.getArgument("SettingKey"));
			if (!TextUtils.isEmpty(documentURL)) {
				launchDocument(documentURL);
			} else if (!TextUtils.isEmpty(qComponent.extra)) {
				// try to get from xml
				launchDocument(qComponent.extra);
			} else if (!TextUtils.isEmpty(qComponent.arguments.get("Asset"))) {
				String asset = qComponent.arguments.get("Asset");
				try {
					// The asset is first copied out to external storage, so another app can open
					// it by path.
					String assetUri = IOUtility.writeAssetToExternal(this, asset);
					openExistingDocument(assetUri);
				} 
				catch (IOException e) {
					Globals.showDebugMessage(this, "Failed to load assets");
				}
			} else {
				Globals.showDebugMessage(this, "No URL specified in the applicatoin.xml.");
			}
		} else {
			String docName = bundle.getString(QMBundleKeys.DOCUMENT_VIEWER_DOC_URL);
			if (!TextUtils.isEmpty(docName)) {
				launchDocument(docName);
			} else {
				Globals.showDebugMessage(this, "No URL specified for the document.");
			}
		}
	}

	@Override
	protected void styleViews() {
		//nothing to style
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		//no need for header bar
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		//no need for header bar
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
		//no need for header bar
	}

	@Override
	public boolean accept(File dir, String filename) {
		// Rejects every name; the listing in launchDocument filters with SearchFile instead.
		return false;
	}
	
	private void openExistingDocument(String absPath)
	{
		try {
			Intent intent = ActivityUtility.getOpenDocumentIntent(absPath);
			startActivity(intent);
			// Finishes only after startActivity succeeds. When no app can view the file, a toast
			// appears and this activity stays open.
			finish();
		}
		catch(ActivityNotFoundException e)
		{
			ActivityUtility.showShortToastMessage(this, "No Application Available to View Document");
		}
	}
	
	private void launchDocument(String realURL)
	{
		DownloadNotificationCenter dl = null;
		if (!realURL.startsWith("http")) {
			realURL = "http://" + realURL;
		}

		File SDCardRoot = Environment.getExternalStorageDirectory();
		int indexOfLastSlash = realURL.lastIndexOf("/");
		String strFile = realURL.substring(indexOfLastSlash + 1);
		
		
		String appName = getString(R.string.AppName);
		String contextName = DatabaseInfo.getCurrentContextName( "Default" );
		// Each name is scoped to the app and context. With app name "Conf" and context "Main",
		// "guide.pdf" becomes "Conf_Main_guide" once spaces are replaced and the text after the
		// last dot is cut.
		strFile = appName + " " + contextName + " " + strFile;
		strFile = strFile.replace(" ", "_");
		
		int lastIndexOfDot = strFile.lastIndexOf(".");
		if(lastIndexOfDot != -1)
		{
			strFile = (String) strFile.subSequence(0, lastIndexOfDot); //Cut off the extension. 
		}
		
		File myFile = null;

		// The same folder path is used both for the lookup and as the download target, so a
		// finished download is found here on the next launch.
		File files = new File(SDCardRoot.getPath() + "/download/");
		
		FilenameFilter fileFilter = new SearchFile(strFile);
		File[] filesArray = files.listFiles(fileFilter);

		if (filesArray != null && filesArray.length != 0) {
			myFile = filesArray[0]; //A file with a matching name has been found, showing the first one. 
			
			if(filesArray.length > 1)
			{
				Log.e(TAG, "There are more than one file named : " + strFile + " in the folder " + SDCardRoot.getPath() + "/download/");
			}
		}
		
		// A matching directory is removed; once it is gone, exists() is false and the document is
		// downloaded instead.
		if (myFile != null && myFile.isDirectory()) {
			myFile.delete();
		}
		
		if (myFile != null && myFile.exists()){
			openExistingDocument(myFile.getAbsolutePath());
		} else {
			// Saved under the extension-less name. The activity closes at once; the download opens
			// the document when it finishes, and a later launch finds it on disk.
			dl = new DownloadNotificationCenter(getApplicationContext(), true, "Downloading " + realURL, "Downloads", realURL, SDCardRoot.getPath() + "/download/" + strFile);
			dl.start();
			ActivityUtility.showShortToastMessage(this, "Starting to Download");
			finish();
		}
	}
}
