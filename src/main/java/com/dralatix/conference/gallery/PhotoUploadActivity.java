/*
 * Shows an image and uploads it. The "imagePath" extra is decoded into a bitmap kept for the
 * screen's life: from a file path for camera images, and through the content resolver for picked
 * ones. The upload button starts contributePhoto with this activity as callback. The URL callback
 * serializes the bitmap, POSTs it as image/jpeg, and then on the UI thread shows a toast and, on
 * success, finishes with RESULT_OK. Service failures show the service's message when one is given.
 */
package com.dralatix.conference.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.redhat.summit2012.R;
import com.dralatix.qmactivity.QMActivity;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * "PhotoUploadDetails": shows the picked (content URI) or captured (file, "imageCamera") image of
 * "imagePath". Upload asks contributePhoto for an upload URL and posts the image there as JPEG.
 */
public class PhotoUploadActivity extends QMActivity implements WebServiceCallback {
	private ImageView mPhotoImageView;
	private Button mUploadButton;
	/**
	 * This stays null when decoding fails or the picked stream cannot be opened.
	 */
	private Bitmap mBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_upload);
		setupActivity();
		bindContents();
	}

	@Override
	protected void bindContents() {
		mPhotoImageView = (ImageView) findViewById(R.id.photoUploadImageView);
		mUploadButton = (Button) findViewById(R.id.photoUploadButton);

		Bundle extras = getIntent().getExtras();
		Uri uri = Uri.parse(extras.getString(QMBundleKeys.PHOTO_IMAGE_PATH));
		// A camera image arrives as a file URI, so its path can be decoded directly; a picked
		// image is a content URI and has to go through the content resolver.
		if (extras.getBoolean(QMBundleKeys.PHOTO_CAMERA)) {
			mBitmap = BitmapFactory.decodeFile(uri.getPath());
		} else {
			try {
				InputStream in = getContentResolver().openInputStream(uri);
				mBitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mPhotoImageView.setImageBitmap(mBitmap);

		mUploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts a separate service call, with null as its second argument.
				new JSONRPCWebService(PhotoUploadActivity.this, null).contributePhoto();
			}
		});
	}

	/**
	 * The upload URL arrives on the web service's worker thread, and the image is posted from it.
	 */
	@Override
	public void webServiceCallback(int status, String url, Object generic) {
		// This runs on the web service's worker thread, so the network post below does not block
		// the UI.
		byte[] image = GalleryPagerParentActivity.serializeBitmap(mBitmap);
		// The post is skipped when serialization yields no bytes, and that case counts as a failed
		// upload.
		final boolean uploaded = image != null && post(url, image);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (uploaded) {
					ActivityUtility.showShortToastMessage(PhotoUploadActivity.this, "Photo uploaded");
					// The caller receives RESULT_OK before this screen closes.
					setResult(RESULT_OK);
					finish();
				} else {
					ActivityUtility.showShortToastMessage(PhotoUploadActivity.this, "Unable to upload the photo");
				}
			}
		});
	}

	@Override
	public void webServiceCallback(int status, ArrayList<?> results) {
		// An upload is already running.
	}

	@Override
	public void webServiceFail(Exception e, final Object generic) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The service's own message is shown when provided, otherwise the generic failure
				// text.
				ActivityUtility.showShortToastMessage(PhotoUploadActivity.this, generic != null ? generic.toString() : "Unable to upload the photo");
			}
		});
	}

	private static boolean post(String url, byte[] image) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "image/jpeg");
			OutputStream out = conn.getOutputStream();
			out.write(image);
			out.close();
			// Only HTTP 200 counts as uploaded; any other status, including other 2xx codes,
			// reports failure.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void styleViews() {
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
}
