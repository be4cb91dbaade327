package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of tags/get: every tag of the account.
 */
public class TagGetResponseJson extends WxResponseJson {
	private List<Tag> tags;

	public List<Tag> getTags() {
		return tags;
	}

	public static class Tag {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
