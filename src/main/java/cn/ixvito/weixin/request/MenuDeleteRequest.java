/*
 * Calls the menu-delete endpoint with only the access token. makeUrl leaves method unset, so the
 * base class default applies.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.response.WxResponseJson;

public class MenuDeleteRequest extends
		AbstractRequest<WxResponseJson, WxResponseJson, String> {

	/**
	 * 删除自定义菜单
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/menu/delete?";

	@Override
	protected String makeUrl() {
		return new StringBuilder(url).append("access_token=")
				.append(wxDefine.getApp_accesstoken()).toString();
	}
}
