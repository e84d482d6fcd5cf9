/*
 * Sends one JSON-RPC request as a UTF-8 POST body to a fixed service URI and parses the whole
 * reply body as one JSON object. It fills in the doJSONRequest hook declared by JSONRPCClient,
 * whose connectionTimeout and soTimeout fields set the limits for connecting and reading. IO
 * failures and unparsable replies are both wrapped in JSONRPCException, and the connection is
 * released on every path.
 */
package com.dralatix.quickstart.jsonrpc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts each request to one URL over HTTP and parses the body of the reply.
 */
public class JSONRPCHttpClient extends JSONRPCClient {

	private String serviceUri;

	public JSONRPCHttpClient(String uri) {
		this.serviceUri = uri;
	}

	@Override
	protected JSONObject doJSONRequest(JSONObject request) throws JSONRPCException {
		HttpURLConnection conn = null;
		try {
			// Each request opens a fresh connection to the same URI; nothing is kept between
			// calls.
			conn = (HttpURLConnection) new URL(serviceUri).openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();

			// HttpURLConnection throws IOException here for HTTP error statuses, so those are
			// reported as "IO error".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				body.write(buffer, 0, length);
			}
			in.close();

			// A reply that is empty or not a JSON object fails here as invalid JSON.
			return new JSONObject(body.toString("UTF-8"));
		} catch (IOException e) {
			throw new JSONRPCException("IO error", e);
		} catch (JSONException e) {
			throw new JSONRPCException("Invalid JSON response", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
