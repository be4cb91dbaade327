/*
 * Custom request whose constructor sets msgtype "voice" and wraps the media id in a Media.
 */
package cn.ixvito.weixin.entity.request.custom;

import cn.ixvito.weixin.entity.request.custom.entity.Media;

public class VoiceCustomRequestJson extends CustomRequestJson {

	private Media voice;

	public VoiceCustomRequestJson(String media_id) {
		this.setMsgtype("voice");
		this.voice =new Media(media_id);
	}
}
