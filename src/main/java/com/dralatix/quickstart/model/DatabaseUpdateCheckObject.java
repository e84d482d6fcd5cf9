package com.dralatix.quickstart.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The checkDBUpdates reply: {"isUpdateAvailable":bool, "deltaSize":n, "timezoneId":"..",
 * "vintage":stamp}. Text that is not a JSON object (such as "" or "Timeout") throws.
 */
public class DatabaseUpdateCheckObject {

	public boolean isUpdateAvailable;
	public long deltaSize;
	public String timezoneId;
	public long vintage;

	public DatabaseUpdateCheckObject(String json) throws JSONException {
		JSONObject reply = new JSONObject(json);
		isUpdateAvailable = reply.optBoolean("isUpdateAvailable");
		deltaSize = reply.optLong("deltaSize");
		timezoneId = reply.optString("timezoneId");
		vintage = reply.optLong("vintage");
	}
}
