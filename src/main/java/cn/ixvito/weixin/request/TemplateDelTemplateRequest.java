/*
 * Deletes one private template by id: the id becomes the body, the request is posted with the
 * access token, and the server reply is returned as-is with no local change.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.request.TemplateDelTemplateRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class TemplateDelTemplateRequest
		extends
		AbstractRequest<WxResponseJson, WxResponseJson, TemplateDelTemplateRequestJson> {

	/**
	 * 删除模板
	 */
	private final static String url="https://api.weixin.qq.com/cgi-bin/template/del_private_template?";
	public TemplateDelTemplateRequest(String template_id) {
		this.requestEntity=new TemplateDelTemplateRequestJson();
		
		this.requestEntity.setTemplate_id(template_id);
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
		// Callers must read errcode themselves to see whether the delete took effect.
		returnEntity=jsonEntity;
	}
}
