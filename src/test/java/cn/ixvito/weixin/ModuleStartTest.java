package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.ixvito.weixin.util.WeiXinUtil;

import org.junit.jupiter.api.Test;

class ModuleStartTest extends ModuleTestBase {

	@Test
	void startLoadsActiveAccountAndItsToken() throws Exception {
		loaded();
		assertThat(WeiXinUtil.getWxDefine(APP_ID).getProcessorMap()).containsKeys("text", "EventUnsubscribe");
		assertThat(row("select app_accesstoken from wx_define").get("app_accesstoken")).isNotNull();
		mvc.perform(post("/weixin/define/reload", "wx_id", wx.getWx_id())).andExpect(jsonPath("$.success").value(true));
	}
}
