package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.response.MaterialResponseJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

/**
 * Fetches permanent material by media_id, which is sent in the POST body.
 */
public class MaterialGetRequest extends
		AbstractRequest<WxResponseJson, WxResponseJson, MaterialResponseJson> {

	/**
	 * 获取永久素材接口
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/material/get_material?";

	public MaterialGetRequest(String media_id) {
		this.requestEntity = new MaterialResponseJson();
		requestEntity.setMedia_id(media_id);
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		String url1 = new StringBuilder(url).append("access_token=")
				.append(this.wxDefine.getApp_accesstoken()).toString();
		return url1;
	}

	/**
	 * This override reads nothing and returns null.
	 */
	protected String receiveMessage() {
		
		return null;

	}
}
