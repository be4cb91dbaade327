package cn.ixvito.weixin.entity.request;

/**
 * Body of clear_quota: the account's app id.
 */
public class ClearQuotaRequestJson {
	private String appid;

	public void setAppid(String appid) {
		this.appid = appid;
	}
}
