/*
 * Holds the news items of a batchget_material answer, keeping only each item's media_id and update
 * time. Other fields are inherited from WxResponseJson.
 */
package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of batchget_material for news.
 */
public class MaterialNewsResponseJson extends WxResponseJson {
	private List<Item> item;

	public List<Item> getItem() {
		return item;
	}

	/**
	 * update_time is in seconds.
	 */
	public static class Item {
		private String media_id;
		private long update_time;

		public String getMedia_id() {
			return media_id;
		}

		public long getUpdate_time() {
			return update_time;
		}
	}
}
