/*
 * Deletes one conditional menu. The constructor puts the menu id into the request body, and
 * makeUrl sets POST with the access token in the query string, so the server knows which menu to
 * remove.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.request.MenuConditionalDeleteRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class MenuDeleteconditionalRequest extends
		AbstractRequest<WxResponseJson, WxResponseJson, MenuConditionalDeleteRequestJson> {

	/**
	 * 删除个性化菜单
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/menu/delconditional?";

	public MenuDeleteconditionalRequest(int menu_id) {
		this.requestEntity = new MenuConditionalDeleteRequestJson();
		requestEntity.setMenuid(menu_id);
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		return new StringBuilder(url).append("access_token=")
				.append(wxDefine.getApp_accesstoken()).toString();
	}

}
