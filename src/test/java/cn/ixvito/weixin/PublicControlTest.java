/*
 * Drives /weixin/gobal as WeChat would: a GET with signature, timestamp, nonce and echostr for the
 * verification echo, and a signed POST of an XML body for messages and events. After each call it
 * checks the XML answer and the wx_user, wx_user_log and wx_user_location rows. Tests that need
 * replies or processors insert them after addAccount and before startModule. The last two tests
 * use the WeChat server running in the JVM: one gets an OAuth code from it for /weixin/user, the
 * other reads its jsapi ticket to recompute the /weixin/config signature.
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.ixvito.weixin.entity.reply.TextReply;
import cn.ixvito.weixin.entity.reply.WeiXinReply;
import cn.ixvito.weixin.processor.event.EventClickProcessor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class PublicControlTest extends ModuleTestBase {

	/**
	 * CreateTime of every XML body; the logged msg_time and unsubscribe_time are expected to equal
	 * it in milliseconds, 1700000500 giving 1700000500000.
	 */
	private static final long TIME = 1700000500L;

	/** configured as the processor of menu key "orders" */
	public static class OrdersClick extends EventClickProcessor {
		/**
		 * By the time this runs, user, jsonEntity and wxDefine are filled; joining nickname, event
		 * key and account code, e.g. "张三/orders/gh_test", lets the test see all three.
		 */
		@Override
		protected WeiXinReply handleEventClick() {
			TextReply r = new TextReply();
			r.setContent(user.getNickname() + "/" + jsonEntity.getEventKey() + "/" + wxDefine.getWx_code());
			return r;
		}
	}

	@Test
	void verificationEchoesOnlyWithValidSignature() throws Exception {
		// sha1 sorts its parts before hashing, matching the callback's rule; only the right token,
		// timestamp and nonce echo echostr back.
		assertThat(get("signature", sha1("WX_TOKEN_PLACEHOLDER", "123", "n1"), "timestamp", "123", "nonce", "n1", "echostr", "echo-1")).isEqualTo("echo-1");
		assertThat(get("signature", sha1("other", "123", "n1"), "timestamp", "123", "nonce", "n1", "echostr", "echo-1")).isEmpty();
		// Without a timestamp, even a signature over the right token and nonce is rejected with an
		// empty body.
		assertThat(get("signature", sha1("WX_TOKEN_PLACEHOLDER", "n1"), "nonce", "n1", "echostr", "echo-1")).isEmpty();
	}

	@Test
	void textMessageGetsKeywordOrDefaultReplyAndIsLogged() throws Exception {
		addAccount();
		// The "Default" keyword is the fallback used when no other keyword matches.
		reply("hello", "你好");
		reply("Default", "D");
		startModule();
		String answer = send(FOLLOWER, "text", "<Content>hello</Content>");
		assertThat(answer).contains("<ToUserName>" + FOLLOWER + "</ToUserName>", "<FromUserName>" + WX_CODE + "</FromUserName>",
				"<MsgType>text</MsgType>", "<Content>你好</Content>");
		// "other" matches no keyword, so the Default reply "D" is answered.
		assertThat(send(FOLLOWER, "text", "<Content>other</Content>")).contains("<Content>D</Content>");
		// The sender was fetched from WeChat on the first message and stored as a follower, status
		// "1", under the account's wx_id.
		assertThat(row("select * from wx_user where open_id=?", FOLLOWER)).containsEntry("nickname", "张三").containsEntry("wuser_status", "1")
				.containsEntry("wx_id", wx.getWx_id());
		Map<String, Object> log = jdbc.queryForList("select * from wx_user_log order by log_id").get(0);
		assertThat(log).containsEntry("msg_type", "text").containsEntry("open_id", FOLLOWER).containsEntry("wx_id", wx.getWx_id());
		assertThat((String) log.get("xml_value")).contains("<Content>hello</Content>");
		// Each message is logged because addAccount set record_user_log to "1".
		assertThat(((Timestamp) log.get("msg_time")).getTime()).isEqualTo(TIME * 1000);
		assertThat(jdbc.queryForObject("select count(1) from wx_user_log", Integer.class)).isEqualTo(2);
	}

	@Test
	void callbacksThatGetNoReply() throws Exception {
		addAccount();
		// Logging is switched off before startModule, so the later count of log rows stays zero.
		jdbc.update("update wx_define set record_user_log='0'");
		startModule();
		// wrong signature: nothing done
		assertThat(perform(MockMvcRequestBuilders.post("/weixin/gobal").param("signature", "x").param("timestamp", "1").param("nonce", "n")
				.content(xml(FOLLOWER, "text", "<Content>hi</Content>")))).isEmpty();
		// Not even the sender was fetched.
		assertThat(jdbc.queryForObject("select count(1) from wx_user", Integer.class)).isZero();
		// no keyword and no Default: no reply, the sender is still fetched, no log kept
		assertThat(send(FOLLOWER, "text", "<Content>hi</Content>")).isEmpty();
		// The sender is stored once though there is no reply.
		assertThat(jdbc.queryForObject("select count(1) from wx_user where open_id=?", Integer.class, FOLLOWER)).isEqualTo(1);
		assertThat(jdbc.queryForObject("select count(1) from wx_user_log", Integer.class)).isZero();
		// a message type with no processor, an event with no processor
		assertThat(send(FOLLOWER, "unknown", "")).isEmpty();
		assertThat(send(FOLLOWER, "event", "<Event>SCAN</Event>")).isEmpty();
		// a sender who is not a follower
		assertThat(send("oNotAFollower", "text", "<Content>hi</Content>")).isEmpty();
		// The non-follower is not stored: still only one user.
		assertThat(jdbc.queryForObject("select count(1) from wx_user", Integer.class)).isEqualTo(1);
	}

	@Test
	void eventsClickLocationUnsubscribe() throws Exception {
		addAccount();
		// A CLICK with EventKey "orders" is routed to the processor stored under msg_type
		// "EventKeyOrders".
		jdbc.update("insert into wx_msg_processor(wx_id,msg_type,process_class,run_thread) values (?,'EventKeyOrders',?,'0')", wx.getWx_id(),
				OrdersClick.class.getName());
		startModule();
		assertThat(send(FOLLOWER, "event", "<Event>CLICK</Event><EventKey>orders</EventKey>")).contains("<Content>张三/orders/" + WX_CODE + "</Content>",
				"<ToUserName>" + FOLLOWER + "</ToUserName>");
		// A key with no processor gets an empty answer.
		assertThat(send(FOLLOWER, "event", "<Event>CLICK</Event><EventKey>nothing</EventKey>")).isEmpty();

		// LOCATION answers nothing but stores the coordinates as the text received.
		assertThat(send(FOLLOWER, "event", "<Event>LOCATION</Event><Latitude>23.1</Latitude><Longitude>113.2</Longitude><Precision>65.0</Precision>"))
				.isEmpty();
		assertThat(row("select * from wx_user_location")).containsEntry("open_id", FOLLOWER).containsEntry("loc_latitude", "23.1")
				.containsEntry("loc_longitude", "113.2").containsEntry("loc_precision", "65.0");
		assertThat(row("select * from wx_user where open_id=?", FOLLOWER)).containsEntry("location_latitude", "23.1")
				.containsEntry("location_longitude", "113.2").containsEntry("location_precision", "65.0");

		// unsubscribe sets the status to "0" and takes the time from CreateTime.
		assertThat(send(FOLLOWER, "event", "<Event>unsubscribe</Event>")).isEmpty();
		Map<String, Object> u = row("select * from wx_user where open_id=?", FOLLOWER);
		assertThat(u).containsEntry("wuser_status", "0");
		assertThat(((Timestamp) u.get("unsubscribe_time")).getTime()).isEqualTo(TIME * 1000);
	}

	@Test
	void userFromOauthCodeOnce() throws Exception {
		loaded();
		// The server's authorize endpoint answers JSON holding a code issued for FOLLOWER and
		// APP_ID.
		String answer = new String(new URL("http://127.0.0.1:" + wechat.getPort() + "/connect/oauth2/authorize?appid=" + APP_ID + "&openid=" + FOLLOWER)
				.openStream().readAllBytes(), StandardCharsets.UTF_8);
		String code = JsonParser.parseString(answer).getAsJsonObject().get("code").getAsString();
		mvc.perform(post("/weixin/user", "code", code)).andExpect(jsonPath("$.success").value(true))
				.andExpect(jsonPath("$.entity.open_id").value(FOLLOWER)).andExpect(jsonPath("$.entity.nickname").value("张三"));
		// The profile comes from WeChat, so fields such as city are stored as well.
		assertThat(row("select * from wx_user")).containsEntry("open_id", FOLLOWER).containsEntry("city", "广州");
		// A code works only once: the second exchange is refused.
		mvc.perform(post("/weixin/user", "code", code)).andExpect(jsonPath("$.success").value(false));
		mvc.perform(post("/weixin/user")).andExpect(jsonPath("$.success").value(false));
	}

	@Test
	void configSignsTheUrlWithTheTicket() throws Exception {
		// loaded returns only after app_jsapi has been stored, so a ticket exists.
		loaded();
		String url = "http://shop.example/page?id=1";
		String body = mvc.perform(post("/weixin/config", "app_id", APP_ID, "url", url)).andExpect(jsonPath("$.success").value(true))
				.andExpect(jsonPath("$.entity.appId").value(APP_ID)).andReturn().getResponse().getContentAsString();
		JsonObject e = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("entity");
		String ticket;
		// The server's state is locked while read, as its own threads change it.
		synchronized (wechat.getState()) {
			ticket = account().jsapi_ticket;
		}
		assertThat(row("select app_jsapi from wx_define").get("app_jsapi")).isEqualTo(ticket);
		// The JS-SDK string: the four keys in alphabetical order joined with &; sha1 of one part
		// leaves it unsorted.
		String signed = "jsapi_ticket=" + ticket + "&noncestr=" + e.get("nonceStr").getAsString() + "&timestamp=" + e.get("timestamp").getAsLong() + "&url=" + url;
		assertThat(e.get("signature").getAsString()).isEqualTo(sha1(signed));
	}

	private void reply(String name, String content) {
		// Inserted directly, so msg_id comes from the sequence.
		jdbc.update("insert into wx_msg_reply(msg_id,wx_id,msg_name,msg_content) values (WX_MSG_REPLY_ID.nextval,?,?,?)", wx.getWx_id(), name, content);
	}

	private static String xml(String from, String type, String rest) {
		// ToUserName is the account code and FromUserName the sender, which the answer swaps.
		return "<xml><ToUserName>" + WX_CODE + "</ToUserName><FromUserName>" + from + "</FromUserName><CreateTime>" + TIME
				+ "</CreateTime><MsgType>" + type + "</MsgType>" + rest + "</xml>";
	}

	/** a signed callback from WeChat; answers the reply text */
	private String send(String from, String type, String rest) throws Exception {
		// The signature uses its own fixed timestamp and nonce, apart from CreateTime in the body.
		return perform(MockMvcRequestBuilders.post("/weixin/gobal").param("signature", sha1("WX_TOKEN_PLACEHOLDER", "1700000000", "nonce1"))
				.param("timestamp", "1700000000").param("nonce", "nonce1").contentType("text/xml").content(xml(from, type, rest).getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Arguments alternate name and value; an odd count throws on the last name.
	 */
	private String get(String... nameValues) throws Exception {
		MockHttpServletRequestBuilder b = MockMvcRequestBuilders.get("/weixin/gobal");
		for (int i = 0; i < nameValues.length; i += 2) {
			b.param(nameValues[i], nameValues[i + 1]);
		}
		return perform(b);
	}

	/**
	 * Returns the body without checking status or success, since the callback answers XML or
	 * nothing.
	 */
	private String perform(RequestBuilder b) throws Exception {
		return mvc.perform(b).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}
}
