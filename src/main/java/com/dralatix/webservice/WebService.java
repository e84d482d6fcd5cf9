/*
 * Posts a push registration id to Globals.PUSH_URL as a form-encoded request on a new background
 * thread. It then passes the HTTP status and UTF-8 response body to the callback, or any
 * IOException to webServiceFail. Both paths hand back the generic value given to the constructor,
 * and both run on the worker thread.
 */
package com.dralatix.webservice;

import android.content.Context;

import com.dralatix.quickstart.configuration.Globals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP calls that are not JSON-RPC. Like JSONRPCWebService, each call runs on a new thread
 * and the callback fires on that thread.
 */
public class WebService {

	protected WebServiceCallback callback = null;
	/**
	 * Returned unchanged with every outcome, so one callback can tell its calls apart.
	 */
	protected String generic = null;

	public WebService(WebServiceCallback callback, String generic) {
		this.callback = callback;
		this.generic = generic;
	}

	/**
	 * Posts the C2DM registration id, with the app key and the package name, to Globals.PUSH_URL.
	 */
	public void registerPushNotification(final Context context, final String registrationId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// Each value is URL-encoded as UTF-8, so an '&' or '=' inside the id cannot
					// split the form fields.
					String body = "registrationId=" + URLEncoder.encode(registrationId, "UTF-8")
							+ "&appKey=" + URLEncoder.encode(Globals.APP_KEY, "UTF-8")
							+ "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
							+ "&deviceType=android";
					conn = (HttpURLConnection) new URL(Globals.PUSH_URL).openConnection();
					conn.setConnectTimeout(Globals.REQUEST_TIMEOUT);
					conn.setReadTimeout(Globals.RESPONSE_TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();

					int status = conn.getResponseCode();
					// HttpURLConnection throws an IOException here for statuses of 400 and above,
					// so those reach webServiceFail rather than webServiceCallback.
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream response = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int length;
					while ((length = in.read(buffer)) > 0) {
						response.write(buffer, 0, length);
					}
					in.close();
					callback.webServiceCallback(status, response.toString("UTF-8"), generic);
				} catch (IOException e) {
					callback.webServiceFail(e, generic);
				} finally {
					// Runs after success and failure alike; conn is still null only when the
					// failure came before openConnection returned.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
