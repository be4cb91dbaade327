/*
 * Sets the account's industry for template messages by posting to the set-industry endpoint with
 * the current access token; only the URL and the method are defined here.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.request.TemplateSetIndustryRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class TemplateSetIndustryRequest extends
		AbstractRequest<WxResponseJson, WxResponseJson, TemplateSetIndustryRequestJson> {

	/**
	 * 设置所属行业
	 */
	private final static String url = "https://api.weixin.qq.com/cgi-bin/template/api_set_industry?";

	@Override
	protected String makeUrl() {
		method = "POST";
		StringBuilder vUrl = new StringBuilder(url);
		vUrl.append("access_token=").append(wxDefine.getApp_accesstoken());
		return vUrl.toString();
	}

}
