/*
 * Drives the /weixin/custom/send endpoints through mvc and checks both sides: the messages
 * recorded in the account state that account() exposes, and the wx_user_log rows written for each
 * successful send. Refused sends must leave both untouched.
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CustomSendTest extends ModuleTestBase {

	@Test
	void textAndImageReachTheFollowerAndAreLogged() throws Exception {
		int id = loaded().getWx_id();
		mvc.perform(post("/weixin/custom/send/text", "wx_id", id, "open_id", FOLLOWER, "content", "您好"))
				.andExpect(jsonPath("$.success").value(true));
		mvc.perform(post("/weixin/custom/send/media", "wx_id", id, "open_id", FOLLOWER, "material_type", "image", "media_id", "seedImage000001"))
				.andExpect(jsonPath("$.success").value(true));
		// Account state is read under the lock of wechat.getState(), as every test here does
		// before inspecting it.
		synchronized (wechat.getState()) {
			assertThat(account().custom_messages).hasSize(2);
			assertThat(account().custom_messages.get(0).getAsJsonObject("text").get("content").getAsString()).isEqualTo("您好");
			assertThat(account().custom_messages.get(1).getAsJsonObject("image").get("media_id").getAsString()).isEqualTo("seedImage000001");
		}
		List<Map<String, Object>> logs = jdbc.queryForList("select * from wx_user_log order by log_id");
		assertThat(logs).extracting(m -> m.get("msg_type")).containsExactly("text", "image");
		// Both rows carry send_flag "1", the follower's open_id and the account's wx_id; the text
		// row's xml_value holds the sent content.
		assertThat(logs).allSatisfy(m -> assertThat(m).containsEntry("send_flag", "1").containsEntry("open_id", FOLLOWER).containsEntry("wx_id", id));
		assertThat((String) logs.get(0).get("xml_value")).contains("您好");
	}

	@Test
	void unsupportedMediaIsRefused() throws Exception {
		int id = loaded().getWx_id();
		// material_type news is refused for a media send, and empty text content is refused too.
		mvc.perform(post("/weixin/custom/send/media", "wx_id", id, "open_id", FOLLOWER, "material_type", "news", "media_id", "seedImage000001"))
				.andExpect(jsonPath("$.success").value(false));
		mvc.perform(post("/weixin/custom/send/text", "wx_id", id, "open_id", FOLLOWER, "content", ""))
				.andExpect(jsonPath("$.success").value(false));
		synchronized (wechat.getState()) {
			assertThat(account().custom_messages).isEmpty();
		}
		// A refused send writes no log row.
		assertThat(jdbc.queryForObject("select count(1) from wx_user_log", Integer.class)).isZero();
	}

	/** a video message names its material */
	@Test
	void videoCarriesItsMediaId() throws Exception {
		int id = loaded().getWx_id();
		mvc.perform(post("/weixin/custom/send/media", "wx_id", id, "open_id", FOLLOWER, "material_type", "video", "media_id", "seedVideo000001", "name", "介绍"))
				.andExpect(jsonPath("$.success").value(true));
		synchronized (wechat.getState()) {
			// Only one message is expected, and its video object must carry the material's
			// media_id.
			assertThat(account().custom_messages).singleElement()
					.satisfies(m -> assertThat(m.getAsJsonObject("video").get("media_id").getAsString()).isEqualTo("seedVideo000001"));
		}
	}
}
