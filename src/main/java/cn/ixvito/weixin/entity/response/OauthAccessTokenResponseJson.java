package cn.ixvito.weixin.entity.response;

/**
 * Answer of sns/oauth2/access_token: the user's openid.
 */
public class OauthAccessTokenResponseJson extends WxResponseJson {
	private String openid;

	public String getOpenid() {
		return openid;
	}
}
