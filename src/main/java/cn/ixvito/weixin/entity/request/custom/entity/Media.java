package cn.ixvito.weixin.entity.request.custom.entity;

/**
 * A media id, the body of image, voice and mpnews custom messages.
 */
public class Media {
	private String media_id;

	public Media(String media_id) {
		this.media_id = media_id;
	}
}
