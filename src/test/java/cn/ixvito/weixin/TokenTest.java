/*
 * Tests how the WeChat module gets, keeps and accepts access tokens and jsapi tickets, checking
 * the wx_define row against the local WeChat server the tests talk to (wechat). The server's state
 * records each token it issues, and the tests read that state only while holding its monitor.
 * Tests cover four paths: a direct fetch, reuse of a stored token that has not expired, a fetch
 * through a token center, and a pushed notice that must carry the right MD5 request_key. Some
 * tests change static timings on WeiXinParamUtil, so an @AfterEach restores them.
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import cn.ixvito.application.web.WebAppStart;
import cn.ixvito.weixin.request.TokenRequestThread;
import cn.ixvito.weixin.service.WxTokenService;
import cn.ixvito.weixin.util.WeiXinParamUtil;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.util.DigestUtils;

import wechat.standin.StandInState;

class TokenTest extends ModuleTestBase {

	@Autowired
	private WxTokenService tokenService;

	/**
	 * refusedTicketEndsTheFetch sets TokenIntervalSeconds to 0, and centerAccount writes short
	 * timings as params. Resetting both statics to 3 keeps the next test from inheriting zero
	 * waits or a single try.
	 */
	@AfterEach
	void restoreTimings() {
		WeiXinParamUtil.TokenIntervalSeconds = 3;
		WeiXinParamUtil.TokenRetryTimes = 3;
	}

	@Test
	void tokenThreadStoresTokenExpiryAndTicket() throws Exception {
		loaded();
		Map<String, Object> r = row("select * from wx_define");
		assertIssued(r);
		LocalDateTime expired = ((Timestamp) r.get("app_token_expired")).toLocalDateTime();
		// The window accepts any expiry from 7000 to 7201 seconds after the moment of the check.
		// For example, a 7200-second lifetime stamped at the fetch still passes if the check runs
		// up to 200 seconds later.
		assertThat(expired).isBetween(LocalDateTime.now().plusSeconds(7000), LocalDateTime.now().plusSeconds(7201));
		assertThat(r.get("app_accesstokenkey")).isNull();
		// The row and the wx object the test holds must carry the same token and ticket.
		assertThat(wx.getApp_accesstoken()).isEqualTo(r.get("app_accesstoken"));
		assertThat(wx.getApp_jsapi()).isEqualTo(r.get("app_jsapi"));
	}

	@Test
	void storedValidTokenIsKeptWithoutAsking() throws Exception {
		addAccount();
		// The stored token expires an hour from now, so it counts as still valid when the modules
		// start.
		jdbc.update("update wx_define set app_accesstoken='kept',app_jsapi='j',app_token_expired=?", LocalDateTime.now().plusHours(1));
		WebAppStart.startModules();
		// The one-second wait gives the token thread time to act before the checks; a fetch in
		// that time would replace 'kept' and add an entry to tokens.
		Thread.sleep(1000);
		assertThat(row("select app_accesstoken from wx_define").get("app_accesstoken")).isEqualTo("kept");
		synchronized (wechat.getState()) {
			assertThat(wechat.getState().tokens).isEmpty();
		}
	}

	@Test
	void tokenComesFromTheCenter() throws Exception {
		centerAccount("center-pass-1");
		// a wrong secret: only the center (which checks request_key, not the secret) can give a token
		jdbc.update("update wx_define set app_secrect='wrong'");
		startModule();
		assertIssued(row("select * from wx_define"));
		// The account that WeiXinUtil holds in memory must carry the same token as the row.
		assertThat(WeiXinUtil.getWxDefine(APP_ID).getApp_accesstoken()).isEqualTo(row("select * from wx_define").get("app_accesstoken"));
	}

	@Test
	void wrongCenterPassGetsNoToken() throws Exception {
		centerAccount("wrong-pass");
		WebAppStart.startModules();
		Thread t = WeiXinUtil.getWxDefine(APP_ID).getTokenThread();
		try {
			// after its one try the thread sleeps three minutes
			for (int i = 0; i < 100 && t.getState() != Thread.State.TIMED_WAITING; i++) {
				Thread.sleep(100);
			}
			// The loop waits up to 100 × 100 ms = 10 s for the thread to reach its timed sleep.
			assertThat(t.getState()).isEqualTo(Thread.State.TIMED_WAITING);
			// the back-off holds no lock: another account's fetch can go ahead
			Thread other = new Thread(() -> {
				// This thread only takes and releases the TokenRequestThread class monitor. If the
				// sleeping token thread held that monitor, join(2000) would time out and isAlive
				// would stay true.
				synchronized (TokenRequestThread.class) {
				}
			});
			other.start();
			other.join(2000);
			assertThat(other.isAlive()).isFalse();
			// A refused center pass leaves no token in the row, and the server issues none.
			assertThat(row("select * from wx_define").get("app_accesstoken")).isNull();
			synchronized (wechat.getState()) {
				assertThat(wechat.getState().tokens).isEmpty();
			}
		} finally {
			// Interrupts are repeated for up to 50 rounds of 100 ms so the token thread has ended
			// before the next test; the check after the loop requires it.
			for (int i = 0; i < 50 && t.isAlive(); i++) {
				t.interrupt();
				t.join(100);
			}
		}
		assertThat(t.isAlive()).isFalse();
	}

	/** WeChat refuses the ticket (the token it gave is not valid): the fetch gives up after its tries */
	@Test
	void refusedTicketEndsTheFetch() throws Exception {
		// With a zero interval the retries run back to back, and ApiUrl points the fetch at the
		// local server.
		WeiXinParamUtil.TokenIntervalSeconds = 0;
		WeiXinParamUtil.ApiUrl = "http://127.0.0.1:" + wechat.getPort();
		addAccount();
		synchronized (wechat.getState()) {
			// This map's put drops every entry, so the server forgets each token as it hands it
			// out, and the ticket request that follows with that token is refused.
			wechat.getState().tokens = new HashMap<>() {
				@Override
				public StandInState.Token put(String token, StandInState.Token t) {
					return null;
				}
			};
		}
		// assertTimeoutPreemptively fails the test if the fetch has not returned within 20
		// seconds, so a fetch that never gives up shows up as a failure instead of a hang.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> tokenService.fetchTokenFromWeixin(wx, null));
		assertThat(row("select * from wx_define")).containsEntry("app_jsapi", null).containsEntry("app_accesstokenkey", null);
	}

	@Test
	void tokenNoticeNeedsTheRightKey() throws Exception {
		addAccount();
		param(wx.getWx_id(), "TokenCenterPass", "center-pass-1");
		startModule();
		// With the right pass the notice answers success, and the row and the in-memory account
		// both take the pushed token, ticket and expiry.
		notice("pushed", "center-pass-1").andExpect(content().string(containsString("\"success\":true")));
		Map<String, Object> r = row("select * from wx_define");
		assertThat(r.get("app_accesstoken")).isEqualTo("pushed");
		assertThat(r.get("app_jsapi")).isEqualTo("pushed-jsapi");
		assertThat(((Timestamp) r.get("app_token_expired")).toLocalDateTime()).isEqualTo(LocalDateTime.of(2030, 1, 2, 3, 4, 5));
		assertThat(WeiXinUtil.getWxDefine(APP_ID).getApp_accesstoken()).isEqualTo("pushed");

		// A wrong key gets an empty body, and neither the row nor the in-memory account changes.
		notice("bad", "not-the-pass").andExpect(content().string(""));
		assertThat(row("select * from wx_define").get("app_accesstoken")).isEqualTo("pushed");
		assertThat(WeiXinUtil.getWxDefine(APP_ID).getApp_accesstoken()).isEqualTo("pushed");
	}

	/**
	 * The ticket is the token plus "-jsapi" (for example, "pushed" becomes "pushed-jsapi"). The
	 * request_key is the 32-character lowercase hex MD5 of the pass in UTF-8.
	 */
	private ResultActions notice(String token, String pass) throws Exception {
		return mvc.perform(post("/weixin/token/notice", "app_id", APP_ID, "app_accesstoken", token, "app_jsapi", token + "-jsapi",
				"app_token_expired", "2030-01-02 03:04:05", "request_key", DigestUtils.md5DigestAsHex(pass.getBytes(StandardCharsets.UTF_8))));
	}

	/**
	 * The timing params go under wx_id 0 and the center settings under the account's own wx_id.
	 * addAccount must run before the account params because they use wx.getWx_id(). The center URL
	 * is the local server's root, with a trailing slash.
	 */
	private void centerAccount(String pass) {
		param(0, "TokenIntervalSeconds", "0");
		param(0, "TokenRetryTimes", "1");
		addAccount();
		param(wx.getWx_id(), "WebHostname", "http://web.example");
		param(wx.getWx_id(), "TokenCenterUrl", "http://127.0.0.1:" + wechat.getPort() + "/");
		param(wx.getWx_id(), "TokenCenterPass", pass);
	}

	/** the row's token and ticket are the ones the stand-in issued for the account */
	private void assertIssued(Map<String, Object> r) {
		synchronized (wechat.getState()) {
			// A token the server never issued gives null here, so the test fails when the row
			// holds a token from anywhere else.
			StandInState.Token t = wechat.getState().tokens.get(r.get("app_accesstoken"));
			assertThat(t).isNotNull();
			assertThat(t.appid).isEqualTo(APP_ID);
			assertThat(r.get("app_jsapi")).isNotNull().isEqualTo(account().jsapi_ticket);
		}
	}
}
