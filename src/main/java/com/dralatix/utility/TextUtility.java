package com.dralatix.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Helpers for TextViews.
 */
public class TextUtility {

	/**
	 * Told when one of the clickable views below is tapped, if the Context handed to the setter
	 * implements it.
	 */
	public interface TextUtilsCallback {
		void emailClicked(String email);

		void phoneClicked(String phone);

		void urlClicked(String url);
	}

	public static void setText(TextView textView, CharSequence text) {
		textView.setText(text);
	}

	public static void setTextSize(TextView textView, float size) {
		textView.setTextSize(size);
	}

	public static void setTextColor(TextView textView, int color) {
		textView.setTextColor(color);
	}

	public static void setTextBackgroundColor(TextView textView, int color) {
		textView.setBackgroundColor(color);
	}

	public static void setTextVisibility(TextView textView, int visibility) {
		textView.setVisibility(visibility);
	}

	// typefaceStyle is a Typeface style such as Typeface.BOLD
	public static void setTextStyle(TextView textView, float size, int color, int typefaceStyle) {
		textView.setTextSize(size);
		textView.setTextColor(color);
		textView.setTypeface(textView.getTypeface(), typefaceStyle);
	}

	public static String getTextFromResource(Context context, int resourceId) {
		return context.getResources().getString(resourceId);
	}

	/**
	 * "true" (any case) gives true, any other text false, and a null or empty value the default.
	 */
	public static boolean parseString(String value, boolean defaultValue) {
		if (TextUtils.isEmpty(value)) {
			return defaultValue;
		}
		return Boolean.parseBoolean(value);
	}

	// Turns the text matching regex into links; scheme is put in front of each match
	public static void linkifyTextView(TextView textView, String regex, String scheme, Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
		Linkify.addLinks(textView, Pattern.compile(regex), scheme, matchFilter, transformFilter);
	}

	/**
	 * Joins address parts for display: the first part is the street line, the rest follow on the
	 * next line separated by spaces. Callers give a part its own separator, e.g. ", MA". Empty
	 * parts, and parts that are only a separator, are left out, so no parts give "".
	 */
	public static String formatAddress(String... parts) {
		StringBuilder street = new StringBuilder();
		StringBuilder rest = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (part == null || TextUtils.isEmpty(part.replace(",", "").trim())) {
				continue;
			}
			part = part.trim();
			StringBuilder line = (i == 0) ? street : rest;
			if (line.length() > 0 && !part.startsWith(",")) {
				line.append(" ");
			}
			line.append(part);
		}
		if (rest.length() > 0 && rest.charAt(0) == ',') {
			rest.deleteCharAt(0);
		}
		if (street.length() > 0 && rest.length() > 0) {
			street.append("\n");
		}
		return street.append(rest.toString().trim()).toString();
	}

	/**
	 * Wraps text for a WebView with a style that colours the body, e.g. rgbColor "#333333".
	 */
	public static String getHTMLStringContentForWebView(String content, String rgbColor) {
		if (content == null) {
			content = "";
		}
		return "<style type=\"text/css\">body {color:" + rgbColor + ";}</style>" + content;
	}

	/**
	 * Shows label as a link that opens url in the browser. With an empty url the label shows as
	 * plain text.
	 */
	public static void setClickableWebURLTextView(TextView textView, final String url, String label, int color, final Context context, boolean underline) {
		if (TextUtils.isEmpty(url)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(label);
			textView.setTextColor(color);
		} else {
			setClickableLabel(textView, url, label, color, underline);
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof TextUtilsCallback) {
						((TextUtilsCallback) context).urlClicked(url);
					}
					ActivityUtility.openInDeviceBrowser(context, url);
				}
			});
		}
	}

	/**
	 * Shows label as a link that opens a mail composer for email. An empty email hides the view.
	 */
	public static void setClickableEmailTextView(TextView textView, final String email, String label, int color, final Context context, boolean underline) {
		if (setClickableLabel(textView, email, label, color, underline)) {
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof TextUtilsCallback) {
						((TextUtilsCallback) context).emailClicked(email);
					}
					ActivityUtility.showEmailComposer(context, email, "", "");
				}
			});
		}
	}

	/**
	 * Shows label, or the number itself with showNumber, as a link that opens the dialer. An empty
	 * number hides the view.
	 */
	public static void setClickablePhoneNumberTextView(TextView textView, final String phoneNumber, String label, int color, final Context context, boolean underline, boolean showNumber) {
		if (setClickableLabel(textView, phoneNumber, showNumber ? phoneNumber : label, color, underline)) {
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context instanceof TextUtilsCallback) {
						((TextUtilsCallback) context).phoneClicked(phoneNumber);
					}
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
				}
			});
		}
	}

	// Returns false, with the view hidden, when there is no value to link to
	private static boolean setClickableLabel(TextView textView, String value, String label, int color, boolean underline) {
		if (TextUtils.isEmpty(value)) {
			textView.setVisibility(View.GONE);
			return false;
		}
		textView.setVisibility(View.VISIBLE);
		textView.setText(label);
		textView.setTextColor(color);
		if (underline) {
			textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		return true;
	}
}
