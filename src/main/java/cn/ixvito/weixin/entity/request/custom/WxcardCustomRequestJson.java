/*
 * Custom request whose constructor sets msgtype "wxcard" and wraps the card id in a Card.
 */
package cn.ixvito.weixin.entity.request.custom;

import cn.ixvito.weixin.entity.request.custom.entity.Card;

public class WxcardCustomRequestJson extends CustomRequestJson {
	private Card wxcard;
	public WxcardCustomRequestJson(String card_id) {
		this.setMsgtype("wxcard");
		this.wxcard =new Card(card_id);
	}
}
