/*
 * Tests module start and reload: which accounts load, and how their params, processors, replies,
 * templates and access token are built from the database. It also checks that startModules leaves
 * WeiXinDefineMap null when no account is active, and that the reload endpoints rebuild an
 * account's WxDefine from current rows. The reply and template helpers insert rows directly with
 * jdbc.
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.ixvito.application.web.WebAppStart;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxTemplate;
import cn.ixvito.weixin.util.WeiXinParamUtil;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModuleStartTest extends ModuleTestBase {

	@Test
	void startLoadsActiveAccountAndItsToken() throws Exception {
		loaded();
		// Loading fills the processor map and stores a fetched access token in wx_define.
		assertThat(WeiXinUtil.getWxDefine(APP_ID).getProcessorMap()).containsKeys("text", "EventUnsubscribe");
		assertThat(row("select app_accesstoken from wx_define").get("app_accesstoken")).isNotNull();
		mvc.perform(post("/weixin/define/reload", "wx_id", wx.getWx_id())).andExpect(jsonPath("$.success").value(true));
	}

	@Test
	void startLoadsParamsProcessorsRepliesAndTemplates() throws Exception {
		addAccount();
		int id = wx.getWx_id();
		param(id, "Shop", "s1");
		jdbc.update("insert into wx_msg_processor(wx_id,msg_type,process_class,run_thread) values (?,'text','x.MyText','0')", id);
		// The comma in "hi,hello" yields one entry per name, and contents sharing a name join with
		// a newline, so hi gives "A\nB", hello gives "A", and the wx_id 0 row adds Default.
		reply(id, "hi,hello", "A");
		reply(id, "hi", "B");
		reply(0, "Default", "D");
		// Only template 1 is active and has a code, so it alone loads under business type order;
		// "@{b" in keyword1 is left unclosed.
		template(1, id, "1", "T1", "http://h/o?id=@{id}", "Hi @{name}, no @{no}", "@{a}@{b");
		template(2, id, "0", "T2", "@{off}", null, null);
		template(3, id, "1", null, "@{nocode}", null, null);
		startModule();
		WxDefine w = WeiXinUtil.getWxDefine(APP_ID);
		// ApiUrl becomes the global WeiXinParamUtil.ApiUrl, pointing at wechat's local port, and
		// is not kept as an account param.
		assertThat(WeiXinParamUtil.ApiUrl).isEqualTo("http://127.0.0.1:" + wechat.getPort());
		assertThat(w.getParamValue("Shop")).isEqualTo("s1");
		assertThat(w.getParamValue("ApiUrl")).isNull();
		assertThat(w.getProcessorMap().get("text").getProcess_class()).isEqualTo("x.MyText");
		// Message types with no processor row get a default class, as EventClick shows.
		assertThat(w.getProcessorMap().get("EventClick").getProcess_class()).endsWith("EventClickProcessor");
		assertThat(w.getMsgReplyMap()).containsOnly(entry("hi", "A\nB"), entry("hello", "A"), entry("Default", "D"));
		List<WxTemplate> order = w.getTemplateMap().get("order");
		assertThat(order).hasSize(1);
		assertThat(order.get(0).getTemplate_code()).isEqualTo("T1");
		// Each placeholder maps its name to itself; the unclosed "@{b" yields nothing, so keyword1
		// holds only a.
		assertThat(order.get(0).getTemplateUrlMap()).containsOnly(entry("id", "id"));
		assertThat(order.get(0).getFirstValueMap()).containsOnly(entry("name", "name"), entry("no", "no"));
		assertThat(order.get(0).getKeyword1ValueMap()).containsOnly(entry("a", "a"));
		assertThat(order.get(0).getRemarkValueMap()).isEmpty();
	}

	@Test
	void startWithoutActiveAccountFails() throws Exception {
		addAccount();
		// With every account inactive, startModules leaves WeiXinDefineMap null, so /weixin/config
		// fails and no token is fetched.
		jdbc.update("update wx_define set app_status='0'");
		WebAppStart.startModules();
		assertThat(WeiXinUtil.WeiXinDefineMap).isNull();
		mvc.perform(post("/weixin/config", "app_id", APP_ID, "url", "http://a/")).andExpect(jsonPath("$.success").value(false));
		assertThat(row("select app_accesstoken from wx_define").get("app_accesstoken")).isNull();
	}

	@Test
	void defineReloadAndTemplateReloadReload() throws Exception {
		addAccount();
		reply(wx.getWx_id(), "hi", "A");
		startModule();
		WxDefine before = WeiXinUtil.getWxDefine(APP_ID);
		jdbc.update("update wx_msg_reply set msg_content='A2'");
		// define/reload rereads the replies, so A2 is seen without restarting the module.
		mvc.perform(post("/weixin/define/reload", "wx_id", wx.getWx_id())).andExpect(jsonPath("$.success").value(true));
		assertThat(WeiXinUtil.getWxDefine(APP_ID).getMsgReplyMap()).containsOnly(entry("hi", "A2"));

		jdbc.update("update wx_msg_reply set msg_content='A3'");
		jdbc.update("update wx_define set wx_name='新名称'");
		// template/reload builds a new WxDefine from the database, so the new name and A3 both
		// show, and its token thread is a new one that is running.
		mvc.perform(post("/weixin/template/reload", "wx_id", wx.getWx_id())).andExpect(jsonPath("$.success").value(true));
		WxDefine after = WeiXinUtil.getWxDefine(APP_ID);
		assertThat(after).isNotSameAs(before);
		assertThat(after.getWx_name()).isEqualTo("新名称");
		assertThat(after.getMsgReplyMap()).containsOnly(entry("hi", "A3"));
		assertThat(after.getTokenThread()).isNotSameAs(before.getTokenThread());
		assertThat(after.getTokenThread().isAlive()).isTrue();
	}

	private void reply(int wx_id, String name, String content) {
		jdbc.update("insert into wx_msg_reply(msg_id,wx_id,msg_name,msg_content) values (WX_MSG_REPLY_ID.nextval,?,?,?)", wx_id, name, content);
	}

	/**
	 * Inserts a template under business type order with the given status, code and placeholder
	 * texts.
	 */
	private void template(int id, int wx_id, String status, String code, String url, String first, String keyword1) {
		jdbc.update("insert into wx_template(template_id,wx_id,template_status,template_code,business_type,template_url,content_value,keyword1_value)"
				+ " values (?,?,?,?,'order',?,?,?)", id, wx_id, status, code, url, first, keyword1);
	}
}
