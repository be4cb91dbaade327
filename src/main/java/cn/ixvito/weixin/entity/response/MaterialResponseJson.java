package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of add_material (media_id, url), of batchget_material (item count and items) and of a
 * media download (file_name); also the body that names a media_id.
 */
public class MaterialResponseJson extends WxResponseJson {
	private String media_id;
	private String url;
	private String file_name;
	private int item_count;
	private List<MaterialItem> item;

	public String getMedia_id() {
		return media_id;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public String getUrl() {
		return url;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public int getItem_count() {
		return item_count;
	}

	public List<MaterialItem> getItem() {
		return item;
	}

	/**
	 * update_time is in seconds.
	 */
	public static class MaterialItem {
		private String media_id;
		private String name;
		private long update_time;
		private String url;

		public String getMedia_id() {
			return media_id;
		}

		public String getName() {
			return name;
		}

		public long getUpdate_time() {
			return update_time;
		}

		public String getUrl() {
			return url;
		}
	}
}
