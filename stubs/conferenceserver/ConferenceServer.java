/*
 * Stands for the conference's web service: the JSON-RPC server at <baseURL>/<appKey>/<rpcVersion>
 * and the plain HTTP host beside it (full database download, application.xml refresh, push
 * registration, analytics, document/image/map files, photo upload, game leader board).
 * It runs on localhost, keeps its state in memory seeded from stubs/conferenceserver/seed.json
 * (read relative to the working directory, the repository root) and computes every answer from
 * that state and the request.
 */
package conferenceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceServer {

	public static final String SEED_FILE = "stubs/conferenceserver/seed.json";
	public static final String CONFERENCE_SCHEMA = "src/main/sql/ConferenceDB.sql";
	public static final String USER_SCHEMA = "src/main/sql/UserInfoDB.sql";
	public static final String BUNDLED_APP_XML = "src/main/assets/application.xml";

	/** One stored row and the stamp (unix seconds) of its last change. */
	private static class Row {
		JSONObject data;
		long stamp;

		Row(JSONObject data, long stamp) {
			this.data = data;
			this.stamp = stamp;
		}
	}

	private final HttpServer http;
	private final ExecutorService workers = Executors.newCachedThreadPool();
	private final String base;
	private final String appKey;
	private final String rpcVersion;
	private final String timezone;
	private final String uploadGalleryId;

	private final Map<String, Set<String>> conferenceColumns;
	private final Map<String, Set<String>> userColumns;
	private final Map<String, List<Row>> tables = new LinkedHashMap<String, List<Row>>();
	private final List<JSONObject> databases = new ArrayList<JSONObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final Map<String, String> uploadTokens = new HashMap<String, String>();
	private final Map<String, Set<String>> schedules = new HashMap<String, Set<String>>();
	private final List<Row> messages = new ArrayList<Row>();
	private final List<JSONObject> gameCodes = new ArrayList<JSONObject>();
	private final Map<String, Set<String>> redeemed = new HashMap<String, Set<String>>();
	private final List<JSONObject> surveys = new ArrayList<JSONObject>();
	private final List<String> pushRegistrations = new ArrayList<String>();
	private final List<String> analytics = new ArrayList<String>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	private String applicationXml;
	private boolean gzipDatabase = true;
	private long clock;
	private int nextMessage = 1;

	private ConferenceServer(int port) throws IOException, JSONException {
		base = "http://localhost:" + port;
		JSONObject seed = new JSONObject(read(SEED_FILE).replace("{base}", base));
		appKey = seed.getString("appKey");
		rpcVersion = seed.getString("rpcVersion");
		timezone = seed.getString("timezone");
		uploadGalleryId = seed.getString("uploadGalleryId");
		clock = seed.getLong("vintage");
		conferenceColumns = schema(CONFERENCE_SCHEMA);
		userColumns = schema(USER_SCHEMA);

		JSONObject seedTables = seed.getJSONObject("tables");
		for (Iterator<?> it = seedTables.keys(); it.hasNext();) {
			String table = (String) it.next();
			JSONArray rows = seedTables.getJSONArray(table);
			List<Row> list = new ArrayList<Row>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				row.put("_id", i + 1);
				list.add(new Row(row, clock));
			}
			tables.put(table, list);
		}
		JSONArray dbs = seed.getJSONArray("databases");
		for (int i = 0; i < dbs.length(); i++) {
			databases.add(dbs.getJSONObject(i));
		}
		JSONArray accounts = seed.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			passwords.put(a.getString("attendeeId"), a.getString("password"));
		}
		JSONObject seedSchedules = seed.getJSONObject("schedules");
		for (Iterator<?> it = seedSchedules.keys(); it.hasNext();) {
			String attendeeId = (String) it.next();
			JSONArray events = seedSchedules.getJSONArray(attendeeId);
			for (int i = 0; i < events.length(); i++) {
				schedule(attendeeId).add(events.getString(i));
			}
		}
		JSONArray seedMessages = seed.getJSONArray("messages");
		for (int i = 0; i < seedMessages.length(); i++) {
			JSONObject m = seedMessages.getJSONObject(i);
			storeMessage(m.getString("senderId"), m.getString("recipientId"), m.getString("subject"), m.getString("body"), clock);
		}
		JSONArray codes = seed.getJSONArray("gameCodes");
		for (int i = 0; i < codes.length(); i++) {
			gameCodes.add(codes.getJSONObject(i));
		}

		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.setExecutor(workers);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					route(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
				} finally {
					exchange.close();
				}
			}
		});
	}

	/** Starts a server on localhost:port, seeded afresh. */
	public static ConferenceServer start(int port) throws IOException {
		try {
			ConferenceServer server = new ConferenceServer(port);
			server.http.start();
			return server;
		} catch (JSONException e) {
			throw new IOException("Bad seed data: " + e.getMessage(), e);
		}
	}

	public void stop() {
		http.stop(0);
		workers.shutdownNow();
	}

	// ------------------------------------------------------------------ driving from tests

	public String getBaseUrl() {
		return base;
	}

	/**
	 * Inserts a row, or replaces the row with the same table id (e.g. eventId for Events), and
	 * stamps it now, so the next update check and delta carry it.
	 */
	public synchronized JSONObject putRow(String table, JSONObject row) throws JSONException {
		List<Row> list = rows(table);
		String idColumn = idColumn(table);
		Row old = find(table, idColumn, row.optString(idColumn, null));
		JSONObject data = new JSONObject(row.toString());
		if (old != null) {
			data.put("_id", old.data.get("_id"));
			old.data = data;
			old.stamp = nextStamp();
		} else {
			data.put("_id", list.size() + 1);
			list.add(new Row(data, nextStamp()));
		}
		return data;
	}

	/** The current rows of a table (copies). */
	public synchronized List<JSONObject> getRows(String table) throws JSONException {
		List<JSONObject> copy = new ArrayList<JSONObject>();
		for (Row row : rows(table)) {
			copy.add(new JSONObject(row.data.toString()));
		}
		return copy;
	}

	/** The application.xml that the refresh path serves from now on. */
	public synchronized void setApplicationXml(String xml) {
		applicationXml = xml;
	}

	/** Whether the full database download is sent gzip-encoded (as from the start) or as is. */
	public synchronized void setGzipDatabase(boolean gzip) {
		gzipDatabase = gzip;
	}

	/** A new in-app message from one attendee to another (or "ALL"), stamped now. */
	public synchronized JSONObject sendMessage(String senderId, String recipientId, String subject, String body) throws JSONException {
		return storeMessage(senderId, recipientId, subject, body, nextStamp());
	}

	public synchronized List<String> getPushRegistrations() {
		return new ArrayList<String>(pushRegistrations);
	}

	public synchronized List<String> getAnalytics() {
		return new ArrayList<String>(analytics);
	}

	public synchronized List<JSONObject> getSurveys() {
		return new ArrayList<JSONObject>(surveys);
	}

	public synchronized Set<String> getSchedule(String attendeeId) {
		return new LinkedHashSet<String>(schedule(attendeeId));
	}

	public synchronized int getScore(String attendeeId, String category) {
		int score = 0;
		Set<String> codes = redeemed.get(attendeeId);
		for (JSONObject code : gameCodes) {
			if (codes != null && codes.contains(code.optString("code").toLowerCase())
					&& (category == null || category.equals(code.optString("gameCategory")))) {
				score += code.optInt("points");
			}
		}
		return score;
	}

	public synchronized Map<String, byte[]> getUploads() {
		return new LinkedHashMap<String, byte[]>(uploads);
	}

	// ------------------------------------------------------------------ routing

	private void route(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());

		if (path.equals("/" + appKey + "/" + rpcVersion) && method.equals("POST")) {
			JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
			JSONObject response = new JSONObject();
			response.put("id", request.opt("id"));
			try {
				JSONObject result = rpc(request.getString("method"), request.optJSONArray("params"));
				if (result == null) {
					response.put("error", new JSONObject().put("code", -32601).put("message", "Method not found: " + request.getString("method")));
				} else {
					response.put("result", result);
				}
			} catch (JSONException e) {
				response.put("error", new JSONObject().put("code", -32602).put("message", "Invalid params: " + e.getMessage()));
			}
			reply(exchange, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8), null);
		} else if (path.startsWith("/db/")) {
			// The stamp is taken before the rows, so a row changed meanwhile comes again as a delta.
			long vintage = delta(0).getLong("vintage");
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochSecond(vintage).atOffset(ZoneOffset.UTC)));
			byte[] database = database();
			boolean gzip;
			synchronized (this) {
				gzip = gzipDatabase;
			}
			if (gzip) {
				headers.put("Content-Encoding", "gzip");
				ByteArrayOutputStream gz = new ByteArrayOutputStream();
				GZIPOutputStream zip = new GZIPOutputStream(gz);
				zip.write(database);
				zip.close();
				database = gz.toByteArray();
			}
			reply(exchange, 200, "application/x-sqlite3", database, headers);
		} else if (path.equals("/xml/application.xml")) {
			String xml;
			synchronized (this) {
				xml = applicationXml;
			}
			if (xml == null && new File(BUNDLED_APP_XML).exists()) {
				xml = read(BUNDLED_APP_XML);
			}
			if (xml == null) {
				reply(exchange, 404, "text/plain", "No application.xml".getBytes(StandardCharsets.UTF_8), null);
			} else {
				reply(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8), null);
			}
		} else if (path.equals("/push")) {
			Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
			String id = fields.get("registrationId");
			if (id == null || id.length() == 0) {
				reply(exchange, 400, "text/plain", "registrationId missing".getBytes(StandardCharsets.UTF_8), null);
			} else {
				synchronized (this) {
					pushRegistrations.remove(id);
					pushRegistrations.add(id);
				}
				reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8), null);
			}
		} else if (path.equals("/analytics")) {
			String event = exchange.getRequestURI().getRawQuery();
			if (body.length > 0) {
				event = (event == null ? "" : event + "&") + new String(body, StandardCharsets.UTF_8);
			}
			synchronized (this) {
				analytics.add(event == null ? "" : event);
			}
			reply(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8), null);
		} else if (path.startsWith("/files/")) {
			String name = path.substring("/files/".length());
			byte[] data;
			synchronized (this) {
				data = uploads.get(name);
			}
			String lower = name.toLowerCase();
			if (data != null) {
				reply(exchange, 200, "image/jpeg", data, null);
			} else if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
				int width = lower.startsWith("map") ? 480 : 96;
				reply(exchange, 200, "image/png", png(width, width * 2 / 3, name.hashCode() & 0xffffff), null);
			} else if (lower.endsWith(".pdf")) {
				reply(exchange, 200, "application/pdf", pdf(name), null);
			} else {
				reply(exchange, 404, "text/plain", ("No file " + name).getBytes(StandardCharsets.UTF_8), null);
			}
		} else if (path.equals("/photos") && method.equals("POST")) {
			String result = upload(query.get("token"), query.get("title"), exchange.getRequestHeaders().getFirst("Content-Type"), body);
			reply(exchange, result == null ? 403 : 200, "text/plain", (result == null ? "Invalid upload token" : result).getBytes(StandardCharsets.UTF_8), null);
		} else if (path.startsWith("/leaderboard")) {
			String[] parts = path.substring("/leaderboard".length()).split("/");
			String category = parts.length > 2 ? URLDecoder.decode(parts[2], "UTF-8") : null;
			reply(exchange, 200, "text/html; charset=utf-8", leaderBoard(parts.length > 1 ? parts[1] : null, category).getBytes(StandardCharsets.UTF_8), null);
		} else {
			reply(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	// ------------------------------------------------------------------ JSON-RPC methods

	private synchronized JSONObject rpc(String method, JSONArray p) throws JSONException {
		if (p == null) {
			p = new JSONArray();
		}
		if (method.equals("login")) {
			return login(p.optString(0), p.optString(1));
		} else if (method.equals("forgetPassword")) {
			return forgetPassword(p.optString(0));
		} else if (method.equals("getDBList")) {
			JSONArray list = new JSONArray();
			for (JSONObject db : databases) {
				if (p.optString(0).length() == 0 || p.optString(0).equals(db.optString("category"))) {
					list.put(db);
				}
			}
			return new JSONObject().put("databases", list);
		} else if (method.equals("checkDBUpdates")) {
			long since = toLong(p.opt(1));
			JSONObject delta = delta(since);
			return new JSONObject()
					.put("isUpdateAvailable", delta.getInt("count") > 0)
					.put("deltaSize", delta.getInt("count") > 0 ? delta.toString().getBytes(StandardCharsets.UTF_8).length : 0)
					.put("timezoneId", timezone)
					.put("vintage", delta.getLong("vintage"))
					.put("count", delta.getInt("count"));
		} else if (method.equals("downloadDeltaDB")) {
			return delta(toLong(p.opt(1)));
		} else if (method.equals("gameSubmit")) {
			// The points go to the token's attendee; the attendee parameter is not trusted.
			String attendeeId = attendee(p.optString(0));
			return attendeeId == null ? notLoggedIn() : gameSubmit(attendeeId, p.optString(2), p.optString(3));
		}

		String attendeeId = attendee(p.optString(0));
		if (attendeeId == null) {
			return method.matches("AddRemoveMySchedule|getMySchedule|saveSettings|getSettings|getMessages|sendInAppMessage|sendEmailMessage|submitSurvey|contributePhoto")
					? notLoggedIn() : null;
		}
		if (method.equals("AddRemoveMySchedule")) {
			String eventId = p.optString(2);
			if (find("Events", "eventId", eventId) == null) {
				return new JSONObject().put("isError", "No event " + eventId);
			}
			if ("Remove".equals(p.optString(3))) {
				schedule(attendeeId).remove(eventId);
			} else {
				schedule(attendeeId).add(eventId);
			}
			return new JSONObject().put("isOk", p.optString(3) + " " + eventId);
		} else if (method.equals("getMySchedule")) {
			JSONArray links = new JSONArray();
			for (String eventId : schedule(attendeeId)) {
				links.put(new JSONObject().put("attendeeEventLinkId", attendeeId + "-" + eventId)
						.put("attendeeId", attendeeId).put("eventId", eventId));
			}
			return new JSONObject().put("AttendeeEventLinks", links).put("isOk", "true");
		} else if (method.equals("saveSettings")) {
			JSONArray flags = p.getJSONArray(1);
			JSONObject attendee = new JSONObject(find("Attendees", "attendeeId", attendeeId).data.toString());
			attendee.put("allowEmail", flags.getInt(0)).put("allowMessage", flags.getInt(1)).put("allowPhone", flags.getInt(2));
			putRow("Attendees", attendee);
			return new JSONObject().put("isOk", "Settings saved");
		} else if (method.equals("getSettings")) {
			JSONObject attendee = find("Attendees", "attendeeId", attendeeId).data;
			return new JSONObject().put("settings", new JSONArray().put(attendee.optInt("allowEmail"))
					.put(attendee.optInt("allowMessage")).put(attendee.optInt("allowPhone")));
		} else if (method.equals("getMessages")) {
			return getMessages(attendeeId, toLong(p.opt(1)));
		} else if (method.equals("sendInAppMessage") || method.equals("sendEmailMessage")) {
			return send(attendeeId, method.equals("sendEmailMessage"), p.getJSONArray(1), p.optString(2), p.optString(3));
		} else if (method.equals("submitSurvey")) {
			return submitSurvey(attendeeId, p.optString(1), p.optJSONArray(2));
		} else if (method.equals("contributePhoto")) {
			String token = UUID.randomUUID().toString();
			uploadTokens.put(token, attendeeId);
			return new JSONObject().put("url", base + "/photos?token=" + token);
		}
		return null;
	}

	private JSONObject login(String user, String password) throws JSONException {
		for (Row row : rows("Attendees")) {
			String attendeeId = row.data.optString("attendeeId");
			boolean named = user.equalsIgnoreCase(row.data.optString("email")) || user.equalsIgnoreCase(attendeeId);
			if (named && password.equals(passwords.get(attendeeId))) {
				String token = UUID.randomUUID().toString();
				sessions.put(token, attendeeId);
				JSONArray mySchedules = new JSONArray();
				for (String eventId : schedule(attendeeId)) {
					JSONObject event = find("Events", "eventId", eventId).data;
					mySchedules.put(only(userColumns, "MySchedules", new JSONObject().put("myScheduleId", attendeeId + "-" + eventId)
							.put("eventId", eventId).put("attendeeId", attendeeId).put("title", event.opt("title"))
							.put("date", event.opt("eventDate")).put("startTime", event.opt("startTime")).put("endTime", event.opt("endTime"))));
				}
				return new JSONObject().put("attendee", only(conferenceColumns, "Attendees", row.data))
						.put("MySchedules", mySchedules).put("token", token);
			}
		}
		return new JSONObject().put("isError", "Invalid username or password");
	}

	private JSONObject forgetPassword(String email) throws JSONException {
		for (Row row : rows("Attendees")) {
			if (email.length() > 0 && email.equalsIgnoreCase(row.data.optString("email"))) {
				return new JSONObject().put("isOk", "Your password has been sent to " + email);
			}
		}
		return new JSONObject().put("status", "404").put("message", "No attendee is registered with " + email);
	}

	private JSONObject getMessages(String attendeeId, long since) throws JSONException {
		JSONArray inbox = new JSONArray();
		JSONArray outbox = new JSONArray();
		long vintage = since;
		for (Row m : messages) {
			String recipient = m.data.getString("recipientId");
			if (m.stamp > since && (recipient.equals(attendeeId) || recipient.equals("ALL"))) {
				inbox.put(only(userColumns, "Messages", m.data));
			}
			if (m.stamp > since && m.data.getString("senderId").equals(attendeeId)) {
				outbox.put(only(userColumns, "Messages", m.data));
			}
			vintage = Math.max(vintage, m.stamp);
		}
		return new JSONObject().put("inbox", inbox).put("outbox", outbox).put("vintageTimestamp", String.valueOf(vintage));
	}

	private JSONObject send(String senderId, boolean email, JSONArray recipients, String subject, String body) throws JSONException {
		if (recipients.length() == 0) {
			return new JSONObject().put("isError", "No recipients");
		}
		for (int i = 0; i < recipients.length(); i++) {
			Row recipient = find("Attendees", "attendeeId", recipients.getString(i));
			if (recipient == null) {
				return new JSONObject().put("isError", "Unknown recipient " + recipients.getString(i));
			}
			if (!email && recipient.data.optInt("allowMessage", 1) == 0) {
				return new JSONObject().put("isError", recipient.data.optString("firstName") + " does not receive messages");
			}
		}
		if (!email) {
			for (int i = 0; i < recipients.length(); i++) {
				storeMessage(senderId, recipients.getString(i), subject, body, nextStamp());
			}
		}
		return new JSONObject().put("isOk", "Message sent");
	}

	private JSONObject submitSurvey(String attendeeId, String surveyId, JSONArray answers) throws JSONException {
		Row link = find("SurveyTemplateEventLinks", "surveyTemplateEventLinkId", surveyId);
		Row template = find("SurveyTemplates", "surveyTemplateId", link != null ? link.data.optString("surveyTemplateId") : surveyId);
		if (template == null) {
			return new JSONObject().put("isError", "No survey " + surveyId);
		}
		if (answers == null || answers.length() == 0) {
			return new JSONObject().put("isError", "No answers");
		}
		surveys.add(new JSONObject().put("attendeeId", attendeeId).put("surveyId", surveyId).put("answers", answers));
		return new JSONObject().put("text", "Thank you for completing " + template.data.optString("title") + " (" + answers.length() + " answers)");
	}

	private JSONObject gameSubmit(String attendeeId, String code, String action) throws JSONException {
		for (JSONObject gameCode : gameCodes) {
			if (gameCode.getString("code").equalsIgnoreCase(code.trim()) && gameCode.getString("action").equals(action)) {
				Set<String> codes = redeemed.get(attendeeId);
				if (codes == null) {
					codes = new LinkedHashSet<String>();
					redeemed.put(attendeeId, codes);
				}
				if (!codes.add(gameCode.getString("code").toLowerCase())) {
					return new JSONObject().put("text", "You have already used the code " + gameCode.getString("code") + ".");
				}
				return new JSONObject().put("text", "You earned " + gameCode.getInt("points") + " points for "
						+ gameCode.getString("title") + ". Your total is " + getScore(attendeeId, null) + " points.");
			}
		}
		return new JSONObject().put("isError", "Invalid code " + code);
	}

	private JSONObject notLoggedIn() throws JSONException {
		return new JSONObject().put("isError", "Please log in first");
	}

	// ------------------------------------------------------------------ database updates

	/** The rows changed after `since`, grouped by table, with "count" and "vintage". */
	private synchronized JSONObject delta(long since) throws JSONException {
		JSONObject delta = new JSONObject();
		int count = 0;
		long vintage = since;
		for (Map.Entry<String, List<Row>> table : tables.entrySet()) {
			// Tables the app's schema lacks are not sent: the app fails a whole update on one.
			if (!conferenceColumns.isEmpty() && !conferenceColumns.containsKey(table.getKey())) {
				continue;
			}
			JSONArray changed = new JSONArray();
			for (Row row : table.getValue()) {
				if (row.stamp > since) {
					changed.put(only(conferenceColumns, table.getKey(), row.data));
				}
				vintage = Math.max(vintage, row.stamp);
			}
			if (changed.length() > 0) {
				delta.put(table.getKey(), changed);
				count += changed.length();
			}
		}
		return delta.put("count", count).put("vintage", vintage);
	}

	/**
	 * The current rows as a SQLite file built by the sqlite3 command from the app's schema.
	 * The rows reach sqlite3 through a JSON file that
	 * the script reads with readfile(), so no value is written into SQL text.
	 */
	private byte[] database() throws IOException, JSONException, InterruptedException {
		File dir = Files.createTempDirectory("conferencedb").toFile();
		File rowsFile = new File(dir, "rows.json");
		File dbFile = new File(dir, "ConferenceDB.sqlite");
		StringBuilder script = new StringBuilder(read(CONFERENCE_SCHEMA)).append("\n");
		JSONObject all = new JSONObject();
		synchronized (this) {
			for (Map.Entry<String, List<Row>> table : tables.entrySet()) {
				Set<String> columns = conferenceColumns.get(table.getKey());
				if (columns == null) {
					continue;
				}
				JSONArray rows = new JSONArray();
				for (Row row : table.getValue()) {
					rows.put(only(conferenceColumns, table.getKey(), row.data));
				}
				all.put(table.getKey(), rows);
				StringBuilder names = new StringBuilder();
				StringBuilder values = new StringBuilder();
				for (String column : columns) {
					names.append(names.length() > 0 ? ", " : "").append('"').append(column).append('"');
					values.append(values.length() > 0 ? ", " : "").append("value->>'").append(column).append("'");
				}
				script.append("INSERT INTO \"").append(table.getKey()).append("\" (").append(names).append(") SELECT ")
						.append(values).append(" FROM json_each(readfile('").append(rowsFile.getPath().replace("'", "''"))
						.append("'), '$.").append(table.getKey()).append("');\n");
			}
		}
		Files.write(rowsFile.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
		Process sqlite = new ProcessBuilder("sqlite3", "-bail", dbFile.getPath()).redirectErrorStream(true).start();
		OutputStream in = sqlite.getOutputStream();
		in.write(script.toString().getBytes(StandardCharsets.UTF_8));
		in.close();
		String output = new String(readAll(sqlite.getInputStream()), StandardCharsets.UTF_8);
		if (sqlite.waitFor() != 0) {
			throw new IOException("sqlite3 failed: " + output);
		}
		byte[] database = Files.readAllBytes(dbFile.toPath());
		rowsFile.delete();
		dbFile.delete();
		dir.delete();
		return database;
	}

	// ------------------------------------------------------------------ uploads and pages

	private synchronized String upload(String token, String title, String contentType, byte[] body) throws JSONException {
		String attendeeId = token == null ? null : uploadTokens.get(token);
		if (attendeeId == null) {
			return null;
		}
		byte[] image = body;
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (boundary.find()) {
			image = filePart(body, boundary.group(1));
		}
		String name = "photo" + (uploads.size() + 1) + ".jpg";
		uploads.put(name, image);
		String photoId = "upload" + uploads.size();
		putRow("Photos", new JSONObject().put("photoId", photoId).put("galleryId", uploadGalleryId)
				.put("title", title == null ? "Photo by " + attendeeId : title).put("attendeeId", attendeeId)
				.put("smallImageUrl", base + "/files/" + name).put("largeImageUrl", base + "/files/" + name)
				.put("sortOrder", uploads.size()).put("qmActive", 1));
		return base + "/files/" + name;
	}

	/** The bytes of the first part of a multipart body that carries a filename. */
	private static byte[] filePart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int start = 0;
		while ((start = text.indexOf(delimiter, start)) >= 0) {
			int headersEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delimiter, headersEnd + 4);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			if (text.substring(start, headersEnd).contains("filename=")) {
				return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			}
			start = next + 2;
		}
		return body;
	}

	private synchronized String leaderBoard(String attendeeId, String category) {
		StringBuilder html = new StringBuilder("<html><body><h1>Leader Board")
				.append(category == null ? "" : " - " + escape(category)).append("</h1><ol>");
		List<Row> attendees = new ArrayList<Row>(rows("Attendees"));
		final Map<String, Integer> scores = new HashMap<String, Integer>();
		for (Row row : attendees) {
			scores.put(row.data.optString("attendeeId"), getScore(row.data.optString("attendeeId"), category));
		}
		attendees.sort((a, b) -> scores.get(b.data.optString("attendeeId")) - scores.get(a.data.optString("attendeeId")));
		for (Row row : attendees) {
			String id = row.data.optString("attendeeId");
			html.append(id.equals(attendeeId) ? "<li><b>" : "<li>").append(escape(row.data.optString("firstName") + " " + row.data.optString("lastName")))
					.append(": ").append(scores.get(id)).append(id.equals(attendeeId) ? "</b></li>" : "</li>");
		}
		return html.append("</ol></body></html>").toString();
	}

	// ------------------------------------------------------------------ state helpers

	private List<Row> rows(String table) {
		List<Row> list = tables.get(table);
		if (list == null) {
			list = new ArrayList<Row>();
			tables.put(table, list);
		}
		return list;
	}

	private Row find(String table, String column, String value) {
		if (value == null) {
			return null;
		}
		for (Row row : rows(table)) {
			if (value.equals(row.data.optString(column, null))) {
				return row;
			}
		}
		return null;
	}

	/** Events -> eventId, Gallerys -> galleryId, ...; _id when the rows lack such a column. */
	private String idColumn(String table) {
		String single = table.endsWith("s") ? table.substring(0, table.length() - 1) : table;
		String column = Character.toLowerCase(single.charAt(0)) + single.substring(1) + "Id";
		List<Row> list = rows(table);
		return list.isEmpty() || list.get(0).data.has(column) ? column : "_id";
	}

	private Set<String> schedule(String attendeeId) {
		Set<String> events = schedules.get(attendeeId);
		if (events == null) {
			events = new LinkedHashSet<String>();
			schedules.put(attendeeId, events);
		}
		return events;
	}

	private String attendee(String token) {
		return sessions.get(token);
	}

	private JSONObject storeMessage(String senderId, String recipientId, String subject, String body, long stamp) throws JSONException {
		Row sender = find("Attendees", "attendeeId", senderId);
		Row recipient = find("Attendees", "attendeeId", recipientId);
		JSONObject m = new JSONObject().put("messageId", "M" + nextMessage++)
				.put("senderId", senderId).put("senderName", sender == null ? senderId : name(sender))
				.put("recipientId", recipientId).put("recipientName", recipient == null ? recipientId : name(recipient))
				.put("isMassMessage", recipientId.equals("ALL") ? 1 : 0).put("subject", subject).put("body", body)
				.put("sentTime", stamp).put("isRead", 0).put("sortOrder", nextMessage).put("qmActive", 1);
		messages.add(new Row(m, stamp));
		return m;
	}

	private static String name(Row attendee) {
		return attendee.data.optString("firstName") + " " + attendee.data.optString("lastName");
	}

	private long nextStamp() {
		clock = Math.max(clock + 1, System.currentTimeMillis() / 1000);
		return clock;
	}

	/** The row restricted to the columns the app's schema gives the table (all when unknown). */
	private static JSONObject only(Map<String, Set<String>> schema, String table, JSONObject row) throws JSONException {
		Set<String> columns = schema.get(table);
		JSONObject copy = new JSONObject();
		for (Iterator<?> it = row.keys(); it.hasNext();) {
			String key = (String) it.next();
			if (columns == null || columns.contains(key)) {
				copy.put(key, row.get(key));
			}
		}
		return copy;
	}

	/** Table name -> column names of each CREATE TABLE in a schema file; empty if it is missing. */
	private static Map<String, Set<String>> schema(String file) throws IOException {
		Map<String, Set<String>> schema = new HashMap<String, Set<String>>();
		if (!new File(file).exists()) {
			return schema;
		}
		Matcher table = Pattern.compile("CREATE TABLE\\s+\"?(\\w+)\"?\\s*\\((.*?)\\)\\s*;", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(read(file));
		while (table.find()) {
			Set<String> columns = new LinkedHashSet<String>();
			for (String definition : table.group(2).split(",")) {
				String column = definition.trim().split("\\s+")[0].replace("\"", "");
				if (column.length() > 0) {
					columns.add(column);
				}
			}
			schema.put(table.group(1), columns);
		}
		return schema;
	}

	private static long toLong(Object value) {
		try {
			return Long.parseLong(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ------------------------------------------------------------------ HTTP and file helpers

	private static void reply(HttpExchange exchange, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				exchange.getResponseHeaders().set(header.getKey(), header.getValue());
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> form(String encoded) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		in.close();
		return out.toByteArray();
	}

	private static String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A PNG of one solid colour. */
	private static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		DeflaterOutputStream deflate = new DeflaterOutputStream(compressed, new Deflater(9));
		deflate.write(raw.toByteArray());
		deflate.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { (byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
				(byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", compressed.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		png.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		byte[] typeAndData = new byte[4 + data.length];
		System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, typeAndData, 0, 4);
		System.arraycopy(data, 0, typeAndData, 4, data.length);
		png.write(typeAndData);
		CRC32 crc = new CRC32();
		crc.update(typeAndData);
		long value = crc.getValue();
		png.write(new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value });
	}

	/** A one-page PDF that shows the document's name. */
	private static byte[] pdf(String title) {
		String text = "BT /F1 18 Tf 72 720 Td (" + title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.length; i++) {
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
