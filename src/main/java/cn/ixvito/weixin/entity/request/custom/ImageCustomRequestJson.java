/*
 * Custom request whose constructor sets msgtype "image" and stores the media id as a Media in
 * image.
 */
package cn.ixvito.weixin.entity.request.custom;

import cn.ixvito.weixin.entity.request.custom.entity.Media;

public class ImageCustomRequestJson extends CustomRequestJson {

	private Media image;// 图片消息
	
	public ImageCustomRequestJson(String media_id) {
		this.setMsgtype("image");
		this.image =new Media(media_id);
	}
}
