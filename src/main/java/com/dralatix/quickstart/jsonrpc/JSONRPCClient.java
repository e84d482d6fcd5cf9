package com.dralatix.quickstart.jsonrpc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends JSON-RPC requests of the form {"id", "method", "params":[...]} and returns the "result"
 * of the reply. The caller picks the id.
 */
public abstract class JSONRPCClient {

	protected int soTimeout = 0;
	protected int connectionTimeout = 0;

	public static JSONRPCClient create(String uri) {
		return new JSONRPCHttpClient(uri);
	}

	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	protected abstract JSONObject doJSONRequest(JSONObject request) throws JSONRPCException;

	public Object call(String method, String id, Object... params) throws JSONRPCException {
		JSONObject request = new JSONObject();
		try {
			JSONArray jsonParams = new JSONArray();
			for (Object param : params) {
				jsonParams.put(param);
			}
			request.put("id", id);
			request.put("method", method);
			request.put("params", jsonParams);
		} catch (JSONException e) {
			throw new JSONRPCException("Invalid JSON request", e);
		}

		JSONObject response = doJSONRequest(request);
		// A non-null error wins over any result.
		if (response.has("error") && !response.isNull("error")) {
			throw new JSONRPCException(response.opt("error"));
		}
		try {
			return response.get("result");
		} catch (JSONException e) {
			throw new JSONRPCException("Reply has no result", e);
		}
	}
}
