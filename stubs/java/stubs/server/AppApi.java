/*
 * Answers the app's member, quote, image and device requests from memory: install registers one
 * handler per path, and the synchronized handlers share the member, quote, device and
 * pending-upload maps plus one counter that numbers both new member names ("member1", "member2",
 * ...) and upload tokens. The member, quote, image and device handlers first look up the member
 * named in the jsn form field and answer 403 if there is none. Replies wrap each entity as
 * {"Classes":[{class name: entity}]}. A quote listing runs newest first and answers 404 when
 * nothing matches. An avatar upload takes two calls: the image request hands out a token URL, and
 * the upload request removes that token, writes bdata to token.jpg in imageDir, sets the member's
 * avator and redirects with 303. Form fields merge the query and the body, and the first value of
 * a repeated key is kept.
 */
package stubs.server;

// Stand-in for the app's own server (the /api/...Action endpoints that SetupConfig.buildUrl points
// at): members, avatar images, quotes per channel item and cloud-messaging devices, kept in memory
// and, for images, in a folder. Written from what the client sends (form fields typ, jsn, lang,
// qots.sel.typ, redirect; multipart jsn, typ, bdata) and reads (ModelJson:
// {"Classes":[{"<fully qualified class name>":{...}}]}).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppApi {
	static final String MEMBER = "com.evtetro.shared.model.SimpleMemberBase";
	static final String QUOTE = "com.evtetro.shared.model.impl.ChannelItemQuoteBase";
	static final String ITEM = "com.evtetro.shared.model.impl.ChannelItemBase";
	static final String DEVICE = "com.evtetro.shared.model.cloudmessaging.DeviceInfoBase";

	/** Members by name. */
	public final Map<String, JsonObject> members = new LinkedHashMap<>();
	/** Stored quotes, oldest first; a talk message also records the nickname it was sent to. */
	public final List<Quote> quotes = new ArrayList<>();
	/** Devices by registration id. */
	public final Map<String, JsonObject> devices = new LinkedHashMap<>();
	/** Pending uploads: token to member name. */
	final Map<String, String> uploads = new HashMap<>();
	final AtomicInteger seq = new AtomicInteger();
	public final File imageDir;

	public static final class Quote {
		JsonObject quote;
		String talkTo;
	}

	public AppApi(File imageDir) {
		this.imageDir = imageDir;
		imageDir.mkdirs();
	}

	/** Adds the API's contexts to a server. */
	public static AppApi install(HttpServer server, File imageDir) {
		AppApi api = new AppApi(imageDir);
		server.createContext("/api/SimpleMemberAction", api::member);
		server.createContext("/api/ChannelItemQuoteAction", api::quote);
		server.createContext("/api/ImageAction", api::image);
		server.createContext("/api/DeviceInfoAction", api::device);
		server.createContext("/_upload/", api::upload);
		server.createContext("/uploadAvatar", ex -> api.send(ex, 200, "{\"status\":\"ok\"}"));
		server.createContext("/avatars/", api::avatar);
		return api;
	}

	// ---- endpoints

	synchronized void member(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		String typ = form.get("typ");
		if ("new".equals(typ)) {
			JsonObject m = new JsonObject();
			m.addProperty("name", "member" + seq.incrementAndGet());
			m.addProperty("primaryLocale", form.get("lang"));
			members.put(m.get("name").getAsString(), m);
			send(ex, 200, modelJson(MEMBER, List.of(m)));
		} else if ("upd".equals(typ)) {
			JsonObject sent = first(form.get("jsn"), MEMBER);
			JsonObject m = sent == null ? null : members.get(str(sent, "name"));
			if (m == null) {
				send(ex, 403, "unknown member");
				return;
			}
			String nick = str(sent, "nickName");
			if (nick != null) {
				for (JsonObject other : members.values()) {
					if (other != m && nick.equalsIgnoreCase(str(other, "nickName"))) {
						send(ex, 409, "nickname in use");
						return;
					}
				}
				m.addProperty("nickName", nick);
			}
			if (str(sent, "avator") != null) {
				m.addProperty("avator", str(sent, "avator"));
			}
			if (str(sent, "primaryLocale") != null) {
				m.addProperty("primaryLocale", str(sent, "primaryLocale"));
			}
			send(ex, 200, modelJson(MEMBER, List.of(m)));
		} else {
			send(ex, 400, "unknown typ");
		}
	}

	synchronized void quote(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		String typ = form.get("typ");
		JsonObject sent = first(form.get("jsn"), MEMBER);
		JsonObject m = sent == null ? null : members.get(str(sent, "name"));
		if (m == null) {
			send(ex, 403, "unknown member");
			return;
		}
		String filter = form.get("qots.sel.typ");
		String myNick = str(m, "nickName");
		if ("new".equals(typ)) {
			JsonObject q = first(form.get("jsn"), QUOTE);
			String text = q == null ? null : str(q, "quote");
			if (text == null || text.trim().isEmpty() || text.trim().length() > 400
					|| ("tlk".equals(filter) && myNick == null)) {
				send(ex, 400, "bad quote");
				return;
			}
			Quote stored = new Quote();
			stored.quote = q.deepCopy();
			stored.quote.addProperty("authorNickname", myNick == null ? "guest" : myNick);
			if (str(m, "avator") != null) {
				stored.quote.addProperty("authorAvator", str(m, "avator"));
			}
			stored.quote.addProperty("time", System.currentTimeMillis());
			stored.talkTo = "tlk".equals(filter) ? str(q, "guid") : null;
			quotes.add(stored);
			send(ex, 200, modelJson(QUOTE, List.of(stored.quote)));
		} else if ("sel".equals(typ)) {
			JsonObject item = first(form.get("jsn"), ITEM);
			String channelGuid = item == null ? null : str(item, "channelGuid");
			String guid = item == null ? null : str(item, "guid");
			List<JsonObject> found = new ArrayList<>();
			for (int i = quotes.size() - 1; i >= 0; i--) {
				Quote s = quotes.get(i);
				String author = str(s.quote, "authorNickname");
				boolean match;
				if ("tlk".equals(filter)) {
					match = s.talkTo != null && myNick != null
							&& ((myNick.equals(author) && s.talkTo.equals(guid))
							|| (author.equals(guid) && myNick.equals(s.talkTo)));
				} else if ("myb".equals(filter)) {
					match = s.talkTo != null && myNick != null && myNick.equals(s.talkTo);
				} else {
					match = s.talkTo == null && eq(channelGuid, str(s.quote, "channelGuid"))
							&& eq(guid, str(s.quote, "guid"));
				}
				if (match) {
					found.add(s.quote);
				}
			}
			if (found.isEmpty()) {
				send(ex, 404, modelJson(QUOTE, found));
			} else {
				send(ex, 200, modelJson(QUOTE, found));
			}
		} else {
			send(ex, 400, "unknown typ");
		}
	}

	synchronized void image(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		JsonObject sent = first(form.get("jsn"), MEMBER);
		JsonObject m = sent == null ? null : members.get(str(sent, "name"));
		if (m == null) {
			send(ex, 403, "unknown member");
			return;
		}
		String token = "u" + seq.incrementAndGet();
		uploads.put(token, str(m, "name") + "\n" + form.getOrDefault("redirect", "/uploadAvatar"));
		send(ex, 200, "{\"status\":\"ok\",\"upurl\":\"" + base(ex) + "/_upload/" + token + "\"}");
	}

	synchronized void upload(HttpExchange ex) throws IOException {
		String token = ex.getRequestURI().getPath().substring("/_upload/".length());
		String pending = uploads.remove(token);
		Map<String, byte[]> parts = multipart(ex);
		if (pending == null || !parts.containsKey("bdata")) {
			send(ex, 400, "{\"status\":\"error\"}");
			return;
		}
		String[] nameAndRedirect = pending.split("\n", 2);
		File image = new File(imageDir, token + ".jpg");
		Files.write(image.toPath(), parts.get("bdata"));
		JsonObject m = members.get(nameAndRedirect[0]);
		m.addProperty("avator", base(ex) + "/avatars/" + image.getName());
		ex.getResponseHeaders().set("Location", base(ex) + nameAndRedirect[1]);
		send(ex, 303, "");
	}

	void avatar(HttpExchange ex) throws IOException {
		File f = new File(imageDir, new File(ex.getRequestURI().getPath()).getName());
		if (!f.isFile()) {
			send(ex, 404, "");
			return;
		}
		byte[] bytes = Files.readAllBytes(f.toPath());
		ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	synchronized void device(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		JsonObject sent = first(form.get("jsn"), MEMBER);
		JsonObject m = sent == null ? null : members.get(str(sent, "name"));
		JsonObject info = first(form.get("jsn"), DEVICE);
		String regId = info == null ? null : str(info, "deviceRegistrationID");
		if (m == null) {
			send(ex, 403, "unknown member");
		} else if (regId == null) {
			send(ex, 400, "no device");
		} else if ("new".equals(form.get("typ"))) {
			info.addProperty("timestamp", System.currentTimeMillis());
			devices.put(regId, info);
			send(ex, 200, modelJson(DEVICE, List.of(info)));
		} else if ("del".equals(form.get("typ")) && devices.containsKey(regId)) {
			send(ex, 200, modelJson(DEVICE, List.of(devices.remove(regId))));
		} else {
			send(ex, 404, "no such device");
		}
	}

	// ---- wire format

	static String modelJson(String cls, List<JsonObject> entities) {
		JsonArray classes = new JsonArray();
		for (JsonObject e : entities) {
			JsonObject wrap = new JsonObject();
			wrap.add(cls, e);
			classes.add(wrap);
		}
		JsonObject root = new JsonObject();
		root.add("Classes", classes);
		return root.toString();
	}

	/** The first entity of the given class in a ModelJson text, or null. */
	static JsonObject first(String json, String cls) {
		if (json == null) {
			return null;
		}
		try {
			for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("Classes")) {
				JsonElement v = e.getAsJsonObject().get(cls);
				if (v != null && v.isJsonObject()) {
					return v.getAsJsonObject();
				}
			}
		} catch (RuntimeException bad) {
			// not ModelJson: no entity
		}
		return null;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	// ---- http

	static String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		}
		return "http://" + host;
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String text : new String[] { query, body }) {
			if (text == null || text.isEmpty()) {
				continue;
			}
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				form.putIfAbsent(key, value);
			}
		}
		return form;
	}

	/** Parts of a multipart/form-data body by field name. */
	static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
		Map<String, byte[]> parts = new HashMap<>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(ex.getRequestBody());
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String boundaryText = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
		byte[] boundary = ("--" + boundaryText).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, boundary, 0);
		while (pos >= 0) {
			int start = pos + boundary.length;
			if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, boundary, headerEnd);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
			int n = headers.indexOf("name=\"");
			if (n >= 0) {
				String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
				byte[] value = new byte[next - 2 - (headerEnd + 4)];
				System.arraycopy(body, headerEnd + 4, value, 0, value.length);
				parts.put(name, value);
			}
			pos = next;
		}
		return parts;
	}

	static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	void send(HttpExchange ex, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
