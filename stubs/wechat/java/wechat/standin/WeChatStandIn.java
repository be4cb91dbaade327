/*
 * Test stand-in, not WeChat: a small server that stands in for WeChat's API server
 * (/cgi-bin/..., /sns/oauth2/access_token, /connect/oauth2/authorize) and for the maker's token
 * center (/platform/weixin/token/fetch.htm), so that the module's jobs run here end to end.
 * State in memory (StandInState), seeded from the data file; answers computed from state and
 * request with WeChat's errcode/errmsg. Listens on 127.0.0.1 only.
 * Run: java wechat.standin.WeChatStandIn [port, default 9090] [data file, default stubs/wechat/wechat-data.json]
 */
package wechat.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wechat.standin.StandInCall.Part;
import wechat.standin.StandInCall.Refusal;
import wechat.standin.StandInState.Account;
import wechat.standin.StandInState.Follower;
import wechat.standin.StandInState.LibraryTemplate;
import wechat.standin.StandInState.Material;
import wechat.standin.StandInState.OauthCode;
import wechat.standin.StandInState.Tag;
import wechat.standin.StandInState.Template;
import wechat.standin.StandInState.Token;

public class WeChatStandIn {

	/** 一个路径的处理；account 为 access_token 所属公众号（不查令牌的路径为 null）；返回 null 表示已自行应答 */
	interface Route {
		Object handle(StandInCall c, Account account) throws IOException;
	}

	private final StandInState state;
	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/wechat/wechat-data.json");
		WeChatStandIn s = new WeChatStandIn(port, data);
		s.start();
		System.out.println("WeChat stand-in: http://127.0.0.1:" + s.getPort() + "  data: " + data.toAbsolutePath());
	}

	/** port 0: a free port */
	public WeChatStandIn(int port, Path dataFile) throws IOException {
		state = StandInState.load(dataFile);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		addRoutes();
	}

	public void start() {
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** 内存中的状态；读写时请锁住它 */
	public StandInState getState() {
		return state;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			StandInCall c = new StandInCall(ex);
			Object answer;
			try {
				Route r = routes.get(c.path);
				if (r == null) throw new Refusal(40066, "invalid url");
				synchronized (state) {
					answer = r.handle(c, needsToken(c.path) ? tokenAccount(c) : null);
				}
			} catch (Refusal e) {
				answer = answer(e.code, e.getMessage());
			} catch (RuntimeException e) {
				answer = answer(-1, "system error: " + e);
			}
			if (answer != null) c.answerJson(answer);
		} finally {
			ex.close();
		}
	}

	private static boolean needsToken(String path) {
		return (path.startsWith("/cgi-bin/") && !path.equals("/cgi-bin/token"))
				|| (path.startsWith("/sns/") && !path.equals("/sns/oauth2/access_token"));
	}

	private Account tokenAccount(StandInCall c) {
		String t = c.param("access_token");
		if (t == null || t.isEmpty()) throw new Refusal(41001, "access_token missing");
		Token token = state.tokens.get(t);
		if (token == null) throw new Refusal(40001, "invalid credential, access_token is invalid or not latest");
		if (token.expires_at < System.currentTimeMillis()) throw new Refusal(42001, "access_token expired");
		return state.account(token.appid);
	}

	private static Map<String, Object> answer(int errcode, String errmsg, Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("errcode", errcode);
		m.put("errmsg", errmsg);
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> ok(Object... kv) {
		// Successful answers here carry errcode 0 and errmsg ok beside their data. WeChat leaves
		// these two keys out of some successful answers, such as the one from /cgi-bin/token.
		return answer(0, "ok", kv);
	}

	private Account appAccount(String appid) {
		Account a = appid == null ? null : state.account(appid);
		if (a == null) throw new Refusal(40013, "invalid appid");
		return a;
	}

	private static void checkSecret(Account a, String secret) {
		if (!a.secret.equals(secret)) throw new Refusal(40001, "invalid credential, access_token is invalid or not latest");
	}

	private static Follower follower(Account a, String openid) {
		Follower f = openid == null ? null : a.follower(openid);
		if (f == null) throw new Refusal(40003, "invalid openid");
		return f;
	}

	private static Tag tag(Account a, int id) {
		Tag t = a.tag(id);
		if (t == null) throw new Refusal(45058, "invalid tagid");
		return t;
	}

	private static Material material(Account a, String media_id) {
		Material m = media_id == null ? null : a.material(media_id);
		if (m == null) throw new Refusal(40007, "invalid media_id");
		return m;
	}

	private static Template template(Account a, String template_id) {
		Template t = template_id == null ? null : a.template(template_id);
		if (t == null) throw new Refusal(40037, "invalid template_id");
		return t;
	}

	/** The body's tag object: {"tag":{...}} */
	private static JsonObject tagBody(StandInCall c) {
		JsonElement e = c.json().get("tag");
		if (e == null || !e.isJsonObject()) throw new Refusal(47001, "data format error");
		return e.getAsJsonObject();
	}

	private static void checkTagName(Account a, String name, int id) {
		if (name == null || name.isEmpty() || name.length() > 30) throw new Refusal(45158, "tag name too long");
		for (Tag t : a.tags) {
			if (t.name.equals(name) && t.id != id) throw new Refusal(45157, "invalid tag name");
		}
	}

	/** openids after next_openid (all when empty); next_openid must be in the list */
	private static List<String> after(List<String> openids, String next_openid) {
		if (next_openid == null || next_openid.isEmpty()) return openids;
		int i = openids.indexOf(next_openid);
		if (i < 0) throw new Refusal(40003, "invalid openid");
		return openids.subList(i + 1, openids.size());
	}

	/** one page of openids; total < 0: no total key */
	private static Map<String, Object> openidPage(int total, List<String> page) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("openid", new ArrayList<>(page));
		Map<String, Object> m = total < 0 ? ok() : ok("total", total);
		m.put("count", page.size());
		m.put("data", data);
		m.put("next_openid", page.isEmpty() ? "" : page.get(page.size() - 1));
		return m;
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void addRoutes() {
		// ---- token, ticket, quota
		routes.put("/cgi-bin/token", (c, a) -> {
			if (!"client_credential".equals(c.param("grant_type"))) throw new Refusal(40002, "invalid grant_type");
			Account acc = appAccount(c.param("appid"));
			checkSecret(acc, c.param("secret"));
			return ok("access_token", state.issueToken(acc), "expires_in", 7200);
		});
		routes.put("/cgi-bin/ticket/getticket", (c, a) -> {
			if (!"jsapi".equals(c.param("type"))) throw new Refusal(40097, "invalid args");
			a.jsapi_ticket = StandInState.random();
			return ok("ticket", a.jsapi_ticket, "expires_in", 7200);
		});
		routes.put("/cgi-bin/clear_quota", (c, a) -> {
			if (!a.appid.equals(StandInCall.str(c.json(), "appid"))) throw new Refusal(40013, "invalid appid");
			a.quota_clears++;
			return ok();
		});

		// ---- OAuth: authorize stands in for WeChat's page in the user's browser
		routes.put("/connect/oauth2/authorize", (c, a) -> {
			Account acc = appAccount(c.param("appid"));
			OauthCode oc = new OauthCode();
			oc.appid = acc.appid;
			// The follower is named by an openid query parameter, and the code is issued at once
			// with no page or consent. WeChat takes no openid parameter: it learns the user from
			// their own session and asks for consent for snsapi_userinfo. Without redirect_uri,
			// the code comes back here as JSON instead of a redirect.
			oc.openid = follower(acc, c.param("openid")).openid;
			oc.scope = c.param("scope") == null ? "snsapi_base" : c.param("scope");
			String code = StandInState.random();
			state.oauth_codes.put(code, oc);
			String uri = c.param("redirect_uri");
			if (uri == null || uri.isEmpty()) return ok("code", code);
			String st = c.param("state");
			c.redirect(uri + (uri.contains("?") ? "&" : "?") + "code=" + code + "&state=" + (st == null ? "" : st));
			return null;
		});
		routes.put("/sns/oauth2/access_token", (c, a) -> {
			Account acc = appAccount(c.param("appid"));
			checkSecret(acc, c.param("secret"));
			OauthCode oc = c.param("code") == null ? null : state.oauth_codes.get(c.param("code"));
			if (oc == null || !oc.appid.equals(acc.appid)) throw new Refusal(40029, "invalid code");
			if (oc.used) throw new Refusal(40163, "code been used");
			oc.used = true;
			return ok("access_token", StandInState.random(), "expires_in", 7200, "refresh_token", StandInState.random(),
					"openid", oc.openid, "scope", oc.scope);
		});

		// ---- followers
		routes.put("/cgi-bin/user/get", (c, a) -> {
			List<String> ids = new ArrayList<>();
			a.followers.forEach(f -> ids.add(f.openid));
			List<String> rest = after(ids, c.param("next_openid"));
			return openidPage(ids.size(), rest.subList(0, Math.min(state.user_page_size, rest.size())));
		});
		routes.put("/cgi-bin/user/info", (c, a) -> {
			Follower f = follower(a, c.param("openid"));
			return ok("subscribe", 1, "openid", f.openid, "nickname", f.nickname, "sex", f.sex, "city", f.city,
					"province", f.province, "country", f.country, "language", f.language, "headimgurl", f.headimgurl,
					"subscribe_time", f.subscribe_time, "remark", f.remark, "tagid_list", f.tagid_list,
					"subscribe_scene", f.subscribe_scene);
		});
		routes.put("/cgi-bin/user/info/updateremark", (c, a) -> {
			Follower f = follower(a, StandInCall.str(c.json(), "openid"));
			String remark = StandInCall.str(c.json(), "remark");
			f.remark = remark == null ? "" : remark;
			return ok();
		});

		// ---- tags (members are kept in each follower's tagid_list)
		routes.put("/cgi-bin/tags/create", (c, a) -> {
			String name = StandInCall.str(tagBody(c), "name");
			checkTagName(a, name, -1);
			Tag t = new Tag();
			t.id = a.next_tag_id++;
			t.name = name;
			a.tags.add(t);
			return ok("tag", t);
		});
		routes.put("/cgi-bin/tags/get", (c, a) -> {
			List<Map<String, Object>> tags = new ArrayList<>();
			for (Tag t : a.tags) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", t.id);
				m.put("name", t.name);
				m.put("count", a.followers.stream().filter(f -> f.tagid_list.contains(t.id)).count());
				tags.add(m);
			}
			return ok("tags", tags);
		});
		routes.put("/cgi-bin/tags/update", (c, a) -> {
			Tag t = tag(a, StandInCall.num(tagBody(c), "id"));
			String name = StandInCall.str(tagBody(c), "name");
			checkTagName(a, name, t.id);
			t.name = name;
			return ok();
		});
		routes.put("/cgi-bin/tags/delete", (c, a) -> {
			Tag t = tag(a, StandInCall.num(tagBody(c), "id"));
			a.tags.remove(t);
			a.followers.forEach(f -> f.tagid_list.remove(Integer.valueOf(t.id)));
			return ok();
		});
		routes.put("/cgi-bin/tags/members/batchtagging", (c, a) -> tagMembers(c, a, true));
		routes.put("/cgi-bin/tags/members/batchuntagging", (c, a) -> tagMembers(c, a, false));
		routes.put("/cgi-bin/user/tag/get", (c, a) -> {
			Tag t = tag(a, StandInCall.num(c.json(), "tagid"));
			List<String> ids = new ArrayList<>();
			a.followers.stream().filter(f -> f.tagid_list.contains(t.id)).forEach(f -> ids.add(f.openid));
			// Every openid after next_openid comes back in one answer, unlike WeChat, which
			// returns at most 10000 per call for this request.
			return openidPage(-1, after(ids, StandInCall.str(c.json(), "next_openid")));
		});

		// ---- menus
		routes.put("/cgi-bin/menu/create", (c, a) -> {
			JsonObject menu = c.json().deepCopy();
			if (!menu.has("button")) throw new Refusal(47001, "data format error");
			menu.remove("matchrule");
			menu.addProperty("menuid", a.next_menu_id++);
			a.menu = menu;
			return ok();
		});
		routes.put("/cgi-bin/menu/get", (c, a) -> {
			if (a.menu == null && a.conditionalmenu.isEmpty()) throw new Refusal(46003, "menu no exist");
			return ok("menu", a.menu, "conditionalmenu", a.conditionalmenu);
		});
		routes.put("/cgi-bin/menu/delete", (c, a) -> {
			a.menu = null;
			a.conditionalmenu.clear();
			return ok();
		});
		routes.put("/cgi-bin/menu/addconditional", (c, a) -> {
			JsonObject menu = c.json().deepCopy();
			if (!menu.has("button")) throw new Refusal(47001, "data format error");
			if (!menu.has("matchrule") || menu.get("matchrule").isJsonNull()) throw new Refusal(65304, "match rule empty");
			int id = a.next_menu_id++;
			menu.addProperty("menuid", id);
			a.conditionalmenu.add(menu);
			return ok("menuid", String.valueOf(id));
		});
		routes.put("/cgi-bin/menu/delconditional", (c, a) -> {
			String id = StandInCall.str(c.json(), "menuid");
			if (!a.conditionalmenu.removeIf(m -> m.get("menuid").getAsString().equals(id))) {
				throw new Refusal(65301, "this menuid not exist");
			}
			return ok();
		});

		// ---- materials
		routes.put("/cgi-bin/material/add_material", (c, a) -> {
			String type = c.param("type");
			if (!Arrays.asList("image", "video", "voice", "thumb").contains(type)) throw new Refusal(40004, "invalid media type");
			// A video upload needs no description form field here, unlike WeChat, which expects
			// one beside the media part for video materials.
			Part p = c.part("media");
			if (p == null) throw new Refusal(41005, "media data missing");
			Material m = new Material();
			m.media_id = StandInState.random();
			m.type = type;
			m.name = p.filename;
			m.data = p.data;
			m.update_time = System.currentTimeMillis() / 1000;
			a.materials.add(m);
			return ok("media_id", m.media_id, "url", url(c, m));
		});
		routes.put("/cgi-bin/material/batchget_material", (c, a) -> {
			String type = StandInCall.str(c.json(), "type");
			int offset = StandInCall.num(c.json(), "offset");
			int count = StandInCall.num(c.json(), "count");
			List<Map<String, Object>> items = new ArrayList<>();
			for (Material m : a.materials) {
				if (m.type.equals(type)) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("media_id", m.media_id);
					item.put("name", m.name);
					item.put("update_time", m.update_time);
					item.put("url", url(c, m));
					items.add(item);
				}
			}
			// A negative offset counts as 0 and count has no upper bound, whereas WeChat wants
			// count between 1 and 20. Items keep the same fields for every type, while WeChat
			// lists news materials in another shape.
			List<Map<String, Object>> page = items.subList(Math.min(Math.max(offset, 0), items.size()),
					Math.min(Math.max(offset, 0) + Math.max(count, 0), items.size()));
			return ok("total_count", items.size(), "item_count", page.size(), "item", page);
		});
		routes.put("/cgi-bin/material/get_material", (c, a) -> {
			Material m = material(a, StandInCall.str(c.json(), "media_id"));
			// Every material type is answered with its raw bytes, unlike WeChat, which answers
			// video and news materials with JSON instead of file content.
			c.answerFile(m.name, m.data);
			return null;
		});
		routes.put("/cgi-bin/material/del_material", (c, a) -> {
			a.materials.remove(material(a, StandInCall.str(c.json(), "media_id")));
			return ok();
		});
		routes.put("/cgi-bin/media/get", (c, a) -> {
			String id = c.param("media_id");
			Material m = material(a, id != null || c.body.length == 0 ? id : StandInCall.str(c.json(), "media_id"));
			c.answerFile(m.name, m.data);
			return null;
		});

		// ---- messages
		routes.put("/cgi-bin/message/custom/send", (c, a) -> {
			JsonObject b = c.json();
			follower(a, StandInCall.str(b, "touser"));
			String msgtype = StandInCall.str(b, "msgtype");
			JsonElement content = msgtype == null ? null : b.get(msgtype);
			if (content == null || !content.isJsonObject()) throw new Refusal(40008, "invalid message type");
			if (Arrays.asList("image", "voice", "video", "mpnews").contains(msgtype)) {
				material(a, StandInCall.str(content.getAsJsonObject(), "media_id"));
			}
			// Only the follower and, for media types, the media_id are checked. WeChat also
			// refuses a follower who has not messaged the account within the last 48 hours.
			a.custom_messages.add(b);
			return ok();
		});
		routes.put("/cgi-bin/message/template/send", (c, a) -> {
			JsonObject b = c.json();
			follower(a, StandInCall.str(b, "touser"));
			template(a, StandInCall.str(b, "template_id"));
			long msgid = state.next_msgid++;
			b.addProperty("msgid", msgid);
			a.template_messages.add(b);
			return ok("msgid", msgid);
		});

		// ---- templates
		routes.put("/cgi-bin/template/api_add_template", (c, a) -> {
			String s = StandInCall.str(c.json(), "template_id_short");
			for (LibraryTemplate lt : state.template_library) {
				if (lt.template_id_short.equals(s)) {
					Template t = new Template();
					t.template_id = StandInState.random();
					t.template_id_short = s;
					t.title = lt.title;
					t.content = lt.content;
					t.example = lt.example;
					a.templates.add(t);
					return ok("template_id", t.template_id);
				}
			}
			throw new Refusal(40037, "invalid template_id");
		});
		routes.put("/cgi-bin/template/get_all_private_template", (c, a) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Template t : a.templates) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("template_id", t.template_id);
				m.put("title", t.title);
				m.put("primary_industry", a.industry_id1 == null ? "" : a.industry_id1);
				m.put("deputy_industry", a.industry_id2 == null ? "" : a.industry_id2);
				m.put("content", t.content);
				m.put("example", t.example);
				list.add(m);
			}
			return ok("template_list", list);
		});
		routes.put("/cgi-bin/template/del_private_template", (c, a) -> {
			a.templates.remove(template(a, StandInCall.str(c.json(), "template_id")));
			return ok();
		});
		routes.put("/cgi-bin/template/api_set_industry", (c, a) -> {
			String id1 = StandInCall.str(c.json(), "industry_id1");
			if (id1 == null || id1.isEmpty()) throw new Refusal(47001, "data format error");
			a.industry_id1 = id1;
			a.industry_id2 = StandInCall.str(c.json(), "industry_id2");
			return ok();
		});

		// ---- the maker's token center: a form of the account's fields plus request_key
		routes.put("/platform/weixin/token/fetch.htm", (c, a) -> {
			Map<String, String> form = c.form();
			Account acc = form.get("app_id") == null ? null : state.account(form.get("app_id"));
			Map<String, Object> m = new LinkedHashMap<>();
			if (acc == null || !md5(acc.token_center_pass).equals(form.get("request_key"))) {
				m.put("success", false);
				m.put("msg", acc == null ? "unknown app_id" : "wrong request_key");
				return m;
			}
			String token = state.issueToken(acc);
			acc.jsapi_ticket = StandInState.random();
			m.put("success", true);
			m.put("app_id", acc.appid);
			m.put("app_accesstoken", token);
			m.put("app_token_expired", LocalDateTime.now().plusSeconds(7200)
					.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			m.put("app_jsapi", acc.jsapi_ticket);
			return m;
		});
	}

	private Map<String, Object> tagMembers(StandInCall c, Account a, boolean add) {
		Tag t = tag(a, StandInCall.num(c.json(), "tagid"));
		JsonElement list = c.json().get("openid_list");
		// Any number of openids is accepted, unlike WeChat, which takes at most 50 openids in one
		// tagging or untagging call.
		if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
			throw new Refusal(40032, "invalid openid list");
		}
		List<Follower> fs = new ArrayList<>();
		list.getAsJsonArray().forEach(e -> fs.add(follower(a, e.isJsonNull() ? null : e.getAsString())));
		for (Follower f : fs) {
			f.tagid_list.remove(Integer.valueOf(t.id));
			if (add) f.tagid_list.add(t.id);
		}
		return ok();
	}

	/** A material's url: on this server's host (not served) */
	private static String url(StandInCall c, Material m) {
		return "http://" + c.ex.getRequestHeaders().getFirst("Host") + "/material/" + m.media_id;
	}
}
