package cn.ixvito.weixin;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.application.web.WebAppStart;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.util.WeiXinParamUtil;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import wechat.standin.StandInState;
import wechat.standin.WeChatStandIn;

/**
 * Base of the module's tests: the program as the host joins it (Spring, the module started through
 * WebAppStart), an in-memory H2 with the shipped schema, and the WeChat stand-in in this JVM with
 * ApiUrl pointing at it. Each test starts from empty WX_* tables and a freshly seeded stand-in.
 */
@SpringBootTest(classes = WebAppStart.class, properties = {
		"spring.datasource.url=jdbc:h2:mem:weixin;MODE=Oracle;DB_CLOSE_DELAY=-1",
		"frame.file.path=target/test-files" })
@AutoConfigureMockMvc
public abstract class ModuleTestBase {

	/** the stand-in's first account (stubs/wechat/wechat-data.json) */
	protected static final String APP_ID = "wx5tand1n00000001";
	protected static final String SECRET = "standin0secret0000000000000000001";
	protected static final String WX_CODE = "gh_test";
	protected static final String FOLLOWER = "oStandInFollower0000000000001";

	protected static WeChatStandIn wechat;

	@Autowired
	protected MockMvc mvc;
	@Autowired
	protected JdbcTemplate jdbc;

	protected WxDefine wx;

	@BeforeEach
	void resetModule() throws Exception {
		if (wechat != null) {
			wechat.stop();
		}
		wechat = new WeChatStandIn(0, Paths.get("stubs/wechat/wechat-data.json"));
		wechat.start();
		if (WeiXinUtil.WeiXinDefineMap != null) {
			// a token thread never ends: give the old account a valid token and an app_id no row has, so
			// that, woken, it neither reads nor fetches for the next test's account
			WeiXinUtil.WeiXinDefineMap.values().stream().filter(w -> w.getTokenThread() != null).forEach(w -> {
				w.setApp_id("retired");
				w.setApp_accesstoken("retired");
				w.setApp_token_expired(LocalDateTime.now().plusDays(1));
				w.getTokenThread().interrupt();
			});
		}
		for (String table : jdbc.queryForList("select table_name from information_schema.tables where table_schema='PUBLIC'", String.class)) {
			jdbc.update("delete from " + table + (table.equals("WX_MSG_PROCESSOR") || table.equals("WX_MENU_DEFINE") ? " where wx_id<>0" : ""));
		}
		param(0, "ApiUrl", "http://127.0.0.1:" + wechat.getPort());
	}

	protected void param(int wx_id, String name, String value) {
		jdbc.update("insert into wx_param(wx_id,param_name,param_value) values (?,?,?)", wx_id, name, value);
	}

	/** Adds the stand-in's first account as an active WeChatPublic account; not yet loaded. */
	protected WxDefine addAccount() {
		wx = new WxDefine();
		wx.setApp_id(APP_ID);
		wx.setApp_secrect(SECRET);
		wx.setWx_name("测试公众号");
		wx.setWx_type("WeChatPublic");
		wx.setWx_code(WX_CODE);
		wx.setApp_status("1");
		wx.setRecord_user_log("1");
		SpringHelper.AppGobalDao.insert(wx);
		return wx;
	}

	/** Starts the module as the host does and waits until the account's token thread has a token. */
	protected WxDefine startModule() throws Exception {
		WebAppStart.startModules();
		for (int i = 0; i < 100 && jdbc.queryForObject("select count(1) from wx_define where app_jsapi is not null", Integer.class) == 0; i++) {
			Thread.sleep(100);
		}
		wx = WeiXinUtil.WeiXinDefineMap == null ? wx : WeiXinUtil.getWxDefine(APP_ID);
		return wx;
	}

	/** addAccount then startModule: the usual start of a job's test. */
	protected WxDefine loaded() throws Exception {
		addAccount();
		return startModule();
	}

	protected StandInState.Account account() {
		return wechat.getState().account(APP_ID);
	}

	protected static MockHttpServletRequestBuilder post(String url, Object... nameValues) {
		MockHttpServletRequestBuilder b = MockMvcRequestBuilders.post(url);
		for (int i = 0; i < nameValues.length; i += 2) {
			b.param((String) nameValues[i], String.valueOf(nameValues[i + 1]));
		}
		return b;
	}

	protected Map<String, Object> row(String sql, Object... params) {
		return jdbc.queryForMap(sql, params);
	}

	protected static String sha1(String... parts) throws Exception {
		String[] s = parts.clone();
		Arrays.sort(s);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(String.join("", s).getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	static {
		WeiXinParamUtil.HttpConnectTimeoutSeconds = 5;
	}
}
