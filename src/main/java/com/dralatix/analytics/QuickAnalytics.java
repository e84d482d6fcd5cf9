package com.dralatix.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.dralatix.quickstart.configuration.Globals;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Reports usage to Globals.ANALYTICS_URL. Each report is one form POST, sent on its own thread,
 * with the fields appKey, session, event, argument and time (ms since 1970). A session start is
 * the event "startSession" and its end "stopSession". Reports that cannot be delivered are
 * dropped, and nothing is sent while no URL is configured.
 */
public class QuickAnalytics {

	private static String sessionId = "";

	public static void startSession(Context context, String argument) {
		sessionId = UUID.randomUUID().toString();
		reportEvent("startSession", argument);
	}

	public static void stopSession(String argument) {
		reportEvent("stopSession", argument);
		sessionId = "";
	}

	public static void reportEvent(String eventName, String argument) {
		final String url = Globals.ANALYTICS_URL;
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final String body = "appKey=" + encode(Globals.APP_KEY) + "&session=" + encode(sessionId)
				+ "&event=" + encode(eventName) + "&argument=" + encode(argument)
				+ "&time=" + System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					// analytics must never disturb the app
				}
			}
		}).start();
	}

	// null is sent as ""
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
