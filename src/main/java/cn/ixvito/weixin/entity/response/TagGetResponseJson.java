package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of tags/get: every tag of the account with its follower count.
 */
public class TagGetResponseJson extends WxResponseJson {
	private List<Tag> tags;

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public static class Tag {
		private int id;
		private String name;
		private int count;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}
}
