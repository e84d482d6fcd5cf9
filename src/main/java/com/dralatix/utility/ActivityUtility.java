package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class ActivityUtility {

	public static void showShortToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Lets the user pick a mail application with the message filled in. An empty recipient is
	 * left for the user to choose.
	 */
	public static void showEmailComposer(Context context, String to, String subject, String body) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		if (!TextUtils.isEmpty(to)) {
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		}
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	// A URL without a scheme, e.g. "www.example.com", is opened as http
	public static void openInDeviceBrowser(Context context, String url) {
		if (!url.contains("://")) {
			url = "http://" + url;
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(browserIntent);
	}

	/**
	 * A VIEW intent for a local file. The type comes from the file's extension; a file saved
	 * without one, as downloads are, is recognised by its first bytes.
	 */
	public static Intent getOpenDocumentIntent(String absPath) {
		File file = new File(absPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), getMimeType(file));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private static String getMimeType(File file) {
		String name = file.getName().toLowerCase();
		int lastIndexOfDot = name.lastIndexOf(".");
		if (lastIndexOfDot != -1) {
			String extension = name.substring(lastIndexOfDot + 1);
			String[][] types = { { "pdf", "application/pdf" }, { "doc", "application/msword" },
					{ "xls", "application/vnd.ms-excel" }, { "ppt", "application/vnd.ms-powerpoint" },
					{ "txt", "text/plain" }, { "htm", "text/html" }, { "html", "text/html" },
					{ "png", "image/png" }, { "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" }, { "gif", "image/gif" } };
			for (String[] type : types) {
				if (type[0].equals(extension)) {
					return type[1];
				}
			}
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if (mimeType != null) {
				return mimeType;
			}
		}
		try {
			InputStream in = new BufferedInputStream(new FileInputStream(file));
			try {
				byte[] head = new byte[4];
				in.mark(head.length);
				int count = in.read(head);
				in.reset();
				if (count == head.length && new String(head, "ISO-8859-1").equals("%PDF")) {
					return "application/pdf";
				}
				String mimeType = URLConnection.guessContentTypeFromStream(in);
				if (mimeType != null) {
					return mimeType;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// unreadable, so the type stays unknown
		}
		return "*/*";
	}
}
