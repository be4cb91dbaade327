package cn.ixvito.weixin.entity.response;

/**
 * The error code and message of every WeChat API answer; errcode 0 is success.
 */
public class WxResponseJson {
	private int errcode;
	private String errmsg;

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}
}
