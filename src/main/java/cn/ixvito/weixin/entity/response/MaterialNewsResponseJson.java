package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of batchget_material for news; content is kept as parsed JSON.
 */
public class MaterialNewsResponseJson extends WxResponseJson {
	private int total_count;
	private int item_count;
	private List<Item> item;

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public int getItem_count() {
		return item_count;
	}

	public void setItem_count(int item_count) {
		this.item_count = item_count;
	}

	public List<Item> getItem() {
		return item;
	}

	public void setItem(List<Item> item) {
		this.item = item;
	}

	/**
	 * update_time is in seconds.
	 */
	public static class Item {
		private String media_id;
		private long update_time;
		private Object content;

		public String getMedia_id() {
			return media_id;
		}

		public void setMedia_id(String media_id) {
			this.media_id = media_id;
		}

		public long getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(long update_time) {
			this.update_time = update_time;
		}

		public Object getContent() {
			return content;
		}

		public void setContent(Object content) {
			this.content = content;
		}
	}
}
