package cn.ixvito.weixin.entity.request;

/**
 * Body of tags/update and tags/delete. Tag is an inner class: callers create it with
 * requestEntity.new Tag().
 */
public class TagUpdateRequestJson {
	private Tag tag;

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public class Tag {
		private int id;
		private String name;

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
	}
}
