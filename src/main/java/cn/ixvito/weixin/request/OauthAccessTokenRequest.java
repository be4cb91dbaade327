/*
 * Exchanges an OAuth authorization code for a web access token: the code given to the constructor
 * goes into the query with the app id, the app secret and the fixed authorization_code grant type.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.response.OauthAccessTokenResponseJson;

public class OauthAccessTokenRequest
		extends
		AbstractRequest<OauthAccessTokenResponseJson, OauthAccessTokenResponseJson, String> {

	/**
 	通过code换取网页授权access_token
	 */
	private final static String url=" https://api.weixin.qq.com/sns/oauth2/access_token?";
	private String code;
	public OauthAccessTokenRequest(String code) {
		
		// The code is stored as given and appended without URL encoding.
		this.code=code;
	}

	

	@Override
	protected String makeUrl() {
		StringBuilder vUrl=new StringBuilder(url);
		vUrl.append("appid=").append(wxDefine.getApp_id())
		.append("&secret=").append(wxDefine.getApp_secrect())
		.append("&code=").append(code)
		.append("&grant_type=authorization_code");
		return vUrl.toString();
	}

	

}
