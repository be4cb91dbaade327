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

	private String ok(MockHttpServletRequestBuilder b) throws Exception {
		return mvc.perform(b).andExpect(jsonPath("$.success").value(true)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	private void menu(int wx_id, String key, String pid, String text, String type, String param, String status) {
		jdbc.update("insert into wx_menu_define(wx_id,menu_key,menu_pid,menu_text,menu_type,menu_param,menu_status) values (?,?,?,?,?,?,?)",
				wx_id, key, pid, text, type, param, status);
	}

	@Test
	void resetSaveAndMake() throws Exception {
		int id = loaded().getWx_id();
		menu(0, "M1", "K00", "服务", "view", "http://a/1", "1");
		menu(0, "M11", "M1", "查询", "click", null, "1");
		menu(0, "M12", "M1", "停用", "click", null, "0");
		menu(id, "OLD", "K00", "旧菜单", "click", null, "1");
		ok(post("/weixin/menu/reset", "wx_id", id));
		assertThat(jdbc.queryForList("select menu_key from wx_menu_define where wx_id=? order by menu_key", String.class, id)).containsExactly("M1", "M11", "M12");
		assertThat(jdbc.queryForObject("select count(1) from wx_menu_define where wx_id=0", Integer.class)).isEqualTo(3);

		ok(post("/weixin/menu/save", "wx_id", id, "menu_key", "M11", "menu_text", "链接", "menu_type", "view", "menu_param", "http://a/2", "menu_status", "1"));
		assertThat(row("select menu_text,menu_param from wx_menu_define where wx_id=? and menu_key='M11'", id)).containsEntry("menu_text", "链接").containsEntry("menu_param", "http://a/2");
		assertThat(row("select menu_text from wx_menu_define where wx_id=0 and menu_key='M11'")).containsEntry("menu_text", "查询");

		String made = ok(post("/weixin/menu/make", "wx_id", id));
		assertThat((Object) JsonPath.read(made, "$.entity.button.length()")).isEqualTo(1);
		assertThat((Object) JsonPath.read(made, "$.entity.button[0].url")).isEqualTo("http://a/1");
		assertThat((Object) JsonPath.read(made, "$.entity.button[0].sub_button.length()")).isEqualTo(1);
		assertThat((Object) JsonPath.read(made, "$.entity.button[0].sub_button[0].name")).isEqualTo("链接");
		assertThat((Object) JsonPath.read(made, "$.entity.button[0].sub_button[0].url")).isEqualTo("http://a/2");
	}

	@Test
	void uploadFetchAndDelete() throws Exception {
		int id = loaded().getWx_id();
		ok(post("/weixin/menu/upload", "wx_id", id, "json_value", "{\"button\":[{\"type\":\"click\",\"name\":\"今日\",\"key\":\"K1\"}]}"));
		String menuid = JsonPath.read(ok(post("/weixin/menu/upload", "wx_id", id, "json_value",
				"{\"button\":[{\"type\":\"view\",\"name\":\"男士\",\"url\":\"http://a/m\"}],\"matchrule\":{\"sex\":\"1\"}}")), "$.entity");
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
		for (String json : new String[] { "", "{\"button\":[]}", "{button:" }) {
			mvc.perform(post("/weixin/menu/upload", "wx_id", id, "json_value", json)).andExpect(jsonPath("$.success").value(false));
		}
		synchronized (wechat.getState()) {
			assertThat(account().menu).isNull();
			assertThat(account().conditionalmenu).isEmpty();
		}
	}
}
