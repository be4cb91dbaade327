/*
 * Custom request whose constructor sets msgtype "mpnews" and stores the media id as a Media in
 * mpnews.
 */
package cn.ixvito.weixin.entity.request.custom;

import cn.ixvito.weixin.entity.request.custom.entity.Media;

public class MpnewsCustomRequestJson  extends CustomRequestJson {

	private Media mpnews;// 图文消息
	
	public MpnewsCustomRequestJson(String media_id) {
		this.setMsgtype("mpnews");
		this.mpnews =new Media(media_id);
	}
}
