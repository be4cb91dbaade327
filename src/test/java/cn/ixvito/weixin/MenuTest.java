/*
 * Tests the menu endpoints: reset, save and make build a button tree from wx_menu_define rows,
 * while upload, fetch and delete work on the default and conditional menus kept in the account
 * state. Every state read happens under the lock of wechat.getState().
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.google.gson.JsonObject;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import wechat.standin.StandInState;

class MenuTest extends ModuleTestBase {

	/**
	 * Requires success true and returns the UTF-8 body for JsonPath reads.
	 */
	private String ok(MockHttpServletRequestBuilder b) throws Exception {
		return mvc.perform(b).andExpect(jsonPath("$.success").value(true)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	@Test
	void resetSaveAndMake() throws Exception {
		int id = loaded().getWx_id();
		// An enabled row keyed OLD shows what reset clears.
		jdbc.update("insert into wx_menu_define(wx_id,menu_key,menu_pid,menu_text,menu_type,menu_status) values (?,'OLD','K00','旧菜单','click','1')", id);
		ok(post("/weixin/menu/reset", "wx_id", id));
		String page = ok(post("/weixin/menu/page", "wx_id", id));
		// After reset the page lists 18 rows, and the account has no OLD row and no row with
		// menu_status other than 0.
		assertThat((Object) JsonPath.read(page, "$.entity.total")).isEqualTo(18);
		assertThat(jdbc.queryForObject("select count(1) from wx_menu_define where wx_id=? and (menu_key='OLD' or menu_status<>'0')", Integer.class, id)).isZero();

		// Keys nest by length: K01 becomes the top button and K0101 its sub-button, as the make
		// result below shows.
		ok(post("/weixin/menu/save", "wx_id", id, "menu_key", "K01", "menu_text", "服务", "menu_type", "view", "menu_param", "http://a/1", "menu_status", "1"));
		ok(post("/weixin/menu/save", "wx_id", id, "menu_key", "K0101", "menu_text", "查询", "menu_type", "click", "menu_status", "1"));
		// The saved K0101 row is read back under wx_id 0 with menu_status 0, although the request
		// sent wx_id id and status 1.
		assertThat(row("select menu_text,menu_status from wx_menu_define where wx_id=0 and menu_key='K0101'")).containsEntry("menu_status", "0");

		// make turns the rows into one top button whose url comes from menu_param, holding a
		// single click sub-button with K0101's name and key.
		String made = ok(post("/weixin/menu/make", "wx_id", id));
		assertThat((Object) JsonPath.read(made, "$.entity.button.length()")).isEqualTo(1);
		assertThat((Object) JsonPath.read(made, "$.entity.button[0].url")).isEqualTo("http://a/1");
		assertThat((Object) JsonPath.read(made, "$.entity.button[0].sub_button.length()")).isEqualTo(1);
		assertThat((Object) JsonPath.read(made, "$.entity.button[0].sub_button[0].name")).isEqualTo("查询");
		assertThat((Object) JsonPath.read(made, "$.entity.button[0].sub_button[0].key")).isEqualTo("K0101");
	}

	@Test
	void uploadFetchAndDelete() throws Exception {
		int id = loaded().getWx_id();
		// Without a matchrule the upload becomes the default menu; the second upload, with a
		// matchrule, becomes a conditional menu whose menuid is returned as the entity.
		ok(post("/weixin/menu/upload", "wx_id", id, "json_value", "{\"button\":[{\"type\":\"click\",\"name\":\"今日\",\"key\":\"K1\"}]}"));
		String menuid = JsonPath.read(ok(post("/weixin/menu/upload", "wx_id", id, "json_value",
				"{\"button\":[{\"type\":\"view\",\"name\":\"男士\",\"url\":\"http://a/m\"}],\"matchrule\":{\"sex\":\"1\"}}")), "$.entity");
		// Taken once, so the later checks read the same account object after each delete.
		StandInState.Account a = account();
		synchronized (wechat.getState()) {
			assertThat(a.menu.getAsJsonArray("button").get(0).getAsJsonObject().get("name").getAsString()).isEqualTo("今日");
			assertThat(a.menu.has("matchrule")).isFalse();
			JsonObject c = a.conditionalmenu.get(0);
			assertThat(c.get("menuid").getAsString()).isEqualTo(menuid);
			assertThat(c.getAsJsonObject("matchrule").get("sex").getAsString()).isEqualTo("1");
		}
		String fetched = ok(post("/weixin/menu/fetch", "wx_id", id));
		assertThat((Object) JsonPath.read(fetched, "$.entity.menu.button[0].name")).isEqualTo("今日");
		assertThat((Object) JsonPath.read(fetched, "$.entity.conditionalmenu[0].button[0].url")).isEqualTo("http://a/m");

		// With a menu_id only that conditional menu goes and the default stays; without one the
		// default menu is removed.
		ok(post("/weixin/menu/delete", "wx_id", id, "menu_id", menuid));
		synchronized (wechat.getState()) {
			assertThat(a.conditionalmenu).isEmpty();
			assertThat(a.menu).isNotNull();
		}
		ok(post("/weixin/menu/delete", "wx_id", id));
		synchronized (wechat.getState()) {
			assertThat(a.menu).isNull();
		}
	}

	@Test
	void uploadRefusesEmptyOrBadJson() throws Exception {
		int id = loaded().getWx_id();
		// Empty text, a menu with no buttons and malformed JSON are each refused, and none reaches
		// the server.
		for (String json : new String[] { "", "{\"button\":[]}", "{button:" }) {
			mvc.perform(post("/weixin/menu/upload", "wx_id", id, "json_value", json)).andExpect(jsonPath("$.success").value(false));
		}
		synchronized (wechat.getState()) {
			assertThat(account().menu).isNull();
			assertThat(account().conditionalmenu).isEmpty();
		}
	}
}
