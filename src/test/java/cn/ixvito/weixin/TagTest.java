/*
 * Checks the tag controls on both sides at once: the local wx_tag and wx_user_tag rows, and the
 * tags and follower tag lists of the account in the WeChat server. A tag added through the control
 * takes the id WeChat gives it. The sync calls copy WeChat's tags and memberships into the tables,
 * and each works on one account only, even where tag ids repeat across accounts. The server state
 * is read and changed only inside synchronized on getState(), since the server's own threads use
 * it too.
 */
package cn.ixvito.weixin;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import wechat.standin.StandInState;

class TagTest extends ModuleTestBase {

	/**
	 * Fails the test unless $.success matches, and returns the UTF-8 body.
	 */
	private String answer(MockHttpServletRequestBuilder b, boolean success) throws Exception {
		return mvc.perform(b).andExpect(jsonPath("$.success").value(success)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	/** a tag that only WeChat knows, with its members */
	private void wechatTag(int id, String name, String... members) {
		synchronized (wechat.getState()) {
			StandInState.Tag t = new StandInState.Tag();
			t.id = id;
			t.name = name;
			// Only WeChat gets the tag; the local tables are untouched.
			account().tags.add(t);
			for (String m : members) {
				// The member must be a follower in the server's data; the tag id goes into its
				// tagid_list.
				account().follower(m).tagid_list.add(id);
			}
		}
	}

	private List<String> members(int tag_id) {
		// Ordered by open_id so containsExactly does not depend on row order.
		return jdbc.queryForList("select open_id from wx_user_tag where tag_id=? order by open_id", String.class, tag_id);
	}

	@Test
	void addEditDelete() throws Exception {
		int id = loaded().getWx_id();
		answer(post("/weixin/tag/add", "wx_id", id, "tag_name", "VIP", "tag_desc", "重要"), true);
		int tag;
		synchronized (wechat.getState()) {
			assertThat(account().tags).hasSize(1);
			// The id WeChat gave becomes the local tag_id.
			tag = account().tags.get(0).id;
		}
		assertThat(row("select * from wx_tag where tag_id=?", tag)).containsEntry("wx_id", id).containsEntry("tag_name", "VIP").containsEntry("tag_desc", "重要");
		// A second tag with the same name is refused.
		answer(post("/weixin/tag/add", "wx_id", id, "tag_name", "VIP"), false);

		answer(post("/weixin/tag/edit", "wx_id", id, "tag_id", tag, "tag_name", "SVIP", "tag_desc", "更重要"), true);
		synchronized (wechat.getState()) {
			assertThat(account().tag(tag).name).isEqualTo("SVIP");
		}
		assertThat(row("select * from wx_tag where tag_id=?", tag)).containsEntry("tag_name", "SVIP").containsEntry("tag_desc", "更重要");

		// Delete removes the tag on WeChat and locally.
		answer(post("/weixin/tag/delete", "wx_id", id, "tag_id", tag), true);
		synchronized (wechat.getState()) {
			assertThat(account().tags).isEmpty();
		}
		assertThat(jdbc.queryForObject("select count(1) from wx_tag", Integer.class)).isZero();
	}

	@Test
	void syncTagsAndTheirUsers() throws Exception {
		int id = loaded().getWx_id();
		wechatTag(100, "A", FOLLOWER, "oStandInFollower0000000000002");
		wechatTag(101, "B", "oStandInFollower0000000000003");
		// Tag 555 exists only locally, with one member.
		jdbc.update("insert into wx_tag(tag_id,wx_id,tag_name,tag_status) values (555,?,'本地','1')", id);
		jdbc.update("insert into wx_user_tag(wx_id,open_id,tag_id) values (?,?,555)", id, FOLLOWER);
		// Sync replaces the account's local tags with WeChat's, so 555 and its links go.
		answer(post("/weixin/tag/sync", "wx_id", id), true);
		assertThat(jdbc.queryForList("select tag_id||tag_name from wx_tag where wx_id=? order by tag_id", String.class, id)).containsExactly("100A", "101B");
		assertThat(members(555)).isEmpty();

		// sync/user fills one tag only, leaving 101 empty.
		answer(post("/weixin/tag/sync/user", "wx_id", id, "tag_id", 100), true);
		assertThat(members(100)).containsExactly(FOLLOWER, "oStandInFollower0000000000002");
		assertThat(members(101)).isEmpty();
		// sync/all fills every tag; 100 still has two members, so links are not doubled.
		answer(post("/weixin/tag/sync/all", "wx_id", id), true);
		assertThat(members(101)).containsExactly("oStandInFollower0000000000003");
		assertThat(members(100)).hasSize(2);
	}

	@Test
	void refusals() throws Exception {
		int id = loaded().getWx_id();
		// WeChat does not know tag 556: its member sync keeps the links
		jdbc.update("insert into wx_user_tag(wx_id,open_id,tag_id) values (?,?,556)", id, FOLLOWER);
		answer(post("/weixin/tag/sync/user", "wx_id", id, "tag_id", 556), true);
		assertThat(members(556)).containsExactly(FOLLOWER);
		// unknown locally, or without a name
		answer(post("/weixin/tag/edit", "wx_id", id, "tag_id", 557, "tag_name", "x"), false);
		answer(post("/weixin/tag/delete", "wx_id", id, "tag_id", 557), false);
		answer(post("/weixin/tag/add", "wx_id", id), false);
		// No refused call reached WeChat.
		synchronized (wechat.getState()) {
			assertThat(account().tags).isEmpty();
		}
	}

	/** tag ids repeat between accounts: each job works on its own account's tags and links alone */
	@Test
	void anotherAccountsTagsAreKept() throws Exception {
		int id = loaded().getWx_id();
		wechatTag(100, "A", FOLLOWER);
		wechatTag(101, "B", FOLLOWER);
		// Account 99 has tags with the same ids 100 and 101, each with a member.
		jdbc.update("insert into wx_tag(tag_id,wx_id,tag_name,tag_desc,tag_status) values (100,99,'Other','o','1')");
		jdbc.update("insert into wx_tag(tag_id,wx_id,tag_name,tag_desc,tag_status) values (101,99,'Other2','p','1')");
		jdbc.update("insert into wx_user_tag(wx_id,open_id,tag_id) values (99,'oOther',100)");
		jdbc.update("insert into wx_user_tag(wx_id,open_id,tag_id) values (99,'oOther',101)");
		answer(post("/weixin/tag/sync", "wx_id", id), true);
		answer(post("/weixin/tag/sync/user", "wx_id", id, "tag_id", 100), true);
		// With local tag 101 gone, sync/all fills only tag 100 for this account.
		jdbc.update("delete from wx_tag where wx_id=? and tag_id=101", id);
		answer(post("/weixin/tag/sync/all", "wx_id", id), true);
		// Account 99's links stay as they were beside this account's single link.
		assertThat(jdbc.queryForList("select wx_id||':'||open_id||':'||tag_id from wx_user_tag order by wx_id,tag_id", String.class))
				.containsExactly(id + ":" + FOLLOWER + ":100", "99:oOther:100", "99:oOther:101");
		String q = answer(post("/weixin/user/tags/query", "wx_id", id, "open_id", FOLLOWER), true);
		assertThat((Object) JsonPath.read(q, "$.entity.TagArray[*].tag_name")).asList().containsExactly("A");
		// Edit and delete of tag 100 touch only this account's row; account 99's tags keep all
		// their fields.
		answer(post("/weixin/tag/edit", "wx_id", id, "tag_id", 100, "tag_name", "A2"), true);
		answer(post("/weixin/tag/delete", "wx_id", id, "tag_id", 100), true);
		assertThat(jdbc.queryForList("select wx_id||':'||tag_id||':'||tag_name||':'||tag_desc||':'||tag_status from wx_tag order by tag_id", String.class))
				.containsExactly("99:100:Other:o:1", "99:101:Other2:p:1");
	}

	/** WeChat refuses a name it already has: the answer is a refusal and nothing is stored */
	@Test
	void addRefusedByWeChat() throws Exception {
		int id = loaded().getWx_id();
		// WeChat already has "Dup", with no members.
		wechatTag(120, "Dup");
		answer(post("/weixin/tag/add", "wx_id", id, "tag_name", "Dup"), false);
		// After WeChat refuses, no local row is written.
		assertThat(jdbc.queryForObject("select count(1) from wx_tag", Integer.class)).isZero();
	}
}
