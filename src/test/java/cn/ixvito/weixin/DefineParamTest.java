/*
 * Covers the account and parameter admin endpoints end to end: each request goes through mvc and
 * the result is checked directly in wx_define and wx_param with jdbc. The tests cover paging with
 * and without a query, the validation rules for add and edit, delete being blocked while a token
 * is unexpired, and clearing the API quota. The ok and refused helpers check only the success flag
 * of the JSON answer.
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.ResultActions;

class DefineParamTest extends ModuleTestBase {

	@Test
	void accountAddPageFindEditDelete() throws Exception {
		ok(post("/weixin/define/add", "app_id", "wxNew01", "app_secrect", "s1", "wx_name", "新公众号", "wx_type", "WeChatPublic", "wx_code", "gh_new",
				"app_status", "1"));
		// The new row's wx_id is read back by app_id, since the add answer is not inspected.
		int id = jdbc.queryForObject("select wx_id from wx_define where app_id='wxNew01'", Integer.class);
		assertThat(row("select * from wx_define where wx_id=?", id)).containsEntry("wx_name", "新公众号").containsEntry("wx_code", "gh_new")
				.containsEntry("app_secrect", "s1");
		// A second account makes the query meaningful: without a query the page counts 2, with
		// "新公众" only 1.
		addAccount();
		ok(post("/weixin/define/page", "start", 0, "limit", 10, "query", "新公众")).andExpect(jsonPath("$.entity.total").value(1))
				.andExpect(jsonPath("$.entity.rows[0].app_id").value("wxNew01"));
		ok(post("/weixin/define/page", "start", 0, "limit", 10)).andExpect(jsonPath("$.entity.total").value(2));
		ok(post("/weixin/define/find", "wx_id", id)).andExpect(jsonPath("$.entity.wx_code").value("gh_new"));
		ok(post("/weixin/define/edit", "wx_id", id, "app_id", "wxNew01", "app_secrect", "s2", "wx_name", "改名", "wx_type", "WeChatPublic",
				"wx_code", "gh_new", "app_status", "0"));
		assertThat(row("select * from wx_define where wx_id=?", id)).containsEntry("wx_name", "改名").containsEntry("app_secrect", "s2")
				.containsEntry("app_status", "0");
		// Params on both accounts show that the delete removes only the deleted account's Shop
		// param.
		param(id, "Shop", "s");
		param(wx.getWx_id(), "Shop", "other");
		ok(post("/weixin/define/delete", "wx_id", id));
		assertThat(jdbc.queryForList("select app_id from wx_define", String.class)).containsExactly(APP_ID);
		assertThat(jdbc.queryForList("select wx_id from wx_param where param_name='Shop'", Integer.class)).containsExactly(wx.getWx_id());
	}

	@Test
	void accountRefusals() throws Exception {
		addAccount();
		// Refused in turn: no wx_type, a WeChatPublic account without wx_code, and an app_id
		// already taken; the count of 1 confirms none was stored.
		refused(post("/weixin/define/add", "app_id", "wxNew02", "wx_name", "n", "wx_code", "gh_x"));
		refused(post("/weixin/define/add", "app_id", "wxNew02", "wx_name", "n", "wx_type", "WeChatPublic"));
		refused(post("/weixin/define/add", "app_id", APP_ID, "wx_name", "n", "wx_type", "WeChatPublic", "wx_code", "gh_x"));
		assertThat(jdbc.queryForObject("select count(1) from wx_define", Integer.class)).isEqualTo(1);
		// only a WeChatPublic account needs wx_code
		ok(post("/weixin/define/add", "app_id", "wxMini01", "wx_name", "n", "wx_type", "MiniProgram"));
		int mini = jdbc.queryForObject("select wx_id from wx_define where app_id='wxMini01'", Integer.class);
		// Edits are refused when they take another account's app_id or switch to WeChatPublic
		// without a wx_code, and the row keeps its values.
		refused(post("/weixin/define/edit", "wx_id", mini, "app_id", APP_ID, "wx_name", "n", "wx_type", "MiniProgram"));
		refused(post("/weixin/define/edit", "wx_id", mini, "app_id", "wxMini01", "wx_name", "n", "wx_type", "WeChatPublic"));
		assertThat(row("select * from wx_define where wx_id=?", mini)).containsEntry("app_id", "wxMini01").containsEntry("wx_type", "MiniProgram");
		// an account whose token is still valid is in use
		jdbc.update("update wx_define set app_token_expired=? where wx_id=?", LocalDateTime.now().plusMinutes(10), wx.getWx_id());
		refused(post("/weixin/define/delete", "wx_id", wx.getWx_id()));
		assertThat(jdbc.queryForObject("select count(1) from wx_define", Integer.class)).isEqualTo(2);
		// Once the expiry lies in the past, the same delete succeeds.
		jdbc.update("update wx_define set app_token_expired=? where wx_id=?", LocalDateTime.now().minusMinutes(10), wx.getWx_id());
		ok(post("/weixin/define/delete", "wx_id", wx.getWx_id()));
		assertThat(jdbc.queryForList("select app_id from wx_define", String.class)).containsExactly("wxMini01");
	}

	@Test
	void paramEditPageDelete() throws Exception {
		// Saving the same wx_id and param_name twice replaces the value rather than adding a row.
		ok(post("/weixin/param/edit", "wx_id", 5, "param_name", "Shop", "param_value", "1"));
		ok(post("/weixin/param/edit", "wx_id", 5, "param_name", "Shop", "param_value", "2"));
		assertThat(jdbc.queryForList("select param_value from wx_param where wx_id=5 and param_name='Shop'", String.class)).containsExactly("2");
		// A param with no value is refused.
		refused(post("/weixin/param/edit", "wx_id", 5, "param_name", "Empty"));
		param(6, "Other", "x");
		// The ApiUrl row has wx_id 0, since it is absent from the wx_id<>0 check below, so the
		// page for wx_id 5 includes shared wx_id 0 params; wx_id 6's Other is not listed.
		ok(post("/weixin/param/page", "wx_id", 5, "start", 0, "limit", 10)).andExpect(jsonPath("$.entity.total").value(2))
				.andExpect(jsonPath("$.entity.rows[*].param_name", containsInAnyOrder("ApiUrl", "Shop")));
		ok(post("/weixin/param/page", "wx_id", 5, "start", 0, "limit", 10, "query", "Sho")).andExpect(jsonPath("$.entity.total").value(1))
				.andExpect(jsonPath("$.entity.rows[0].param_value").value("2"));
		ok(post("/weixin/param/delete", "wx_id", 5, "param_name", "Shop"));
		assertThat(jdbc.queryForList("select param_name from wx_param where wx_id<>0", String.class)).containsExactly("Other");
	}

	@Test
	void clearQuota() throws Exception {
		loaded();
		// One clear request is expected to reach the server exactly once.
		ok(post("/weixin/appid/clear", "wx_id", wx.getWx_id()));
		synchronized (wechat.getState()) {
			assertThat(account().quota_clears).isEqualTo(1);
		}
	}

	/**
	 * Requires success true and returns the result for further jsonPath checks.
	 */
	private ResultActions ok(RequestBuilder b) throws Exception {
		return mvc.perform(b).andExpect(jsonPath("$.success").value(true));
	}

	private void refused(RequestBuilder b) throws Exception {
		mvc.perform(b).andExpect(jsonPath("$.success").value(false));
	}
}
