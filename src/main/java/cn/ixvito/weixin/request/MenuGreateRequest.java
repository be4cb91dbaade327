/*
 * Builds the menu-creation call: the caller's menu model becomes the request body, and the
 * account's current access token is added as the only query parameter.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.helper.JsonHelper;
import cn.ixvito.weixin.entity.request.MenuCreateRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class MenuGreateRequest extends AbstractRequest<WxResponseJson,WxResponseJson,MenuCreateRequestJson> {

	/**
	 * 自定义菜单创建接口
	 */
	private final static String url="https://api.weixin.qq.com/cgi-bin/menu/create?";

	
	public MenuGreateRequest(MenuCreateRequestJson model) {
		requestEntity=model;
	}

	@Override
	protected String makeUrl() {
		StringBuilder vUrl=new StringBuilder(url);
		vUrl.append("access_token=").append(wxDefine.getApp_accesstoken());
		return vUrl.toString();
	}

	@Override
	protected String transateRequestJsonCode() {
		// The body is the whole model serialized by JsonHelper.fromObjectWithChar.
		return JsonHelper.fromObjectWithChar(requestEntity);
	}

	


}
