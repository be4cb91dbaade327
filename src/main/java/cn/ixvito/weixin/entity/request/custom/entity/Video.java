package cn.ixvito.weixin.entity.request.custom.entity;

/**
 * The body of video custom messages.
 */
public class Video {
	private String media_id;
	private String title;

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
