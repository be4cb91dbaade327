package cn.ixvito.weixin.request;

/**
 * Fetches permanent material by media_id, which is sent in the POST body, and saves the answer
 * as a file under localPath the way MediaGetRequest does.
 */
public class MaterialGetRequest extends MediaGetRequest {

	/**
	 * 获取永久素材接口
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/material/get_material?";

	public MaterialGetRequest(String media_id, String localPath) {
		super(media_id, null, localPath);
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		return new StringBuilder(url).append("access_token=")
				.append(this.wxDefine.getApp_accesstoken()).toString();
	}
}
