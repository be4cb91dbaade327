/*
 * Sends a template message: the prepared message object is posted as the body with the current
 * access token, and the server reply, success or not, becomes the result.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.request.TemplateSendRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class TemplateSendRequest extends
		AbstractRequest<WxResponseJson, WxResponseJson, TemplateSendRequestJson> {

	private final static String url = "https://api.weixin.qq.com/cgi-bin/message/template/send?";

	public TemplateSendRequest(TemplateSendRequestJson msg) {
		this.requestEntity = msg;
	}

	@Override
	protected String makeUrl() {
		method = "POST";
		StringBuilder vUrl = new StringBuilder(url);
		vUrl.append("access_token=").append(wxDefine.getApp_accesstoken());
		return vUrl.toString();
	}

	@Override
	public void processBusiness() {
		returnEntity=jsonEntity;
	}

}
