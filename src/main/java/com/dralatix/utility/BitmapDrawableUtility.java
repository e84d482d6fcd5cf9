package com.dralatix.utility;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public class BitmapDrawableUtility {

	/**
	 * Told when an image set up below is tapped, if the image's Context implements it.
	 */
	public interface BitmapDrawableUtilityCallback {
		void imageViewClicked(String url);
	}

	/**
	 * A tap on the image opens url in the browser; an empty url leaves the image without a
	 * listener. title names what the image shows and is set as its content description.
	 */
	public static void setImageOpenBrowserViewOnClickListener(ImageView imageView, String title, final String url) {
		if (imageView == null || TextUtils.isEmpty(url)) {
			return;
		}
		imageView.setContentDescription(title);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = v.getContext();
				if (context instanceof BitmapDrawableUtilityCallback) {
					((BitmapDrawableUtilityCallback) context).imageViewClicked(url);
				}
				ActivityUtility.openInDeviceBrowser(context, url);
			}
		});
	}
}
