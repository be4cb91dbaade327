/*
 * Turns a short template id into a full template id for this account: the short id is the only
 * body field, the call is posted with the access token, and the parsed reply is passed back
 * unchanged.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.request.TemplateAddTemplateRequestJson;
import cn.ixvito.weixin.entity.response.TemplateAddTemplateResponseJson;

public class TemplateAddTemplateRequest
		extends
		AbstractRequest<TemplateAddTemplateResponseJson, TemplateAddTemplateResponseJson, TemplateAddTemplateRequestJson> {

	/**
	 * 获得模板id
	 */
	private final static String url="https://api.weixin.qq.com/cgi-bin/template/api_add_template?";
	public TemplateAddTemplateRequest(String template_id_short) {
		requestEntity=new TemplateAddTemplateRequestJson();
		requestEntity.setTemplate_id_short(template_id_short);
	}
	
	@Override
	protected String makeUrl() {
		method="POST";
		StringBuilder vUrl= new StringBuilder(url);
		vUrl.append("access_token=").append(wxDefine.getApp_accesstoken());
		return vUrl.toString();
	}

	@Override
	public void processBusiness() {
		// No errcode check is made here, so a failed reply is returned as the result just like a
		// good one.
		returnEntity=jsonEntity;
	}

	

}
