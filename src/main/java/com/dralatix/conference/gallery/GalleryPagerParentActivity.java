/*
 * Base for gallery pager screens that let the user contribute a photo. The right bar button shows
 * a chooser dialog; its items start either the system image picker or the camera, and
 * onActivityResult forwards the resulting image URI, as a string, to PhotoUploadDetails.
 * outputFileUri is shared between the camera launch and its result. The center bar button opens
 * ThumbnailsDetails for a result. Static and instance helpers JPEG-encode or download bitmaps and
 * style the header title.
 */
package com.dralatix.conference.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class GalleryPagerParentActivity extends QMFragmentActivity {
	private static final int ACTIVITY_SELECT_IMAGE_REQUEST_CODE = 1;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
	public static final int THUMBNAIL_ACTIVITY_REQUEST_CODE = 0x83;
	/**
	 * The order must match the which indices in onCreateDialog: 0 picks from the gallery, 1 starts
	 * the camera.
	 */
	private static final String UPLOAD_OPTIONS[] = { "Choose from Gallery", "Capture a photo" };

	protected Button mContributeButton;
	protected Button mSeeAllButton;

	protected Uri outputFileUri = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog id is ignored, so every id gets this same two-item upload chooser.
		return new AlertDialog.Builder(this).setTitle("Upload photo").setItems(UPLOAD_OPTIONS, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// Choose from Gallery
				case 0:
					Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					i.setType("image/*");
					startActivityForResult(i, ACTIVITY_SELECT_IMAGE_REQUEST_CODE);
					break;
				// Capture a photo
				case 1:
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// The camera writes to one fixed file, myPicture.jpg, at the external storage
					// root, so each capture replaces the last one.
					File file = new File(Environment.getExternalStorageDirectory(), "myPicture.jpg");
					// Kept in a field so onActivityResult can send the upload screen the same
					// location the camera wrote to.
					outputFileUri = Uri.fromFile(file);

					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

					startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
					break;

				}
			}
		}).create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		case ACTIVITY_SELECT_IMAGE_REQUEST_CODE:
			// Choose from Gallery
			if (resultCode == RESULT_OK) {

				// The picker returns the chosen image's content URI as the intent's data; it is
				// forwarded as a string under PHOTO_IMAGE_PATH.
				Uri selectedImage = imageReturnedIntent.getData();

				Bundle bundle = new Bundle();
				String path = selectedImage.toString();
				bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, path);
				bundle.putString("activity_title", "Photo Upload");
				launchDetailsActivity(bundle, "PhotoUploadDetails");

			}
			break;
		case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
			// Capture a photo
			if (resultCode == RESULT_OK) {
				Bundle bundle = new Bundle();
				// When outputFileUri is null, or the result carries no intent or data, the URI is
				// rebuilt from the same fixed file. Either way the path sent is the capture file,
				// and the intent's own data is never used.
				if (null == outputFileUri || null == imageReturnedIntent || null == imageReturnedIntent.getData()) {
					File file = new File(Environment.getExternalStorageDirectory(), "myPicture.jpg");
					outputFileUri = Uri.fromFile(file);
				}
				bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, outputFileUri.toString());
				bundle.putString("activity_title", "Photo Upload");
				// Marks the image as coming from the camera rather than the picker.
				bundle.putBoolean(QMBundleKeys.PHOTO_CAMERA, true);
				launchDetailsActivity(bundle, "PhotoUploadDetails");

			}
			break;
		}
	}

	/**
	 * Encodes the bitmap as JPEG at quality 70. Returns null when compress reports failure; the
	 * bitmap itself must be non-null.
	 */
	public static byte[] serializeBitmap(Bitmap bitmap) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos)) {
			return baos.toByteArray();
		} else {
			return null;
		}
	}

	/**
	 * Downloads and decodes an image synchronously, blocking the caller until the transfer ends.
	 * Any exception is printed and null is returned, as it also is when decoding fails. Both
	 * streams are closed in finally.
	 */
	public Bitmap loadBitmap(String url) {
		URL imageURL = null;
		URLConnection con = null;
		Bitmap bitmap = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		try {
			imageURL = new URL(url);
			con = imageURL.openConnection();
			con.connect();
			is = con.getInputStream();
			bis = new BufferedInputStream(is, 8192);
			bitmap = BitmapFactory.decodeStream(bis);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != bis) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	@Override
	public void setupActivity() {
		super.setupActivity();
	}

	protected void setActivityTitle(String _title) {

		TextView titleView = (TextView) findViewById(R.id.titleTextView);

		// An empty or null title leaves the current text, but the header size and color are
		// applied either way.
		if (!TextUtils.isEmpty(_title))
			titleView.setText(_title);

		titleView.setTextSize(QMDefaultStyleSheet.getHeaderTitleSize());
		titleView.setTextColor(QMDefaultStyleSheet.getHeaderTitleColor());
	}

	@Override
	public void setRightMiddleBarButton(Context c, String title) {
		showDialog(0);
	}

	@Override
	public void setCenterMiddleBarButton(Context c, String title) {
		// Opens the thumbnails screen for a result under THUMBNAIL_ACTIVITY_REQUEST_CODE (0x83,
		// i.e. 131).
		launchDetailsActivityForResult(c, new Bundle(), "ThumbnailsDetails", THUMBNAIL_ACTIVITY_REQUEST_CODE);
	}

	@Override
	public void setLeftMiddleBarButton(Context c, String title) {
	}

}
