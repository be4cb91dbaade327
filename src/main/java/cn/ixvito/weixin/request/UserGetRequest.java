/*
 * Fetches one page of the account's follower openids from WeChat's user/get endpoint and makes
 * sure each openid has a WxUser row. makeUrl adds the access token and the constructor's cursor,
 * and processBusiness returns the parsed reply unchanged.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.weixin.data.model.WxUser;
import cn.ixvito.weixin.entity.response.UserGetResponseJson;

public class UserGetRequest extends AbstractRequest<UserGetResponseJson, UserGetResponseJson, String> {
	private static final String url = "https://api.weixin.qq.com/cgi-bin/user/get?";
	private String next_openid;

	public UserGetRequest(String next_openid) {
		this.next_openid = next_openid;
	}

	@Override
	protected String makeUrl() {
		return new StringBuilder(url).append("access_token=").append(wxDefine.getApp_accesstoken())
				.append("&next_openid=").append(next_openid).toString();
	}

	@Override
	public void processBusiness() {
		if (jsonEntity.getCount() > 0) {
			for (String open_id : jsonEntity.getData().getOpenid()) {
				// The lookup matches on open_id alone. A missing user is inserted with only
				// open_id and this account's wx_id, and existing rows are left untouched.
				WxUser user = SpringHelper.AppGobalDao.find(WxUser.class, "open_id", open_id);
				if (user == null) {
					user = new WxUser();
					user.setOpen_id(open_id);
					user.setWx_id(wxDefine.getWx_id());
					SpringHelper.AppGobalDao.insert(user);
				}
			}

		}
		returnEntity = jsonEntity;
	}

}
