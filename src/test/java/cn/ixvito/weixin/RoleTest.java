package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

/** An operator who lacks a control's resource id, and is no admin, is refused before anything is done. */
@TestPropertySource(properties = { "frame.optr.res-ids=10110,10191", "frame.optr.admin=false" })
class RoleTest extends ModuleTestBase {

	@Test
	void missingRoleIsRefused() throws Exception {
		int id = loaded().getWx_id();
		mvc.perform(post("/weixin/msgreply/edit", "wx_id", id, "msg_name", "hi", "msg_content", "A"))
				.andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").isNotEmpty());
		assertThat(jdbc.queryForObject("select count(1) from wx_msg_reply", Integer.class)).isZero();
		mvc.perform(post("/weixin/template/user/list", "sql", "select open_id from wx_user")).andExpect(jsonPath("$.success").value(false));
		// the tag right is its own: it grants tags, not auto replies
		mvc.perform(post("/weixin/tag/add", "wx_id", id, "tag_name", "VIP")).andExpect(jsonPath("$.success").value(true));
	}
}
