/*
 * Requests a fresh access token with the app id and secret and, when the reply carries one, stores
 * the token and its expiry on wxDefine.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.entity.response.TokenResponseJson;
import cn.ixvito.weixin.util.WeiXinParamUtil;

import java.time.LocalDateTime;

public class TokenRequest
		extends
		AbstractRequest<TokenResponseJson, TokenResponseJson, String> {

	/**
	 * 
	 * 获得accessToken
	 * 
	 */

	private final static String url = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential";

	
	@Override
	protected String makeUrl() {
		StringBuilder vurl = new StringBuilder(url);
		vurl.append("&appid=").append(wxDefine.getApp_id()).append("&secret=")
				.append(wxDefine.getApp_secrect());
		return vurl.toString();
	}


	@Override
	public void processBusiness() {
		if (StringHelper.isNotEmpty(jsonEntity.getAccess_token())) {
			wxDefine.setApp_accesstoken(jsonEntity.getAccess_token());
			// TokenExpiredSeconds is static, so the latest reply for any account sets it. For
			// example, an expires_in of 7200 puts the expiry 7200 seconds after now.
			WeiXinParamUtil.TokenExpiredSeconds=jsonEntity.getExpires_in();
			wxDefine.setApp_token_expired(LocalDateTime.now().plusSeconds(WeiXinParamUtil.TokenExpiredSeconds));
		}
		returnEntity=jsonEntity;
	}

}
