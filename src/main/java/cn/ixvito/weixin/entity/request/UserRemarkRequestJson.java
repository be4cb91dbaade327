/*
 * Carries the openid of one follower and the remark to set for them.
 */
package cn.ixvito.weixin.entity.request;

/**
 * Body of user/info/updateremark.
 */
public class UserRemarkRequestJson {
	private String openid;
	private String remark;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
