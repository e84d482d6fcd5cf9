package com.dralatix.conference.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMListActivity;

import java.io.File;

/**
 * Base of the gallery list screens: list_view with gallery rows, and the upload chooser of dialog
 * 0 whose picked or captured image opens "PhotoUploadDetails", as GalleryPagerParentActivity has
 * them. The rows are bound after onCreate, so subclasses set onListClick first; a subclass whose
 * own layout has no list (GalleryActivity1) binds none.
 */
public abstract class CommonActivity extends QMListActivity {
	private static final int ACTIVITY_SELECT_IMAGE_REQUEST_CODE = 1;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
	private static final String UPLOAD_OPTIONS[] = { "Choose from Gallery", "Capture a photo" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_view);
		setupActivity();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (mListView != null) {
			setRowContentView(R.layout.gallery_row);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this).setTitle("Upload photo").setItems(UPLOAD_OPTIONS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					i.setType("image/*");
					startActivityForResult(i, ACTIVITY_SELECT_IMAGE_REQUEST_CODE);
				} else {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "myPicture.jpg")));
					startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				}
			}
		}).create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		if (resultCode == RESULT_OK && (requestCode == ACTIVITY_SELECT_IMAGE_REQUEST_CODE || requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE)) {
			Bundle bundle = new Bundle();
			if (requestCode == ACTIVITY_SELECT_IMAGE_REQUEST_CODE) {
				bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, imageReturnedIntent.getData().toString());
			} else {
				// The camera answers without data: its picture is the file it was asked to write.
				bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "myPicture.jpg")).toString());
				bundle.putBoolean(QMBundleKeys.PHOTO_CAMERA, true);
			}
			bundle.putString("activity_title", "Photo Upload");
			launchDetailsActivity(bundle, "PhotoUploadDetails");
		}
	}
}
