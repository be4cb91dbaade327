/*
 * Sends one customer-service message: the given message object is the request body, posted with
 * the current access token in the query string.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.request.custom.CustomRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class MessageCustomSendRequest extends
		AbstractRequest<WxResponseJson, WxResponseJson, CustomRequestJson> {

	/**
	 * 发送消息：推送客服消息
	 */
	private final String url="https://api.weixin.qq.com/cgi-bin/message/custom/send?";

	public MessageCustomSendRequest(CustomRequestJson msg) {
		super();
		this.requestEntity=msg;
		
	}

	@Override
	protected String makeUrl() {
		method="POST";
		
		StringBuilder vUrl=new StringBuilder(url);
		// The token is read from wxDefine when makeUrl runs, not when the request is constructed.
		vUrl.append("access_token=").append(wxDefine.getApp_accesstoken());
		return vUrl.toString();
	}


	

}
