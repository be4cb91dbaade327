package cn.ixvito.weixin.entity.request;

/**
 * Body of tags/create. Tag is an inner class: callers create it with requestEntity.new Tag().
 */
public class TagCreateRequestJson {
	private Tag tag;

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public class Tag {
		private String name;

		public void setName(String name) {
			this.name = name;
		}
	}
}
