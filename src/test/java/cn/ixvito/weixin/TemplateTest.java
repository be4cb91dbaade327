/*
 * Covers template definitions (edit, sync with WeChat, delete), test and batch sends, and sends by
 * business type from Java code, ending with the @{name} substitution rules of
 * WeiXinTemplateUtil.replaceValues. A send is seen twice: in the template_messages of the WeChat
 * server's account, and as a wx_template_log row. logs() joins each row as
 * business_type:result_status:open_id:template_code, e.g. "Custom:0:" plus the follower and the
 * code. Tests that start the module take wx_id from loaded(); userListBySql uses a raw wx_id 7
 * instead.
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.ixvito.weixin.util.WeiXinTemplateUtil;

import com.google.gson.JsonObject;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import wechat.standin.StandInState;

class TemplateTest extends ModuleTestBase {

	/**
	 * The second follower of the server's data.
	 */
	private static final String F2 = "oStandInFollower0000000000002";

	private String answer(MockHttpServletRequestBuilder b, boolean success) throws Exception {
		return mvc.perform(b).andExpect(jsonPath("$.success").value(success)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	/** a template the account already has on WeChat */
	private String wechatTemplate() {
		// template_id is the code sends use; template_id_short is the number a template is added
		// by.
		StandInState.Template t = new StandInState.Template();
		t.template_id = "tplOrder0001";
		t.template_id_short = "TM00001";
		synchronized (wechat.getState()) {
			account().templates.add(t);
		}
		return t.template_id;
	}

	private List<JsonObject> sent() {
		synchronized (wechat.getState()) {
			// Copied under the lock, so assertions work on a snapshot.
			return List.copyOf(account().template_messages);
		}
	}

	private static String value(JsonObject msg, String key) {
		// Reads data.<key>.value from a sent message.
		return msg.getAsJsonObject("data").getAsJsonObject(key).get("value").getAsString();
	}

	private List<String> logs() {
		return jdbc.queryForList("select business_type||':'||result_status||':'||open_id||':'||template_code from wx_template_log order by log_id", String.class);
	}

	private void users(int wx_id) {
		// Users are written directly with nicknames for the SQL-driven sends.
		jdbc.update("insert into wx_user(wuser_id,wx_id,open_id,nickname) values (WX_USER_ID.nextval,?,?,'张三')", wx_id, FOLLOWER);
		jdbc.update("insert into wx_user(wuser_id,wx_id,open_id,nickname) values (WX_USER_ID.nextval,?,?,'李四')", wx_id, F2);
	}

	@Test
	void addEditSyncAndDelete() throws Exception {
		int id = loaded().getWx_id();
		// Without template_id, edit creates; template_value is the short number.
		answer(post("/weixin/template/edit", "wx_id", id, "template_name", "发货", "template_value", "TM00002"), true);
		// Same name in the same account is refused.
		answer(post("/weixin/template/edit", "wx_id", id, "template_name", "发货", "template_value", "TM00003"), false);
		int tid = jdbc.queryForObject("select template_id from wx_template", Integer.class);
		// Set directly to show that the following edit clears it.
		jdbc.update("update wx_template set template_example='旧样例'");
		answer(post("/weixin/template/edit", "wx_id", id, "template_id", tid, "template_name", "发货通知", "template_value", "TM00002"), true);
		assertThat(row("select * from wx_template")).containsEntry("template_name", "发货通知").containsEntry("template_example", null);

		// Sync adds TM00002 to the WeChat account and stores the code WeChat gave it.
		answer(post("/weixin/template/sync", "wx_id", id), true);
		String code;
		synchronized (wechat.getState()) {
			assertThat(account().templates).singleElement().satisfies(t -> assertThat(t.template_id_short).isEqualTo("TM00002"));
			code = account().templates.get(0).template_id;
		}
		// keyword notes: text before the full-width colon of content lines 2..; the last line ({{remark.DATA}}) unused
		assertThat(row("select * from wx_template")).containsEntry("template_code", code).containsEntry("title_note", "商品发货通知")
				.containsEntry("keyword1_note", "商品名称").containsEntry("keyword2_note", "快递公司").containsEntry("keyword3_note", "快递单号")
				.containsEntry("keyword4_note", "发货时间").containsEntry("keyword5_note", null)
				.satisfies(r -> assertThat((String) r.get("template_example")).startsWith("您购买的商品已发货"));

		// Deleting the local row leaves WeChat's template, as the next sync shows.
		answer(post("/weixin/template/delete", "wx_id", id, "template_id", tid), true);
		assertThat(jdbc.queryForObject("select count(1) from wx_template", Integer.class)).isZero();
		// WeChat's template without a local row comes back as an inactive unknown one
		answer(post("/weixin/template/sync", "wx_id", id), true);
		assertThat(row("select * from wx_template")).containsEntry("template_code", code).containsEntry("template_status", "0")
				.containsEntry("template_name", "未知业务模版");

		// delete/all empties the WeChat side only; the local row stays.
		answer(post("/weixin/template/delete/all", "wx_id", id), true);
		synchronized (wechat.getState()) {
			assertThat(account().templates).isEmpty();
		}
		assertThat(jdbc.queryForObject("select count(1) from wx_template", Integer.class)).isEqualTo(1);
	}

	@Test
	void syncClearsTheCodeOfATemplateWithoutValue() throws Exception {
		int id = loaded().getWx_id();
		// A row with a code but no template_value.
		jdbc.update("insert into wx_template(template_id,wx_id,template_name,template_code) values (WX_TEMPLATE_ID.nextval,?,'旧','gone')", id);
		// Edit without template_value is refused.
		answer(post("/weixin/template/edit", "wx_id", id, "template_name", "无值"), false);
		answer(post("/weixin/template/sync", "wx_id", id), true);
		assertThat(row("select template_code from wx_template")).containsEntry("template_code", null);
	}

	@Test
	void testSendGoesToTheAdmins() throws Exception {
		int id = loaded().getWx_id();
		String code = wechatTemplate();
		// Without the AdminWexinId parameter the test send is refused.
		answer(post("/weixin/template/send/test", "wx_id", id, "template_code", code, "content_value", "测试"), false);
		param(id, "AdminWexinId", FOLLOWER + "," + F2);
		// Reload makes the account pick up the new parameter.
		answer(post("/weixin/define/reload", "wx_id", id), true);
		answer(post("/weixin/template/send/test", "wx_id", id, "template_code", code, "content_value", "测试", "keyword1_value", "K1",
				"template_url", "http://u"), true);
		// One message per admin, in the parameter's order, with content_value as "first".
		assertThat(sent()).extracting(m -> m.get("touser").getAsString() + value(m, "first") + value(m, "keyword1") + m.get("url").getAsString())
				.containsExactly(FOLLOWER + "测试K1http://u", F2 + "测试K1http://u");
		// Each send is logged under type Custom with status 0.
		assertThat(logs()).containsExactly("Custom:0:" + FOLLOWER + ":" + code, "Custom:0:" + F2 + ":" + code);
	}

	@Test
	void userListBySql() throws Exception {
		users(7);
		// A select runs and its rows are listed with their columns.
		String a = answer(post("/weixin/template/user/list", "sql", "select open_id,nickname from wx_user where wx_id=7"), true);
		assertThat((Object) JsonPath.read(a, "$.entity.UserTotal")).isEqualTo(2);
		assertThat((Object) JsonPath.read(a, "$.entity.UserArray[*].nickname")).asList().containsExactlyInAnyOrder("张三", "李四");
		// Statements other than select are refused here and in send.
		answer(post("/weixin/template/user/list", "sql", "delete from wx_user"), false);
		answer(post("/weixin/template/send", "wx_id", 7, "sql", "update wx_user set nickname='x'"), false);
		// Neither refused statement changed a row.
		assertThat(jdbc.queryForList("select nickname from wx_user order by nickname", String.class)).containsExactly("张三", "李四");
	}

	@Test
	void batchSendFillsEachUsersColumns() throws Exception {
		int id = loaded().getWx_id();
		String code = wechatTemplate();
		users(id);
		// @{column} placeholders are filled from each row of the query.
		answer(post("/weixin/template/send", "wx_id", id, "sql", "select open_id,nickname from wx_user order by nickname desc", "template_code", code,
				"content_value", "你好@{nickname}", "keyword1_value", "@{open_id}", "template_url", "http://u/@{nickname}"), true);
		// Waits up to 100 times 100 ms for both logs before checking.
		for (int i = 0; i < 100 && logs().size() < 2; i++) {
			Thread.sleep(100);
		}
		// In any order, as the loop waits on the logs.
		assertThat(sent()).extracting(m -> m.get("touser").getAsString() + value(m, "first") + value(m, "keyword1") + m.get("url").getAsString())
				.containsExactlyInAnyOrder(FOLLOWER + "你好张三" + FOLLOWER + "http://u/张三", F2 + "你好李四" + F2 + "http://u/李四");
		assertThat(logs()).containsExactlyInAnyOrder("Custom:0:" + FOLLOWER + ":" + code, "Custom:0:" + F2 + ":" + code);
	}

	@Test
	void sendByBusinessType() throws Exception {
		int id = loaded().getWx_id();
		String code = wechatTemplate();
		String sql = "insert into wx_template(template_id,wx_id,template_status,business_type,template_code,template_url,content_value,keyword1_value,remark_value)"
				+ " values (WX_TEMPLATE_ID.nextval,?,?,'Order',?,'http://shop/@{no}','订单@{no}','@{name}','备注@{none}')";
		jdbc.update(sql, id, "1", code);
		jdbc.update(sql, id, "0", "inactiveCode");
		// Reload makes the account see the inserted rows.
		answer(post("/weixin/define/reload", "wx_id", id), true);
		Map<String, Object> v = new HashMap<>(Map.of("no", "A1", "name", "张三"));
		// @{no} and @{name} are filled; @{none} has no key and stays as written.
		WeiXinTemplateUtil.sendWeiXinTemplate(APP_ID, FOLLOWER, "Order", v, false);
		// A null value keeps @{name}; RealTemplateUrl replaces the row's url.
		v.put("name", null);
		v.put("RealTemplateUrl", "http://real");
		WeiXinTemplateUtil.sendWeiXinTemplate(APP_ID, FOLLOWER, "Order", v, false);
		// nothing without values, for a type without templates, or without a user
		WeiXinTemplateUtil.sendWeiXinTemplate(APP_ID, FOLLOWER, "Order", null, false);
		WeiXinTemplateUtil.sendWeiXinTemplate(APP_ID, FOLLOWER, "Refund", v, false);
		WeiXinTemplateUtil.sendWeiXinTemplate(APP_ID, "", "Order", v, false);
		// Only two sends happened, none with the inactive template.
		assertThat(sent()).extracting(m -> value(m, "first") + "|" + value(m, "keyword1") + "|" + value(m, "remark") + "|" + m.get("url").getAsString())
				.containsExactly("订单A1|张三|备注@{none}|http://shop/A1", "订单A1|@{name}|备注@{none}|http://real");
		assertThat(logs()).containsExactly("Order:0:" + FOLLOWER + ":" + code, "Order:0:" + FOLLOWER + ":" + code);
	}

	@Test
	void replaceValuesRules() {
		Map<String, Object> v = new HashMap<>();
		v.put("a", 5);
		v.put("b", null);
		// A null text gives null and an empty text gives empty.
		assertThat(WeiXinTemplateUtil.replaceValues(v, null)).isNull();
		assertThat(WeiXinTemplateUtil.replaceValues(v, "")).isEmpty();
		// A null value keeps its placeholder; the number 5 goes in as "5", every time it occurs.
		assertThat(WeiXinTemplateUtil.replaceValues(v, "x@{a}y@{b}@{a}")).isEqualTo("x5y@{b}5");
		// With a null first map the text comes back unchanged.
		assertThat(WeiXinTemplateUtil.replaceValues(null, v, "@{a}")).isEqualTo("@{a}");
		// With a map naming a and b, a's value goes in and the null b keeps its placeholder.
		assertThat(WeiXinTemplateUtil.replaceValues(Map.of("a", "a", "b", "b"), v, "@{a}@{b}")).isEqualTo("5@{b}");
		// a value is put in as it is, with $ and \
		v.put("a", "$9.90 \\ $1");
		assertThat(WeiXinTemplateUtil.replaceValues(v, "@{a}")).isEqualTo("$9.90 \\ $1");
		assertThat(WeiXinTemplateUtil.replaceValues(Map.of("a", "a"), v, "@{a}")).isEqualTo("$9.90 \\ $1");
	}
}
