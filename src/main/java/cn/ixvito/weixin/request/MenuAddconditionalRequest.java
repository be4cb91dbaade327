/*
 * Sends a menu definition built by the caller to the conditional-menu endpoint. It uses POST with
 * the access token in the query, and the caller's object serves as the body as given.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.request.MenuCreateRequestJson;
import cn.ixvito.weixin.entity.response.MenuAddconditionalResponseJson;

public class MenuAddconditionalRequest
		extends
		AbstractRequest<MenuAddconditionalResponseJson, MenuAddconditionalResponseJson, MenuCreateRequestJson> {

	/**
	 * 创建个性化菜单
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/menu/addconditional?";

	public MenuAddconditionalRequest(MenuCreateRequestJson request) {
		this.requestEntity = request;
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		return new StringBuilder(url).append("access_token=")
				.append(wxDefine.getApp_accesstoken()).toString();
	}

}
