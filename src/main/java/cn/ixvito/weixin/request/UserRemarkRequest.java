/*
 * Sets a follower's remark on WeChat with a POST to user/info/updateremark. The constructor fills
 * the request body and makeUrl switches the method to post. Only when WeChat answers errcode 0 is
 * the remark copied into the local wx_user row.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.weixin.entity.request.UserRemarkRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;

public class UserRemarkRequest extends AbstractRequest<WxResponseJson, WxResponseJson, UserRemarkRequestJson> {
	private static final String url = "https://api.weixin.qq.com/cgi-bin/user/info/updateremark?";

	@Override
	protected String makeUrl() {
		method = "post";
		return new StringBuilder(url).append("access_token=").append(wxDefine.getApp_accesstoken()).toString();
	}

	public UserRemarkRequest(String open_id, String remark) {
		this.requestEntity = new UserRemarkRequestJson();
		this.requestEntity.setOpenid(open_id);
		this.requestEntity.setRemark(remark);
	}

	@Override
	public void processBusiness() {
		if (this.jsonEntity.getErrcode() == 0) {
			// The update matches both open_id and wx_id, so a follower with no local row for this
			// account changes nothing.
			SpringHelper.AppGobalDao.updateBySql("update wx_user set remark=? where open_id=? and wx_id=?",
					requestEntity.getRemark(), requestEntity.getOpenid(), wxDefine.getWx_id());
		}
	}

}
