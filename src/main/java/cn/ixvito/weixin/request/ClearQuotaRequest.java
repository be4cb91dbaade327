/*
 * Builds a POST call to the quota-reset endpoint. The account's app id goes into the request body
 * and its access token into the query string, and the response is read as a plain result object.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.request.ClearQuotaRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class ClearQuotaRequest extends
		AbstractRequest<WxResponseJson, WxResponseJson, ClearQuotaRequestJson> {

	/**
	 * 重置接口调用频次
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/clear_quota?";

	public ClearQuotaRequest() {
		this.requestEntity = new ClearQuotaRequestJson();
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		this.requestEntity.setAppid(this.wxDefine.getApp_id());
		return new StringBuilder(url).append("access_token=")
				.append(wxDefine.getApp_accesstoken()).toString();
	}
}
