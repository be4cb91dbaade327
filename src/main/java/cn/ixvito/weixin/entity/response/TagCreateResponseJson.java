package cn.ixvito.weixin.entity.response;

/**
 * Answer of tags/create: the new tag with the id WeChat gave it.
 */
public class TagCreateResponseJson extends WxResponseJson {
	private Tag tag;

	public Tag getTag() {
		return tag;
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
