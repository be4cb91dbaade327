package cn.ixvito.weixin.entity.response;

/**
 * Answer of cgi-bin/token: the access token and its lifetime in seconds.
 */
public class TokenResponseJson extends WxResponseJson {
	private String access_token;
	private int expires_in;

	public String getAccess_token() {
		return access_token;
	}

	public int getExpires_in() {
		return expires_in;
	}
}
