/*
 * Test stand-in, not WeChat: the in-memory state of the stand-in for WeChat's API server and the
 * maker's token center. Seeded from the data file (stubs/wechat/wechat-data.json); everything else
 * is created by the calls. Public fields, so that tests can read what the module did.
 */
package wechat.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInState {

	/** 数据文件：/cgi-bin/user/get 每页的粉丝数 */
	public int user_page_size = 10000;
	/** 数据文件：公众号 */
	public List<Account> accounts = new ArrayList<>();
	/** 数据文件：模板库 (template_id_short) */
	public List<LibraryTemplate> template_library = new ArrayList<>();
	/** 发出的 access_token (含令牌中心发出的) -> 公众号与过期时间 */
	public Map<String, Token> tokens = new LinkedHashMap<>();
	/** /connect/oauth2/authorize 发出的 code */
	public Map<String, OauthCode> oauth_codes = new LinkedHashMap<>();
	public long next_msgid = 1000;

	public static class Account {
		public String appid;
		public String secret;
		/** 令牌中心密码，request_key = md5(该值) */
		public String token_center_pass;
		public List<Follower> followers = new ArrayList<>();
		public List<Material> materials = new ArrayList<>();
		public List<Tag> tags = new ArrayList<>();
		public int next_tag_id = 100;
		/** menu/create 的请求体，加上 menuid */
		public JsonObject menu;
		public List<JsonObject> conditionalmenu = new ArrayList<>();
		public int next_menu_id = 1;
		public List<Template> templates = new ArrayList<>();
		public String industry_id1;
		public String industry_id2;
		/** message/custom/send 的请求体 */
		public List<JsonObject> custom_messages = new ArrayList<>();
		/** message/template/send 的请求体，加上 msgid */
		public List<JsonObject> template_messages = new ArrayList<>();
		public String jsapi_ticket;
		/**
		 * Counts clear_quota calls with no cap, unlike WeChat, which allows only a limited number
		 * of quota clears per account each month.
		 */
		public int quota_clears;

		public Follower follower(String openid) {
			for (Follower f : followers) {
				if (f.openid.equals(openid)) return f;
			}
			return null;
		}

		public Tag tag(int id) {
			for (Tag t : tags) {
				if (t.id == id) return t;
			}
			return null;
		}

		public Material material(String media_id) {
			for (Material m : materials) {
				if (m.media_id.equals(media_id)) return m;
			}
			return null;
		}

		public Template template(String template_id) {
			for (Template t : templates) {
				if (t.template_id.equals(template_id)) return t;
			}
			return null;
		}
	}

	public static class Follower {
		public String openid;
		public String nickname;
		public int sex;
		public String city;
		public String province;
		public String country;
		public String language;
		public String headimgurl;
		public long subscribe_time;
		public String subscribe_scene;
		public String remark = "";
		public List<Integer> tagid_list = new ArrayList<>();
	}

	public static class Tag {
		public int id;
		public String name;
	}

	public static class Material {
		public String media_id;
		/** image, video, voice, thumb */
		public String type;
		public String name;
		/** 数据文件中的文本内容，作为素材的字节 */
		public String content;
		public byte[] data;
		/** 秒 */
		public long update_time;
	}

	public static class LibraryTemplate {
		public String template_id_short;
		public String title;
		public String content;
		public String example;
	}

	public static class Template {
		public String template_id;
		public String template_id_short;
		public String title;
		public String content;
		public String example;
	}

	public static class Token {
		public String appid;
		/** 毫秒，测试可改小以试过期 */
		public long expires_at;
	}

	public static class OauthCode {
		public String appid;
		public String openid;
		public String scope;
		public boolean used;
	}

	public static StandInState load(Path dataFile) throws IOException {
		String json = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
		StandInState s = new Gson().fromJson(json, StandInState.class);
		for (Account a : s.accounts) {
			for (Material m : a.materials) {
				m.data = m.content == null ? new byte[0] : m.content.getBytes(StandardCharsets.UTF_8);
			}
		}
		return s;
	}

	public Account account(String appid) {
		for (Account a : accounts) {
			if (a.appid.equals(appid)) return a;
		}
		return null;
	}

	/** 发出一个 7200 秒有效的 access_token */
	public String issueToken(Account a) {
		Token t = new Token();
		t.appid = a.appid;
		t.expires_at = System.currentTimeMillis() + 7200 * 1000L;
		String token = random();
		// Earlier tokens of the account stay in this map and stay valid until their own expiry.
		// WeChat differs: a newly fetched token ends the previous one after a short overlap.
		tokens.put(token, t);
		return token;
	}

	public static String random() {
		return UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}
}
