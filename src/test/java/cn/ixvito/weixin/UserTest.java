/*
 * Tests the module's user endpoints against the local WeChat server: syncing one follower and
 * paging, saving tags and remarks on both sides, syncing every follower in a background task, and
 * refusals from WeChat. The helper answer posts a request and asserts $.success before returning
 * the body. The helpers sync and tag return the local ids they create. localTags and wechatTags
 * compare the local wx_user_tag table with the server's record of the same follower.
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class UserTest extends ModuleTestBase {

	private static final String F2 = "oStandInFollower0000000000002";

	private String answer(MockHttpServletRequestBuilder b, boolean success) throws Exception {
		// The body is read as UTF-8 so Chinese text in it compares correctly.
		return mvc.perform(b).andExpect(jsonPath("$.success").value(success)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	private int sync(String open_id) throws Exception {
		answer(post("/weixin/user/sync", "wx_id", wx.getWx_id(), "open_id", open_id), true);
		// queryForObject throws unless exactly one row matches, so the helper also checks that
		// syncing did not duplicate the open id.
		return jdbc.queryForObject("select wuser_id from wx_user where open_id=?", Integer.class, open_id);
	}

	private int tag(String name) throws Exception {
		answer(post("/weixin/tag/add", "wx_id", wx.getWx_id(), "tag_name", name), true);
		// As in sync, this also checks that exactly one tag row has the name.
		return jdbc.queryForObject("select tag_id from wx_tag where tag_name=?", Integer.class, name);
	}

	private List<Integer> localTags(String open_id) {
		// Ordering by tag_id lets containsExactly compare in a fixed order.
		return jdbc.queryForList("select tag_id from wx_user_tag where open_id=? order by tag_id", Integer.class, open_id);
	}

	private List<Integer> wechatTags(String open_id) {
		synchronized (wechat.getState()) {
			// The copy is taken under the monitor, so later changes by the server cannot alter the
			// list being checked.
			return List.copyOf(account().follower(open_id).tagid_list);
		}
	}

	@Test
	void syncOneAndPage() throws Exception {
		loaded();
		sync(FOLLOWER);
		sync("oStandInFollower0000000000004");
		// subscribe_time is expected as the timestamp of epoch second 1700000001, and wuser_status
		// as "1".
		assertThat(row("select * from wx_user where open_id=?", FOLLOWER)).containsEntry("wx_id", wx.getWx_id()).containsEntry("nickname", "张三")
				.containsEntry("city", "广州").containsEntry("wuser_status", "1").containsEntry("subscribe_scene", "ADD_SCENE_QR_CODE")
				.containsEntry("subscribe_time", Timestamp.from(Instant.ofEpochSecond(1700000001)));
		// Of the two synced followers only FOLLOWER matches "张", so the total is 1.
		String page = answer(post("/weixin/user/page", "wx_id", wx.getWx_id(), "start", 0, "limit", 10, "query", "张"), true);
		assertThat((Object) JsonPath.read(page, "$.entity.total")).isEqualTo(1);
		assertThat((Object) JsonPath.read(page, "$.entity.rows[0].open_id")).isEqualTo(FOLLOWER);
	}

	@Test
	void tagsAndRemark() throws Exception {
		loaded();
		int user = sync(FOLLOWER), a = tag("A"), b = tag("B");
		answer(post("/weixin/user/tags/save", "wuser_id", user, "tag_ids", a, "tag_ids", b), true);
		assertThat(wechatTags(FOLLOWER)).containsExactlyInAnyOrder(a, b);
		assertThat(localTags(FOLLOWER)).containsExactly(a, b);
		// Saving only b removes a on both sides, so a save replaces the whole set instead of
		// adding to it.
		answer(post("/weixin/user/tags/save", "wuser_id", user, "tag_ids", b), true);
		assertThat(wechatTags(FOLLOWER)).containsExactly(b);
		assertThat(localTags(FOLLOWER)).containsExactly(b);
		String q = answer(post("/weixin/user/tags/query", "wx_id", wx.getWx_id(), "open_id", FOLLOWER), true);
		// TagArray holds both tags of the account, while UserTagsArray holds only the user's own
		// tag, b.
		assertThat((Object) JsonPath.read(q, "$.entity.TagArray.length()")).isEqualTo(2);
		assertThat((Object) JsonPath.read(q, "$.entity.UserTagsArray[*].tag_id")).asList().containsExactly(b);
		// The page query "B" matches through the tag name, and user_tags shows it as text.
		String page = answer(post("/weixin/user/page", "wx_id", wx.getWx_id(), "start", 0, "limit", 10, "query", "B"), true);
		assertThat((Object) JsonPath.read(page, "$.entity.rows[0].user_tags")).isEqualTo("B");

		answer(post("/weixin/user/remark/save", "wx_id", wx.getWx_id(), "open_id", FOLLOWER, "remark", "老客户"), true);
		synchronized (wechat.getState()) {
			assertThat(account().follower(FOLLOWER).remark).isEqualTo("老客户");
		}
		assertThat(row("select remark from wx_user where open_id=?", FOLLOWER)).containsEntry("remark", "老客户");
	}

	@Test
	@ExtendWith(OutputCaptureExtension.class)
	void syncAllFillsEveryFollower(CapturedOutput output) throws Exception {
		loaded();
		// another account's follower is not asked for under this account
		jdbc.update("insert into wx_user(wuser_id,wx_id,open_id) values (WX_USER_ID.nextval,99,'oOtherAccount')");
		String answer = answer(post("/weixin/user/sync/all", "wx_id", wx.getWx_id()), true);
		assertThat((String) JsonPath.read(answer, "$.threadId")).isNotEmpty();
		String sql = "select count(1) from wx_user where wx_id=? and nickname is not null and wuser_status='1'";
		// Polls up to 100 × 100 ms = 10 s until five of this account's rows have a nickname and
		// active status.
		for (int i = 0; i < 100 && jdbc.queryForObject(sql, Integer.class, wx.getWx_id()) < 5; i++) {
			Thread.sleep(100);
		}
		// The nicknames come in open_id order and cover exactly the five followers of this
		// account.
		assertThat(jdbc.queryForList("select nickname from wx_user where wx_id=? order by open_id", String.class, wx.getWx_id()))
				.containsExactly("张三", "李四", "王五", "Alice", "赵六");
		assertThat(output.getAll()).doesNotContain("[UserinfoRequest]");
	}

	/** WeChat refuses with an errcode: nothing changes locally */
	@Test
	void weChatRefusalsChangeNothing() throws Exception {
		loaded();
		jdbc.update("insert into wx_user(wuser_id,wx_id,open_id,remark) values (WX_USER_ID.nextval,?,'oUnknownToWeChat','r0')", wx.getWx_id());
		// The request itself answers success, yet the remark stays r0 because WeChat refused it.
		answer(post("/weixin/user/remark/save", "wx_id", wx.getWx_id(), "open_id", "oUnknownToWeChat", "remark", "r1"), true);
		assertThat(row("select remark from wx_user where open_id='oUnknownToWeChat'")).containsEntry("remark", "r0");

		int user = sync(F2);
		jdbc.update("insert into wx_user_tag(wx_id,open_id,tag_id) values (?,?,998)", wx.getWx_id(), F2);
		// untag 998 and tag 999: WeChat knows neither tag
		answer(post("/weixin/user/tags/save", "wuser_id", user, "tag_ids", 999), true);
		// Both the untag of 998 and the tag of 999 were refused, so the local set keeps 998 and
		// WeChat's set stays empty.
		assertThat(localTags(F2)).containsExactly(998);
		assertThat(wechatTags(F2)).isEmpty();

		// An unknown wuser_id, and then a remark save with no open_id, both answer success false.
		answer(post("/weixin/user/tags/save", "wuser_id", 424242, "tag_ids", 999), false);
		answer(post("/weixin/user/remark/save", "wx_id", wx.getWx_id(), "remark", "r2"), false);
	}
}
