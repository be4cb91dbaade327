/*
 * Fetches the list of this account's private templates: there is no body, the access token is the
 * only query parameter, and the parsed list is returned unchanged.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.response.TemplateGetAllTemplateResponseJson;

public class TemplateGetAllPrivateTemplateRequest
		extends
		AbstractRequest<TemplateGetAllTemplateResponseJson, TemplateGetAllTemplateResponseJson, String> {

	/**
	 * 获得模板列表
	 */
	private final static String url="https://api.weixin.qq.com/cgi-bin/template/get_all_private_template?";

	
	
	@Override
	protected String makeUrl() {
		method="POST";
		StringBuilder vUrl= new StringBuilder(url);
		vUrl.append("access_token=").append(wxDefine.getApp_accesstoken());
		return vUrl.toString();
	}

	
	@Override
	public void processBusiness() {
		returnEntity=jsonEntity;
	}
}
