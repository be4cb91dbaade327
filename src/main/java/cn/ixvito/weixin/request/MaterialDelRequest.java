/*
 * Asks the server to delete a permanent material. The media_id is sent as the POST body and the
 * access token goes in the query string. No local material rows are changed here.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.response.MaterialResponseJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class MaterialDelRequest extends
		AbstractRequest<WxResponseJson, WxResponseJson, MaterialResponseJson> {

	/**
	 * 删除永久素材接口
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/material/del_material?";

	public MaterialDelRequest(String media_id) {
		this.requestEntity = new MaterialResponseJson();
		requestEntity.setMedia_id(media_id);
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		return new StringBuilder(url).append("access_token=")
				.append(this.wxDefine.getApp_accesstoken()).toString();
	}
}
