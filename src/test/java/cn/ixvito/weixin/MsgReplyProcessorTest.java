/*
 * Exercises the auto-reply and message-processor controls through MockMvc, with no account loaded,
 * only raw wx_id values 7 and 8. Each step posts form fields, asserts the JSON success flag, then
 * reads the tables with jdbc to see what was really stored or left alone. Replies belong to an
 * account and a keyword, processors to an account and a message type. Later requests reuse ids
 * read back from earlier ones, so the steps of each test depend on their order.
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class MsgReplyProcessorTest extends ModuleTestBase {

	/**
	 * Fails the test unless $.success equals the expected flag, and returns the body decoded as
	 * UTF-8 so the Chinese content reads back intact through JsonPath.
	 */
	private String answer(MockHttpServletRequestBuilder b, boolean success) throws Exception {
		return mvc.perform(b).andExpect(jsonPath("$.success").value(success)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	/**
	 * sql is the text after "from", so callers pass a table with its where clause, and params bind
	 * to its placeholders.
	 */
	private int count(String sql, Object... params) {
		return jdbc.queryForObject("select count(1) from " + sql, Integer.class, params);
	}

	@Test
	void autoReplies() throws Exception {
		// Without msg_id, edit inserts a new reply.
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_name", "hi", "msg_content", "你好"), true);
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_name", "bye", "msg_content", "再见"), true);
		// The generated id is read back from the table; passing it as msg_id makes the next edit
		// update that row instead of inserting.
		int hi = jdbc.queryForObject("select msg_id from wx_msg_reply where wx_id=7 and msg_name='hi'", Integer.class);
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_id", hi, "msg_name", "hello", "msg_content", "嗨"), true);
		assertThat(row("select msg_name,msg_content from wx_msg_reply where msg_id=?", hi)).containsEntry("msg_name", "hello").containsEntry("msg_content", "嗨");

		// Query "hel" matches only the renamed "hello" row, not "bye", so the total is 1.
		String page = answer(post("/weixin/msgreply/page", "wx_id", 7, "start", 0, "limit", 10, "query", "hel"), true);
		assertThat((Object) JsonPath.read(page, "$.entity.total")).isEqualTo(1);
		assertThat((Object) JsonPath.read(page, "$.entity.rows[0].msg_content")).isEqualTo("嗨");

		// Account 8 does not own the row: the call still answers success, but the row stays, so
		// the delete is bounded by wx_id as well as msg_id.
		answer(post("/weixin/msgreply/delete", "wx_id", 8, "msg_id", hi), true);
		assertThat(count("wx_msg_reply where msg_id=?", hi)).isEqualTo(1);
		// Deleted from its own account, leaving only "bye" in account 7.
		answer(post("/weixin/msgreply/delete", "wx_id", 7, "msg_id", hi), true);
		assertThat(count("wx_msg_reply where wx_id=7")).isEqualTo(1);
	}

	@Test
	void autoReplyRefusals() throws Exception {
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_name", "hi", "msg_content", "你好"), true);
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_name", "bye", "msg_content", "再见"), true);
		int bye = jdbc.queryForObject("select msg_id from wx_msg_reply where msg_name='bye'", Integer.class);
		// A second "hi" in the same account is refused.
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_name", "hi", "msg_content", "again"), false);
		// Renaming "bye" to a keyword another row of the account already uses is refused.
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_id", bye, "msg_name", "hi", "msg_content", "x"), false);
		// An unknown msg_id is refused rather than inserted as new.
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_id", 9999, "msg_name", "new", "msg_content", "x"), false);
		// A reply without msg_content is refused.
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_name", "empty"), false);
		// the same keyword in another account and keeping one's own keyword are allowed
		answer(post("/weixin/msgreply/edit", "wx_id", 8, "msg_name", "hi", "msg_content", "other"), true);
		answer(post("/weixin/msgreply/edit", "wx_id", 7, "msg_id", bye, "msg_name", "bye", "msg_content", "拜拜"), true);
		// Three rows in id order show that no refused edit stored anything and that "bye" got its
		// new content.
		assertThat(jdbc.queryForList("select msg_content from wx_msg_reply order by msg_id", String.class)).containsExactly("你好", "拜拜", "other");
	}

	@Test
	void processors() throws Exception {
		answer(post("/weixin/processor/add", "wx_id", 7, "msg_type", "EventKeyBUY", "process_class", "x.A", "run_thread", "0"), true);
		// Only one processor per account and message type: a second add is refused even with
		// another class.
		answer(post("/weixin/processor/add", "wx_id", 7, "msg_type", "EventKeyBUY", "process_class", "x.B", "run_thread", "0"), false);
		// An add without process_class is refused.
		answer(post("/weixin/processor/add", "wx_id", 7, "msg_type", "image", "run_thread", "0"), false);
		// Edit on an existing account and type replaces class, parameter and thread flag.
		answer(post("/weixin/processor/edit", "wx_id", 7, "msg_type", "EventKeyBUY", "process_class", "x.C", "process_param", "p", "run_thread", "1"), true);
		// Edit on a type account 7 has no row for still succeeds and creates one, as the count of
		// 2 below confirms.
		answer(post("/weixin/processor/edit", "wx_id", 7, "msg_type", "image", "process_class", "x.D", "run_thread", "0"), true);
		// An edit without run_thread is refused, so "voice" is never stored.
		answer(post("/weixin/processor/edit", "wx_id", 7, "msg_type", "voice", "process_class", "x.E"), false);
		assertThat(row("select process_class,process_param,run_thread from wx_msg_processor where wx_id=7 and msg_type='EventKeyBUY'"))
				.containsEntry("process_class", "x.C").containsEntry("process_param", "p").containsEntry("run_thread", "1");
		assertThat(count("wx_msg_processor where wx_id=7")).isEqualTo(2);

		// "Event" matches only the EventKeyBUY type.
		String page = answer(post("/weixin/processor/page", "wx_id", 7, "start", 0, "limit", 10, "query", "Event"), true);
		assertThat((Object) JsonPath.read(page, "$.entity.total")).isEqualTo(1);
		assertThat((Object) JsonPath.read(page, "$.entity.rows[0].process_class")).isEqualTo("x.C");

		answer(post("/weixin/processor/delete", "wx_id", 7, "msg_type", "image"), true);
		assertThat(jdbc.queryForList("select msg_type from wx_msg_processor where wx_id=7", String.class)).containsExactly("EventKeyBUY");
		// The base's cleanup keeps WX_MSG_PROCESSOR rows of wx_id 0, so one exists for "image";
		// the delete removed only account 7's row.
		assertThat(count("wx_msg_processor where wx_id=0 and msg_type='image'")).isEqualTo(1);
	}
}
