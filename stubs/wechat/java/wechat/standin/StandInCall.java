/*
 * Test stand-in, not WeChat: one HTTP call to the stand-in for WeChat's API server and the maker's
 * token center. Reads the query, a JSON, form or multipart body, and writes the answer.
 */
package wechat.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInCall {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** 以微信错误码拒绝请求 */
	public static class Refusal extends RuntimeException {
		final int code;

		public Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** multipart 的一个文件部分 */
	public static class Part {
		public String filename;
		public byte[] data;
	}

	final HttpExchange ex;
	final String path;
	final Map<String, String> query;
	final byte[] body;
	private JsonObject json;

	StandInCall(HttpExchange ex) throws IOException {
		this.ex = ex;
		this.path = ex.getRequestURI().getPath();
		this.query = decode(ex.getRequestURI().getRawQuery());
		this.body = ex.getRequestBody().readAllBytes();
	}

	String param(String name) {
		return query.get(name);
	}

	/** JSON 请求体；空时 44002，非 JSON 对象时 47001 */
	JsonObject json() {
		if (json == null) {
			if (body.length == 0) throw new Refusal(44002, "empty post data");
			try {
				json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Refusal(47001, "data format error");
			}
		}
		return json;
	}

	/** 表单请求体 (application/x-www-form-urlencoded) 与查询参数 */
	Map<String, String> form() {
		Map<String, String> m = new HashMap<>(query);
		m.putAll(decode(new String(body, StandardCharsets.ISO_8859_1)));
		return m;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static int num(JsonObject o, String key) {
		try {
			return Integer.parseInt(str(o, key));
		} catch (RuntimeException e) {
			throw new Refusal(47001, "data format error");
		}
	}

	/** multipart/form-data 中名为 name 的部分，没有时为 null */
	Part part(String name) {
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		int b = ct == null ? -1 : ct.indexOf("boundary=");
		if (b < 0) return null;
		String boundary = "--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
		// ISO-8859-1 maps each byte to one char, so the bytes come back unchanged.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String p : all.split(Pattern.quote(boundary))) {
			int h = p.indexOf("\r\n\r\n");
			if (h < 0 || !Pattern.compile("[; ]name=\"" + Pattern.quote(name) + "\"").matcher(p.substring(0, h)).find()) {
				continue;
			}
			String data = p.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(p.substring(0, h));
			Part part = new Part();
			part.filename = m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : name;
			part.data = data.getBytes(StandardCharsets.ISO_8859_1);
			return part;
		}
		return null;
	}

	void answerJson(Object answer) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	/** 文件内容，带 Content-Disposition 文件名（非 ASCII 名按 UTF-8 字节写出） */
	void answerFile(String name, byte[] data) throws IOException {
		String type = URLConnection.guessContentTypeFromName(name);
		ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\""
				+ new String(name.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1) + "\"");
		send(data);
	}

	void redirect(String location) throws IOException {
		ex.getResponseHeaders().set("Location", location);
		ex.sendResponseHeaders(302, -1);
	}

	private void send(byte[] data) throws IOException {
		ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	private static Map<String, String> decode(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			m.put(unescape(k), i < 0 ? "" : unescape(kv.substring(i + 1)));
		}
		return m;
	}

	/** The module appends some values unencoded, so a value that does not decode stays as sent. */
	private static String unescape(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
